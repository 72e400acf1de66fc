package nz.co.telrovik.m.elitecontrol.events;

/**
 * Asks S3DownloadService to fetch the photo of the site with this mac and serial.
 */
public class TriggerDownloadEvent {
    public final String mac;
    public final String serial;

    public TriggerDownloadEvent(String mac, String serial) {
        this.mac = mac;
        this.serial = serial;
    }
}
