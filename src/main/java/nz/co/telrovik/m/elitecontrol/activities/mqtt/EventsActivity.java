/*
 * Lists the panel's event log fetched over MQTT. Each resume starts over with an empty list and a
 * new adapter, shows progress text, publishes an events request and starts the countdown timer.
 * onMqttMessageArrived parses each reply; for type 7 results it replaces the list contents, stops
 * the timer and hides the progress indicator. When the connection is lost, the indicator is hidden
 * and a disconnected dialog is shown.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.models.Event;
import nz.co.telrovik.m.elitecontrol.models.QaResult;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;
import nz.co.telrovik.m.elitecontrol.mqtt.DisconnectedMqttFragment;
import nz.co.telrovik.m.elitecontrol.rest.PanelMessage;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import retrofit.RestAdapter;

public class EventsActivity extends BaseMqttActivity {
    @InjectView(R.id.events_list_view)
    ListView eventsListView;
    EventListAdapter eventListAdapter;
    List<Event> events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_events);
        ButterKnife.inject(this);
        setToolbarTitle(R.string.title_events);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter keeps this List object, so later updates change it in place. A new list on
        // each resume drops events from an earlier visit.
        events = new ArrayList<>();
        eventListAdapter = new EventListAdapter(events);
        eventsListView.setAdapter(eventListAdapter);


        this.restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://mobile.panelhost.example:8443/")
                .build();

        setProgressText(R.string.progress_getting_events);
        // The request is sent before the timer starts, and only a type 7 reply stops the timer.
        requestEvents();

        startMessageCountdownTimer();
    }



    @Override
    protected void onMqttConnectionLost(Throwable throwable) {
        super.onMqttConnectionLost(throwable);
        progressIndicator.setVisibility(View.INVISIBLE);
        DisconnectedMqttFragment.newInstance("EventsActivity").show(getSupportFragmentManager(), "Disconnected");
    }

    @Override
    protected void onMqttMessageArrived(String topic, MqttMessage mqttMessage) {
        // The bytes are turned into a String in the platform default charset, run through
        // Crypt.runCrypt in "dx" mode and stripped of their last character before Gson parses
        // them. Unlike in ControlsActivity, the parsed result is not stored anywhere.
        String payload = new String(mqttMessage.getPayload());

        String decrypted = Crypt.runCrypt(payload, "dx");
        decrypted = decrypted.substring(0, decrypted.length() - 1);

        Gson gson = new GsonBuilder().create();

        QaResult qaMessage = gson.fromJson(decrypted, QaResult.class);
        Log.e("KALDER", "Message arrived in Events");

        // Other types are logged and then ignored, leaving the timer running.
        if (qaMessage.getType() == 7) {
            List<Event> eventsFromMessage = Utils.convertToEventList(qaMessage.getMessageArray());

            // Calling clear and then addAll keeps the adapter's List reference, and the reply's
            // message array fully replaces the previous events.
            events.clear();
            events.addAll(eventsFromMessage);
            eventListAdapter.notifyDataSetChanged();

            stopMessageCountdownTimer();
            progressIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Parses a fixed JSON sample through the same Gson path and appends its events without
     * clearing, so each call adds the same entries again.
     */
    private void addDebugEvents() {
        progressIndicator.setVisibility(View.INVISIBLE);
        String decrypted = "{\"serial\":\"1000000001\",\"deviceid\":\"0000000000000000000000000000000000000000000000000000000000000000\",\"phoneno\":\"0210000000\",\"mac\":\"00-00-5E-00-53-01\",\"type\":7,\"message\":[\"23/08/05 03:50:25 - 24 Hour Zone 004 No Longer Bypassed\",\"23/08/05 03:45:33 - 24 Hour Zone 004 Bypassed\",\"23/08/05 03:23:39 - Phone Line OK\",\"23/08/05 03:22:12 - Phone Line Fail\",\"22/08/05 23:00:00 - Keypad 008 Reinstated\",\"22/08/05 23:00:00 - Test Message Sent\",\"22/08/05 12:48:07 - Keypad 008 Missing\",\"22/08/05 12:14:27 - Phone Line OK\",\"22/08/05 12:14:10 - Phone Line Fail\",\"22/08/05 10:04:13 - Dialler: No Kissoff\",\"22/08/05 10:03:61 - Phone Line OK\",\"22/08/05 10:03:36 - Phone Line Fail\",\"21/08/05 23:00:00 - Test Message Sent\",\"21/08/05 03:38:03 - Phone Line OK\",\"21/08/05 03:37:55 - Phone Line Fail\",\"20/08/05 23:00:00 - Test Message Sent\"]}";
        QaResult qaMessage = new GsonBuilder().create().fromJson(decrypted, QaResult.class);

        events.addAll(Utils.convertToEventList(qaMessage.getMessageArray()));
        eventListAdapter.notifyDataSetChanged();
    }

    private void requestEvents() {
        // Builds an events message from the device id, an empty string, the serial and the MAC,
        // and runs it through Crypt.runCrypt in "ex" mode before publishing it.
        String message = Crypt.runCrypt(PanelMessage.generateEventsMessage(getUdid(), "", getPanelSerial(), getPanelMac()), "ex");
        sendMqttMessage(message);
    }

    private class EventListAdapter extends BaseAdapter {
        List<Event> events;

        public EventListAdapter(List<Event> events) {
            this.events = events;
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Event getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are rebound below, so both texts are always overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(EventsActivity.this).inflate(R.layout.list_item_event, parent, false);
            }
            TextView eventDescription=(TextView)convertView.findViewById(R.id.event_description);
            TextView eventDateTime=(TextView)convertView.findViewById(R.id.event_date_time);
            eventDescription.setText(getItem(position).getDescription());
            // The date-time is shown in its toString form.
            eventDateTime.setText(getItem(position).getDateTime().toString());

            return convertView;
        }
    }

}
