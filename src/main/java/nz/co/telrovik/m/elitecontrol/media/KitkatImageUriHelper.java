package nz.co.telrovik.m.elitecontrol.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class KitkatImageUriHelper {

    public KitkatImageUriHelper() {
    }

    /**
     * Resolves a picked image's content Uri to a file Uri through its DATA column. It also keeps
     * read/write access to the picked Uri across restarts.
     */
    public static Uri getImageUri(final Activity activity, final Intent imageReturnedIntent) {
        Uri originalUri = imageReturnedIntent.getData();
        // Only the read/write grants carried by the returned intent are kept.
        final int takeFlags =
                imageReturnedIntent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.getContentResolver()
                .takePersistableUriPermission(originalUri, takeFlags);

        // The image _ID is the last segment after its first colon, if it has one. For example,
        // "image:42" and "42" both give "42".
        final String lastSegment = originalUri.getLastPathSegment();
        final String id = lastSegment.substring(lastSegment.indexOf(':') + 1);
        final String[] imageColumns = {MediaStore.Images.Media.DATA};

        Uri uri = getUri();
        String selectedImagePath = "path";
        final Cursor imageCursor =
            activity.managedQuery(uri, imageColumns, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
        if (imageCursor.moveToFirst()) {
            selectedImagePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        return Uri.fromFile(new File(selectedImagePath));
    }

    /**
     * Resolves a gallery's content Uri to a file Uri through its DATA column. A Uri that the
     * content resolver does not answer, or that has no row, is returned as it is.
     */
    public static Uri getFileUri(final Activity activity, final Uri contentUri) {
        final Cursor cursor =
            activity.managedQuery(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            return Uri.fromFile(new File(cursor.getString(0)));
        }
        return contentUri;
    }

    private static Uri getUri() {
        String state = Environment.getExternalStorageState();
        // The internal image table is queried when external storage isn't mounted.
        if(!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
            return MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

}
