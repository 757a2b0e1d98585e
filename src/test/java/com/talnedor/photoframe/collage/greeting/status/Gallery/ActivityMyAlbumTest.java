/*
 * Drives the album screen through Robolectric, with a fresh media index installed before each
 * test. savePictures writes bitmaps through ImageUtils.saveBitmap and inserts a matching row into
 * the external files table so the album can list them. indexed reads that table back so deletions
 * can be checked. Each test opens the album with open(), then taps, long-presses or uses a
 * picture's menu sheet, and reads the started intents from the activity's shadow and the files
 * left on disk. longPress and withText let a test enter the multi-select action mode and find that
 * mode's menu items by their visible text.
 */
package com.talnedor.photoframe.collage.greeting.status.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ImageUtils;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.TestMedia;
import com.talnedor.photoframe.collage.greeting.status.TestScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The album: its list, opening a picture, multi-select delete and share, and each picture's menu sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ActivityMyAlbumTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts on a new, empty index, so pictures saved by an earlier test are not
        // listed by the next one.
        TestMedia.install();
    }

    /**
     * Saves pictures as the editors do and indexes them as the media scanner would; returns their
     * paths.
     */
    static List<String> savePictures(int... colors) {
        // saveBitmap takes an Activity, so a bare one is built and set up just to serve as that
        // argument.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            // Every picture is 120 by 90 and filled with one color, so the pictures differ only by
            // the color passed in and by their names picture0, picture1 and so on.
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            // The returned path is what the tests later match the grid's name labels and the share
            // URIs against, by its file name.
            String path = ImageUtils.saveBitmap(editor, bitmap, "picture" + i);
            // The row holds the full path and the bare file name. Without this insert the file
            // would be on disk but not in the index.
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, path);
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Files.getContentUri("external"), row);
            paths.add(path);
        }
        return paths;
    }

    /** The paths the picture index still holds. */
    static List<String> indexed() {
        List<String> paths = new ArrayList<>();
        // Queries the same external files table that savePictures inserts into, asking only for
        // the data column, so column 0 is the path. try-with-resources closes the cursor.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (rows.moveToNext()) paths.add(rows.getString(0));
        }
        return paths;
    }

    private static ActivityMyAlbum open(Intent intent) {
        ActivityMyAlbum album = Robolectric.buildActivity(ActivityMyAlbum.class, intent).setup().get();
        // Idling runs whatever the activity posted to the main looper during setup, so tests can
        // read the grid's children right away.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    private static String name(GridView grid, int position) {
        // A child index equals the adapter position only while the grid is unscrolled and every
        // cell is on screen, as it is for two or three pictures.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txtimgname)).getText().toString();
    }

    /** The view showing this text in the tree, such as an action mode's menu item. */
    private static View withText(View view, String text) {
        // Depth-first search that returns the first match. contentEquals compares characters, so
        // styled or spanned text also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void longPress(GridView grid, int position) {
        View child = grid.getChildAt(position);
        // Aims at the middle of the cell, so the press lands on it whatever the cell's size.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Running the looper past the tap timeout plus the long-press timeout plus 100 ms lets the
        // long-press check fire while the finger is still down. With less time, the following UP
        // would count as a plain tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // Reuses the DOWN event's down time so both events belong to one gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyAlbumShowsTheEmptyView() {
        ActivityMyAlbum album = open(new Intent());
        // With nothing saved, the adapter has zero rows and the no_data view is shown.
        assertEquals(0, ((GridView) album.findViewById(R.id.gvMyalbum)).getAdapter().getCount());
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void tapOpensTheViewerOnThatPictureAfterTheAd() throws Exception {
        List<String> saved = savePictures(0xFFE91E63, 0xFF4CAF50, 0xFF2196F3);
        ActivityMyAlbum album = open(new Intent());
        GridView grid = album.findViewById(R.id.gvMyalbum);
        assertEquals(View.GONE, album.findViewById(R.id.no_data).getVisibility());
        assertEquals(3, grid.getChildCount());
        String tapped = name(grid, 1);
        // Joining the tapped label to the saved pictures' folder must give one of the saved paths,
        // so the grid labels each cell with its file's own name.
        assertTrue(saved.contains(new File(new File(saved.get(0)).getParent(), tapped).getPath()));
        TestScreens.screenshot(album, "album");

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The viewer is started only after delayed work, so the looper is run two seconds ahead
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(album).getNextStartedActivity();
        assertEquals(MyPhotoGalleryActivity.class.getName(), started.getComponent().getClassName());
        // The viewer is built from that exact intent, so its list and current page show what the
        // album passed to it.
        MyPhotoGalleryActivity viewer = Robolectric.buildActivity(MyPhotoGalleryActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, viewer.imagePaths.size());
        // The viewer opens on the tapped picture (position 1), not on the first page.
        assertEquals(tapped, new File(viewer.imagePaths.get(viewer.galleryView.getCurrentItem())).getName());
    }

    @Test
    public void longPressSelectsSeveralThenShareSendsAndDeleteRemovesThem() throws Exception {
        List<String> saved = savePictures(0xFFE91E63, 0xFF4CAF50, 0xFF2196F3);
        ActivityMyAlbum album = open(new Intent());
        GridView grid = album.findViewById(R.id.gvMyalbum);
        String first = name(grid, 0), second = name(grid, 2);
        longPress(grid, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the long press has started selection, a tap toggles an item instead of opening it,
        // so positions 0 and 2 are checked: a count of 2.
        assertEquals(2, grid.getCheckedItemCount());
        View overlay = grid.getChildAt(2).findViewById(R.id.llSelected);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The selection overlay spans the full image height of its cell. Position 1 is not
        // selected, so its overlay stays gone.
        assertEquals(grid.getChildAt(2).findViewById(R.id.imageView).getHeight(), overlay.getHeight());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.llSelected).getVisibility());

        View decor = album.getWindow().getDecorView();
        // The action mode's Share item is found by its text anywhere in the window's decor view.
        withText(decor, "Share").performClick();
        // The share intent may be queued later, so the test waits for it instead of reading at
        // once.
        TestScreens.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // The URIs follow the selection order (first picked, then second), and each one ends in
        // its file name.
        assertTrue(streams.get(0).toString(), streams.get(0).toString().endsWith("/" + first));
        assertTrue(streams.get(1).toString(), streams.get(1).toString().endsWith("/" + second));

        // The same two pictures are selected again, with a long press and a tap, before Delete is
        // tapped.
        longPress(grid, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        withText(decor, "Delete").performClick();
        // Deleting finishes the album, so the wait ends once isFinishing turns true.
        TestScreens.await(album::isFinishing);
        // Only the untouched picture keeps its index row and its file. The two selected files no
        // longer exist.
        assertEquals(1, indexed().size());
        for (String path : saved) {
            String name = new File(path).getName();
            assertEquals(name, !name.equals(first) && !name.equals(second), new File(path).exists());
        }
        // The album queued a new start of itself. Opening that intent lists the one picture left.
        ActivityMyAlbum again = open(shadowOf(album).getNextStartedActivity());
        assertEquals(1, ((GridView) again.findViewById(R.id.gvMyalbum)).getAdapter().getCount());
    }

    @Test
    public void menuSheetShowsDetailsSharesAndDeletesAfterConfirmation() throws Exception {
        savePictures(0xFFE91E63, 0xFF4CAF50);
        ActivityMyAlbum album = open(new Intent());
        GridView grid = album.findViewById(R.id.gvMyalbum);
        // The test treats imagePathList as following grid order, so index 1 is the file behind the
        // second cell.
        File picture = new File(album.imagePathList.get(1));
        // imgMore opens the bottom sheet for that one picture. The sheet is reopened before each
        // action that follows.
        grid.getChildAt(1).findViewById(R.id.imgMore).performClick();
        assertTrue(album.bottomSheetDialog.isShowing());

        album.bottomSheetDialog.findViewById(R.id.llDialogDetails).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(picture.getName(), ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        // The size text is compared with formatFileSize applied to the file length, so the test
        // follows that formatting instead of fixed text.
        assertEquals(DialogUtils2.formatFileSize(picture.length()), ((TextView) details.findViewById(R.id.txtSize)).getText().toString());
        assertEquals(picture.getAbsolutePath(), ((TextView) details.findViewById(R.id.txtPath)).getText().toString());
        details.findViewById(R.id.txtDialogClose).performClick();
        assertFalse(details.isShowing());

        grid.getChildAt(1).findViewById(R.id.imgMore).performClick();
        album.bottomSheetDialog.findViewById(R.id.llDialogshare).performClick();
        // A single share from the sheet goes through a chooser. The wrapped intent's stream ends
        // in the picture's name.
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().endsWith("/" + picture.getName()));

        grid.getChildAt(1).findViewById(R.id.imgMore).performClick();
        album.bottomSheetDialog.findViewById(R.id.llDialogdelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves the file in place and the album open.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picture.exists());
        assertFalse(album.isFinishing());

        grid.getChildAt(1).findViewById(R.id.imgMore).performClick();
        album.bottomSheetDialog.findViewById(R.id.llDialogdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes both the file and its index row. The album then queues a restart of
        // itself, which lists one picture.
        assertFalse(picture.exists());
        assertFalse(indexed().contains(picture.getAbsolutePath()));
        Intent restart = shadowOf(album).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(1, ((GridView) open(restart).findViewById(R.id.gvMyalbum)).getAdapter().getCount());
    }
}
