/*
 * Rules in the models and Utils. Zone and output characters become states of stored Sensor and
 * Control rows, which are reused by position and extended when the panel reports more. Event lines
 * are split into time and text. A site index out of range is reset to the first site. QaResult
 * decides whether control is allowed, and Outputs.Output takes its position from its key.
 */
package nz.co.telrovik.m.elitecontrol.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.gson.Gson;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;

import org.junit.Test;

import java.util.List;

public class ModelRulesTest extends HostTest {

    @Test
    public void zoneAndOutputCharactersBecomeStatesOfStoredRows() {
        Site site = storeSite("00-00-5E-00-53-99", "1000000099", "Rules");
        // Five characters store five Sensor rows. '-' is deactivated, 'B' bypassed, 'O' running
        // and 'A' alarm, while 'x' falls back to deactivated. Index 2 gets the padded alias "Zone
        // 03" and the real name "Zone 3".
        List<Sensor> sensors = Utils.convertToSensorList("-BOAx", site);
        assertEquals(5, Sensor.count(Sensor.class, null, null));
        assertEquals("Zone 03", sensors.get(2).getAlias());
        assertEquals("Zone 3", sensors.get(2).getRealName());
        int[] states = {Sensor.SENSOR_STATE_DEACTIVATED, Sensor.SENSOR_STATE_BYPASSED, Sensor.SENSOR_STATE_RUNNING,
                Sensor.SENSOR_STATE_ALARM, Sensor.SENSOR_STATE_DEACTIVATED};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], sensors.get(i).getSensorState());
        }
        sensors.get(0).setAlias("Hall");
        sensors.get(0).save();
        // The saved alias survives a second conversion and the count stays 5, so rows are matched
        // by position, not added again.
        assertEquals("Hall", Utils.convertToSensorList("-----", site).get(0).getAlias());
        assertEquals(5, Sensor.count(Sensor.class, null, null));

        // '0' is deactivated, while both '1' and '2' give ARMED.
        List<Control> controls = Utils.convertToControlList("0102", site);
        assertEquals("Output 02", controls.get(1).getAlias());
        assertEquals(Control.DEACTIVATED, controls.get(0).getState());
        assertEquals(Control.ARMED, controls.get(1).getState());
        assertEquals(Control.ARMED, controls.get(3).getState());

        // The panel reports more zones and outputs than are stored: the stored ones stay, new ones are added.
        assertEquals("Hall", Utils.convertToSensorList("-------", site).get(0).getAlias());
        // Seven characters against five rows add two rows and keep the stored alias.
        assertEquals(7, Sensor.count(Sensor.class, null, null));
        // A sixth output gets the padded alias "Output 06".
        assertEquals("Output 06", Utils.convertToControlList("010201", site).get(5).getAlias());
    }

    @Test
    public void eventLinesSplitIntoTimeAndText() {
        // The text before " - " becomes the date-time and the rest the description.
        List<Event> events = Utils.convertToEventList(new String[] {"23/08/05 03:50:25 - Zone 004 Bypassed"});
        assertEquals("23/08/05 03:50:25", events.get(0).getDateTime());
        assertEquals("Zone 004 Bypassed", events.get(0).getDescription());
    }

    @Test
    public void anOutOfRangeSiteIndexFallsBackToTheFirstSite() {
        storeSite("00-00-5E-00-53-98", "1000000098", "First");
        storeSite("00-00-5E-00-53-99", "1000000099", "Second");
        // Index 1 is in range, so the second site is returned.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(StringConstants.PREF_SITE_INDEX, 1).commit();
        assertEquals("Second", Utils.getCurrentSite(app).getName());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(StringConstants.PREF_SITE_INDEX, 5).commit();
        // Index 5 is past the two sites, so the first is returned and the stored index is
        // rewritten to 0.
        assertEquals("First", Utils.getCurrentSite(app).getName());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt(StringConstants.PREF_SITE_INDEX, -1));
    }

    @Test
    public void controlIsAllowedOnlyDisarmedOrWhenTheOutputsAllowIt() {
        Gson gson = new Gson();
        // No areas allows control. "A-" without armedoutputs refuses it, armedoutputs "0" refuses
        // it, and "1" allows it.
        assertTrue(gson.fromJson("{\"type\":8}", QaResult.class).isControlAreasEnabled());
        assertFalse(gson.fromJson("{\"areas\":\"A-\"}", QaResult.class).isControlAreasEnabled());
        assertFalse(gson.fromJson("{\"areas\":\"-S\",\"armedoutputs\":\"0\"}", QaResult.class).isControlAreasEnabled());
        assertTrue(gson.fromJson("{\"areas\":\"A-\",\"armedoutputs\":\"1\"}", QaResult.class).isControlAreasEnabled());
    }

    @Test
    public void anOutputsPositionComesFromItsKey() {
        // A key "Output N" gives index N-1: "Output 3" gives 2 and "Output 8" gives 7. The "name"
        // key does not affect the index.
        Outputs outputs = new Gson().fromJson("{\"outputs\":[{\"name\":\"Gate\",\"Output 3\":\"\"},{\"Output 8\":\"x\"}],\"zones\":[]}", Outputs.class);
        assertEquals(2, outputs.getOutputs().get(0).getIndex());
        assertEquals(7, outputs.getOutputs().get(1).getIndex());
        // Output(5, ..., true) survives a Gson round trip with index 5.
        assertEquals(5, new Gson().fromJson(new Gson().toJson(new Outputs.Output(5, "Pump", true)), Outputs.Output.class).getIndex());
        try {
            // Built with false, the output has no key, so getIndex throws the message checked
            // below.
            new Outputs.Output(8, "None", false).getIndex();
            throw new AssertionError("an output without a key has no index");
        } catch (RuntimeException expected) {
            assertEquals("No output field provided", expected.getMessage());
        }
    }
}
