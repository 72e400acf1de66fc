/*
 * Checks HomeActivity against a stored site named "Home". The panel name is shown, and the first
 * type 8 status sets the bypassed sensors and plain outputs drawables. Each of seven buttons then
 * starts its own activity. Finally, destroying the activity shuts down its scheduled executor.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.misc.SitesActivity;
import nz.co.telrovik.m.elitecontrol.activities.misc.SystemActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ScheduledExecutorService;

public class HomeTest extends HostTest {

    @Test
    public void showsThePanelAndItsStatusAndEachButtonOpensItsScreen() throws Exception {
        storeSite("4C-78-97-00-0F-EA", "1962942656", "Home");
        command("4C-78-97-00-0F-EA", "1962942656", "B01E");
        final ActivityController<HomeActivity> home = launch(HomeActivity.class);

        assertEquals("Home", ((TextView) home.get().findViewById(R.id.home_panel_name)).getText().toString());
        waitFor("the panel's status", () -> home.get().mQaResultProvider.getQaResult().getType() == 8);
        assertEquals(R.drawable.sensors_button_bypassed, shadowOf(home.get().sensorsButton.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.control_button, shadowOf(home.get().outputsButton.getBackground()).getCreatedFromResId());

        // buttons and screens are parallel arrays: buttons[i] must start screens[i], so both must
        // keep the same order and length.
        int[] buttons = {R.id.id_security, R.id.id_output, R.id.id_sensors, R.id.id_keypad, R.id.id_event, R.id.id_system, R.id.home_profile_image};
        Class<?>[] screens = {SecurityActivity.class, ControlsActivity.class, SensorsActivity.class, KeypadActivity.class,
                EventsActivity.class, SystemActivity.class, SitesActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home.get(), buttons[i]);
            // getNextStartedActivity consumes the intent, so each pass sees only the activity
            // started by its own click.
            assertEquals(screens[i].getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        }

        // Closing the screen ends its QA send thread.
        ScheduledExecutorService qaSends = ReflectionHelpers.getField(home.get(), "mExecutorService");
        // The executor is read by field name before destroy. Renaming mExecutorService breaks this
        // test, and reading it after destroy would not show the shutdown happening.
        home.pause().stop().destroy();
        assertTrue(qaSends.isShutdown());
    }
}
