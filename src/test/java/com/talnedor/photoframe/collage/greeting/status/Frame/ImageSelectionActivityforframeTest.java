/*
 * Runs the frame path end to end: the home screen's Frame button, then the album picker, then the
 * FrameActivity editor. home waits for the first-launch frames, files and stickers. pick selects
 * an album by its name and then a grid position. openEditor chains them for other tests, building
 * each started activity from the intent its predecessor recorded. The test checks that the editor
 * shows the chosen photo's colour at its centre.
 */
package com.talnedor.photoframe.collage.greeting.status.Frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.photoframe.collage.greeting.status.Activities.FrameActivity;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.MainActivity;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.TestMedia;
import com.talnedor.photoframe.collage.greeting.status.TestScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** The frame picker: from the home screen's Frame button to the editor with the picked photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ImageSelectionActivityforframeTest {

    /**
     * The home screen after its first-launch work (frames, their files, stickers), on a device
     * that has OpenGL ES 2 (GPUImage asks) and has given the storage permission.
     */
    public static MainActivity home() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // The device must report OpenGL ES 2 before Home is built.
        TestScreens.reportOpenGlEs2();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This polls until first launch has finished. The birthday_1_21 frame image must exist on
        // disk and there must be three stickers. The empty-table check comes before the frame
        // lookup.
        TestScreens.await(() -> {
            PhotoDatabase database = new PhotoDatabase(app);
            String image = database.getFrames().size() == 0 ? null : database.getFrameByLayout("birthday_1_21").getImage();
            database.close();
            return image != null && new File(image).exists() && ResourceCatalog.getStickerPaths(app).size() == 3;
        });
        return home;
    }

    /** In a started picker, taps the album of that name, then its picture at that position. */
    public static ImageSelectionActivityforframe pick(Intent intent, String album, int picture) throws InterruptedException {
        ImageSelectionActivityforframe picker = Robolectric.buildActivity(ImageSelectionActivityforframe.class, intent).setup().get();
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        // Albums load in the background, so taps wait for at least one row.
        TestScreens.await(() -> albums.getAdapter() != null && albums.getAdapter().getCount() > 0);
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            TextView name = albums.getAdapter().getView(i, null, albums).findViewById(R.id.album_name);
            // The album is found by its displayed name rather than a fixed row, and every row with
            // that name is clicked.
            if (name.getText().toString().equals(album)) albums.performItemClick(null, i, i);
        }
        GridView grid = picker.findViewById(R.id.gridViewImages);
        grid.performItemClick(null, picture, picture);
        return picker;
    }

    /** From the home screen's Frame button, through the picker, to the editor with that album's newest picture. */
    public static FrameActivity openEditor(String album) throws InterruptedException {
        MainActivity home = home();
        home.findViewById(R.id.btnframe).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Picture position 0 is taken as the album's newest picture.
        ImageSelectionActivityforframe picker = pick(shadowOf(home).getNextStartedActivity(), album, 0);
        FrameActivity editor = Robolectric.buildActivity(FrameActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        // The editor loads the photo on the main looper, so it gets a second of idle time before
        // use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return editor;
    }

    @Test
    public void albumThenPictureOpensTheEditorWithThatPhoto() throws Exception {
        TestMedia media = TestMedia.install();
        media.addPicture("Camera", "red.jpg", Color.RED);
        media.addPicture("Party", "green.jpg", Color.GREEN);
        // Camera gets one picture and Party two, which gives two albums.
        media.addPicture("Party", "blue.jpg", Color.BLUE);
        MainActivity home = home();
        home.findViewById(R.id.btnframe).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Tapping a picture starts the editor directly, so the picker is already finishing when
        // pick returns.
        ImageSelectionActivityforframe picker = pick(shadowOf(home).getNextStartedActivity(), "Party", 1);

        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals(2, ((GridView) picker.findViewById(R.id.gridViewImages)).getAdapter().getCount());
        assertTrue(picker.isFinishing());
        Intent edit = shadowOf(picker).getNextStartedActivity();
        // With no frame chosen yet, the editor is sent birthday_1_1.
        assertEquals("birthday_1_1", edit.getStringExtra("currentFrameName"));
        FrameActivity editor = Robolectric.buildActivity(FrameActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestScreens.screenshot(editor, "frame-editor");
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.touchImageView1)).getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The expected colour is read from the picker's own list at position 1. If that file is
        // green.jpg, green should be 255 and blue 0; otherwise the reverse.
        int green = picker.images.get(1).path.endsWith("green.jpg") ? 255 : 0;
        // A tolerance of 40 per channel allows for decoded pixels that differ slightly from the
        // source colour. The hex pixel is the failure message.
        assertEquals(Integer.toHexString(pixel), green, Color.green(pixel), 40);
        assertEquals(Integer.toHexString(pixel), 255 - green, Color.blue(pixel), 40);
    }
}
