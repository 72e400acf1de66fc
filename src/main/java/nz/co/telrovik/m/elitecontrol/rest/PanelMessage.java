/*
 * Builds JSON command strings for the panel by filling fixed templates with String.format. Every
 * template takes device id, phone number, serial and MAC in that order, sets type to 4, and
 * differs only in its message field. The sample variants fill those four slots from the SAMPLE
 * constants. Values are inserted as-is, with no JSON escaping.
 */
package nz.co.telrovik.m.elitecontrol.rest;

public class PanelMessage {

    /**
     * Fixed sample identity, used only by the generateSample methods.
     */
    private static final String SAMPLE_SERIAL = "1962942656";
    private static final String SAMPLE_MAC = "4C-78-97-00-0F-EA";
    private static final String SAMPLE_PHONE = "0210000000";
    private static final String SAMPLE_UDID = "36870307E619F4D784DDFEA377CB2975923C96B12B1E1AB2972C5870C764BA45";

    private static final String EVENTS_MESSAGE = "{\"deviceid\":\"%s\",\"phoneno\":\"%s\",\"serial\":\"%s\",\"mac\":\"%s\",\"type\":\"4\",\"message\":\"M\"}";
    private static final String QA_MESSAGE = "{\"deviceid\":\"%s\",\"phoneno\":\"%s\",\"serial\":\"%s\",\"mac\":\"%s\",\"type\":\"4\",\"message\":\"QA\"}";
    /**
     * The area is zero-padded to at least two digits: area 3 gives "B03E", area 12 gives "B12E",
     * and 123 stays "B123E".
     */
    private static final String BYPASS_MESSAGE = "{\"deviceid\":\"%s\",\"phoneno\":\"%s\",\"serial\":\"%s\",\"mac\":\"%s\",\"type\":\"4\",\"message\":\"B%02dE\"}";
    /**
     * The output number is not padded: output 5 gives "C5E".
     */
    private static final String OUTPUT_MESSAGE = "{\"deviceid\":\"%s\",\"phoneno\":\"%s\",\"serial\":\"%s\",\"mac\":\"%s\",\"type\":\"4\",\"message\":\"C%dE\"}";

    /**
     * Keypad input gets a trailing E, so "1234" becomes "1234E"; the security template below
     * passes its message unchanged.
     */
    private static final String KEYPAD_MESSAGE = "{\"deviceid\":\"%s\",\"phoneno\":\"%s\",\"serial\":\"%s\",\"mac\":\"%s\",\"type\":\"4\",\"message\":\"%sE\"}";
    private static final String SECURITY_MESSAGE = "{\"deviceid\":\"%s\",\"phoneno\":\"%s\",\"serial\":\"%s\",\"mac\":\"%s\",\"type\":\"4\",\"message\":\"%s\"}";

    public static String generateSampleQaMessage() {
        return generateQaMessage(SAMPLE_UDID, SAMPLE_PHONE, SAMPLE_SERIAL, SAMPLE_MAC);
    }

    public static String generateQaMessage(String udid, String phone, String serial, String mac) {
        return String.format(QA_MESSAGE, udid, phone, serial, mac);
    }

    public static String generateSampleEventsMessage() {
        return generateEventsMessage(SAMPLE_UDID, SAMPLE_PHONE, SAMPLE_SERIAL, SAMPLE_MAC);
    }

    public static String generateEventsMessage(String udid, String phone, String serial, String mac) {
        return String.format(EVENTS_MESSAGE, udid, phone, serial, mac);
    }

    public static String generateSampleBypassMessage(int area) {
        return generateBypassMessage(SAMPLE_UDID, SAMPLE_PHONE, SAMPLE_SERIAL, SAMPLE_MAC, area);
    }

    /**
     * Arguments follow the template order: udid, phone, serial and mac, then area for the %02d
     * slot.
     */
    public static String generateBypassMessage(String udid, String phone, String serial, String mac, int area) {
        return String.format(BYPASS_MESSAGE, udid, phone, serial, mac, area);
    }

    public static String generateSampleOutputMessage(int output) {
        return generateOutputMessage(SAMPLE_UDID, SAMPLE_PHONE, SAMPLE_SERIAL, SAMPLE_MAC, output);
    }

    public static String generateOutputMessage(String udid, String phone, String serial, String mac, int output) {
        return String.format(OUTPUT_MESSAGE, udid, phone, serial, mac, output);
    }

    public static String generateKeypadMessage(String udid, String phone, String serial, String mac, String message) {
        return String.format(KEYPAD_MESSAGE, udid, phone, serial, mac, message);
    }

    public static String generateSecurityMessage(String udid, String phone, String serial, String mac, String message) {
        return String.format(SECURITY_MESSAGE, udid, phone, serial, mac, message);
    }

}
