package nz.co.telrovik.m.elitecontrol.events;

/**
 * Asks S3UploadService to upload the image at filePath as the photo of this site.
 */
public class TriggerUploadEvent {
    public final String mac;
    public final String serial;
    public final String filePath;

    public TriggerUploadEvent(String mac, String serial, String filePath) {
        this.mac = mac;
        this.serial = serial;
        this.filePath = filePath;
    }
}
