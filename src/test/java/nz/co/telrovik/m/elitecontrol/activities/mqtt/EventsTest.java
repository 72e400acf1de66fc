/*
 * With a stored site and the command "C2E" issued for its panel, HomeActivity waits for a type 8
 * status. The event button should then open EventsActivity, whose list fills with a single entry
 * described as "Output 2 On".
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import static org.junit.Assert.assertEquals;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class EventsTest extends HostTest {

    @Test
    public void requestsAndListsThePanelsEventLog() throws Exception {
        command("00-00-5E-00-53-01", "1000000001", "C2E");
        storeSite("00-00-5E-00-53-01", "1000000001", "Beach House");
        final ActivityController<HomeActivity> home = launch(HomeActivity.class);
        waitFor("the panel's status", () -> home.get().mQaResultProvider.getQaResult().getType() == 8);

        click(home.get(), R.id.id_event);
        final EventsActivity events = next(home, EventsActivity.class).get();
        // The events list fills asynchronously, so the test waits for its size before reading
        // entry 0.
        waitFor("the event log", () -> events.events.size() == 1);
        assertEquals("Output 2 On", events.events.get(0).getDescription());
    }
}
