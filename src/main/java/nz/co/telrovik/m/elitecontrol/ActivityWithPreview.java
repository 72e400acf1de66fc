/*
 * Lets an activity receive the Uri of a photo to show as a preview.
 */
package nz.co.telrovik.m.elitecontrol;

import android.net.Uri;

public interface ActivityWithPreview {
    void setPreviewUri(Uri photoUri);
}
