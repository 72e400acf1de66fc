/*
 * Binds ToolbarActivity's optional toolbar views and wires the back button. Each view is looked up
 * in the source, cast and stored on the target, and reset clears the same three fields. The edit
 * screens' injectors call this inject and reset before their own bindings.
 */
package nz.co.telrovik.m.elitecontrol.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;

public class ToolbarActivity$$ViewInjector<T extends ToolbarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.toolbarNextButton, null);
    target.toolbarNextButton = finder.castView(view, R.id.toolbarNextButton, "field 'toolbarNextButton'");
    view = finder.findOptionalView(source, R.id.toolbarBackButton, null);
    target.toolbarBackButton = finder.castView(view, R.id.toolbarBackButton, "field 'toolbarBackButton'");
    // view still holds the back button here, so the debounced click listener, which calls
    // backPressed, is attached only when the layout has that button.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backPressed();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.toolbarTitleText, null);
    target.toolbarTitleText = finder.castView(view, R.id.toolbarTitleText, "field 'toolbarTitleText'");
  }

  @Override public void reset(T target) {
    target.toolbarNextButton = null;
    target.toolbarBackButton = null;
    target.toolbarTitleText = null;
  }
}
