/*
 * Walks the photo viewer starting from the album. The test opens the first picture, swipes to the
 * second, then checks the details dialog, a single share and a cancelled delete. It then confirms
 * deletes until no picture is left. After each confirmed delete the viewer finishes and queues a
 * start of itself, and the next viewer is built from that intent. Partway through, the index is
 * replaced with an empty one, and the later viewers must still list the pictures left on disk.
 * Once none is left, the restarted viewer finishes during setup and queues the home screen.
 */
package com.talnedor.photoframe.collage.greeting.status.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.MainActivity;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.TestMedia;
import com.talnedor.photoframe.collage.greeting.status.TestScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The photo viewer: paging, details, share, and delete down to no picture left. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MyPhotoGalleryActivityTest {

    private static void idle() {
        // Two seconds of looper time cover the delayed work that follows a click or a swipe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A finger swipe from right to left across the pager. */
    private static void swipeLeft(View pager) {
        long down = SystemClock.uptimeMillis();
        // The swipe starts at 90% of the width, halfway down.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        // Eight moves of 10% each, 10 ms apart, travel from 0.9 to 0.1 of the width. This lets the
        // pager see a drag instead of a tap.
        for (int i = 1; i <= 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from - i * pager.getWidth() * 0.1f, y, 0));
        }
        // The finger lifts at 0.9 − 0.8 = 0.1 of the width, where the last move ended.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                from - pager.getWidth() * 0.8f, y, 0));
        idle();
    }

    private static void deleteShownPicture(MyPhotoGalleryActivity viewer) {
        // Callers rely on every confirmed delete finishing the viewer, and they read the queued
        // restart from it.
        viewer.findViewById(R.id.lldelt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void pagesShowsDetailsSharesAndDeletesUntilNoneIsLeftThenGoesHome() throws Exception {
        TestMedia.install();
        List<String> saved = ActivityMyAlbumTest.savePictures(0xFFE91E63, 0xFF4CAF50, 0xFF2196F3);
        ActivityMyAlbum album = Robolectric.buildActivity(ActivityMyAlbum.class).setup().get();
        GridView grid = album.findViewById(R.id.gvMyalbum);
        // Tapping the first cell starts the viewer on page 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        MyPhotoGalleryActivity viewer = Robolectric.buildActivity(MyPhotoGalleryActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(0, viewer.galleryView.getCurrentItem());
        // The swipe is dispatched to the pager's first child view.
        swipeLeft(viewer.galleryView.getChildAt(0));
        assertEquals(1, viewer.galleryView.getCurrentItem());
        TestScreens.screenshot(viewer, "photo_viewer");
        // imagePaths follows the page order, so entry 1 is the picture now shown.
        File shown = new File(viewer.imagePaths.get(1));

        viewer.findViewById(R.id.llDetails).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(shown.getName(), ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(DialogUtils2.formatFileSize(shown.length()), ((TextView) details.findViewById(R.id.txtSize)).getText().toString());
        assertEquals(shown.getAbsolutePath(), ((TextView) details.findViewById(R.id.txtPath)).getText().toString());
        details.findViewById(R.id.txtDialogClose).performClick();

        viewer.findViewById(R.id.llshare).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        // The viewer's share sends ACTION_SEND directly, unlike the album sheet, which wraps it in
        // a chooser.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().endsWith("/" + shown.getName()));

        viewer.findViewById(R.id.lldelt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewer.isFinishing());
        assertTrue(shown.exists());

        deleteShownPicture(viewer);
        assertFalse(shown.exists());
        // Two rows remain: the deleted picture's index row went with its file.
        assertEquals(2, ActivityMyAlbumTest.indexed().size());
        TestMedia.install(); // a new, empty index: the two left are on disk but not indexed
        // Each pass builds the viewer from the intent the last one queued. It checks that the list
        // has left pictures (2, then 1) without the deleted one, then deletes the shown picture.
        for (int left = 2; left > 0; left--) {
            viewer = Robolectric.buildActivity(MyPhotoGalleryActivity.class,
                    shadowOf(viewer).getNextStartedActivity()).setup().get();
            idle();
            assertEquals(left, viewer.imagePaths.size());
            assertFalse(viewer.imagePaths.contains(shown.getPath()));
            deleteShownPicture(viewer);
        }
        for (String path : saved) assertFalse(path, new File(path).exists());

        viewer = Robolectric.buildActivity(MyPhotoGalleryActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        // With nothing left, the viewer finishes during setup and starts home with CLEAR_TOP, so
        // an existing home screen is brought forward instead of stacked.
        assertTrue(viewer.isFinishing());
        Intent home = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
