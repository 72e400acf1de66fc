/*
 * Tests AddSiteActivity's first step. The MAC field is reformatted as it is typed. An unknown MAC
 * and serial pair gets a toast and no next screen, and an empty MAC marks the field. A changed
 * name is sent to the panel service before AddUserActivity starts. A site that is already stored
 * is offered through a dialog that leads to HomeActivity.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddSiteTest extends HostTest {

    private AddSiteActivity addSite;

    private void open() {
        addSite = Robolectric.buildActivity(AddSiteActivity.class).setup().get();
    }

    @Test
    public void formatsTheMacAndRefusesAnUnknownPanel() throws Exception {
        open();
        // Lower-case hex with a ':' is rewritten as upper-case pairs joined by '-'.
        type(addSite, R.id.site_id_mac, "4c7897:000fea");
        assertEquals("4C-78-97-00-0F-EA", ((EditText) addSite.findViewById(R.id.site_id_mac)).getText().toString());

        type(addSite, R.id.site_id_serial, "5");
        // Serial "5" matches no panel, so the lookup fails and only a toast follows.
        click(addSite, R.id.add_site_id_next);
        waitFor("the refusal", () -> "No such panel exists.".equals(ShadowToast.getTextOfLatestToast()));
        // assertNull shows that nothing was started after the refusal.
        assertNull(shadowOf(addSite).getNextStartedActivity());
    }

    @Test
    public void anEmptyMacMarksTheField() {
        open();
        type(addSite, R.id.site_id_serial, "1000000001");
        // Either next button runs the same check. The MAC field gets an error and no toast
        // appears, so the empty field is caught on the screen before any lookup.
        click(addSite, R.id.toolbarNextButton);
        assertNotNull(((EditText) addSite.findViewById(R.id.site_id_mac)).getError());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangedNameRenamesThePanelBeforeAddUser() throws Exception {
        open();
        type(addSite, R.id.site_id_mac, "00-00-5E-00-53-02");
        type(addSite, R.id.site_id_serial, "1000000002");
        type(addSite, R.id.site_id_name, "Cabin");
        click(addSite, R.id.add_site_id_next);
        // peekNextStartedActivity waits without consuming the intent, so the
        // getNextStartedActivity call below still sees it.
        waitFor("add user", () -> shadowOf(addSite).peekNextStartedActivity() != null);
        assertEquals(AddUserActivity.class.getName(),
                shadowOf(addSite).getNextStartedActivity().getComponent().getClassName());

        // The panel record read back afterwards must hold the new name.
        String panel = viewPanel("00-00-5E-00-53-02", "1000000002");
        assertTrue(panel, panel.contains("\"name\":\"Cabin\""));
    }

    @Test
    public void aStoredSiteIsOfferedForViewing() throws Exception {
        storeSite("00-00-5E-00-53-01", "1000000001", "Beach House");
        open();
        type(addSite, R.id.site_id_mac, "00-00-5E-00-53-01");
        type(addSite, R.id.site_id_serial, "1000000001");
        click(addSite, R.id.add_site_id_next);
        // The dialog must be the support AlertDialog and showing before its positive button is
        // pressed.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(addSite).getNextStartedActivity().getComponent().getClassName());
    }
}
