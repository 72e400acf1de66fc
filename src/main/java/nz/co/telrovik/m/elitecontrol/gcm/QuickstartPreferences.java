/*
 * Holds two shared string keys that name registration-state values.
 */
package nz.co.telrovik.m.elitecontrol.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

}
