/*
 * Exercises ImageUtils on real bitmaps. saveBitmap writes a picture into the public album folder,
 * and the test reads it back to check it. rotateBitmap must turn a picture a quarter clockwise.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Saving into the album folder and turning pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void saveBitmapWritesADecodablePictureIntoTheAlbumFolder() throws IOException {
        // saveBitmap takes an Activity, so a bare created one is enough here.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        String path = ImageUtils.saveBitmap(activity, bitmap, "Frame");

        File file = new File(path);
        // The saved file goes straight under the BirthdayPhotoFrame folder of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BirthdayPhotoFrame"), file.getParentFile());
        Bitmap decoded;
        try (FileInputStream in = new FileInputStream(file)) {
            // The file is decoded back from disk, proving it is a valid image and that its 30 by
            // 20 size survived.
            decoded = BitmapFactory.decodeStream(in);
        }
        assertNotNull(decoded);
        assertEquals(30, decoded.getWidth());
        assertEquals(20, decoded.getHeight());
    }

    @Test
    public void rotateBitmapTurnsClockwise() {
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // A single red corner on a blue 4 by 2 picture shows where the rotation moves pixels.
        bitmap.setPixel(0, 0, Color.RED);

        Bitmap turned = ImageUtils.rotateBitmap(bitmap);

        assertEquals(2, turned.getWidth());
        // A quarter turn swaps the sides, giving 2 wide and 4 high.
        assertEquals(4, turned.getHeight());
        // The top-left corner goes to the top right.
        assertEquals(Color.RED, turned.getPixel(1, 0));
        assertEquals(Color.BLUE, turned.getPixel(0, 0));
    }
}
