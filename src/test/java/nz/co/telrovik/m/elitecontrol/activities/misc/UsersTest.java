/*
 * Adds two users to the panel service and binds both to the Office panel, Ben under another device
 * id and Cat under this device's id. It then opens the users list. Ben must be listed first.
 * Opening each row's edit screen shows the passcode field only for the user bound to this device.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.setup.AddUserActivity;
import nz.co.telrovik.m.elitecontrol.rest.ArrowheadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UsersTest extends HostTest {

    @Test
    public void listsThePanelsUsersAndEditsThemWithThePasscodeForThisDeviceOnly() throws Exception {
        storeSite("00-00-5E-00-53-04", "1000000004", "Office");
        ArrowheadService service = panelService();
        // The device id comes from an activity that is built but not set up, so none of its
        // lifecycle callbacks run.
        String thisDevice = Robolectric.buildActivity(UsersActivity.class).get().getUdid();
        for (String[] user : new String[][] {{"Ben", "other-device"}, {"Cat", thisDevice}}) {
            // toBlocking().first() waits for each call's first result, so both users are added and
            // bound before the list opens.
            service.addUser("021", user[1], user[0], user[0] + "@example.com").toBlocking().first();
            service.bindUserToPanel("1000000004", "00-00-5E-00-53-04", "1234", "021", user[1], "_", "Office", " ")
                    .toBlocking().first();
        }

        final ActivityController<UsersActivity> users = Robolectric.buildActivity(UsersActivity.class).setup();
        final ListView list = (ListView) users.get().findViewById(R.id.users_list_view);
        waitFor("the users", () -> list.getAdapter().getCount() == 2);
        assertEquals("Ben", ((android.widget.TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        assertEquals(View.GONE, edit(users, list, 0).findViewById(R.id.passcode_edittext).getVisibility());
        assertEquals(View.VISIBLE, edit(users, list, 1).findViewById(R.id.passcode_edittext).getVisibility());
    }

    /**
     * Clicks the row at the given position, takes the intent the users list started, and builds
     * and sets up AddUserActivity from it.
     */
    private AddUserActivity edit(ActivityController<UsersActivity> users, ListView list, int position) {
        shadowOf(list).performItemClick(position);
        Intent intent = shadowOf(users.get()).getNextStartedActivity();
        return Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
    }
}
