/*
 * Exercises the crop screen with the 1:1 ratio on a two-colour 200x100 picture. setUp passes the
 * picture through the static DialogUtils2.cropBitmap and clears the static
 * CropImageActivity.croppedBitmap before it builds the activity. It then selects the "1:1" entry
 * of the ratio row. Each test presses Done through done(), which checks that the screen finishes
 * with RESULT_OK and returns the static result. The columns where the colour changes show which
 * part of the source was kept.
 */
package com.talnedor.photoframe.collage.greeting.status.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The crop screen, fed a 200x100 picture whose left half is red and right half blue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {
    private CropImageActivity activity;

    @Before
    public void setUp() {
        // The left half (x 0 to 99) stays red and the right half (x 100 to 199) is painted blue,
        // so any crop's source column can be read off its colour.
        Bitmap input = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        input.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                input.setPixel(x, y, Color.BLUE);
            }
        }
        // Both statics are set before the activity is built, because the picture is read from
        // cropBitmap. The result is cleared so that a bitmap left by an earlier test can't satisfy
        // the asserts.
        DialogUtils2.cropBitmap = input;
        CropImageActivity.croppedBitmap = null;
        activity = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        // Pending main-looper work runs before the ratio row is searched.
        ShadowLooper.idleMainLooper();
        LinearLayout row = activity.findViewById(R.id.cropRatioRow);
        // The ratio is found by its label, not its index. Every child is cast to TextView, so a
        // child of another type would throw.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals("1:1")) {
                row.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Presses Done and returns the bitmap the activity left in the static field, after checking
     * that it finished with RESULT_OK.
     */
    private Bitmap done() {
        activity.findViewById(R.id.cropDone).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return CropImageActivity.croppedBitmap;
    }

    @Test
    public void oneToOneGivesTheSquareInTheMiddle() {
        // A 100-wide square centred in 200 columns spans source x 50 to 149. Its column 0 comes
        // from x 50 (red) and its column 99 from x 149 (blue).
        Bitmap cropped = done();
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 50));
        assertEquals(Color.BLUE, cropped.getPixel(99, 50));
    }

    @Test
    public void draggingTheFramePastTheEdgeStopsAtThePicturesEdge() {
        View cropView = activity.findViewById(R.id.cropView);
        // The drag starts at the view's centre, inside the centred crop frame.
        float x = cropView.getWidth() / 2f;
        float y = cropView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving 1000 px right goes far past the picture's right edge.
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 1000, y, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 1000, y, 0));

        Bitmap cropped = done();
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        // The frame is clamped at the right edge and keeps its 100 size, so it covers source x 100
        // to 199, all blue, and column 0 is blue.
        assertEquals(Color.BLUE, cropped.getPixel(0, 50));
    }
}
