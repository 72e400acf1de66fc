/*
 * Opens the help screen and follows its how-to and legal entries in turn. The how-to screen must
 * hold a web view, and the legal screen must show the legal_agreement string.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.setup.HowToActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HelpTest extends HostTest {

    @Test
    public void opensTheHowToAndLegalScreens() {
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();

        click(help.get(), R.id.help_how_to);
        assertNotNull(next(help, HowToActivity.class).get().findViewById(R.id.webView));

        // Resumes the help activity again before the second click, as after coming back from the
        // how-to screen.
        help.resume();
        click(help.get(), R.id.help_legal);
        TextView legal = (TextView) next(help, HelpLegalActivity.class).get().findViewById(R.id.legal_agreement);
        assertEquals(app.getString(R.string.legal_agreement), legal.getText().toString());
    }
}
