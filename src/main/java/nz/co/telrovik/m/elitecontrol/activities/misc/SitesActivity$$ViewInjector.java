/*
 * Binds SitesActivity's list view into its field after the toolbar superclass binds its own views.
 * It also hooks two debounced buttons: the toolbar's next button toggles edit mode and the
 * add-site button starts adding a site. reset nulls only siteListView.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;

public class SitesActivity$$ViewInjector<T extends SitesActivity> extends ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.site_list_view, "field 'siteListView'");
    target.siteListView = finder.castView(view, R.id.site_list_view, "field 'siteListView'");
    // On this screen the toolbar's next button is labelled edit and toggles edit mode instead of
    // moving on.
    view = finder.findRequiredView(source, R.id.toolbarNextButton, "method 'updateEditMode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.updateEditMode();
        }
      });
    view = finder.findRequiredView(source, R.id.sites_add_site, "method 'addSite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addSite();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.siteListView = null;
  }
}
