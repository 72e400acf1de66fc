package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.activities.MainActivity;
import nz.co.telrovik.m.elitecontrol.models.QaResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command's example (README): launches the app from its launcher activity as a phone
 * would, with the host's part done by HostTest, and prints the screen it reaches with its texts.
 * With -Dpanel=MAC/SERIAL a site for that panel is stored first, so home opens and shows the
 * panel's status. Not part of the test run.
 */
public class AppLauncher extends HostTest {

    @Test
    public void launch() throws Exception {
        String panel = System.getProperty("panel", "");
        if (panel.contains("/")) {
            storeSite(panel.split("/")[0], panel.split("/")[1], "My panel");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Class<?> screen = Class.forName(shadowOf(main.get()).peekNextStartedActivity().getComponent().getClassName());
        final Activity reached = next(main, screen.asSubclass(Activity.class)).get();
        StringBuilder texts = new StringBuilder();
        if (reached instanceof HomeActivity) {
            waitFor("the panel's status", () -> ((HomeActivity) reached).mQaResultProvider.getQaResult().getType() == 8);
            QaResult status = ((HomeActivity) reached).mQaResultProvider.getQaResult();
            texts.append("\n  (panel: areas ").append(status.getAreas()).append(", zones ").append(status.getZones())
                    .append(", outputs ").append(status.getOutputs()).append(')');
        }
        collect(reached.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + reached.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
