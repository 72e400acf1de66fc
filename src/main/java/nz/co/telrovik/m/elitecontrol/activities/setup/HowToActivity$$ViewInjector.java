/*
 * Binds the HowToActivity views after the toolbar views set up by the parent binder. inject looks
 * up the web view and the loading indicator by id and casts them into the activity's fields, and
 * reset nulls them again.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;
import nz.co.telrovik.m.elitecontrol.customviews.HowToWebView;

public class HowToActivity$$ViewInjector<T extends HowToActivity> extends ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is not in the source, so the layout must contain both
    // views.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.pageLoadingIndicator, "field 'pageLoadingIndicator'");
    target.pageLoadingIndicator = finder.castView(view, R.id.pageLoadingIndicator, "field 'pageLoadingIndicator'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.webView = null;
    target.pageLoadingIndicator = null;
  }
}
