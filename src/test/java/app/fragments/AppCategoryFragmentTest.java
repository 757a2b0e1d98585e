/*
 * Runs AppAdsActivity under Robolectric against a MockWebServer, whose address is set as
 * ApiClient.BASE_URL_PROPERTY before each test and cleared after it. Each test queues one JSON
 * answer, opens the screen and checks the request path, then reads the banner, grid and list.
 * Together the tests pin how the apps are shared out: the first goes to the banner and, with ten
 * apps, six go to the grid and three to the list. They also check that a status other than success
 * leaves the views unfilled.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dwi.lib.ui.AppAdsActivity;
import com.dwi.lib.utils.ApiClient;
import com.talnedor.photoframe.collage.greeting.status.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The "more apps" screen against a stand-in of the service. */
@RunWith(RobolectricTestRunner.class)
public class AppCategoryFragmentTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The property is set before the activity is built, so the screen's request goes to this
        // server.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps this server's address from reaching other tests in the same
        // JVM.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    private static String answer(String status, int count) {
        // Builds the service answer: a status and count results, where app i is named "App i" and
        // has an appUrl ending in i and a description.
        StringBuilder json = new StringBuilder("{\"status\":\"" + status + "\",\"result\":[");
        for (int i = 0; i < count; i++) {
            json.append(i > 0 ? "," : "").append("{\"appName\":\"App ").append(i)
                    .append("\",\"appUrl\":\"https://apps.example/").append(i)
                    .append("\",\"description\":\"About ").append(i).append("\"}");
        }
        return json.append("]}").toString();
    }

    /** Opens the screen on the given answer and waits, bounded, for the list to be filled. */
    private AppAdsActivity open(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        AppAdsActivity activity = Robolectric.buildActivity(AppAdsActivity.class).setup().get();
        // Waits up to 10 seconds for the screen's call to reach the server.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/getAppListByCatId?cat_id=1&account_id=1", request.getPath());
        ListView list = activity.findViewById(R.id.appListView);
        // Polls up to 100 times, 20 ms apart (about 2 seconds), running queued main-thread work
        // until the list gets an adapter. An answer that fills nothing simply runs out the wait.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle runs any work queued after the adapter was set.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The title shown in a cell, a row, or (for the screen) the banner. */
    private static String title(View root) {
        return ((TextView) root.findViewById(R.id.titleView)).getText().toString();
    }

    @Test
    public void tenAppsFillBannerSixGridCellsAndThreeRows() throws Exception {
        AppAdsActivity activity = open(answer("success", 10));
        GridView grid = activity.findViewById(R.id.gridView);
        ListView list = activity.findViewById(R.id.appListView);
        assertEquals("App 0", title(activity.findViewById(R.id.bannerContainer)));
        // With ten apps, App 0 is in the banner, Apps 1 to 6 fill six grid cells and Apps 7 to 9
        // fill three list rows.
        assertEquals(6, grid.getChildCount());
        assertEquals("App 1", title(grid.getChildAt(0)));
        assertEquals(3, list.getChildCount());
        assertEquals("App 7", title(list.getChildAt(0)));
    }

    @Test
    public void threeAppsFillBannerAndTwoRowsWithTheGridGone() throws Exception {
        AppAdsActivity activity = open(answer("success", 3));
        ListView list = activity.findViewById(R.id.appListView);
        assertEquals("App 0", title(activity.findViewById(R.id.bannerContainer)));
        // With three apps the grid is hidden, and the two apps after the banner go to the list.
        assertEquals(View.GONE, activity.findViewById(R.id.gridView).getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("App 1", title(list.getChildAt(0)));
    }

    @Test
    public void tapOnRowOpensItsAppUrl() throws Exception {
        AppAdsActivity activity = open(answer("success", 3));
        ListView list = activity.findViewById(R.id.appListView);
        // Row 1 holds App 2, so its URL is the one opened.
        list.getChildAt(1).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://apps.example/2", started.getDataString());
    }

    @Test
    public void nonSuccessStatusLeavesViewsAsInflated() throws Exception {
        AppAdsActivity activity = open(answer("error", 10));
        GridView grid = activity.findViewById(R.id.gridView);
        ListView list = activity.findViewById(R.id.appListView);
        // With a non-success status nothing is filled: the banner title keeps its inflated text,
        // and both adapters stay null.
        assertEquals("", title(activity.findViewById(R.id.bannerContainer)));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertNull(grid.getAdapter());
        assertNull(list.getAdapter());
    }
}
