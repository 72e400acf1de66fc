/*
 * Checks Crypt.runCrypt: mode "ex" gives lowercase hex that differs on each call, and mode "dx"
 * turns it back into the text, while input that does not decrypt gives an empty string.
 */
package nz.co.telrovik.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CryptTest {

    @Test
    public void decryptsWhatItEncryptedAsUrlSafeHex() {
        String text = "{\"message\":\"QA\",\"mac\":\"4C-78-97-00-0F-EA\"}\0";
        String encrypted = Crypt.runCrypt(text, "ex");
        assertTrue(encrypted, encrypted.matches("[0-9a-f]+"));
        // The same text encrypts differently each time, so a test cannot compare against a fixed
        // ciphertext.
        assertNotEquals(encrypted, Crypt.runCrypt(text, "ex"));
        assertEquals(text, Crypt.runCrypt(encrypted, "dx"));
    }

    @Test
    public void textThatDoesNotDecryptGivesNothing() {
        String encrypted = Crypt.runCrypt("{\"ACK\":\"OKAY\"}", "ex");
        char last = encrypted.charAt(encrypted.length() - 1);
        // Changing only the last hex digit, from 0 to 1 or from anything else to 0, is enough to
        // give an empty result.
        assertEquals("", Crypt.runCrypt(encrypted.substring(0, encrypted.length() - 1) + (last == '0' ? '1' : '0'), "dx"));
        assertEquals("", Crypt.runCrypt("not hex at all", "dx"));
        assertEquals("", Crypt.runCrypt("abcd", "dx"));
        assertEquals("", Crypt.runCrypt(null, "dx"));
    }
}
