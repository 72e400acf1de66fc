/*
 * LegalActivity moves on only when its box is ticked, and its toolbar next button opens
 * HowToActivity.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LegalTest extends HostTest {

    @Test
    public void proceedsOnlyWithTheBoxTickedAndNextShowsHowTo() {
        ActivityController<LegalActivity> legal = launch(LegalActivity.class);

        click(legal.get(), R.id.legal_id_proceed);
        // Unticked, proceed starts nothing.
        assertNull(shadowOf(legal.get()).getNextStartedActivity());

        ((CheckBox) legal.get().findViewById(R.id.legal_checkbox)).setChecked(true);
        click(legal.get(), R.id.legal_id_proceed);
        // Once ticked, AddSiteActivity is expected to start next.
        next(legal, AddSiteActivity.class);

        click(legal.get(), R.id.toolbarNextButton);
        assertEquals(HowToActivity.class.getName(),
                shadowOf(legal.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
