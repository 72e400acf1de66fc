/*
 * Robolectric tests of the output-control list screen. Each test opens ControlsActivity for a
 * stored site, lays out the list, taps a row and checks how the screen responds. On a disarmed
 * panel the tap turns the output on and recolours the row. On an armed panel it shows
 * PanelArmedDialog. When the panel never answers, TimeoutDialog appears once the main looper is
 * run forward.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.dialogs.PanelArmedDialog;
import nz.co.telrovik.m.elitecontrol.dialogs.TimeoutDialog;
import nz.co.telrovik.m.elitecontrol.models.Control;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ControlsTest extends HostTest {

    /**
     * The site is stored before the activity is built so that setup can find it. Pass status as
     * false for a panel that is not expected to reply, because waiting for a type 8 status would
     * then never end. layout() runs after the wait so the list rows exist before getView is
     * called.
     */
    private ControlsActivity open(String mac, String serial, boolean status) throws Exception {
        storeSite(mac, serial, "Controls");
        final ControlsActivity controls = Robolectric.buildActivity(ControlsActivity.class).setup().get();
        if (status) {
            waitFor("the panel's status", () -> controls.qaResultProvider.getQaResult().getType() == 8);
        }
        layout();
        return controls;
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a child of the list, so the
     * drawable always reflects the adapter's current data for that position.
     */
    private View background(ControlsActivity controls, int position) {
        ListView list = (ListView) controls.findViewById(R.id.controls_list_view);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.background);
    }

    @Test
    public void aTapSwitchesTheOutputOnThePanelAndTheRowShowsIt() throws Exception {
        final ControlsActivity controls = open("00-00-5E-00-53-05", "1000000005", true);
        assertEquals(R.drawable.button_bob_bg_white, shadowOf(background(controls, 2).getBackground()).getCreatedFromResId());

        // Position 2 is the third row, so the expected outputs string has '1' only at index 2:
        // "00100000".
        shadowOf((ListView) controls.findViewById(R.id.controls_list_view)).performItemClick(2);
        waitFor("output 3 on", () -> "00100000".equals(controls.qaResultProvider.getQaResult().getOutputs()));
        assertEquals(Control.ARMED, controls.controls.get(2).getState());
        assertEquals(R.drawable.button_bob_bg, shadowOf(background(controls, 2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void anArmedPanelRefusesTheTap() throws Exception {
        command("00-00-5E-00-53-03", "1000000003", "1234E");
        ControlsActivity controls = open("00-00-5E-00-53-03", "1000000003", true);

        shadowOf((ListView) controls.findViewById(R.id.controls_list_view)).performItemClick(0);
        idle();
        assertNotNull(controls.getSupportFragmentManager().findFragmentByTag("OutputErrorDialog"));
        assertEquals(PanelArmedDialog.class, controls.getSupportFragmentManager().findFragmentByTag("OutputErrorDialog").getClass());
    }

    @Test
    public void noReplyFromThePanelShowsTheTimeout() throws Exception {
        // No status wait here, since this panel is expected to stay silent.
        ControlsActivity controls = open("00-00-5E-00-53-99", "1000000099", false);

        shadowOf((ListView) controls.findViewById(R.id.controls_list_view)).performItemClick(0);
        idle();
        // Runs the main looper 16 seconds ahead with no reply arriving. That must be enough for
        // the screen's timeout to fire and add its dialog under "tag_dialog_timeout".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(TimeoutDialog.class, controls.getSupportFragmentManager().findFragmentByTag("tag_dialog_timeout").getClass());
    }
}
