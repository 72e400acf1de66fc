/*
 * Push payload with device identifiers and text; only the MAC is exposed through a getter.
 */
package nz.co.telrovik.m.elitecontrol.models;

public class PushContent {
    String mac;
    String serial;
    String phoneno;
    String message;

    public String getMac() {
        return mac;
    }
}
