/*
 * Home screen for one alarm panel site, showing its name and photo and buttons that reflect the
 * panel's live state received over MQTT. Incoming payloads are decrypted and parsed into a
 * QaResult, stored in the shared QaResultProvider, and only those whose type equals 8 repaint the
 * outputs, sensors and security buttons. onResume repaints from the stored result, so the buttons
 * show the last known state before any new message arrives. A reconnect counter lets several
 * connection losses pass before a disconnected dialog is shown. Clicks open the matching feature
 * screen, and an EventBus subscription reloads the photo when an UpdateImageEvent is posted.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.inject.Inject;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.ThumbnailHelper;
import nz.co.telrovik.m.elitecontrol.activities.misc.SitesActivity;
import nz.co.telrovik.m.elitecontrol.activities.misc.SystemActivity;
import nz.co.telrovik.m.elitecontrol.events.UpdateImageEvent;
import nz.co.telrovik.m.elitecontrol.gcm.AmazonSnsRegistrationService;
import nz.co.telrovik.m.elitecontrol.media.ExifUtil;
import nz.co.telrovik.m.elitecontrol.media.S3DownloadService;
import nz.co.telrovik.m.elitecontrol.media.S3UploadService;
import nz.co.telrovik.m.elitecontrol.models.QaResult;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;
import nz.co.telrovik.m.elitecontrol.mqtt.DisconnectedMqttFragment;
import nz.co.telrovik.m.elitecontrol.push.NotificationDismissReceiver;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class HomeActivity extends BaseMqttActivity {
    private static final String TAG = "HomeActivity";

    /**
     * Number of connection losses tolerated after a successful connect before the disconnected
     * dialog appears.
     */
    public static final int RETRY_CONNECTION_COUNT = 5;

    @Inject MqttConnectOptions options;

    @InjectView(R.id.home_panel_name) TextView homePanelName;
    @InjectView(R.id.id_security) Button securityButton;
    @InjectView(R.id.id_output) Button outputsButton;
    @InjectView(R.id.id_sensors) Button sensorsButton;
    @InjectView(R.id.home_profile_image) ImageView profileImage;
    @Inject QaResultProvider mQaResultProvider;

    /**
     * The new-task and clear-task flags empty the existing back stack, so this screen becomes the
     * task's root; the intent is returned for the caller's reference only.
     */
    public static Intent startActivity(@NonNull Activity activity) {
        final Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_home);
        // Views must be bound before the component injection and before anything below touches
        // them.
        ButterKnife.inject(this);

        // Fills options and mQaResultProvider; onResume and the MQTT callbacks depend on
        // mQaResultProvider being set.
        getApplicationComponent().inject(this);

        // A site download is started only while the upload service's static flag reports no upload
        // in progress.
        if (!S3UploadService.isUploading) {
            S3DownloadService.startDownload(this, getPanelMac(), getPanelSerial());
        }
        subscribeToSitePush();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so UpdateImageEvent is delivered
        // only while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendStopAlarmBroadcast();
        sendQaMessage();

        final String sharedPrefPasscode = PreferenceManager.getDefaultSharedPreferences(this).getString(StringConstants.PREF_PASSCODE, null);
        final String sitePasscode = getCurrentSite().getPasscode();
        // The security button stays enabled unless both passcodes are exactly the empty string; a
        // null counts as not empty, so a missing preference with an empty site passcode still
        // enables it.
        boolean passcodeCheck = !"".equals(sitePasscode) || !"".equals(sharedPrefPasscode);
        securityButton.setEnabled(passcodeCheck);

        homePanelName.setText(getPanelName());
        if (hasProfileImage()) {
            setSitePhotoBitmap(getProfileImageUri());
        } else {
            profileImage.setImageResource(R.drawable.home_default_image);
        }

        // Repaints from the last stored result so the buttons are correct before the next MQTT
        // message arrives.
        interpretQaMessage(mQaResultProvider.getQaResult());
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.backPressed();
    }

    public void onEventMainThread(UpdateImageEvent event) {
        Log.d(TAG, "Set photo bitmap!");
        setSitePhotoBitmap(getProfileImageUri());
    }

    @Override
    protected void onMqttConnectStart() {
        setProgressText(R.string.progress_connecting);
    }

    @Override
    protected void onMqttConnectComplete(boolean reconnect, String serverUri) {
        Log.d(TAG, "connectComplete: ");
        // Reset on every completed connect, so each new connection gets the full allowance of
        // losses again.
        reconnectCount = RETRY_CONNECTION_COUNT;

        progressIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMqttConnectionLost(final Throwable throwable) {
        super.onMqttConnectionLost(throwable);

        // Starting from 5, the first five losses only decrement the counter to 0, and the sixth
        // and every later loss show the dialog.
        if (reconnectCount > 0) {
            reconnectCount--;
        } else {
            try {
                // Showing a fragment after the activity has saved its state throws
                // IllegalStateException; it is logged here so a late connection loss does not
                // crash the screen.
                DisconnectedMqttFragment.newInstance(TAG)
                        .show(getSupportFragmentManager(), "Disconnected");
            } catch (IllegalStateException e) {
                Log.e(TAG, "IllegalState when launching Disconnected Fragment.");
            }
        }

        progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMqttMessageArrived(String topic, MqttMessage mqttMessage) {
        String temp = new String(mqttMessage.getPayload());
        String decrypt = Crypt.runCrypt(temp, "dx");
        // The last character of the decrypted text is dropped before it is parsed as JSON.
        decrypt = decrypt.substring(0, decrypt.length() - 1);

        Gson gson = new GsonBuilder().create();
        QaResult qaMessage = gson.fromJson(decrypt, QaResult.class);
        // Every parsed message is stored, whatever its type, so later screens and onResume read
        // the latest one.
        mQaResultProvider.setQaResult(qaMessage);

        // Only type 8 messages repaint the buttons; other types are stored without any visible
        // change.
        if (qaMessage.getType() == 8) {
            progressIndicator.setVisibility(View.INVISIBLE);
            interpretQaMessage(qaMessage);
        }
    }

    @Override
    protected void onMqttConnectSuccess(IMqttToken asyncActionToken) {
        progressIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMqttConnectFailed(IMqttToken iMqttToken, Throwable throwable) {
        progressIndicator.setVisibility(View.GONE);
    }

    private void interpretQaMessage(QaResult qaMessage) {
        String outputString = qaMessage.getOutputs();
        // Outputs count as off only when every character is '0': "0000" gives the plain button and
        // "0010" gives the on button.
        int resId = outputString.replace("0", "").isEmpty() ? R.drawable.control_button : R.drawable.control_button_on;
        outputsButton.setBackgroundResource(resId);

        interpretZones(qaMessage);

        // Dashes are removed before the checks, which are case-insensitive, and A takes precedence
        // over S: "-A-S" gives the red button, "s--" the alarm animation, anything else the
        // default.
        String areasKeypad = qaMessage.getAreas().replace("-", "");

        int animId = R.drawable.security_button;
        if (areasKeypad.contains("A") || areasKeypad.contains("a")) {
            animId = R.drawable.security_button_red;
        } else if (areasKeypad.contains("S") || areasKeypad.contains("s")) {
            animId = R.drawable.security_button_alarm_animation;
        }
        securityButton.setBackgroundResource(animId);
        // Must follow setBackgroundResource so that getBackground returns the newly set drawable.
        tryStartSecurityButtonAnimation();
    }

    /**
     * Later checks overwrite earlier ones, so precedence is A, then O, then B, then all dashes:
     * "B-A" shows alarm. A string with other characters but none of these leaves the previous
     * background unchanged.
     */
    private void interpretZones(QaResult qaMessage) {
        String zonesString = qaMessage.getZones();

        if (zonesString.replace("-", "").isEmpty()) {
            sensorsButton.setBackgroundResource(R.drawable.sensors_button);
        }
        if (zonesString.contains("B")) {
            sensorsButton.setBackgroundResource(R.drawable.sensors_button_bypassed);
        }
        if (zonesString.contains("O")) {
            sensorsButton.setBackgroundResource(R.drawable.sensors_button_running);
        }
        if (zonesString.contains("A")) {
            sensorsButton.setBackgroundResource(R.drawable.sensors_button_alarm);
        }
    }

    private void subscribeToSitePush() {
        Intent intent = AmazonSnsRegistrationService.getStartIntentForTopic(this, getPanelMac(), getPanelSerial(), true);
        startService(intent);
    }

    private void sendStopAlarmBroadcast() {
        final Intent intent = new Intent(this, NotificationDismissReceiver.class);
        sendBroadcast(intent);
    }

    private void setSitePhotoBitmap(Uri selectedImage) {
        try {
            Bitmap thumb = ThumbnailHelper.getThumbnail(selectedImage, this);
            // The EXIF orientation is read from the file path of the URI and applied to the
            // thumbnail before display.
            thumb = ExifUtil.rotateBitmap(new File(selectedImage.getPath()).getAbsolutePath(), thumb);
            profileImage.setImageBitmap(thumb);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.home_profile_image, R.id.id_security, R.id.id_output, R.id.id_sensors, R.id.id_system, R.id.id_event, R.id.id_keypad})
    public void onClick(View v) {
        Class klazz = null;
        // Each of the seven bound ids maps to one destination screen, which is opened with a plain
        // intent so this screen stays on the back stack.
        switch (v.getId()) {
            case R.id.home_profile_image:
                klazz = SitesActivity.class;
                break;
            case R.id.id_security:
                klazz = SecurityActivity.class;
                break;
            case R.id.id_output:
                klazz = ControlsActivity.class;
                break;
            case R.id.id_sensors:
                klazz = SensorsActivity.class;
                break;
            case R.id.id_system:
                klazz = SystemActivity.class;
                break;
            case R.id.id_event:
                klazz = EventsActivity.class;
                break;
            case R.id.id_keypad:
                klazz = KeypadActivity.class;
                break;
        }

        final Intent intent = new Intent(this, klazz);
        startActivity(intent);
    }

    private void tryStartSecurityButtonAnimation() {
        // Posted to the UI thread; only an animated background is started, while static drawables
        // are left as they are.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = securityButton.getBackground();
                // If the drawable is an animation
                if (drawable instanceof AnimationDrawable) {
                    // Start the animation
                    ((AnimationDrawable) drawable).start();
                }
            }
        });
    }
}
