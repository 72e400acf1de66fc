/*
 * Shows the current site's sensor zones in a list, and a tap either opens that sensor's editor or
 * sends it an encrypted bypass command over MQTT. Zone states come from QaResult objects. onResume
 * reads the last stored result from the shared provider, MQTT replies are decrypted and parsed
 * into new results, and SensorControlDataUpdated events reread the provider. Each of these paths
 * clears and refills the one sensors list that the adapter also holds, then notifies the adapter.
 * In control mode a tap marks its row waiting, starts a countdown and sends the bypass. A type 8
 * reply then redraws the list and stops the countdown.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amazonaws.services.s3.model.GetObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.edit.EditSensorActivity;
import nz.co.telrovik.m.elitecontrol.core.Constants;
import nz.co.telrovik.m.elitecontrol.dialogs.PanelArmedDialog;
import nz.co.telrovik.m.elitecontrol.events.SensorControlDataUpdated;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.QaResult;
import nz.co.telrovik.m.elitecontrol.models.Sensor;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;
import nz.co.telrovik.m.elitecontrol.mqtt.DisconnectedMqttFragment;
import nz.co.telrovik.m.elitecontrol.rest.PanelMessage;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import retrofit.RestAdapter;

public class SensorsActivity extends BaseMqttActivity implements AdapterView.OnItemClickListener {

    /**
     * Boolean intent extra that switches taps to opening the editor instead of sending a bypass; a
     * missing extra means false.
     */
    public static final String EXTRA_EDIT_MODE = "Sensors_Extra_EditMode";

    @InjectView(R.id.sensors_list_view)
    ListView sensorsListView;

    /**
     * The adapter holds this same list by reference, so each refresh clears and refills it in
     * place instead of building a new adapter.
     */
    final List<Sensor> sensors = new ArrayList<>();
    SensorListAdapter sensorListAdapter;
    private boolean isEditMode;

    MqttAndroidClient client;
    String topic;
    /**
     * Starts true and is then overwritten by each result's control flag; when false, taps outside
     * edit mode only show the armed dialog.
     */
    private boolean canControlSensors = true;

    @Inject
    EventBus eventBus;

    @Inject
    QaResultProvider qaResultProvider;

    @Inject
    ApplicationHub applicationHub;

    private RestAdapter restAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_sensors);
        // Views and then dependencies are injected here, before requestSensorsUpdate needs
        // applicationHub and before onStart registers with eventBus.
        ButterKnife.inject(this);
        getApplicationComponent().inject(this);

        isEditMode = getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false);
        setToolbarTitle(isEditMode ? R.string.title_edit_sensors : R.string.title_sensors);

        restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://mobile.example:8443/")
                .build();

        // The zone file download starts once per creation, not on every resume.
        requestSensorsUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventBus.register(this);
        // On the first start the adapter does not exist yet, because onResume creates it, so this
        // redraw does nothing.
        updateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensors.clear();

        // Placeholder sensor list, replaced below by the last known panel status
        sensors.addAll(Utils.convertToSensorList("----------------", getCurrentSite()));
        // A new adapter is made on each resume, but it wraps the same sensors list.
        sensorListAdapter = new SensorListAdapter(sensors);
        sensorsListView.setAdapter(sensorListAdapter);
        sensorsListView.setOnItemClickListener(this);

        // Replaces the placeholder rows with the zones from the last stored result and sets
        // canControlSensors from that result.
        interpretQaMessage(qaResultProvider.getQaResult());
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Paired with the registration in onStart, so events are delivered only between start and
        // stop.
        eventBus.unregister(this);
    }

    private void updateView()
    {
        // Null until the first onResume has run.
        if (sensorListAdapter != null) {
            sensorListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus calls this on the main thread while the activity is registered; the data is reread
     * from the provider, not taken from the event.
     */
    public void onEventMainThread(SensorControlDataUpdated event) {
        final QaResult qaResult = qaResultProvider.getQaResult();

        final List<Sensor> sensorsFromMessage = Utils.convertToSensorList(qaResult.getZones(), getCurrentSite());
        sensors.clear();
        sensors.addAll(sensorsFromMessage);

        canControlSensors = qaResult.isControlAreasEnabled();

        updateView();
    }

    private void requestSensorsUpdate() {
        // Key example: serial 123 and MAC AB give "123-AB/" followed by the zone file name, and
        // the download is saved under that same file name in the app's files directory.
        final GetObjectRequest getRequest = new GetObjectRequest("aap-panels", getPanelSerial() + "-" + getPanelMac() + "/" + Constants.SENSOR_ZONE_PLIST);
        final File file = new File(getFilesDir(), Constants.SENSOR_ZONE_PLIST);
        applicationHub.downloadAliasesJob(getCurrentSite(), getRequest, file);
    }

    public void sendBypassMessage(int index) {
        // The countdown starts before the send and is stopped in onMqttMessageArrived once a type
        // 8 reply arrives.
        startMessageCountdownTimer();
        // The whole bypass message is encrypted before publishing, with the sensor index built
        // into it in plain form.
        final String bypassMessage = Crypt.runCrypt(PanelMessage.generateBypassMessage(getUdid(), "", getPanelSerial(), getPanelMac(), index), "ex");
        sendMqttMessage(bypassMessage);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The message uses a one-based index: row position 0 sends 1, and position 4 sends 5.
        final int index = position + 1;

        if (isEditMode) {
            // Edit mode opens the editor by the sensor's id, not by its index.
            EditSensorActivity.startActivity(this, sensorListAdapter.getItem(position).getId());
        }
        else if(canControlSensors) {
            setProgressText(R.string.progress_getting_status);
            ((Sensor)adapterView.getItemAtPosition(position)).setSensorState(Sensor.SENSOR_STATE_WAITING);
            view.findViewById(R.id.background).setBackgroundResource(R.drawable.button_sensor_output_waiting);
            sendBypassMessage(index);
        }
        else {
            // The last result disabled control, so the tap only shows the dialog for the sensors
            // case.
            final PanelArmedDialog dialog = PanelArmedDialog.newInstance(PanelArmedDialog.SENSORS);
            dialog.show(getSupportFragmentManager(), "OutputErrorDialog");
        }
    }

    /**
     * Does the same refresh as onEventMainThread, but from a result passed in: all rows and the
     * control flag are replaced, then the list is redrawn.
     */
    private void interpretQaMessage(QaResult qaMessage) {
        final List<Sensor> sensorsFromMessage = Utils.convertToSensorList(qaMessage.getZones(), getCurrentSite());

        sensors.clear();
        sensors.addAll(sensorsFromMessage);

        canControlSensors = qaMessage.isControlAreasEnabled();

        updateView();
    }

    @Override
    protected void onMqttConnectionLost(Throwable cause) {
        super.onMqttConnectionLost(cause);

        // Hides any progress left over from a pending bypass before the disconnected dialog
        // appears.
        progressIndicator.setVisibility(View.INVISIBLE);

        final DisconnectedMqttFragment disconnectedFragment = DisconnectedMqttFragment.newInstance("Sensors");
        disconnectedFragment.show(getSupportFragmentManager(), "Disconnected");
    }

    @Override
    protected void onMqttMessageArrived(String topic, MqttMessage message) {
        // The payload bytes are turned into a string with the platform default charset.
        final String encryptedMessage = new String(message.getPayload());
        // If the decrypted text is empty, the substring below throws
        // StringIndexOutOfBoundsException.
        final String receivedMessage = Crypt.runCrypt(encryptedMessage, "dx");
        // Drop the trailing character left after decryption
        final String json = receivedMessage.substring(0, receivedMessage.length() - 1);

        final Gson gson = new GsonBuilder().create();
        final QaResult qaMessage = gson.fromJson(json, QaResult.class);
        // Each parsed message is stored whatever its type, so the next onResume starts from it.
        qaResultProvider.setQaResult(qaMessage);

        Log.e("SENSORS", "Message arrived in Sensors: " + json);
        // Only type 8 messages redraw the list, hide progress and stop the countdown; messages of
        // other types are stored and nothing more.
        if (qaMessage.getType() == 8) {
            interpretQaMessage(qaMessage);

            progressIndicator.setVisibility(View.INVISIBLE);
            stopMessageCountdownTimer();
        }
    }

    private class SensorListAdapter extends BaseAdapter {

        /**
         * The same list object as the activity's sensors field, not a copy.
         */
        List<Sensor> sensors;

        SensorListAdapter(List<Sensor> sensors) {
            this.sensors = sensors;
        }

        @Override
        public int getCount() {
            return sensors.size();
        }

        @Override
        public Sensor getItem(int position) {
            return sensors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and clicks rely on position, not on this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when the list has no recycled view to hand over.
                convertView = LayoutInflater.from(SensorsActivity.this).inflate(R.layout.item_sensor_or_control, parent, false);
            }

            TextView zoneName = (TextView) convertView.findViewById(R.id.alias);
            TextView realName = (TextView) convertView.findViewById(R.id.real_name);

            zoneName.setText(getItem(position).getAlias());
            realName.setText(getItem(position).getRealName());

            final FrameLayout background = (FrameLayout) convertView.findViewById(R.id.background);
            final ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

            // Only the five sensor states change the row. WAITING sets just the background, and
            // any other value leaves the reused view's drawables unchanged.
            switch (getItem(position).getSensorState()) {
                case Sensor.SENSOR_STATE_DEACTIVATED:
                    background.setBackgroundResource(R.drawable.button_sensor_output_deactivated);
                    icon.setImageResource(R.drawable.sensors_icon_unlocked);
                    break;
                case Sensor.SENSOR_STATE_BYPASSED:
                    background.setBackgroundResource(R.drawable.button_bob_bg);
                    icon.setImageResource(R.drawable.sensors_icon_locked);
                    break;
                case Sensor.SENSOR_STATE_RUNNING:
                    background.setBackgroundResource(R.drawable.button_bob_bg_green);
                    icon.setImageResource(R.drawable.sensors_icon_running);
                    break;
                case Sensor.SENSOR_STATE_ALARM:
                    background.setBackgroundResource(R.drawable.button_bob_bg_red);
                    icon.setImageResource(R.drawable.sensors_icon_running);
                    break;
                case Sensor.SENSOR_STATE_WAITING:
                    background.setBackgroundResource(R.drawable.button_sensor_output_waiting);
                    break;
                default:
                    break;
            }

            return convertView;
        }
    }
}
