/*
 * Encrypts and decrypts short text with AES in CBC mode under one fixed key, carrying the result
 * as lower-case hex. runCrypt picks encrypt or decrypt by mode. encrypt draws a fresh random IV
 * for each call and puts its hex in front of the cipher text, and decrypt splits the first 16
 * bytes back off as that IV. toHex and fromHex do the text framing in both directions, and an
 * unknown mode, null text or input that is not valid hex or cipher text gives an empty string.
 */
package nz.co.telrovik.crypt;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The panel protocol's symmetric encryption. "ex" encrypts text to lower-case hex (a random
 * 16-byte IV followed by the AES/CBC cipher text), so it travels as a URL path segment or as MQTT
 * payload text; "dx" decrypts what "ex" made. Text that does not decrypt gives "".
 */
public final class Crypt {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * The key is the UTF-8 bytes of this constant; its byte length must be a valid AES key size,
     * or cipher() fails at init and runCrypt returns "".
     */
    private static final byte[] KEY = "tElr0v1k-PaNeL-k".getBytes(UTF_8);
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypt() {
    }

    /**
     * The mode must match "ex" or "dx" exactly; anything else, null included, throws inside the
     * try and so also returns "".
     */
    public static String runCrypt(String text, String mode) {
        try {
            if ("ex".equals(mode)) {
                return encrypt(text);
            } else if ("dx".equals(mode)) {
                return decrypt(text);
            }
            throw new IllegalArgumentException("Unknown mode: " + mode);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Hex output is 32 characters for the IV plus 32 per 16-byte block of padded UTF-8 input: 5
     * bytes pad to one block and give 64 characters, while exactly 16 bytes pad to two blocks and
     * give 96.
     */
    private static String encrypt(String text) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(UTF_8));
        return toHex(iv) + toHex(cipherText);
    }

    /**
     * Whitespace around the hex is trimmed first; at least 32 bytes (IV plus one block) are
     * required, and bad padding or a length past the IV that is not a multiple of 16 makes doFinal
     * throw.
     */
    private static String decrypt(String hex) throws GeneralSecurityException {
        byte[] bytes = fromHex(hex.trim());
        if (bytes.length < 32) {
            throw new IllegalArgumentException("Too short");
        }
        byte[] iv = new byte[16];
        System.arraycopy(bytes, 0, iv, 0, 16);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(bytes, 16, bytes.length - 16);
        return new String(plain, UTF_8);
    }

    /**
     * A new Cipher is made per call, so calls share no cipher state.
     */
    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Shifting and then masking with 0xF drops the sign extension of negative bytes: 0xA3
            // (-93) gives "a" and then "3".
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
            chars[2 * i + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(chars);
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit accepts either case, so "A3" and "a3" both give 0xA3; it returns -1
            // for a non-hex character, which the check below rejects.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not hex");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
