/*
 * Constants for the MQTT broker connection and the preference keys that store site and panel
 * details.
 */
package nz.co.telrovik.m.elitecontrol;

public interface StringConstants {
    public static final String SERVER = "mqtt.example";

    public static final String URI = "ssl://" + SERVER + ":8883";


    /**
     * CLIENT_ID can be used before its declaration because both operands are compile-time
     * constants; the value is URI followed directly by the client ID, with no separator.
     */
    public static final String CLIENT_HANDLE = URI + StringConstants.CLIENT_ID;

    public static final String CLIENT_ID = "AndroidAAP";

    /**
     * Every preference key here except PREF_PASSCODE is prefixed with CLIENT_ID.
     */
    public static final String PREF_MAC = CLIENT_ID + "mac";
    public static final String PREF_SERIAL = CLIENT_ID + "serial";
    public static final String PREF_TOPIC = CLIENT_ID + "topic";
    public static final String PREF_PASSCODE = "passCode";
    public static final String PREF_PANEL_NAME = CLIENT_ID + "panelName";
    public static final String PREF_SITE_INDEX = CLIENT_ID + "prefSiteIndex";

    public static final String MQTT_USERNAME = "YOUR_MQTT_USERNAME";
    public static final String MQTT_PASSWORD = "YOUR_MQTT_PASSWORD";
}
