/*
 * Binds the security screen's views and its two arm buttons onto a SecurityActivity, after the
 * base injector's views. Four fields receive views. The stay-in button and the full button each
 * get a debounced listener that passes the clicked view to buttonClicked, which tells them apart
 * by id. reset nulls the four fields again.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;

public class SecurityActivity$$ViewInjector<T extends nz.co.telrovik.m.elitecontrol.activities.mqtt.SecurityActivity> extends nz.co.telrovik.m.elitecontrol.activities.mqtt.BaseMqttActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.security_bob_full_arm, "field 'fullArm'");
    target.fullArm = finder.castView(view, R.id.security_bob_full_arm, "field 'fullArm'");
    view = finder.findRequiredView(source, R.id.security_bob_stayin_arm, "field 'stayInArm'");
    target.stayInArm = finder.castView(view, R.id.security_bob_stayin_arm, "field 'stayInArm'");
    // The stay-in button is both stored in a field and wired to the handler, so its description
    // names both uses for the error message. The full button below is only wired.
    view = finder.findRequiredView(source, R.id.security_id_stay_in, "field 'stayInArmButton' and method 'buttonClicked'");
    target.stayInArmButton = finder.castView(view, R.id.security_id_stay_in, "field 'stayInArmButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The raw View is passed on without a cast because buttonClicked takes a View and
          // switches on its id.
          target.buttonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.security_id_full, "method 'buttonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.progressIndicator = null;
    target.fullArm = null;
    target.stayInArm = null;
    target.stayInArmButton = null;
  }
}
