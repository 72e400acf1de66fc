/*
 * Clicks each of the five system screen entries in turn, pairing buttons[i] with screens[i], and
 * checks the activity each one starts. The sensors and controls intents must also carry their
 * EXTRA_EDIT_MODE flag set to true.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.edit.EditSiteActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.ControlsActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.SensorsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SystemTest extends HostTest {

    @Test
    public void eachEntryOpensItsScreenAndTheEditListsInEditMode() {
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        int[] buttons = {R.id.system_id_sensors, R.id.system_id_control, R.id.system_id_edit_site, R.id.system_id_users, R.id.system_id_help};
        Class<?>[] screens = {SensorsActivity.class, ControlsActivity.class, EditSiteActivity.class, UsersActivity.class, HelpActivity.class};
        Intent[] started = new Intent[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            click(system, buttons[i]);
            // getNextStartedActivity removes the intent it returns, so each turn of the loop sees
            // only the intent from its own click.
            started[i] = shadowOf(system).getNextStartedActivity();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        // The default of false means a missing extra fails the check as well.
        assertEquals(true, started[0].getBooleanExtra(SensorsActivity.EXTRA_EDIT_MODE, false));
        assertEquals(true, started[1].getBooleanExtra(ControlsActivity.EXTRA_EDIT_MODE, false));
    }
}
