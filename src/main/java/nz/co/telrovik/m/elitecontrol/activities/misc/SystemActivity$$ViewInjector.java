/*
 * Wires SystemActivity's five menu buttons (edit site, sensors, control, users and help) to the
 * single systemButtonClicked method after the toolbar superclass binds its views. Each debounced
 * listener passes the clicked view on, cast to Button, and the activity tells the buttons apart by
 * id. No fields are bound, so reset only defers to the superclass.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;

public class SystemActivity$$ViewInjector<T extends SystemActivity> extends ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.system_id_edit_site, "method 'systemButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // castParam casts the clicked View to Button for the handler's parameter. It fails with
          // a message naming systemButtonClicked if the view at this id is not a Button.
          target.systemButtonClicked(
            finder.<Button>castParam(p0, "doClick", 0, "systemButtonClicked", 0)
          );
        }
      });
    // The same binding is repeated for each id in the activity's @OnClick list, and each id needs
    // its own block to reach the handler.
    view = finder.findRequiredView(source, R.id.system_id_sensors, "method 'systemButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.systemButtonClicked(
            finder.<Button>castParam(p0, "doClick", 0, "systemButtonClicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.system_id_control, "method 'systemButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.systemButtonClicked(
            finder.<Button>castParam(p0, "doClick", 0, "systemButtonClicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.system_id_users, "method 'systemButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.systemButtonClicked(
            finder.<Button>castParam(p0, "doClick", 0, "systemButtonClicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.system_id_help, "method 'systemButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.systemButtonClicked(
            finder.<Button>castParam(p0, "doClick", 0, "systemButtonClicked", 0)
          );
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

  }
}
