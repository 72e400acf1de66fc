/*
 * Binds the MQTT screens' progress overlay, which must be in the layout, and its text, which may
 * be absent, after the parent injector runs; reset nulls both.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;

public class BaseMqttActivity$$ViewInjector<T extends BaseMqttActivity> extends ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    // findOptionalView returns null when the id is missing, and the cast then leaves progressText
    // null, which setProgressText checks for.
    view = finder.findOptionalView(source, R.id.progressText, null);
    target.progressText = finder.castView(view, R.id.progressText, "field 'progressText'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.progressIndicator = null;
    target.progressText = null;
  }
}
