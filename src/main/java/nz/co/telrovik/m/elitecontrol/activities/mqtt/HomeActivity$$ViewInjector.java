/*
 * Binds HomeActivity's views by resource id and routes clicks on seven views to the activity's
 * single onClick method. inject first lets the parent injector bind the base-class views, then
 * looks up each required view, casts it into the matching field and wraps it in a debouncing click
 * listener. reset undoes only the field assignments, again starting with the parent.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;

public class HomeActivity$$ViewInjector<T extends nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity> extends nz.co.telrovik.m.elitecontrol.activities.mqtt.BaseMqttActivity$$ViewInjector<T> {
  /**
   * Must run after the layout is set, because every lookup is required and fails when its id is
   * absent from the source; a missing view stops the whole binding at that point.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings come first so that fields declared in BaseMqttActivity are filled before
    // this class's own.
    super.inject(finder, target, source);

    View view;
    // The description string only appears in the failure message, so it names the field and method
    // that needed the view.
    view = finder.findRequiredView(source, R.id.home_panel_name, "field 'homePanelName'");
    target.homePanelName = finder.castView(view, R.id.home_panel_name, "field 'homePanelName'");
    view = finder.findRequiredView(source, R.id.id_security, "field 'securityButton' and method 'onClick'");
    target.securityButton = finder.castView(view, R.id.id_security, "field 'securityButton'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap starts at
    // most one new screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_output, "field 'outputsButton' and method 'onClick'");
    target.outputsButton = finder.castView(view, R.id.id_output, "field 'outputsButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_sensors, "field 'sensorsButton' and method 'onClick'");
    target.sensorsButton = finder.castView(view, R.id.id_sensors, "field 'sensorsButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_profile_image, "field 'profileImage' and method 'onClick'");
    target.profileImage = finder.castView(view, R.id.home_profile_image, "field 'profileImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Keypad, event and system get a click listener only, with no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.id_keypad, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_event, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_system, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the fields; the click listeners stay attached to views that are no longer
   * referenced.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.homePanelName = null;
    target.securityButton = null;
    target.outputsButton = null;
    target.sensorsButton = null;
    target.profileImage = null;
  }
}
