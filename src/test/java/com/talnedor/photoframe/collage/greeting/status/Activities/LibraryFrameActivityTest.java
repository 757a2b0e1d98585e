/*
 * Exercises the frame library's download and pick flow against a mock server. setUp seeds the
 * database with the catalog frames and marks one byte in each fake body. It installs a dispatcher
 * that serves only birthday_1_4's picture and s1 shape, returning 500 for everything else;
 * tearDown shuts the server down. The tests cover a successful download, a download that finishes
 * after its row has scrolled away, and a failed download. In each case they check the files, the
 * database and whether a row click finishes the activity.
 */
package com.talnedor.photoframe.collage.greeting.status.Activities;

import com.talnedor.photoframe.collage.greeting.status.TestScreens;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.Adapters.LibraryFrameAdapter;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.Models.Frame;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.download.TestHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The frame library: downloading a frame from its row, then choosing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LibraryFrameActivityTest {
    /**
     * The folder path the app requests frame files from on the mock host.
     */
    private static final String FOLDER = "/ARM/app/BirthdayPhotoFrame/BirthdayFrame/";
    /**
     * The picture and shape bodies differ in size and in their one marked byte, so a swap or
     * truncation fails the byte comparisons.
     */
    private final byte[] image = new byte[40000];
    private final byte[] shape = new byte[30000];
    private MockWebServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PhotoDatabase database = new PhotoDatabase(context);
        // Every catalog frame is inserted so the library lists them and a finished download has a
        // record to update. The database is closed before the activity opens its own.
        for (Frame frame : ResourceCatalog.getFrames()) database.insertFrame(frame);
        database.close();
        image[7] = 1;
        shape[9] = 2;
        server = TestHosts.start();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals(FOLDER + "birthday_1_4_img.png")) return new MockResponse().setBody(new Buffer().write(image));
                if (request.getPath().equals(FOLDER + "birthday_1_4_s1.png")) return new MockResponse().setBody(new Buffer().write(shape));
                // Any path other than the two served files gets 500, which drives the failure test
                // for row 4.
                return new MockResponse().setResponseCode(500);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns null when the row is not laid out, for example after it scrolls out of view.
     */
    private LibraryFrameAdapter.AppViewHolder row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvallframe);
        return (LibraryFrameAdapter.AppViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void downloadedFrameIsSavedMarkedAndThenChosen() throws Exception {
        LibraryFrameActivity activity = Robolectric.buildActivity(LibraryFrameActivity.class).setup().get();
        // Row 3 is birthday_1_4, the frame the dispatcher serves.
        LibraryFrameAdapter.AppViewHolder holder = row(activity, 3);
        assertEquals(View.VISIBLE, holder.downloadPIP.getVisibility());
        holder.btnDownload.performClick();
        // The progress layout appears as soon as the download starts.
        assertEquals(View.VISIBLE, holder.progressBar_Layout.getVisibility());
        // Both bars, picture and shape, must reach 100 before the download counts as finished.
        TestScreens.await(() -> holder.progressBar.getProgress() == 100 && holder.progressBar1.getProgress() == 100);

        assertEquals("100%", holder.tvDownloadPerSize.getText().toString());
        assertEquals(View.GONE, holder.downloadPIP.getVisibility());
        File folder = new File(context.getFilesDir(), "BirthdayFrame");
        assertArrayEquals(image, Files.readAllBytes(new File(folder, "birthday_1_4_img.png").toPath()));
        assertArrayEquals(shape, Files.readAllBytes(new File(folder, "birthday_1_4_s1.png").toPath()));
        PhotoDatabase database = new PhotoDatabase(context);
        Frame saved = database.getFrameByLayout("birthday_1_4");
        database.close();
        assertTrue(saved.isDownloaded());
        // The database row now points its image at the saved file.
        assertEquals(new File(folder, "birthday_1_4_img.png").getAbsolutePath(), saved.getImage());

        holder.itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The chosen frame's layout name is passed back through the static selectedFrameName.
        assertEquals("birthday_1_4", LibraryFrameAdapter.selectedFrameName);
    }

    @Test
    public void frameWhoseRowScrolledAwayIsStillMarkedDownloaded() throws Exception {
        LibraryFrameActivity activity = Robolectric.buildActivity(LibraryFrameActivity.class).setup().get();
        row(activity, 3).btnDownload.performClick();
        RecyclerView list = activity.findViewById(R.id.rvallframe);
        // Scrolling to the last item and relaying pushes row 3 off screen while its download is
        // still running.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestScreens.relayout(list);
        assertEquals(null, row(activity, 3));
        // A fresh database handle is opened on each poll, so it reads the stored state and not a
        // cached object.
        TestScreens.await(() -> {
            PhotoDatabase database = new PhotoDatabase(context);
            boolean saved = database.getFrameByLayout("birthday_1_4").isDownloaded();
            database.close();
            return saved;
        });

        // The activity's in-memory list is updated too, so a row rebound after scrolling back
        // shows the frame as downloaded.
        assertTrue(activity.frames.get(3).isDownloaded());
        list.scrollToPosition(0);
        // Row 3 is rebound once the list relays after scrolling back.
        TestScreens.await(() -> row(activity, 3) != null);
        row(activity, 3).itemView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorLeavesTheFrameNotDownloaded() throws Exception {
        LibraryFrameActivity activity = Robolectric.buildActivity(LibraryFrameActivity.class).setup().get();
        LibraryFrameAdapter.AppViewHolder holder = row(activity, 4);
        holder.btnDownload.performClick();
        // The download for row 4 (birthday_1_5) gets 500. The test waits until that frame's status
        // becomes 5.
        TestScreens.await(() -> activity.frames.get(4).getStatus() == 5);

        // No file is left behind by the failed download.
        assertFalse(new File(context.getFilesDir(), "BirthdayFrame/birthday_1_5_img.png").exists());
        PhotoDatabase database = new PhotoDatabase(context);
        assertFalse(database.getFrameByLayout("birthday_1_5").isDownloaded());
        database.close();
        holder.itemView.performClick();
        // Clicking a frame that was never downloaded keeps the library open and shows a toast
        // instead.
        assertFalse(activity.isFinishing());
        assertEquals("First Download this Image", ShadowToast.getTextOfLatestToast());
    }
}
