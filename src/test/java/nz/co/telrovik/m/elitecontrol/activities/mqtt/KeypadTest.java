/*
 * After a type 8 status, types a code on KeypadActivity's buttons and checks that enter clears the
 * entry and arms area A. The test then checks that area A shows its armed drawable while area B
 * keeps its plain one.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KeypadTest extends HostTest {

    @Test
    public void digitsBackspaceAndEnterSendTheCodeAndAreaAShowsArmed() throws Exception {
        storeSite("00-00-5E-00-53-08", "1000000008", "Farm");
        final KeypadActivity keypad = Robolectric.buildActivity(KeypadActivity.class).setup().get();
        waitFor("the panel's status", () -> keypad.mQaResultProvider.getQaResult().getType() == 8);

        // Backspace removes the digit typed just before it: 1, 2, 9 gives "129", backspace gives
        // "12", and 3 gives "123".
        for (int key : new int[] {R.id.kp_button_1, R.id.kp_button_2, R.id.kp_button_9, R.id.kp_backspace, R.id.kp_button_3}) {
            click(keypad, key);
        }
        assertEquals("123", keypad.input.getText().toString());

        click(keypad, R.id.kp_button_ent);
        // The entry is cleared at once on enter, while the areas change arrives later and must be
        // waited for.
        assertEquals("", keypad.input.getText().toString());
        waitFor("area A armed", () -> "A-".equals(keypad.mQaResultProvider.getQaResult().getAreas()));
        assertEquals(R.drawable.kp_area_a_armed, shadowOf(keypad.buttonAreaA.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.kp_area_b_button, shadowOf(keypad.buttonAreaB.getBackground()).getCreatedFromResId());
    }
}
