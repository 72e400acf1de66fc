/*
 * Reads an image through the content resolver twice: first for its bounds only, then fully, with a
 * power-of-two sample size chosen so the longer side stays at or above THUMBNAIL_SIZE when the
 * image is that large.
 */
package nz.co.telrovik.m.elitecontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a small copy of an image, sampled down by powers of two to about THUMBNAIL_SIZE pixels
 * on its longer side.
 */
public class ThumbnailHelper {

    private static final int THUMBNAIL_SIZE = 512;

    public static Bitmap getThumbnail(Uri uri, Context context) throws FileNotFoundException, IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(uri, context, bounds);
        // These are not positive when the stream could not be read as an image, so that case fails
        // here as an IOException rather than in the second pass.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }

        int longerSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        // The sample size doubles while one more halving would still leave at least 512 pixels: a
        // 3000-pixel side goes 1, 2, 4 and stops at 3000/8 = 375, giving 750 pixels; a side of
        // 1023 or less keeps sample size 1.
        while (longerSide / (sampleSize * 2) >= THUMBNAIL_SIZE) {
            sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decode(uri, context, options);
    }

    private static Bitmap decode(Uri uri, Context context, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed in finally, so it is released even when decoding throws.
            in.close();
        }
    }
}
