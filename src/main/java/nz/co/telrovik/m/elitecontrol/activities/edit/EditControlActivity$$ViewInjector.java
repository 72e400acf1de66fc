/*
 * Binds EditControlActivity's views. The toolbar bindings come first through the superclass
 * injector. Then the title and input views are looked up as required views, and the save button's
 * debounced click calls saveClicked. reset clears the toolbar fields, then title and input.
 */
package nz.co.telrovik.m.elitecontrol.activities.edit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;

public class EditControlActivity$$ViewInjector<T extends EditControlActivity> extends ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Unlike the toolbar's optional lookups, these required lookups fail during inject if the
    // layout lacks the view.
    view = finder.findRequiredView(source, R.id.edit_control_title, "field 'title'");
    target.title = finder.castView(view, R.id.edit_control_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.edit_control_input, "field 'input'");
    target.input = finder.castView(view, R.id.edit_control_input, "field 'input'");
    view = finder.findRequiredView(source, R.id.edit_control_save, "method 'saveClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.saveClicked();
      }
    });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.title = null;
    target.input = null;
  }
}
