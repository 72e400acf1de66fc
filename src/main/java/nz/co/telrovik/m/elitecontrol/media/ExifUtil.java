/*
 * Reads the orientation tag from the file at path and, for 90, 180 or 270 degrees, returns a
 * rotated copy of the bitmap; any other value returns the same bitmap unchanged.
 */
package nz.co.telrovik.m.elitecontrol.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns a bitmap upright by the EXIF orientation of the image file it came from.
 */
public class ExifUtil {

    public static Bitmap rotateBitmap(String path, Bitmap bitmap) throws IOException {
        int orientation = new ExifInterface(path)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            // A missing tag reads as ORIENTATION_NORMAL, and it lands here along with the flip and
            // transpose orientations.
            default:
                return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For example, a 4000x3000 bitmap tagged ROTATE_90 comes back as 3000x4000, with filtering
        // on for the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
