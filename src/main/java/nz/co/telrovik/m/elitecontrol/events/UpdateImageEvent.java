package nz.co.telrovik.m.elitecontrol.events;

import android.net.Uri;

/**
 * Posted when a site's photo has been downloaded to imageUri.
 */
public class UpdateImageEvent {
    public final Uri imageUri;
    public final String mac;
    public final String serial;

    public UpdateImageEvent(Uri imageUri, String mac, String serial) {
        this.imageUri = imageUri;
        this.mac = mac;
        this.serial = serial;
    }
}
