/*
 * Binds the events screen's list view into EventsActivity after the base MQTT activity's binder
 * has run, and on reset nulls it after the base reset.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import nz.co.telrovik.m.elitecontrol.R;

public class EventsActivity$$ViewInjector<T extends EventsActivity>
extends nz.co.telrovik.m.elitecontrol.activities.mqtt.BaseMqttActivity$$ViewInjector<T> {                                                                              
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;

    // findRequiredView throws, naming this field, if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.events_list_view, "field 'eventsListView'");
    target.eventsListView = finder.castView(view, R.id.events_list_view, "field 'eventsListView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.eventsListView = null;
  }
}
