/*
 * Tests SensorsActivity's zone list. open() stores a site, waits for a type 8 status and lays out
 * the list. A tap on a zone should bypass it. Malformed payloads delivered straight to the MQTT
 * client's callback must leave the list alone. On an armed panel, a tap is refused with
 * PanelArmedDialog.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.dialogs.PanelArmedDialog;
import nz.co.telrovik.m.elitecontrol.models.Sensor;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class SensorsTest extends HostTest {

    private SensorsActivity open(String mac, String serial) throws Exception {
        storeSite(mac, serial, "Sensors");
        final SensorsActivity sensors = Robolectric.buildActivity(SensorsActivity.class).setup().get();
        waitFor("the panel's status", () -> sensors.qaResultProvider.getQaResult().getType() == 8);
        layout();
        return sensors;
    }

    @Test
    public void aTapBypassesTheZone() throws Exception {
        final SensorsActivity sensors = open("00-00-5E-00-53-07", "1000000007");

        shadowOf((ListView) sensors.findViewById(R.id.sensors_list_view)).performItemClick(2);
        // Position 2 is zone 3, so the panel's 16-character zones string must have 'B' only at
        // index 2.
        waitFor("zone 3 bypassed", () -> sensors.sensors.get(2).getSensorState() == Sensor.SENSOR_STATE_BYPASSED);
        assertEquals("--B-------------", sensors.qaResultProvider.getQaResult().getZones());

        // A payload that is not JSON, or is empty, is dropped by the screen's callback.
        MqttCallback callback = ReflectionHelpers.getField(sensors.connection.getClient(), "callback");
        // The callback is fetched from the connection's client by reflection and called directly,
        // so the payloads skip the broker and reach the screen's handler unchanged.
        callback.messageArrived(sensors.getTopic(), new MqttMessage(Crypt.runCrypt("not json.", "ex").getBytes()));
        callback.messageArrived(sensors.getTopic(), new MqttMessage(new byte[0]));
        // If either bad payload had reached the sensor list, zone 3 could have lost its bypassed
        // state.
        assertEquals(Sensor.SENSOR_STATE_BYPASSED, sensors.sensors.get(2).getSensorState());
    }

    @Test
    public void anArmedPanelRefusesTheTap() throws Exception {
        // The command is issued before the screen opens, so the first status the screen sees is
        // the armed one that refuses the tap.
        command("00-00-5E-00-53-04", "1000000004", "1234E");
        SensorsActivity sensors = open("00-00-5E-00-53-04", "1000000004");

        shadowOf((ListView) sensors.findViewById(R.id.sensors_list_view)).performItemClick(0);
        idle();
        assertEquals(PanelArmedDialog.class, sensors.getSupportFragmentManager().findFragmentByTag("OutputErrorDialog").getClass());
    }
}
