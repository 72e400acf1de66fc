/*
 * Shows the panel's outputs as a list and lets the user either open one for editing or switch it
 * over MQTT. onCreate binds views, injects collaborators and starts a sensor alias download.
 * onResume rebuilds the list and, outside edit mode, fills it from the last stored panel result.
 * An output request starts a countdown timer that the next type 8 reply stops. That reply and
 * SensorControlDataUpdated events both go through interpretQaMessage, which refills the shared
 * controls list in place and refreshes canControlOutputs.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.content.Intent;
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
import java.util.List;

import javax.inject.Inject;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.edit.EditControlActivity;
import nz.co.telrovik.m.elitecontrol.core.Constants;
import nz.co.telrovik.m.elitecontrol.dialogs.PanelArmedDialog;
import nz.co.telrovik.m.elitecontrol.events.SensorControlDataUpdated;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.Control;
import nz.co.telrovik.m.elitecontrol.models.QaResult;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;
import nz.co.telrovik.m.elitecontrol.mqtt.DisconnectedMqttFragment;
import nz.co.telrovik.m.elitecontrol.rest.PanelMessage;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import retrofit.RestAdapter;

public class ControlsActivity extends BaseMqttActivity implements AdapterView.OnItemClickListener {
    /**
     * Boolean intent extra: when true, taps open the editor instead of switching outputs, and the
     * progress indicator is hidden on resume.
     */
    public static final String EXTRA_EDIT_MODE = "Controls_Extra_EditMode";
    @InjectView(R.id.controls_list_view)
    ListView controlsListView;
    @Inject
    ApplicationHub applicationHub;
    @Inject
    EventBus eventBus;
    @Inject
    QaResultProvider qaResultProvider;
    ControlListAdapter controlListAdapter;
    List<Control> controls;
    private boolean isEditMode;
    /**
     * Starts true, so taps send output requests until a panel result reports that area control is
     * disabled.
     */
    private boolean canControlOutputs = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_controls);
        ButterKnife.inject(this);
        getApplicationComponent().inject(this);
        isEditMode = getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false);
        setToolbarTitle(isEditMode ? R.string.title_edit_controls : R.string.title_control);
        // Must follow the component injection above, because it calls applicationHub, which is
        // null until then.
        requestSensorsUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so SensorControlDataUpdated events
        // posted while the screen is stopped are not delivered here.
        eventBus.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new list is built from a fixed outputs string on each resume. The adapter holds this
        // same List object, so interpretQaMessage must change it in place rather than reassign it.
        controls = Utils.convertToControlList("00000000", getCurrentSite());
        controlListAdapter = new ControlListAdapter(controls);
        controlsListView.setAdapter(controlListAdapter);
        controlsListView.setOnItemClickListener(this);

        if (isEditMode) {
            progressIndicator.setVisibility(View.INVISIBLE);
        } else {
            // Refills the list from the last result kept in qaResultProvider, so the screen shows
            // the last known state before any new reply arrives.
            interpretQaMessage(qaResultProvider.getQaResult());
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint("https://mobile.panelhost.example:8443/")
                    .build();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    /**
     * Asks applicationHub to download the Constants.SENSOR_ZONE_PLIST object to a file of the same
     * name in the app's files directory. The object key is serial, dash, MAC, slash, then that
     * name; for example, serial 1000 and MAC AB give "1000-AB/" followed by the name.
     */
    private void requestSensorsUpdate() {
        // Request alias update
        @SuppressWarnings("ConstantConditions") GetObjectRequest getRequest = new GetObjectRequest(
                "aap-panels", getPanelSerial() + "-" + getPanelMac() + "/" + Constants.SENSOR_ZONE_PLIST);

        File file = new File(getFilesDir(), Constants.SENSOR_ZONE_PLIST);

        applicationHub.downloadAliasesJob(getCurrentSite(), getRequest, file);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(SensorControlDataUpdated event) {
        interpretQaMessage(qaResultProvider.getQaResult());

        if (controlListAdapter != null) {
            controlListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMqttConnectionLost(Throwable throwable) {
        super.onMqttConnectionLost(throwable);
        progressIndicator.setVisibility(View.INVISIBLE);
        Log.d("KALDER", "Connection lost.");
        DisconnectedMqttFragment.newInstance("ControlsActivity").show(getSupportFragmentManager(), "Disconnected");
    }

    @Override
    protected void onMqttMessageArrived(String topic, MqttMessage mqttMessage) {
        // The bytes become a String in the platform default charset and pass through
        // Crypt.runCrypt in "dx" mode. The last character is then dropped before Gson parsing, so
        // an empty result makes substring throw StringIndexOutOfBoundsException.
        String payload = new String(mqttMessage.getPayload());
        String decrypted = Crypt.runCrypt(payload, "dx");
        decrypted = decrypted.substring(0, decrypted.length() - 1);
        Gson gson = new GsonBuilder().create();

        QaResult qaMessage = gson.fromJson(decrypted, QaResult.class);
        // The result is stored before the type check, so a result of any type becomes what
        // onResume and the sensor event later reinterpret.
        qaResultProvider.setQaResult(qaMessage);

        // Only type 8 results refresh the list and end the wait started by sendOutputMessage;
        // results of other types are only stored.
        if (qaMessage.getType() == 8) {
            Log.e("KALDER", "Message arrived in Controls");
            interpretQaMessage(qaMessage);

            stopMessageCountdownTimer();
            progressIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the contents of the list shared with the adapter. controls and controlListAdapter
     * must already exist, which onResume ensures.
     */
    private void interpretQaMessage(QaResult qaMessage) {
        List<Control> controlsFromMessage = Utils.convertToControlList(qaMessage.getOutputs(), getCurrentSite());
        controls.clear();
        controls.addAll(controlsFromMessage);
        controlListAdapter.notifyDataSetChanged();
        canControlOutputs = qaMessage.isControlAreasEnabled();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are 0-based, but output numbers sent to the panel are 1-based: the first row, at
        // position 0, sends output 1.
        int pos = position + 1;
        if (isEditMode) {
            Intent intent = new Intent(this, EditControlActivity.class);
            intent.putExtra(EditControlActivity.EXTRA_CONTROL_ID, controlListAdapter.getItem(position).getId());
            startActivity(intent);
        } else if (canControlOutputs) {
            setProgressText(R.string.progress_getting_status);
            ((Control) parent.getItemAtPosition(position)).setState(Control.WAITING);
            // This background is set on the visible row only, and it lasts until getView rebinds
            // that row, for example after the next notifyDataSetChanged.
            view.findViewById(R.id.background).setBackgroundResource(R.drawable.button_sensor_output_waiting);
            sendOutputMessage(pos);
        } else {
            PanelArmedDialog dialog = PanelArmedDialog.newInstance(PanelArmedDialog.OUTPUTS);
            dialog.show(getSupportFragmentManager(), "OutputErrorDialog");
        }
    }

    /**
     * Builds the output message from the device id, an empty string, the panel serial and the MAC,
     * and passes it through Crypt.runCrypt in "ex" mode. It then publishes the message and starts
     * the countdown that a type 8 reply stops.
     */
    public void sendOutputMessage(int output) {
        String message = Crypt.runCrypt(PanelMessage.generateOutputMessage(getUdid(), "", getPanelSerial(), getPanelMac(), output), "ex");
        sendMqttMessage(message);
        startMessageCountdownTimer();
    }

    private class ControlListAdapter extends BaseAdapter {
        List<Control> controls;

        ControlListAdapter(List<Control> controls) {
            this.controls = controls;
        }

        @Override
        public int getCount() {
            return controls.size();
        }

        @Override
        public Control getItem(int position) {
            return controls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick looks items up by position instead.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every text, background and icon is set again below, so
            // nothing from the earlier row carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(ControlsActivity.this).inflate(R.layout.item_sensor_or_control, parent, false);
            }

            TextView zoneName = (TextView) convertView.findViewById(R.id.alias);
            TextView realName = (TextView) convertView.findViewById(R.id.real_name);
            zoneName.setText(getItem(position).getAlias());
            realName.setText(getItem(position).getRealName());

            FrameLayout background = (FrameLayout) convertView.findViewById(R.id.background);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

            // ARMED gets the dark background and the locked icon. Every other state, including
            // WAITING, gets the white background and the unlocked icon.
            if (getItem(position).getState() != Control.ARMED) {
                background.setBackgroundResource(R.drawable.button_bob_bg_white);
                icon.setImageResource(R.drawable.sensors_icon_unlocked);
            } else {
                background.setBackgroundResource(R.drawable.button_bob_bg);
                icon.setImageResource(R.drawable.sensors_icon_locked);
            }


            return convertView;
        }
    }


}
