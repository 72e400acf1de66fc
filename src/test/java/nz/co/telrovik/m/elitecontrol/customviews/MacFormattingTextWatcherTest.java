/*
 * MacFormattingTextWatcher is attached to an EditText. Each typed string must be shown as
 * upper-case hex pairs joined by '-'.
 */
package nz.co.telrovik.m.elitecontrol.customviews;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import nz.co.telrovik.m.elitecontrol.HostTest;

import org.junit.Test;

public class MacFormattingTextWatcherTest extends HostTest {

    @Test
    public void keepsTwelveHexDigitsInUpperCasePairs() {
        EditText mac = new EditText(app);
        mac.addTextChangedListener(new MacFormattingTextWatcher(mac));
        // Each pair holds the text typed and the text shown. A trailing '-' is dropped, and ':', '
        // ' and 'g' are removed. Digits past twelve are cut.
        String[][] typed = {{"4", "4"}, {"4c", "4C"}, {"4c7", "4C-7"}, {"4C-", "4C"}, {"4c:78 97-00g0f", "4C-78-97-00-0F"},
                {"4c7897000fea77", "4C-78-97-00-0F-EA"}};
        for (String[] example : typed) {
            mac.setText(example[0]);
            assertEquals(example[1], mac.getText().toString());
        }
        // 17 is twelve digits plus five dashes, so the cursor ends after the last character.
        assertEquals(17, mac.getSelectionEnd());
    }
}
