/*
 * Drives HomeActivity's button backgrounds by handing status messages straight to
 * onMqttMessageArrived rather than waiting for a panel. status() builds a type 8 JSON body ending
 * in a NUL character, passes it through Crypt.runCrypt with key "ex", and idles the main looper so
 * the buttons update. Each step then maps an areas, zones and outputs combination to the drawables
 * of the outputs, sensors and security buttons.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeRulesTest extends HostTest {

    private HomeActivity home;

    /**
     * Messages go to the topic "user/m/s". The idle() afterwards is required, since the drawables
     * only change once queued main-thread work has run.
     */
    private void status(String areas, String zones, String outputs) {
        String json = "{\"type\":8,\"areas\":\"" + areas + "\",\"zones\":\"" + zones + "\",\"outputs\":\"" + outputs + "\"}\0";
        home.onMqttMessageArrived("user/m/s", new MqttMessage(Crypt.runCrypt(json, "ex").getBytes()));
        idle();
    }

    private int background(View button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void buttonBackgroundsFollowTheOutputsZonesAndAreas() {
        storeSite("00-00-5E-00-53-99", "1000000099", "Unknown to the stand-ins");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // All-idle strings give the three plain drawables.
        status("--", "----", "0000");
        assertEquals(R.drawable.control_button, background(home.outputsButton));
        assertEquals(R.drawable.sensors_button, background(home.sensorsButton));
        assertEquals(R.drawable.security_button, background(home.securityButton));

        // An output '1' gives control_button_on, a 'B' zone gives sensors_button_bypassed, and
        // area 'A' gives security_button_red.
        status("A-", "-B--", "0010");
        assertEquals(R.drawable.control_button_on, background(home.outputsButton));
        assertEquals(R.drawable.sensors_button_bypassed, background(home.sensorsButton));
        assertEquals(R.drawable.security_button_red, background(home.securityButton));

        // Area 'S' with an 'O' zone gives the running sensors drawable and the alarm animation,
        // which must also be running, not just set.
        status("-S", "-BO-", "0000");
        assertEquals(R.drawable.sensors_button_running, background(home.sensorsButton));
        assertEquals(R.drawable.security_button_alarm_animation, background(home.securityButton));
        assertTrue(((AnimationDrawable) home.securityButton.getBackground()).isRunning());

        // With 'O', 'B' and 'A' zones together the sensors button shows alarm, and areas "aS" give
        // security_button_red.
        status("aS", "OBA-", "0000");
        assertEquals(R.drawable.sensors_button_alarm, background(home.sensorsButton));
        assertEquals(R.drawable.security_button_red, background(home.securityButton));

        // A type 7 message must not replace the sensors drawable set by the last type 8 status.
        home.onMqttMessageArrived("user/m/s", new MqttMessage(Crypt.runCrypt("{\"type\":7,\"areas\":\"A-\"}\0", "ex").getBytes()));
        assertEquals(R.drawable.sensors_button_alarm, background(home.sensorsButton));
    }
}
