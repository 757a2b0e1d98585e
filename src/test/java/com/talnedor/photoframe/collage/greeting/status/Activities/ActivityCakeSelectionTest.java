/*
 * Checks the cake store's download path from tap to result. The database is seeded with every
 * catalog cake, and a mock server queues one image body. The test taps the download button on row
 * 8, waits for the row's download indicator to hide, then checks the requested path, the file's
 * bytes and the database record. A click on the same row must then finish the activity with
 * RESULT_OK and the cake's id. The server and database are closed in finally, whatever the
 * outcome.
 */
package com.talnedor.photoframe.collage.greeting.status.Activities;

import com.talnedor.photoframe.collage.greeting.status.TestScreens;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.Adapters.CakeSelectionAdapter;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.Models.Cake;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.download.TestHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The cake store: a cake downloaded from its row is then picked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ActivityCakeSelectionTest {
    @Test
    public void downloadedCakeIsSavedAndReturnedWhenPicked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhotoDatabase database = new PhotoDatabase(context);
        // Every catalog cake is inserted so that the store lists them and the download has a row
        // to mark as downloaded.
        for (Cake cake : ResourceCatalog.getCakes(context)) database.insertCake(cake);
        // The single nonzero byte means a zero-filled file of the right length would fail the
        // byte-for-byte check below.
        byte[] image = new byte[25000];
        image[3] = 9;
        MockWebServer server = TestHosts.start();
        // Only one response is queued, so only the first request gets this body.
        server.enqueue(new MockResponse().setBody(new Buffer().write(image)));
        try {
            Activity activity = Robolectric.buildActivity(ActivityCakeSelection.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rvCakeStore);
            // Position 8 is the row whose cake has id 9, as the path and id asserts below show.
            // The holder is null if that row was never laid out.
            CakeSelectionAdapter.AppViewHolder holder = (CakeSelectionAdapter.AppViewHolder) list.findViewHolderForAdapterPosition(8);
            holder.btnDownload.performClick();
            // The download indicator going to GONE is taken as the end of the download; await
            // polls until then.
            TestScreens.await(() -> holder.downloadPIP.getVisibility() == View.GONE);

            assertEquals("/ARM/app/BirthdayPhotoFrame/cake/cake_9_img.png", server.takeRequest().getPath());
            File file = new File(context.getFilesDir(), "cake/cake_9_img.png");
            assertArrayEquals(image, Files.readAllBytes(file.toPath()));
            Cake saved = database.getCakeById(9);
            assertTrue(saved.isDownloaded());
            assertEquals(file.getAbsolutePath(), saved.getImage());

            // Clicking the row after the download picks that cake: the activity finishes and
            // returns its id under "StatusId".
            holder.itemView.performClick();
            ShadowActivity shadow = Shadows.shadowOf(activity);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            assertEquals(9, shadow.getResultIntent().getIntExtra("StatusId", 0));
        } finally {
            // Both are released in finally so a failed assert can't leave the server port or
            // database open for later tests.
            server.shutdown();
            database.close();
        }
    }
}
