/*
 * Takes the site list through selecting, deleting and adding. Two sites are stored, sensors are
 * made for the second, and the list must show both. Picking position 1 stores index 1 in the
 * default shared preferences and closes the list. A fresh list in delete mode removes the second
 * site once the confirm dialog is accepted, starts the push registration service, and leaves one
 * site and no sensors. The add button then opens the legal screen.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.activities.setup.LegalActivity;
import nz.co.telrovik.m.elitecontrol.dialogs.ConfirmSiteDelete;
import nz.co.telrovik.m.elitecontrol.gcm.AmazonSnsRegistrationService;
import nz.co.telrovik.m.elitecontrol.models.Sensor;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SitesTest extends HostTest {

    @Test
    public void switchesDeletesAfterConfirmingAndAddsSites() {
        storeSite("00-00-5E-00-53-01", "1000000001", "Beach House");
        Site second = storeSite("00-00-5E-00-53-05", "1000000005", "Shed");
        // Sensors are made for the second site only, so the sensor count is expected to fall to
        // zero once that site is deleted.
        Utils.convertToSensorList("----------------", second);
        ActivityController<SitesActivity> sites = Robolectric.buildActivity(SitesActivity.class).setup();
        ListView list = (ListView) sites.get().findViewById(R.id.site_list_view);
        layout();
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(StringConstants.PREF_SITE_INDEX, 0));
        assertTrue(sites.get().isFinishing());

        sites = Robolectric.buildActivity(SitesActivity.class).setup();
        layout();
        // After the toolbar button, clicking a row opens the delete confirmation instead of
        // selecting the site.
        click(sites.get(), R.id.toolbarNextButton);
        list = (ListView) sites.get().findViewById(R.id.site_list_view);
        shadowOf(list).performItemClick(1);
        idle();
        ConfirmSiteDelete confirm = (ConfirmSiteDelete) sites.get().getSupportFragmentManager().findFragmentByTag("sitedelete");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the confirm click's work run before the started service is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AmazonSnsRegistrationService.class.getName(),
                shadowOf(app).peekNextStartedService().getComponent().getClassName());
        idle();
        assertEquals(1, Site.count(Site.class, null, null));
        assertEquals(0, Sensor.count(Sensor.class, null, null));

        click(sites.get(), R.id.sites_add_site);
        assertEquals(LegalActivity.class.getName(), shadowOf(sites.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
