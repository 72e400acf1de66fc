/*
 * Binds the keypad screen's views and click handlers onto a KeypadActivity, after the base
 * injector has bound the views the MQTT screens share. inject finds each required view by id in
 * the given source and casts it into the matching target field. It attaches a
 * DebouncingOnClickListener to the ten digit buttons, the backspace button and the enter button.
 * All ten digit buttons call the same keypadButtonPressed method and pass the clicked view as a
 * Button, so the handler reads the digit from the label. reset clears the four fields again, so
 * the activity keeps no view references once its views are released.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;

public class KeypadActivity$$ViewInjector<T extends nz.co.telrovik.m.elitecontrol.activities.mqtt.KeypadActivity> extends nz.co.telrovik.m.elitecontrol.activities.mqtt.BaseMqttActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so the base activity's fields are set before any keypad handler
    // can run.
    super.inject(finder, target, source);

    View view;
    // The quoted description goes into the error raised when the view is missing or has the wrong
    // type. A layout that lacks any of these ids therefore fails here at injection, not later on
    // first use.
    view = finder.findRequiredView(source, R.id.kp_input, "field 'input'");
    target.input = finder.castView(view, R.id.kp_input, "field 'input'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.kp_area_a, "field 'buttonAreaA'");
    target.buttonAreaA = finder.castView(view, R.id.kp_area_a, "field 'buttonAreaA'");
    view = finder.findRequiredView(source, R.id.kp_area_b, "field 'buttonAreaB'");
    target.buttonAreaB = finder.castView(view, R.id.kp_area_b, "field 'buttonAreaB'");
    // The digit buttons are not stored in fields. Only their listeners are attached, so the
    // activity never holds a reference to them.
    view = finder.findRequiredView(source, R.id.kp_button_0, "method 'keypadButtonPressed'");
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled, so one fast double tap does not append the same digit twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // castParam turns the clicked View into the Button that the handler expects. Its other
          // arguments only feed the error message if that cast fails.
          target.keypadButtonPressed(finder.<Button>castParam(p0, "doClick", 0, "keypadButtonPressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.kp_button_1, "method 'keypadButtonPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.keypadButtonPressed(finder.<Button>castParam(p0, "doClick", 0, "keypadButtonPressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.kp_button_2, "method 'keypadButtonPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.keypadButtonPressed(finder.<Button>castParam(p0, "doClick", 0, "keypadButtonPressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.kp_button_3, "method 'keypadButtonPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.keypadButtonPressed(finder.<Button>castParam(p0, "doClick", 0, "keypadButtonPressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.kp_button_4, "method 'keypadButtonPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.keypadButtonPressed(finder.<Button>castParam(p0, "doClick", 0, "keypadButtonPressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.kp_button_5, "method 'keypadButtonPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.keypadButtonPressed(finder.<Button>castParam(p0, "doClick", 0, "keypadButtonPressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.kp_button_6, "method 'keypadButtonPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.keypadButtonPressed(finder.<Button>castParam(p0, "doClick", 0, "keypadButtonPressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.kp_button_7, "method 'keypadButtonPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.keypadButtonPressed(finder.<Button>castParam(p0, "doClick", 0, "keypadButtonPressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.kp_button_8, "method 'keypadButtonPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.keypadButtonPressed(finder.<Button>castParam(p0, "doClick", 0, "keypadButtonPressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.kp_button_9, "method 'keypadButtonPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.keypadButtonPressed(finder.<Button>castParam(p0, "doClick", 0, "keypadButtonPressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.kp_backspace, "method 'backspacePressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The backspace and enter handlers take no parameter, so the clicked view is dropped
          // here.
          target.backspacePressed();
        }
      });
    view = finder.findRequiredView(source, R.id.kp_button_ent, "method 'entPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.entPressed();
        }
      });
  }

  @Override public void reset(T target) {
    // Only the four stored fields are cleared. The listeners stay attached to the views
    // themselves.
    super.reset(target);

    target.input = null;
    target.progressIndicator = null;
    target.buttonAreaA = null;
    target.buttonAreaB = null;
  }
}
