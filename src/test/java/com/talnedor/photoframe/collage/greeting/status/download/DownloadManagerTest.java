/*
 * Each test starts the local HTTPS host, downloads one of its files through the DownloadManager
 * singleton into downloads under the app's files directory, and records what the listener hears in
 * an Events. TestScreens.await pumps the main looper while it polls those lists. The server sends
 * its queued responses in order, whatever the path, so each response is queued before its download
 * starts. The server is shut down after every test.
 */
package com.talnedor.photoframe.collage.greeting.status.download;

import com.talnedor.photoframe.collage.greeting.status.TestScreens;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** DownloadManager's failures and pauses, against the local download host. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private MockWebServer server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        server = TestHosts.start();
        folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private DownloadRequest request(String name) {
        // The host resolves to the local server, and the last part of the path is the name the
        // file is saved under.
        return new DownloadRequest.DownloadRequestBuilder().setName(name)
                .setUrl("https://photoframes.example/files/" + name).setFolder(folder).build();
    }

    @Test
    public void serverErrorIsReportedAndSavesNothing() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        Events events = new Events();
        DownloadManager.getInstance().download(request("a.png"), "a", events);
        TestScreens.await(() -> events.names.contains("failed"));
        // The exact list: a failed response reports no connection and no completion.
        assertEquals(Arrays.asList("started", "prepared", "failed"), events.names);
        assertTrue(events.error.getMessage().contains("404"));
        assertFalse(new File(folder, "a.png").exists());
    }

    @Test
    public void pauseAllKeepsThePartAndTheNextDownloadFetchesTheRest() throws Exception {
        // 65,536 bytes whose values follow their position: byte 9 is 279, kept as 23. A resume
        // from the wrong offset would put other bytes in place and fail the final comparison.
        byte[] body = new byte[64 * 1024];
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        // 4,096 bytes every 100 ms spreads the body over about 1.6 seconds, which leaves time to
        // pause part-way.
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)).throttleBody(4096, 100, TimeUnit.MILLISECONDS));
        Events first = new Events();
        DownloadManager.getInstance().download(request("b.png"), "b", first);
        // Some progress means some bytes are written before the pause.
        TestScreens.await(() -> !first.progress.isEmpty());
        DownloadManager.getInstance().pauseAll();
        TestScreens.await(() -> first.names.contains("paused"));
        assertFalse(first.names.contains("completed"));
        assertFalse(new File(folder, "b.png").exists());
        int kept = (int) new File(folder, "b.png.part").length();
        assertTrue(kept > 0 && kept < body.length);
        assertTrue(first.progress.get(first.progress.size() - 1) < 100);

        // The second response carries only the missing bytes: with 8,192 kept, it sends bytes
        // 8,192 to 65,535, which is 57,344 of them.
        server.enqueue(new MockResponse().setResponseCode(206)
                .setBody(new Buffer().write(body, kept, body.length - kept)));
        Events second = new Events();
        DownloadManager.getInstance().download(request("b.png"), "b", second);
        TestScreens.await(() -> second.names.contains("completed"));
        // takeRequest returns requests in the order they arrived. The first is the paused
        // download's, so it is skipped.
        server.takeRequest();
        assertEquals("bytes=" + kept + "-", server.takeRequest().getHeader("Range"));
        assertEquals(Integer.valueOf(100), second.progress.get(second.progress.size() - 1));
        // The part and the rest, joined in order under the final name.
        assertArrayEquals(body, Files.readAllBytes(new File(folder, "b.png").toPath()));
    }

    /** Notes what it is told. */
    static class Events implements DownloadListener {
        final List<String> names = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        DownloadException error;

        public void onStarted() { names.add("started"); }
        public void onPrepared() { names.add("prepared"); }
        public void onConnected(long totalBytes, boolean isResumeSupported) { names.add("connected"); }
        public void onProgress(long bytesDownloaded, long totalBytes, int percent) { progress.add(percent); }
        public void onCompleted() { names.add("completed"); }
        public void onFailed(DownloadException exception) { names.add("failed"); error = exception; }
        public void onCancelled() { names.add("cancelled"); }
        public void onPaused() { names.add("paused"); }
    }
}
