/*
 * Keeps a screen connected to the panel over an MQTT client while it is in the foreground, and
 * sends panel requests over REST. Each resume registers the client with this screen, installs
 * callbacks that subscribe to the screen's topic and forward events to overridable hooks, starts a
 * connect, and schedules an encrypted QA message every 10 s. Each pause stops that schedule,
 * unregisters the client and cancels the reply timeout. Subclasses react through the onMqtt hooks,
 * and every message they send restarts the QA schedule. A failed connect shows a dialog whose
 * retry connects again.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.EliteApplication;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.PanelActivity;
import nz.co.telrovik.m.elitecontrol.dagger.components.ApplicationComponent;
import nz.co.telrovik.m.elitecontrol.dialogs.TimeoutDialog;
import nz.co.telrovik.m.elitecontrol.mqtt.Connection;
import nz.co.telrovik.m.elitecontrol.mqtt.DisconnectedMqttFragment;
import nz.co.telrovik.m.elitecontrol.rest.ArrowheadService;
import nz.co.telrovik.m.elitecontrol.rest.PanelMessage;
import nz.co.telrovik.m.elitecontrol.rest.ResponseUtility;
import nz.co.telrovik.m.elitecontrol.rest.RestUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseMqttActivity extends PanelActivity {
    private static final String TAG = "BaseMqttActivity";

    private static final String TAG_DIALOG_TIMEOUT = "tag_dialog_timeout";

    /**
     * Static, so it is shared by every instance and subclass. Each resume resets it to
     * HomeActivity.RETRY_CONNECTION_COUNT.
     */
    protected static int reconnectCount;

    @InjectView(R.id.progressIndicator)
    FrameLayout progressIndicator;

    @InjectView(R.id.progressText)
    @Optional
    TextView progressText;

    protected RestAdapter restAdapter;

    /**
     * Handle of the current repeating QA task, kept so the next reschedule or a pause can cancel
     * it.
     */
    private ScheduledFuture mExecutorHandle;
    /**
     * One thread, so QA sends never overlap; it lives until onDestroy shuts it down.
     */
    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set by startMessageCountdownTimer and cleared by stopMessageCountdownTimer; null while no
     * timeout is running.
     */
    private CountDownTimer mQaMessageReceivedTimeout;

    /**
     * Runs on the executor thread, not the main thread, so sendQaMessage runs there too.
     */
    private Runnable mSendQaMessageRunnable = new Runnable() {
        @Override
        public void run() {
            sendQaMessage();
        }
    };

    /**
     * Filled by the application component in onCreate, before onResume uses it.
     */
    @Inject
    Connection connection;

    @Inject
    MqttConnectOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onResume, which reads connection and options.
        getApplicationComponent().inject(this);
        restAdapter = new RestAdapter.Builder().setEndpoint("https://panel-api.example:8443/").build();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cancels any schedule left from before and starts a fresh one whose first QA send is 10 s
        // from now.
        rescheduleSendingQaMessages();
        reconnectCount = HomeActivity.RETRY_CONNECTION_COUNT;

        progressIndicator.setVisibility(View.INVISIBLE);

        final MqttAndroidClient client = connection.getClient();
        // Binds the client to this screen; onPause undoes it with unregisterResources.
        connection.getClient().registerResources(this);
        // Replaces any callback set before, so client events now reach this screen's hooks.
        connection.getClient().setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                Log.d(TAG, "connectComplete: ");
                try {
                    // Subscribes at QoS 0 on every completed connect, including automatic
                    // reconnects, before the subclass hook runs.
                    client.subscribe(getTopic(), 0);
                    onMqttConnectComplete(reconnect, serverURI);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                Log.e(TAG, "Connection lost", cause);
                // Shown on every loss; the base hook then logs the loss to Crashlytics.
                DisconnectedMqttFragment disconnectedMqttFragment = DisconnectedMqttFragment.newInstance("BaseActivity");
                disconnectedMqttFragment.show(getSupportFragmentManager(), "Disconnected");
                onMqttConnectionLost(cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                Log.d(TAG, "messageArrived: " + topic + " " + message);
                // A payload that does not decrypt to a QA message (empty, or not JSON) is logged
                // and dropped here, so no screen's handler throws it back to the client.
                try {
                    onMqttMessageArrived(topic, message);
                } catch (RuntimeException e) {
                    Log.e(TAG, "Unreadable message", e);
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                Log.d(TAG, "deliveryComplete: ");
            }
        });
        try {
            onMqttConnectStart();
            // The listener holds this screen only weakly; its failure path shows the retry dialog.
            client.connect(options, null, new ConnectionActionListener(this, client, getTopic()));
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * These hooks do nothing by default; subclasses override the ones they need.
     */
    protected void onMqttConnectStart() {
    }

    protected void onMqttConnectComplete(boolean reconnect, String serverUri) {
    }

    /**
     * Overrides must call super so the loss still reaches Crashlytics; cause may be null.
     */
    @CallSuper
    protected void onMqttConnectionLost(@Nullable Throwable cause) {
        Crashlytics.log("MQTT Connection Lost");
        Crashlytics.logException(cause);
    }

    protected void onMqttMessageArrived(String topic, MqttMessage message) {
    }

    protected void onMqttConnectSuccess(IMqttToken asyncActionToken) {
    }

    protected void onMqttConnectFailed(@Nullable IMqttToken asyncActionToken, Throwable exception) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSendingQaMessages();
        final MqttAndroidClient client = connection.getClient();
        // Undoes registerResources from onResume.
        client.unregisterResources();
        stopMessageCountdownTimer();
    }

    @Override
    protected void onDestroy() {
        // Ends the QA send thread, which would otherwise outlive this screen.
        mExecutorService.shutdown();
        super.onDestroy();
    }

    /**
     * The cast holds only while the manifest's application class is EliteApplication.
     */
    protected ApplicationComponent getApplicationComponent() {
        return ((EliteApplication) getApplication()).getApplicationComponent();
    }

    /**
     * Builds the QA message from the device id, the site user's phone (empty when the site has no
     * user), and the panel's serial and MAC, encrypts it with Crypt and posts it; the reply is
     * only logged.
     */
    public void sendQaMessage() {
        Log.d(TAG, "sendQaMessage: ");
        // Create and encrypt the message
        String body = Crypt.runCrypt(PanelMessage.generateQaMessage(getUdid(), getCurrentSite().getUser() == null ?
                "" : getCurrentSite().getUser().getPhone(), getPanelSerial(), getPanelMac()), "ex");

        // Send the request
        ArrowheadService arrowheadService = restAdapter.create(ArrowheadService.class);
        arrowheadService.sendMqttMessage(body, new ResponseCallback() {
            @Override
            public void success(Response response) {
                Log.e(TAG, "" + ResponseUtility.getDecryptedResponseBodyString(response));
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage = RestUtils.getErrorMessage(getClass().getSimpleName(), error);
                Log.e(TAG, errorMessage);
            }
        });
    }

    /**
     * Any outgoing message restarts the QA schedule, so QA messages go out only after 10 s without
     * other sends; a send at 25 s after resume moves the next QA send from 30 s to 35 s.
     */
    public void sendMqttMessage(String message) {
        rescheduleSendingQaMessages();

        ArrowheadService arrowheadService = restAdapter.create(ArrowheadService.class);
        arrowheadService.sendMqttMessage(message, new ResponseCallback() {
            @Override
            public void success(Response response) {
                Log.e(TAG, "" + ResponseUtility.getDecryptedResponseBodyString(response));
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage = RestUtils.getErrorMessage(getClass().getSimpleName(), error);
                Log.e(TAG, errorMessage);
            }
        });
    }

    /**
     * Used by the retry button. A connect that throws at once reports through onMqttConnectFailed
     * without the dialog, while an asynchronous failure goes through the listener, which shows it.
     */
    public void connectMqtt() {
        final MqttAndroidClient client = connection.getClient();
        Log.d(TAG, "Trying to reconnect");
        onMqttConnectStart();
        try {
            client.connect(options, null, new ConnectionActionListener(this, client, getTopic()));
        } catch (MqttException e) {
            e.printStackTrace();
            onMqttConnectFailed(null, e);
        }
    }

    private void rescheduleSendingQaMessages() {
        if (mExecutorHandle != null) {
            // false lets a send that is already running finish instead of interrupting it.
            mExecutorHandle.cancel(false);
        }
        // First run 10 s after scheduling, then every 10 s from that start.
        mExecutorHandle = mExecutorService.scheduleAtFixedRate(mSendQaMessageRunnable,
                10000, 10000, TimeUnit.MILLISECONDS);
    }

    /**
     * The executor stays alive, so onResume can schedule again.
     */
    private void stopSendingQaMessages() {
        if (mExecutorHandle != null) {
            mExecutorHandle.cancel(false);
        }
    }

    /**
     * Static and holding the screen weakly, so a slow connect does not keep a finished screen in
     * memory; the subscribe still happens when the screen is gone, and only the hooks are skipped.
     */
    private static class ConnectionActionListener implements IMqttActionListener {
        WeakReference<BaseMqttActivity> activityReference;
        MqttAndroidClient client;
        String topic;

        ConnectionActionListener(BaseMqttActivity activity, MqttAndroidClient client, String topic) {
            this.client = client;
            this.topic = topic;
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.e(TAG, "Mqtt Connect succeeded.");
            try {
                client.subscribe(topic, 0);
                BaseMqttActivity activity = activityReference.get();
                if (activity != null) {
                    activity.onMqttConnectSuccess(asyncActionToken);
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // String.valueOf turns a null message into the text null.
            Log.e(TAG, String.valueOf(exception.getMessage()));
            BaseMqttActivity activity = activityReference.get();
            if (activity != null) {
                activity.onMqttConnectFailed(asyncActionToken, exception);
                // The dialog's retry calls connectMqtt, which builds a new listener.
                activity.showFailedToConnectDialog();
            }
        }
    }

    protected void startMessageCountdownTimer() {
        // Cancels any earlier timer so only one timeout runs at a time.
        stopMessageCountdownTimer();
        // 15 s in total with a 14 s tick interval; unless stopped first, onFinish shows the
        // timeout dialog 15 s after start.
        mQaMessageReceivedTimeout = new CountDownTimer(15000, 14000) {
            @Override
            public void onTick(long l) {
                onMqttConnectionLost(null);
            }

            @Override
            public void onFinish() {
                // Show timeout dialog
                TimeoutDialog timeoutDialog = TimeoutDialog.newInstance(progressIndicator);
                timeoutDialog.show(getSupportFragmentManager(), TAG_DIALOG_TIMEOUT);
            }
        }.start();
    }

    protected void stopMessageCountdownTimer() {
        if (mQaMessageReceivedTimeout != null) {
            mQaMessageReceivedTimeout.cancel();
            // Nulling it means a repeated stop, such as onPause after an explicit stop, does
            // nothing.
            mQaMessageReceivedTimeout = null;
        }
    }

    protected void setProgressText(@StringRes int text) {
        // The overlay becomes visible even when there is no text view to update.
        progressIndicator.setVisibility(View.VISIBLE);
        // progressText is optional and may be missing from the layout
        if (progressText != null) {
            progressText.setText(text);
        }
    }

    private void showFailedToConnectDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(BaseMqttActivity.this, R.style.AlertDialogStyle);
        alert.setTitle(getString(R.string.failed_to_connect_to_panel))
                .setMessage(getString(R.string.retry_connecting_))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Puts the overlay up with the connecting text, then retries with the same
                        // options and topic.
                        setProgressText(R.string.progress_connecting);
                        connectMqtt();
                    }
                });
        alert.create().show();
    }
}
