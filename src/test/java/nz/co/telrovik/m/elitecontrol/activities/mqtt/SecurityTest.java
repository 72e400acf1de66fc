/*
 * Toggles SecurityActivity's full-arm and stay-in-arm buttons against a stored site. After each
 * click the test waits for the panel's areas string to change, then checks the button label and
 * which other button is hidden. The steps depend on each other, because every click flips the
 * state left by the one before.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SecurityTest extends HostTest {

    private SecurityActivity security;

    /**
     * Clicks one button, then waits until the QA result's areas equal expected. expected is final
     * so the lambda can capture it.
     */
    private String areasAfter(int button, final String expected) throws Exception {
        click(security, button);
        waitFor("areas " + expected, () -> expected.equals(security.mQaResultProvider.getQaResult().getAreas()));
        return expected;
    }

    private String text(View bigOrangeButton) {
        return ((TextView) bigOrangeButton.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void armsAndDisarmsFullyAndStayingIn() throws Exception {
        storeSite("00-00-5E-00-53-06", "1000000006", "Garage");
        security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        waitFor("the panel's status", () -> security.mQaResultProvider.getQaResult().getType() == 8);

        // Full arm gives "A-"; its label turns to disarm and stay-in is hidden while fully armed.
        areasAfter(R.id.security_id_full, "A-");
        assertEquals("Full disarm", text(security.fullArm));
        assertEquals(View.GONE, security.stayInArm.getVisibility());

        areasAfter(R.id.security_id_full, "--");
        assertEquals("Full arm", text(security.fullArm));
        assertEquals(View.VISIBLE, security.stayInArm.getVisibility());

        // Stay-in arm gives "S-", and the full-arm button is hidden while staying in.
        areasAfter(R.id.security_id_stay_in, "S-");
        assertEquals("Stay in disarm", text(security.stayInArm));
        assertEquals(View.GONE, security.fullArm.getVisibility());

        areasAfter(R.id.security_id_stay_in, "--");
        assertEquals("Stay in arm", text(security.stayInArm));
    }
}
