/*
 * Builds time-stamped JPEG file names and writes bitmaps to a path as JPEG at quality 90.
 */
package com.lorsatec.sdk.general;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Snapshot files. */
public class FileKit {

    public static String getFileNameWithTime() {
        // Milliseconds in the name keep two snapshots taken within one second apart, and Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    public static boolean saveImage(String path, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(path)) {
            // Returns what compress reports; a path that cannot be opened gives false, and the
            // stream is closed in both cases.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
