package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends HostTest {

    @Test
    public void showsThePanelAndItsStatusFromTheBroker() throws Exception {
        storeSite("4C-78-97-00-0F-EA", "1962942656", "Home");
        final ActivityController<HomeActivity> home = launch(HomeActivity.class);

        assertEquals("Home", ((TextView) home.get().findViewById(R.id.home_panel_name)).getText().toString());
        waitFor("the panel's status", () -> home.get().mQaResultProvider.getQaResult().getType() == 8);
        assertEquals(R.drawable.control_button,
                shadowOf(home.get().findViewById(R.id.id_output).getBackground()).getCreatedFromResId());
    }
}
