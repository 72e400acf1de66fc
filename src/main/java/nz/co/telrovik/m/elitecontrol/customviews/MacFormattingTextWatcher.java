/*
 * Rewrites an EditText's content after every change into MAC-address form and puts the cursor at
 * the end. Each edit strips non-hex characters, upper-cases the rest, cuts to twelve digits and
 * puts a dash before each pair after the first. Writing the result back fires afterTextChanged
 * again, and the formatting flag turns that call into a no-op.
 */
package nz.co.telrovik.m.elitecontrol.customviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * Formats what is typed as a MAC address: upper-case hex pairs joined by "-", as in
 * 4C-78-97-00-0F-EA. Other characters are dropped, and at most 12 digits are kept.
 */
public class MacFormattingTextWatcher implements TextWatcher {

    private static final int MAC_DIGITS = 12;

    private final EditText editText;
    private boolean formatting;

    public MacFormattingTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        if (digits.length() > MAC_DIGITS) {
            digits = digits.substring(0, MAC_DIGITS);
        }

        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A dash goes only before digits 2, 4, 6 and so on, never at the end: typing a fifth
            // digit after "4C-78" gives "4C-78-9".
            if (i > 0 && i % 2 == 0) {
                formatted.append('-');
            }
            formatted.append(digits.charAt(i));
        }

        // The text is written back only when it differs, so text that is already formatted keeps
        // the cursor where the user put it.
        if (!formatted.toString().equals(s.toString())) {
            // setText calls this watcher again before it returns; the flag makes that inner call
            // return at once.
            formatting = true;
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            formatting = false;
        }
    }
}
