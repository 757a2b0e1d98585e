/*
 * Two static helpers with no shared state. saveBitmap writes a picture as a full-quality JPEG into
 * a public folder named by the folder_name string, then asks the media scanner to index the file
 * so gallery apps can find it. rotateBitmap returns a new bitmap turned a quarter turn.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import com.talnedor.photoframe.collage.greeting.status.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves finished pictures into the album folder and turns bitmaps.
 */
public class ImageUtils {

    /**
     * Writes the bitmap as a JPEG named name_<time>.jpg into external storage/<folder_name>, the
     * folder ActivityMyAlbum lists, and has the media scanner index it. Returns the file's path,
     * or null when it could not be written.
     */
    public static String saveBitmap(Activity activity, Bitmap bitmap, String name) {
        File albumDir = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + activity.getResources().getString(R.string.folder_name));
        // An existing folder passes the first check. mkdirs also creates missing parents, and if
        // it returns false the folder could not be made, so nothing is written.
        if (!albumDir.isDirectory() && !albumDir.mkdirs()) {
            Log.e("ImageUtils", "Cannot create " + albumDir);
            return null;
        }
        // The millisecond timestamp keeps repeated saves apart; the name "frame" gives
        // frame_<millis>.jpg.
        File file = new File(albumDir, name + "_" + System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes the stream even if writing throws. Quality 100 is the highest
        // JPEG quality, and JPEG keeps no transparency.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("ImageUtils", "Cannot save " + file, e);
            return null;
        }
        // The scan runs in the background with no callback; the path is returned without waiting
        // for it.
        MediaScannerConnection.scanFile(activity.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }

    /**
     * A new bitmap turned 90 degrees clockwise, as the editors turn the picture on screen.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        // Filtering is off because a right-angle turn maps pixels one to one. Width and height
        // swap, so 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
