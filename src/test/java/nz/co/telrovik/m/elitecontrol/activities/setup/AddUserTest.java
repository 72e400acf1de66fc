/*
 * Tests AddUserActivity. start() builds a plain Activity, calls startActivityAddUser on it, and
 * builds AddUserActivity from the intent it started, so the screen gets the same extras a real
 * caller passes. fill() enters the user's details. The tests cover an empty phone number, a
 * successful save leading to HomeActivity, success arriving after the screen has stopped, and a
 * second tap after a refused bind.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AddUserTest extends HostTest {

    /**
     * Returns only the activity, for tests that do not need to drive its lifecycle.
     */
    private AddUserActivity addUser(String mac, String serial, String name) {
        return start(mac, serial, name).get();
    }

    /**
     * Returns the controller so a test can pause and stop the screen.
     */
    private ActivityController<AddUserActivity> start(String mac, String serial, String name) {
        Activity addSite = Robolectric.buildActivity(Activity.class).setup().get();
        AddUserActivity.startActivityAddUser(addSite, mac, serial, name, null);
        return Robolectric.buildActivity(AddUserActivity.class, shadowOf(addSite).getNextStartedActivity()).setup();
    }

    private void fill(AddUserActivity addUser, String phone) {
        type(addUser, R.id.name_edittext, "Ana");
        type(addUser, R.id.phone_edittext, phone);
        type(addUser, R.id.email_edittext, "ana@example.com");
        type(addUser, R.id.passcode_edittext, "4321");
    }

    @Test
    public void anEmptyPhoneNumberMarksTheFieldAndSavesNothing() {
        AddUserActivity addUser = addUser("00-00-5E-00-53-03", "1000000003", "Workshop");
        // A single space must count as an empty phone number.
        fill(addUser, " ");
        click(addUser, R.id.toolbarNextButton);

        assertNotNull(((EditText) addUser.findViewById(R.id.phone_edittext)).getError());
        // No Site row exists, so validation stops the save before anything is stored.
        assertEquals(0, Site.count(Site.class, null, null));
    }

    @Test
    public void savesTheSiteAddsTheUserAndBindsThemBeforeHome() throws Exception {
        final AddUserActivity addUser = addUser("00-00-5E-00-53-03", "1000000003", "Workshop");
        fill(addUser, "0210000003");
        click(addUser, R.id.toolbarNextButton);

        waitFor("home", () -> shadowOf(addUser).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(addUser).getNextStartedActivity().getComponent().getClassName());
        Site site = Site.findByMacAndSerial("00-00-5E-00-53-03", "1000000003");
        // The passcode typed by fill() is stored on the saved site.
        assertEquals("4321", site.getPasscode());
        assertEquals("Ana", User.listAll(User.class).get(0).getName());
    }

    @Test
    public void aSuccessWhileTheScreenIsStoppedStillLeadsHome() throws Exception {
        final ActivityController<AddUserActivity> addUser = start("00-00-5E-00-53-05", "1000000005", "Shed");
        fill(addUser.get(), "0210000005");
        // The screen stops before the main thread hears back.
        addUser.get().findViewById(R.id.toolbarNextButton).performClick();
        // Pausing and stopping straight after the click, before idling, means the result reaches a
        // stopped screen; HomeActivity must still be started.
        addUser.pause().stop();

        waitFor("home", () -> shadowOf(addUser.get()).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(addUser.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingSaveAgainAfterARefusedBindKeepsOneSite() throws Exception {
        // The panel service knows no such panel, so it refuses to bind the user to it.
        AddUserActivity addUser = addUser("00-00-5E-00-53-96", "1000000096", "Unknown");
        fill(addUser, "0210000096");
        click(addUser, R.id.toolbarNextButton);
        // Waits until the user row is saved and the progress dialog is gone, so the second tap
        // begins only after the first attempt has ended.
        waitFor("the refused bind", () -> User.count(User.class, null, null) == 1
                && !ShadowDialog.getLatestDialog().isShowing());

        click(addUser, R.id.toolbarNextButton);
        // Exactly one Site row remains, so the retry must reuse the site stored by the first tap
        // rather than insert another.
        assertEquals(1, Site.count(Site.class, null, null));
    }
}
