/*
 * Runs a numeric keypad screen: it collects the digits the user taps, sends the entry to the panel
 * over MQTT, and shows the arm state of two areas from status messages. Digit, backspace and enter
 * clicks edit the text in input. Enter builds a keypad message from the entry and the panel
 * identity, encrypts it, and shows the progress overlay. Incoming payloads are decrypted, parsed
 * into a QaResult and stored in the injected QaResultProvider, and type 8 results repaint the area
 * buttons. onResume repaints from the stored result, so the buttons show the last status held by
 * the provider.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Inject;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.models.QaResult;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;
import nz.co.telrovik.m.elitecontrol.mqtt.DisconnectedMqttFragment;
import nz.co.telrovik.m.elitecontrol.rest.PanelMessage;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class KeypadActivity extends BaseMqttActivity {

    @Inject QaResultProvider mQaResultProvider;

    @InjectView(R.id.kp_input) TextView input;
    @InjectView(R.id.progressIndicator) FrameLayout progressIndicator;
    @InjectView(R.id.kp_area_a) Button buttonAreaA;
    @InjectView(R.id.kp_area_b) Button buttonAreaB;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_keypad);
        // View injection must follow setContentView so the ids resolve. Both injections must
        // finish before onResume reads mQaResultProvider.
        ButterKnife.inject(this);
        getApplicationComponent().inject(this);
        setToolbarTitle(R.string.title_keypad);
    }

    @OnClick({ R.id.kp_button_0, R.id.kp_button_1, R.id.kp_button_2, R.id.kp_button_3, R.id.kp_button_4, R.id.kp_button_5, R.id.kp_button_6, R.id.kp_button_7, R.id.kp_button_8, R.id.kp_button_9 })
    public void keypadButtonPressed(Button view) {
        // The digit is appended to whatever text is already shown: "12" plus a tap on 3 gives
        // "123". Nothing limits the length of the entry.
        String inputString = getInputTextString();
        inputString += view.getText().toString();
        input.setText(inputString);
    }

    @Override protected void onResume() {
        super.onResume();
        interpretQaMessage(mQaResultProvider.getQaResult());
    }

    @Override protected void onMqttConnectionLost(Throwable throwable) {
        super.onMqttConnectionLost(throwable);
        // No reply will arrive on a lost connection, so the overlay is hidden instead of spinning
        // forever.
        progressIndicator.setVisibility(View.INVISIBLE);

        Log.d("MQTT_DEBUG", "Connection lost.");

        DisconnectedMqttFragment.newInstance("Keypad").show(getSupportFragmentManager(), "Disconnected");
    }

    @Override protected void onMqttMessageArrived(String topic, MqttMessage mqttMessage) {
        String str = new String(mqttMessage.getPayload());
        // The payload bytes are decoded with the platform default charset before decryption.
        str = Crypt.runCrypt(str, "dx");
        // Drops the last character of the decrypted text. The rest must be exactly one JSON object
        // for the parse below.
        str = str.substring(0, str.length() - 1);

        Gson gson = new GsonBuilder().create();
        QaResult qaMessage = gson.fromJson(str, QaResult.class);
        // Every parsed message is stored, whatever its type. Only type 8 repaints and hides the
        // overlay, so after an enter the overlay stays up through messages of other types.
        mQaResultProvider.setQaResult(qaMessage);
        if (qaMessage.getType() == 8) {
            interpretQaMessage(qaMessage);
            progressIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private void interpretQaMessage(QaResult qaMessage) {
        // The first character of areas describes area A and the second describes area B. For
        // example, "A-" shows A as armed and B as disarmed. Any character not handled below leaves
        // that button's background as it was. Only area A has the stay states.
        char[] areas = qaMessage.getAreas().toCharArray();

        if (areas[0] == 'a') { // Area A arming
            buttonAreaA.setBackgroundResource(R.drawable.kp_area_a_arming);
        } else if (areas[0] == 'A') { // Area A armed
            buttonAreaA.setBackgroundResource(R.drawable.kp_area_a_armed);
        } else if (areas[0] == '-') { // Area A disarmed
            buttonAreaA.setBackgroundResource(R.drawable.kp_area_a_button);
        } else if (areas[0] == 's') { // Area A arming stay
            buttonAreaA.setBackgroundResource(R.drawable.keypad_a_stay_arming_animation);
            // Called after the background is set, so the animation being started is the one just
            // assigned.
            tryStartButtonAnimation();
        } else if (areas[0] == 'S') { // Area A stay armed
            buttonAreaA.setBackgroundResource(R.drawable.keypad_a_stay_armed_animation);
            tryStartButtonAnimation();
        }

        if (areas[1] == 'a') { // Area B arming
            buttonAreaB.setBackgroundResource(R.drawable.kp_area_b_arming);
        } else if (areas[1] == 'A') { // Area B armed
            buttonAreaB.setBackgroundResource(R.drawable.kp_area_b_armed);
        } else if (areas[1] == '-') { // Area B disarmed
            buttonAreaB.setBackgroundResource(R.drawable.kp_area_b_button);
        }
    }

    @OnClick(R.id.kp_backspace) public void backspacePressed() {
        String inputString = getInputTextString();
        // On an empty entry backspace does nothing; otherwise "123" becomes "12".
        if (!inputString.isEmpty()) {
            inputString = inputString.substring(0, inputString.length() - 1);
            input.setText(inputString);
        }
    }

    @OnClick(R.id.kp_button_ent) public void entPressed() {
        String inputTextString = getInputTextString();
        // An empty entry is ignored. The field is cleared before sending, so the next entry starts
        // blank while the reply is pending.
        if (!inputTextString.isEmpty()) {
            input.setText("");
            sendKeypadMessage(inputTextString);
            progressIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void sendKeypadMessage(String input) {
        // The second argument is an empty string here, where the security screen passes the user's
        // phone to its message builder.
        String str = PanelMessage.generateKeypadMessage(getUdid(), "", getPanelSerial(), getPanelMac(), input);
        String encryptedString = Crypt.runCrypt(str, "ex");
        sendMqttMessage(encryptedString);
    }

    private String getInputTextString() {
        return input.getText().toString();
    }

    private void tryStartButtonAnimation() {
        // Posts to the UI thread and reads the background only when the Runnable runs. The
        // animation starts only if the background is still an AnimationDrawable at that point.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                Drawable drawable = buttonAreaA.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        });
    }
}
