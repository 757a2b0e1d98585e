/*
 * Checks the share screen against a mock web server that serves an eight-app list. The ApiClient
 * base-URL system property points the screen at that server. One picture is saved, and the screen
 * is opened with its path under ShareConstants.storePathKey. The test waits until the picture is
 * drawn and the grid holds six apps, then taps a grid app. It taps each per-app share button
 * before and after that app's package is installed, then the general chooser and the home menu
 * item. Results are read from the started intents and the latest toast.
 */
package com.talnedor.photoframe.collage.greeting.status.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dwi.lib.utils.ApiClient;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ShareConstants;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The share screen: the saved picture, the app shares, the chooser, the more-apps grid and home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShareActivityTest {

    /**
     * Registers a bare package with the shadow package manager, so a check for that package name
     * finds it installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the button and returns what it started, or null with the toast it showed. */
    private static Intent tap(ShareActivity share, int button) {
        share.findViewById(button).performClick();
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void showsThePictureSharesToEachAppOrSaysItIsMissingAndGoesHome() throws Exception {
        MockWebServer server = new MockWebServer();
        StringBuilder apps = new StringBuilder("{\"status\":\"success\",\"result\":[");
        // Eight entries named App 0 to App 7, each with a page URL ending in its index.
        for (int i = 0; i < 8; i++) {
            apps.append(i > 0 ? "," : "").append("{\"appName\":\"App ").append(i)
                    .append("\",\"appUrl\":\"https://apps.example/").append(i).append("\"}");
        }
        // Only one response is queued, so the list can be served once.
        server.enqueue(new MockResponse().setBody(apps.append("]}").toString()));
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        try {
            TestMedia.install();
            String saved = ActivityMyAlbumTest.savePictures(0xFF4CAF50).get(0);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                    .putExtra(ShareConstants.storePathKey, saved);
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
            ImageView picture = share.findViewById(R.id.imgShare);
            GridView grid = share.findViewById(R.id.moreAppGrid);
            // Waits for two results that arrive later: the picture decoded into a BitmapDrawable,
            // and exactly six grid cells out of the eight apps served.
            TestScreens.await(() -> picture.getDrawable() instanceof BitmapDrawable && grid.getChildCount() == 6);
            Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            // A total channel difference under 12 tolerates compression loss while still telling
            // the saved color from others.
            assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 0x4C) + Math.abs(Color.green(pixel) - 0xAF)
                    + Math.abs(Color.blue(pixel) - 0x50) < 12); // the saved green, as JPEG keeps it
            assertEquals("App 5", ((TextView) grid.getChildAt(5).findViewById(R.id.nameView)).getText().toString());
            TestScreens.screenshot(share, "share");
            // Tapping cell 4 opens that entry's appUrl as the started intent's data.
            grid.getChildAt(4).performClick();
            assertEquals("https://apps.example/4", shadowOf(share).getNextStartedActivity().getDataString());

            int[] buttons = {R.id.btnInstagram, R.id.btnWhatsApp, R.id.btnFacebook};
            String[] packages = {"com.instagram.android", "com.whatsapp", "com.facebook.katana"};
            String[] missing = {"Instagram", "Whatsapp", "Facebook"};
            // For each button, the first tap (package absent) starts nothing and shows "<name> app
            // is not installed". After install, the same tap sends ACTION_SEND bound to that
            // package, with the saved file as the stream.
            for (int i = 0; i < buttons.length; i++) {
                assertNull(tap(share, buttons[i]));
                assertEquals(missing[i] + " app is not installed", ShadowToast.getTextOfLatestToast());
                install(packages[i]);
                Intent sent = tap(share, buttons[i]);
                assertEquals(Intent.ACTION_SEND, sent.getAction());
                assertEquals(packages[i], sent.getPackage());
                Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
                assertTrue(stream.toString(), stream.toString().endsWith("/" + new File(saved).getName()));
            }

            // The general share button wraps an ACTION_SEND in a chooser.
            Intent chooser = tap(share, R.id.btnShare);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

            // The home menu item returns to MainActivity with CLEAR_TOP set.
            shadowOf(share).clickMenuItem(R.id.menu_home);
            Intent home = shadowOf(share).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        } finally {
            // Clearing the property and shutting the server down in finally means a failed
            // assertion does not leave ApiClient pointed at a dead server for later tests.
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
            server.shutdown();
        }
    }
}
