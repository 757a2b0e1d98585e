/*
 * Static helpers that drive screens under Robolectric. reportOpenGlEs2 must run before an activity
 * that asks for the GL version starts. await polls a condition while running the main looper's
 * queued work. tap and relayout feed input and layout to a view, and screenshot saves what render
 * draws.
 */
package com.talnedor.photoframe.collage.greeting.status;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Helpers for tests that run the app's screens. */
public final class TestScreens {
    private TestScreens() {
    }

    /** Makes the device report OpenGL ES 2, which GPUImage asks for (Robolectric reports none). */
    public static void reportOpenGlEs2() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // The major version sits in the upper 16 bits and the minor in the lower, so 0x20000 reads
        // as 2.0.
        gles2.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
    }

    /** Runs the main looper and waits for the background work until the condition holds. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // Idling runs whatever other threads posted to the main looper, so callbacks delivered
            // there happen on this thread. A condition that is already true returns before any
            // idling.
            shadowOf(Looper.getMainLooper()).idle();
            // The deadline is checked after idling, so the last pass still gets its chance; the
            // AssertionError fails the test after about 20 seconds.
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** A finger down and up at (x, y) of the view. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events carry the same down time, which makes them one gesture, and the up comes 50
        // ms later at the same point. The coordinates are in the view's own space.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Measures and lays the view out again at its size now, so a pending scroll takes effect. */
    public static void relayout(View view) {
        // EXACTLY at the current size leaves the size unchanged. A view that has not been laid out
        // yet has width and height 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** Draws the view, as laid out, into a new bitmap of its size. */
    public static Bitmap render(View view) {
        // createBitmap throws IllegalArgumentException for a zero width or height, so the view
        // must be laid out first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        Bitmap bitmap = render(activity.getWindow().getDecorView());
        // A relative path, resolved against the working directory of the test run.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
