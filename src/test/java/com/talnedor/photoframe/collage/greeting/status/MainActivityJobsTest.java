/*
 * Runs the home screen against one mock web server whose dispatcher answers three kinds of
 * request. Install-count posts are recorded in counts and answered with the current countStatus.
 * Icon fetches get a small PNG. Everything else gets an eight-app list. setUp points ApiClient at
 * the server through a system property, and tearDown clears it. Each call to home() builds a new
 * MainActivity, so its start-up jobs run again, while its preferences carry over between visits
 * within a test. Connectivity is faked through the shadow ConnectivityManager.
 */
package com.talnedor.photoframe.collage.greeting.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dwi.lib.ui.AppAdsActivity;
import com.dwi.lib.utils.ApiClient;
import com.google.android.material.navigation.NavigationView;
import com.talnedor.photoframe.collage.greeting.status.Activities.ActivityAbout;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PrefsManager;
import com.talnedor.photoframe.collage.greeting.status.Gallery.ActivityMyAlbum;
import com.talnedor.photoframe.collage.greeting.status.constants.PrefKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Home jobs: the more-apps grid, the install count, the drawer and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /**
     * The dispatcher runs on the server's threads while the test reads this list, hence a
     * thread-safe list.
     */
    private final List<RecordedRequest> counts = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a status the test sets is seen by the dispatcher thread on the next post.
     */
    private volatile String countStatus = "success";

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // startsWith matches the path whatever query string follows it.
                if (path.startsWith("/postApplicationCount")) {
                    counts.add(request);
                    return new MockResponse().setBody("{\"status\":\"" + countStatus + "\",\"message\":\"ok\"}");
                }
                if (path.startsWith("/icon")) {
                    return new MockResponse().setBody(new Buffer().write(icon()));
                }
                // Any other path, including the app-list request, gets a list whose icons point
                // back at this server's /icon.png.
                return new MockResponse().setBody(appList(server.url("/icon.png").toString()));
            }
        });
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    private static byte[] icon() {
        // A 48 by 48 single-color PNG, so every icon fetch can succeed.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F51B5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Eight apps, each with a name, an icon and its page. */
    private static String appList(String iconUrl) {
        StringBuilder json = new StringBuilder("{\"status\":\"success\",\"result\":[");
        for (int i = 0; i < 8; i++) {
            // Unlike the share test's list, each entry here carries an icon URL.
            json.append(i > 0 ? "," : "").append("{\"appName\":\"App ").append(i).append("\",\"icon\":\"")
                    .append(iconUrl).append("\",\"appUrl\":\"https://apps.example/").append(i).append("\"}");
        }
        return json.append("]}").toString();
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void setConnected(boolean connected) {
        // Mobile and Wi-Fi are given the same state, so the app sees the same answer whichever
        // network type it checks.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_MOBILE, 0, true, state));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void moreAppsGridShowsSixAppsWithIconsAndOpensTheTappedOne() throws Exception {
        MainActivity home = home();
        GridView grid = home.findViewById(R.id.moreAppsGridView);
        // The test first waits for six cells, then for every icon to be drawn, since the icons
        // arrive after the list.
        TestScreens.await(() -> grid.getChildCount() == 6);
        TestScreens.await(() -> {
            for (int i = 0; i < 6; i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.iconView)).getDrawable() == null) return false;
            }
            return true;
        });
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("App 5", ((TextView) grid.getChildAt(5).findViewById(R.id.nameView)).getText().toString());
        TestScreens.screenshot(home, "home_more_apps");

        // Tapping cell 2 starts ACTION_VIEW on that app's page.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://apps.example/2", started.getDataString());
    }

    @Test
    public void withNoServerTheGridStaysEmptyAndHomeWorks() throws Exception {
        // Shutting the server down before the screen starts makes every request fail.
        server.shutdown();
        // Storage permission is granted up front, so the gallery button's start of the album can
        // be checked directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = home();
        // The real sleep gives the failing request time on its own thread before the looper runs.
        // The grid then has no adapter at all.
        Thread.sleep(300);
        idle(2);
        GridView grid = home.findViewById(R.id.moreAppsGridView);
        assertNull(grid.getAdapter());
        home.findViewById(R.id.btngallery).performClick();
        assertEquals(ActivityMyAlbum.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void installCountIsSentOnceOnlineAndRetriedAfterAFailure() throws Exception {
        // While offline, a visit sends no count.
        setConnected(false);
        home();
        Thread.sleep(300);
        idle(1);
        assertEquals(0, counts.size());
        setConnected(true);
        // Online with a "failure" reply: the post is made once.
        countStatus = "failure";
        home();
        TestScreens.await(() -> counts.size() == 1);
        RecordedRequest post = counts.get(0);
        // The form body is read to check its fields and their order.
        String form = post.getBody().readUtf8();
        assertTrue(form, form.startsWith("app_name=" + Uri.encode(app.getString(R.string.app_name))
                + "&icon=%2F9j%2F")); // the logo as a Base64 JPEG
        assertTrue(form, form.endsWith("&package_name=" + app.getPackageName() + "&account_id=1"));
        idle(1);
        // After a failed post the stored value stays "0", which leads the next visit to try again.
        assertEquals("0", PrefsManager.getPref(app, PrefKeys.INSTALL_COUNT_KEY));

        countStatus = "success";
        home();
        // A success reply stores INSTALL_COUNT_SENT, and the test waits for both the second post
        // and that stored value.
        TestScreens.await(() -> counts.size() == 2
                && PrefsManager.getPref(app, PrefKeys.INSTALL_COUNT_KEY).equals(PrefKeys.INSTALL_COUNT_SENT));
        // A visit after success sends nothing: after the sleep and idle the count is still 2.
        home();
        Thread.sleep(500);
        idle(1);
        assertEquals(2, counts.size());
    }

    @Test
    public void drawerOpensFromTheToolbarAndStartsItsFourJobs() throws Exception {
        MainActivity home = home();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        View navigation = null;
        // The toolbar's navigation button is its ImageButton child. The last one found is kept.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) navigation = toolbar.getChildAt(i);
        }
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        navigation.performClick();
        // The drawer slides as frames are drawn: draw the window frame by frame.
        Canvas frame = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each give the drawer about a second to finish sliding.
        for (int i = 0; i < 60; i++) {
            home.getWindow().getDecorView().draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView menu = home.findViewById(R.id.navigation_view);
        menu.getMenu().performIdentifierAction(R.id.navigation_about, 0);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityAbout.class.getName(), about.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(ActivityAbout.class, about).setup().get().isFinishing());

        // Rate: the market: link when a store app takes it, else the web listing in a browser.
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName());
        Uri market = Uri.parse("market://details?id=" + app.getPackageName());
        // With only the web link handled, Rate opens the web listing. Once a store handler is
        // added, it opens the market link.
        installHandler(new Intent(Intent.ACTION_VIEW, web), "com.browser.example");
        menu.getMenu().performIdentifierAction(R.id.navigation_review, 0);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
        installHandler(new Intent(Intent.ACTION_VIEW, market), "com.store.example");
        menu.getMenu().performIdentifierAction(R.id.navigation_review, 0);
        assertEquals(market, shadowOf(home).getNextStartedActivity().getData());
        // Turned back off, so the remaining items need no registered handler.
        shadowOf(app).checkActivities(false);

        menu.getMenu().performIdentifierAction(R.id.navigation_moreapps, 0);
        assertEquals(AppAdsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        menu.getMenu().performIdentifierAction(R.id.navigation_share, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries this app's listing link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
    }

    /**
     * Registers a fake activity for the intent, so the package manager resolves it.
     */
    private void installHandler(Intent intent, String packageName) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = packageName;
        handler.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    private static Dialog backDialog(Activity home) {
        // One second of looper time lets the dialog show before it is read.
        home.onBackPressed();
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backAsksToRateUntilRatedThenAsksToExit() throws Exception {
        MainActivity home = home();
        // The first back press shows the rate dialog. Cancel closes it and leaves home open.
        Dialog rate = backDialog(home);
        rate.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(rate.isShowing());
        assertFalse(home.isFinishing());

        // "Later" on the rate dialog finishes home without starting anything.
        backDialog(home).findViewById(R.id.btnlater).performClick();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());

        home = home();
        rate = backDialog(home);
        // "Rate us" stores RATED_VALUE and opens the market link.
        rate.findViewById(R.id.btnrateus).performClick();
        assertFalse(rate.isShowing());
        assertEquals(PrefKeys.RATED_VALUE, app.getSharedPreferences(PrefKeys.RATE_PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PrefKeys.RATED_KEY, ""));
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());

        // Once the user has rated, back shows an AlertDialog with no rate button. Its negative
        // button keeps home open and its positive button finishes it.
        AlertDialog exit = (AlertDialog) backDialog(home);
        assertNull(exit.findViewById(R.id.btnrateus));
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertFalse(home.isFinishing());
        ((AlertDialog) backDialog(home)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(home.isFinishing());
    }
}
