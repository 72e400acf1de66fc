/*
 * Binds the controls screen's list view into ControlsActivity after the base MQTT activity's
 * binder has bound its own views, and clears that reference again on reset, also after the base
 * reset.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import nz.co.telrovik.m.elitecontrol.R;

public class ControlsActivity$$ViewInjector<T extends ControlsActivity>
extends nz.co.telrovik.m.elitecontrol.activities.mqtt.BaseMqttActivity$$ViewInjector<T> {                                                                              
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;

    // findRequiredView throws, naming this field, if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.controls_list_view, "field 'controlsListView'");
    target.controlsListView = finder.castView(view, R.id.controls_list_view, "field 'controlsListView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.controlsListView = null;
  }
}
