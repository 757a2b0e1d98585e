/*
 * Checks the catalogue data and files that a first launch lays down, and the PhotoDatabase queries
 * built on them. firstLaunch repeats the launch sequence for each kind in turn: insert catalogue
 * rows, close the database, then copy assets. The asset copy is what fills in image paths and
 * download flags for shipped items. The later tests build rows by hand to isolate single rules.
 * One rule is that setting an image counts as downloaded. Another is that a missing layout yields
 * an empty Frame, not null.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.res.IconResources;

import com.talnedor.photoframe.collage.greeting.status.Models.Cake;
import com.talnedor.photoframe.collage.greeting.status.Models.Frame;
import com.talnedor.photoframe.collage.greeting.status.Models.Pattern1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The data that MainActivity lays down on the first launch. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchDataTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** The same steps, in the same order, as MainActivity.onCreate runs them on a first launch. */
    private void firstLaunch() {
        // Rows are inserted before their assets are copied, because copying sets the image of an
        // existing row by name.
        AssetCopier.copyStickerAssets(context);
        PhotoDatabase database = new PhotoDatabase(context);
        for (Frame frame : ResourceCatalog.getFrames()) database.insertFrame(frame);
        database.close();
        AssetCopier.copyFrameAssets(context, "BirthdayFrame", "BirthdayFrame");
        database = new PhotoDatabase(context);
        for (Pattern1 pattern : ResourceCatalog.getPatterns(context)) database.insertPattern(pattern);
        database.close();
        AssetCopier.copyPatternAssets(context, "Pattern", "Pattern");
        database = new PhotoDatabase(context);
        for (Cake cake : ResourceCatalog.getCakes(context)) database.insertCake(cake);
        database.close();
        AssetCopier.copyCakeAssets(context, "cake", "cake");
    }

    @Test
    public void firstLaunchLeavesFramesPatternsCakesAndTheirFiles() {
        firstLaunch();
        PhotoDatabase database = new PhotoDatabase(context);
        ArrayList<Frame> frames = database.getFrames();
        ArrayList<Pattern1> patterns = database.getPatterns();
        ArrayList<Cake> cakes = database.getCakes();
        // Counts come from ResourceCatalog: 35 frames, 47 patterns and 50 cakes.
        assertEquals(35, frames.size());
        assertEquals(47, patterns.size());
        assertEquals(50, cakes.size());
        for (Frame frame : frames) {
            // Only frames 1 to 3 and 19 to 21 ship with the app, and only they count as downloaded
            // after the copy.
            boolean shipped = frame.getId() <= 3 || (frame.getId() >= 19 && frame.getId() <= 21);
            assertEquals("frame " + frame.getId(), shipped, frame.isDownloaded());
            if (shipped) {
                assertTrue(new File(frame.getImage()).isFile());
                // Copied frames live at filesDir/BirthdayFrame/birthday_1_<id>_img.png, with a
                // matching _s1.png beside each.
                assertEquals(new File(context.getFilesDir(), "BirthdayFrame/birthday_1_" + frame.getId() + "_img.png").getAbsolutePath(), frame.getImage());
                assertTrue(new File(context.getFilesDir(), "BirthdayFrame/birthday_1_" + frame.getId() + "_s1.png").isFile());
                assertTrue("frame " + frame.getId(), new File(frame.getThumb()).isFile());
            }
        }
        for (Pattern1 pattern : patterns) {
            // Patterns up to id 10 are downloaded, but file checks start at id 2.
            assertEquals("pattern " + pattern.getId(), pattern.getId() <= 10, pattern.isDownloaded());
            if (pattern.getId() >= 2 && pattern.getId() <= 10) {
                assertTrue(new File(pattern.getImage()).isFile());
                assertTrue("pattern " + pattern.getId(), new File(pattern.getThumb()).isFile());
            }
        }
        // The code names these drawables by number.
        assertEquals("drawable://2131165594", patterns.get(0).getThumb());
        assertEquals("icon_bg_color", context.getResources().getResourceEntryName(2131165594));
        assertEquals("icon_bg_gradiant", context.getResources().getResourceEntryName(2131165595));
        assertEquals("logo_128", context.getResources().getResourceEntryName(IconResources.appIcon));
        for (Cake cake : cakes) {
            assertEquals("cake " + cake.getId(), cake.getId() <= 8, cake.isDownloaded());
            if (cake.getId() <= 8) {
                assertTrue(new File(cake.getImage()).isFile());
                assertTrue("cake " + cake.getId(), new File(cake.getThumb()).isFile());
            }
        }
        // The sticker copy leaves exactly three sticker paths.
        assertEquals(3, ResourceCatalog.getStickerPaths(context).size());
        // The frame copy records its folder in the FramePath preference.
        assertEquals(new File(context.getFilesDir(), "BirthdayFrame").getAbsolutePath(), PrefsManager.getPref(context, "FramePath"));
        database.close();
    }

    @Test
    public void downloadedCakesAndFramesByTypeFollowTheDownloadFlag() {
        PhotoDatabase database = new PhotoDatabase(context);
        database.insertCake(new Cake(1, null, null, true));
        database.insertCake(new Cake(2, null, null, false));
        // Frames 1 and 2 have type 0 but differ in the flag, and frame 19 is type 1, so it never
        // appears in the type 0 list.
        database.insertFrame(new Frame(1, 0, "birthday_1_1", null, null, true));
        database.insertFrame(new Frame(2, 0, "birthday_1_2", null, null, false));
        database.insertFrame(new Frame(19, 1, "birthday_1_19", null, null, true));
        assertEquals(1, database.getDownloadedCakes().size());
        assertEquals(1, database.getFramesByType(0).size());
        // Only the downloaded type 0 frame is returned, so id 1.
        assertEquals(1, database.getFramesByType(0).get(0).getId());

        // Setting an image also marks the row downloaded, so both counts rise from 1 to 2.
        database.updateCakeImage(2, "/x/cake_2_img.png");
        database.updateFrameImage(2, "/x/birthday_1_2_img.png");
        assertEquals(2, database.getDownloadedCakes().size());
        assertEquals(2, database.getFramesByType(0).size());
        assertEquals(19, database.getFramesByType(1).get(0).getId());
        database.close();
    }

    @Test
    public void frameByLayoutFindsTheRowOrGivesAnEmptyFrame() {
        PhotoDatabase database = new PhotoDatabase(context);
        database.insertFrame(new Frame(20, 1, "birthday_1_20", "t", "i", true));
        Frame found = database.getFrameByLayout("birthday_1_20");
        assertEquals(20, found.getId());
        assertEquals(1, found.getType());
        assertTrue(found.isDownloaded());
        // An unknown layout returns an empty Frame with id 0 and a null layout, not null. Callers
        // must check the id rather than test for null.
        Frame missing = database.getFrameByLayout("birthday_1_99");
        assertEquals(0, missing.getId());
        assertEquals(null, missing.getLayout());
        database.close();
    }

    @Test
    public void assetNamesSetImagesByTheirIdAndKind() {
        PhotoDatabase database = new PhotoDatabase(context);
        for (Frame frame : ResourceCatalog.getFrames()) database.insertFrame(frame);
        for (Cake cake : ResourceCatalog.getCakes(context)) database.insertCake(cake);
        database.close();
        // Frames 1-3 and 19-21 are shipped: their _img.png sets the image, their _s1.png mask does not.
        AssetCopier.copyFrameAssets(context, "BirthdayFrame", "BirthdayFrame");
        AssetCopier.copyCakeAssets(context, "cake", "cake");
        database = new PhotoDatabase(context);
        Frame frame = database.getFrameByLayout("birthday_1_19");
        assertTrue(frame.getImage().endsWith("birthday_1_19_img.png"));
        assertEquals(null, database.getFrameByLayout("birthday_1_4").getImage());
        assertTrue(database.getCakeById(8).getImage().endsWith("cake_8_img.png"));
        assertFalse(database.getCakeById(9).isDownloaded());
        database.close();
    }
}
