/*
 * Robolectric drives the app's launcher activity on a 360 by 640 dp screen. One test starts it
 * from the package manager's launch intent and checks the data it writes on first launch, read
 * back through PhotoDatabase and ResourceCatalog. The other clicks each of four home buttons in
 * turn, checks the class and extras of the intent each click starts, and then builds that screen
 * from the intent to check it does not finish at once. Both tests idle the main looper after
 * acting, so that posted and delayed work runs before the asserts read anything.
 */
package com.talnedor.photoframe.collage.greeting.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talnedor.photoframe.collage.greeting.status.Collage.ImageSelectionActivityforColg;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.Frame.ImageSelectionActivityforframe;
import com.talnedor.photoframe.collage.greeting.status.Gallery.ActivityMyAlbum;
import com.talnedor.photoframe.collage.greeting.status.Status.ActivityStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The home screen: it starts, lays down the first-launch data and opens the four screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    /** The start command (README): the launcher activity, started as the device would, and its screenshot. */
    @Test
    public void homeStartsAndLaysDownTheFirstLaunchData() throws Exception {
        // The intent is resolved from the package name, so the manifest's launcher entry is
        // exercised rather than the class being named directly.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        TestScreens.await(() -> {
            // A fresh database is opened each time the check runs and is closed before returning,
            // so no connection is left open between checks.
            PhotoDatabase database = new PhotoDatabase(home);
            // The check is true only when every count matches at once: 50 cakes, 8 downloaded
            // cakes, 3 frames of type 1, 47 patterns, and 3 sticker paths below.
            boolean done = database.getCakes().size() == 50 && database.getDownloadedCakes().size() == 8
                    && database.getFramesByType(1).size() == 3 && database.getPatterns().size() == 47;
            database.close();
            return done && ResourceCatalog.getStickerPaths(home).size() == 3;
        });
        // One more second of main-looper time lets posted UI work settle before the screenshot is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestScreens.screenshot(home, "home");
        assertFalse(home.isFinishing());
    }

    @Test
    public void eachButtonOpensItsScreenWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // The grant is made before the activity is built, so the activity sees the permission as
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // buttons and screens are parallel arrays, and index i pairs a button id with the activity
        // it must start; for example, i = 2 pairs btnstatus with ActivityStatus.
        int[] buttons = {R.id.btnframe, R.id.btncollage, R.id.btnstatus, R.id.btngallery};
        Class<?>[] screens = {ImageSelectionActivityforframe.class, ImageSelectionActivityforColg.class,
                ActivityStatus.class, ActivityMyAlbum.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // The first opening shows the interstitial that onCreate loaded, then opens the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull("button " + i, started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first three buttons carry an extra that is checked here; the album button
            // is checked by its target class alone.
            if (i == 0) assertEquals("1", started.getStringExtra("imgId"));
            if (i == 1) assertEquals("9", started.getStringExtra("noOfImage"));
            if (i == 2) assertEquals(1, started.getIntExtra("StatusId", 0));
            // asSubclass narrows Class<?> to the Activity subtype that buildActivity requires; it
            // throws ClassCastException if an entry is not an Activity.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screens[i].getSimpleName(), screen.isFinishing());
        }
    }
}
