/*
 * Starts the main activity without storing a site, then checks two things. The push registration
 * service must be the next service started. The screen reached next must be the legal screen,
 * showing its agreement checkbox and holding the agreement view.
 */
package nz.co.telrovik.m.elitecontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.setup.LegalActivity;
import nz.co.telrovik.m.elitecontrol.gcm.AmazonSnsRegistrationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends HostTest {

    @Test
    public void withNoSiteTheLegalScreenOpensAndPushRegistrationStarts() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so a
        // service started in those callbacks is already queued on the application's shadow.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // peekNextStartedService reads the queued service intent without taking it off the queue.
        assertEquals(AmazonSnsRegistrationService.class.getName(),
                shadowOf(app).peekNextStartedService().getComponent().getClassName());

        ActivityController<LegalActivity> legal = next(main, LegalActivity.class);
        assertEquals(View.VISIBLE, legal.get().findViewById(R.id.legal_checkbox).getVisibility());
        assertTrue(legal.get().findViewById(R.id.legal_agreement) != null);
    }
}
