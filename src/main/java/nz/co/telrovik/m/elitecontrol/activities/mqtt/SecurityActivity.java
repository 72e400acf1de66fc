/*
 * Arms and disarms the panel from two buttons, full arm and stay-in arm, and keeps them in step
 * with status reports arriving over MQTT. The passcode comes from the current site, falling back
 * to a stored preference. It is sent with an "E" suffix for full arm, full disarm and stay-in
 * disarm, while stay-in arming sends just "S". A private state field, set only by the state
 * methods, decides whether a click means arm or disarm. A click moves state to an in-progress
 * value at once, and type 8 status messages move it to the settled state the panel reports.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.customviews.BigOrangeButton;
import nz.co.telrovik.m.elitecontrol.models.QaResult;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;
import nz.co.telrovik.m.elitecontrol.mqtt.DisconnectedMqttFragment;
import nz.co.telrovik.m.elitecontrol.rest.PanelMessage;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import retrofit.RestAdapter;

public class SecurityActivity extends BaseMqttActivity {

	private static final String TAG = "SecurityActivity";

    private static final int DISARMED = 0;
    private static final int ARMING = 1;
    private static final int ARMED = 2;
	private static final int STAY_IN_ARMING = 3;
	private static final int STAY_IN_ARMED = 4;
	private static final int DISARMING = 5;
	private static final int STAY_IN_DISARMING = 6;

	/**
	 * State has source retention and no members. It only marks which ints belong in state and
	 * lists no allowed values.
	 */
	@Retention(RetentionPolicy.SOURCE) public @interface State {}

	@Inject QaResultProvider mQaResultProvider;

	@InjectView(R.id.progressIndicator) FrameLayout progressIndicator;
	@InjectView(R.id.security_bob_full_arm) BigOrangeButton fullArm;
	@InjectView(R.id.security_bob_stayin_arm) BigOrangeButton stayInArm;
	@InjectView(R.id.security_id_stay_in) Button stayInArmButton;

	private String passcode;

	private RestAdapter restAdapter;

	/**
	 * Starts at DISARMED until onResume interprets the stored status.
	 */
	private @State int state = DISARMED;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_security);
		ButterKnife.inject(this);
		getApplicationComponent().inject(this);
		setToolbarTitle(R.string.title_security);

		String sitePasscode = getCurrentSite().getPasscode();
		String globalPassCode = PreferenceManager.getDefaultSharedPreferences(this).getString(StringConstants.PREF_PASSCODE, "");

		// A non-empty site passcode wins; otherwise the preference is used, which defaults to "".
		// For example, site "" and preference "1234" give "1234".
		if (!TextUtils.isEmpty(sitePasscode)) {
			passcode = sitePasscode;
		} else {
			passcode = globalPassCode;
		}
	}

	@Override protected void onResume() {
		super.onResume();

		restAdapter = new RestAdapter.Builder().setEndpoint("https://mobile.panel-service.example:8443/").build();
		// Repaints the buttons from the last result stored in the provider, before any new message
		// arrives.
		interpretQaMessage(mQaResultProvider.getQaResult());
	}

	@Override protected void onMqttConnectionLost(Throwable throwable) {
		super.onMqttConnectionLost(throwable);
		// No reply will arrive on a lost connection, so the overlay is hidden.
		progressIndicator.setVisibility(View.INVISIBLE);

		Log.d("MQTT_DEBUG", "Connection lost.");

		DisconnectedMqttFragment.newInstance("ControlsActivity").show(getSupportFragmentManager(), "Disconnected");
	}

	@Override protected void onMqttMessageArrived(String topic, MqttMessage mqttMessage) {
		handleMessageArrived(mqttMessage);
	}

	private void handleMessageArrived(MqttMessage message) {
		String str = new String(message.getPayload());
		str = Crypt.runCrypt(str, "dx");
		// Drops the last character of the decrypted text. The rest must parse as a QaResult.
		str = str.substring(0, str.length() - 1);

		try {
			Gson gson = new GsonBuilder().create();
			QaResult qaMessage = gson.fromJson(str, QaResult.class);
			mQaResultProvider.setQaResult(qaMessage);
			if (qaMessage.getType() == 8) {
				interpretQaMessage(qaMessage);
			}
		} catch (JsonSyntaxException ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	private void interpretQaMessage(QaResult qaMessage) {
		String areas = qaMessage.getAreas();

		// The checks run in order of precedence. An "S" in either area wins, then "s", then "A",
		// then exactly "--". So "-A" shows full armed and "aS" shows stay armed. A string like
		// "a-" matches none of them, which leaves state, buttons and overlay unchanged. Stay
		// arming also leaves the overlay visible.
		if (areas.contains("S")) { // Stay armed
			stayInArmed();
			progressIndicator.setVisibility(View.INVISIBLE);
		} else if (areas.contains("s")) { // Stay arming
			stayInArming();
		} else if (areas.contains("A")) { // Armed
			armed();
			progressIndicator.setVisibility(View.INVISIBLE);
		} else if (areas.equals("--")) { // Disarmed
			disarmed();
			progressIndicator.setVisibility(View.INVISIBLE);
		}
	}

	private void disarmed() {
		state = DISARMED;
		// Makes both buttons visible again, since the armed and stay states each hide one of them.
		stayInArm.setVisibility(View.VISIBLE);
		fullArm.setVisibility(View.VISIBLE);
		fullArm.setText(R.string.full_arm);
		stayInArm.setText(R.string.stay_in_arm);
		fullArm.setButtonBackground(R.drawable.button_bob_bg_white);
		stayInArm.setButtonBackground(R.drawable.button_bob_bg_white);
		// Both buttons accept clicks only while a passcode is set, so with an empty passcode they
		// cannot be used.
		fullArm.setClickable(!"".equals(passcode));
		stayInArm.setClickable(!"".equals(passcode));
	}

	private void armed() {
		state = ARMED;
		// Full arm hides the stay-in button and turns the full button into a disarm button.
		stayInArm.setVisibility(View.GONE);
		fullArm.setText(R.string.full_disarm);
		fullArm.setButtonBackground(R.drawable.button_bob_bg);
		fullArm.setClickable(!"".equals(passcode));
	}

	/**
	 * Gives the same look as armed, but is set as soon as the user taps, before the panel
	 * confirms.
	 */
	private void arming() {
		state = ARMING;
		stayInArm.setVisibility(View.GONE);
		fullArm.setText(R.string.full_disarm);
		fullArm.setButtonBackground(R.drawable.button_bob_bg);
		fullArm.setClickable(!"".equals(passcode));
	}

	private void disarming() {
		state = DISARMING;
		// Only blocks further full-button clicks until a status arrives. A later disarmed or armed
		// call makes the button clickable again, if a passcode is set.
		fullArm.setClickable(false);
	}

	private void stayInArming() {
		state = STAY_IN_ARMING;
		fullArm.setVisibility(View.GONE);
		stayInArm.setText(R.string.stay_in_disarm);
		stayInArm.setButtonBackground(R.drawable.button_bob_bg);
		stayInArm.setClickable(!"".equals(passcode));
	}

	private void stayInDisarming() {
		state = STAY_IN_DISARMING;
		// Blocks further stay-in clicks until the next status repaints the button.
		stayInArm.setClickable(false);
	}

	private void stayInArmed() {
		state = STAY_IN_ARMED;
		fullArm.setVisibility(View.GONE);
		stayInArm.setText(R.string.stay_in_disarm);
		stayInArm.setButtonBackground(R.drawable.button_bob_bg);
		stayInArm.setClickable(!"".equals(passcode));
	}

	@OnClick({ R.id.security_id_full, R.id.security_id_stay_in }) public void buttonClicked(View view) {
		// The click means disarm when the matching state is armed or arming, and arm otherwise.
		// For example, with state ARMED a full tap moves to DISARMING and sends passcode plus "E".
		// With state DISARMED it moves to ARMING and sends the same text. The stay-in button sends
		// passcode plus "E" to disarm but only "S" to arm.
		int progressText;

		switch (view.getId()) {
			case R.id.security_id_full:
				if (isArmed() || isArming()) {
					progressText = R.string.security_disarming_panel;
					disarming();
				} else {
					progressText = R.string.security_arming_panel;
					arming();
				}
				// The state change comes before this, so the button's new state is already set
				// when the progress text appears.
				setProgressText(progressText);
				sendSecurityMessage(passcode + "E");
				break;
			case R.id.security_id_stay_in:
				if (isStayInArmed() || isStayInArming()) {
					progressText = R.string.security_stay_in_disarming;
					stayInDisarming();
					sendSecurityMessage(passcode + "E");
				} else {
					progressText = R.string.security_stay_in_arming;
					stayInArming();
					sendSecurityMessage("S");
				}
				setProgressText(progressText);
				break;
		}
	}

	private boolean isArming() {
		return state == ARMING;
	}

	private boolean isArmed() {
		return state == ARMED;
	}

	private boolean isStayInArmed() {
		return state == STAY_IN_ARMED;
	}

	private boolean isStayInArming() {
		return state == STAY_IN_ARMING;
	}

	private void sendSecurityMessage(String input) {
		// When the site has no user, the phone is sent as an empty string.
		String phone = (getCurrentSite().getUser() == null) ? "" : getCurrentSite().getUser().getPhone();
		String str = PanelMessage.generateSecurityMessage(getUdid(), phone, getPanelSerial(), getPanelMac(), input);
		// The message is encrypted before sending, in the same way the incoming payloads are
		// decrypted on arrival.
		String encryptedString = Crypt.runCrypt(str, "ex");
		sendMqttMessage(encryptedString);
	}
}
