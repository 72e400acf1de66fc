/*
 * Binds the sensors list view from the layout into the activity's sensorsListView field after the
 * parent binder has run, and reset clears that field again.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import nz.co.telrovik.m.elitecontrol.R;

public class SensorsActivity$$ViewInjector<T extends SensorsActivity> extends BaseMqttActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this view, and the text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.sensors_list_view, "field 'sensorsListView'");
    target.sensorsListView = finder.castView(view, R.id.sensors_list_view, "field 'sensorsListView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.sensorsListView = null;
  }
}
