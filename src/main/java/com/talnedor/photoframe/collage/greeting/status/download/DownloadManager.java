/*
 * Runs each download as a Task on a pool of daemon threads, keyed by a tag; a second call for a
 * running tag only swaps in its listener. A Task connects, asking for a byte Range when a .part
 * file already holds bytes, and streams into the part. At the end of the stream it renames the
 * part to the final name. The tasks map, guarded by its own lock, holds a task from download until
 * finish removes it. pauseAll only sets a flag, which the read loop checks between buffers.
 */
package com.talnedor.photoframe.collage.greeting.status.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches files over HTTP(S) on background threads into new File(folder, name) and tells the
 * listener on the main thread. The bytes go to name + ".part" first, which takes the real name
 * only when complete; a paused download keeps its part, and a later download of the same request
 * asks the server for the rest. One shared instance, usable without any setup.
 */
public class DownloadManager {
    private static DownloadManager instance;

    /**
     * A cached pool gives one thread per concurrent download and reuses idle ones. Its daemon
     * threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    });
    /** Running downloads by tag. */
    private final Map<String, Task> tasks = new HashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Starts the download. While a download with this tag is running, it is not started again:
     * the new listener takes over its events.
     */
    public void download(DownloadRequest request, String tag, DownloadListener listener) {
        Task task;
        // The check and the insert happen under one lock, so two calls with the same tag never
        // start two tasks.
        synchronized (tasks) {
            Task running = tasks.get(tag);
            if (running != null) {
                running.listener = listener;
                return;
            }
            task = new Task(request, tag, listener);
            tasks.put(tag, task);
        }
        // onStarted is posted before the task is queued, so it reaches the main thread ahead of
        // any event the task posts.
        task.post(l -> l.onStarted());
        executor.execute(task);
    }

    /**
     * Stops every running download; each keeps what it has and reports onPaused.
     */
    public void pauseAll() {
        synchronized (tasks) {
            for (Task task : tasks.values()) {
                // Only the flag is set. A task that has not connected yet stops before connecting;
                // a running one stops at its next buffer, and both remove themselves through
                // finish with onPaused.
                task.paused = true;
            }
        }
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    /** One download, run on a background thread. */
    private class Task implements Runnable {
        private final DownloadRequest request;
        private final String tag;
        volatile DownloadListener listener;
        volatile boolean paused;

        Task(DownloadRequest request, String tag, DownloadListener listener) {
            this.request = request;
            this.tag = tag;
            this.listener = listener;
        }

        /** Sends the event on the main thread to the listener of that moment. */
        void post(Event event) {
            // The listener field is read when the main thread runs the event, not when it is
            // posted. A listener swapped in by download therefore also gets the events already
            // queued.
            new Handler(Looper.getMainLooper()).post(() -> event.send(listener));
        }

        @Override
        public void run() {
            File file = new File(request.getFolder(), request.getName());
            File part = new File(request.getFolder(), request.getName() + ".part");
            HttpURLConnection connection = null;
            try {
                if (paused) {
                    finish(l -> l.onPaused());
                    return;
                }
                post(l -> l.onPrepared());
                request.getFolder().mkdirs();
                // These are the bytes kept in the part by a paused run, or 0 when there is no part
                // file.
                long done = part.length();
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                // Any status other than 200 or 206 fails the download and drops the part, so the
                // next try starts from zero.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    part.delete();
                    fail(new DownloadException("HTTP " + code + " for " + request.getUrl()));
                    return;
                }
                boolean resumed = code == HttpURLConnection.HTTP_PARTIAL;
                // A 200 means the server ignored the Range and sent the whole file, so the count
                // restarts and the part is overwritten below because append is false. Example:
                // with a 4000-byte part and a 200 answer, done becomes 0.
                if (!resumed) {
                    done = 0;
                }
                long length = connection.getContentLengthLong();
                // With a 206 the length covers only the rest. 4000 bytes kept plus 6000 sent gives
                // a total of 10000; with no length the total is -1.
                final long total = length < 0 ? -1 : done + length;
                final boolean resumeSupported = resumed || "bytes".equalsIgnoreCase(connection.getHeaderField("Accept-Ranges"));
                post(l -> l.onConnected(total, resumeSupported));

                int lastProgress = -1;
                boolean ended = false;
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, resumed)) {
                    while (!paused) {
                        int count = in.read(buffer);
                        if (count == -1) {
                            ended = true;
                            break;
                        }
                        out.write(buffer, 0, count);
                        done += count;
                        final long current = done;
                        // This is the percent of the whole file: done 2500 of total 10000 gives
                        // 25. With a total of -1 it stays 0, so only one onProgress is sent.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            post(l -> l.onProgress(current, total, progress));
                        }
                    }
                }
                // The loop ends without reaching the end of the stream only when paused was set.
                // The part is kept for a later Range request.
                if (!ended) {
                    finish(l -> l.onPaused());
                    return;
                }
                // Any older file of the same name is deleted first, so the finished part can take
                // its place.
                file.delete();
                if (!part.renameTo(file)) {
                    fail(new DownloadException("Cannot save " + file));
                    return;
                }
                finish(l -> l.onCompleted());
            } catch (IOException | RuntimeException e) {
                part.delete();
                fail(new DownloadException("Download failed: " + request.getUrl(), e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void fail(DownloadException exception) {
            finish(l -> l.onFailed(exception));
        }

        /** Takes the task off the running list, then sends its last event. */
        private void finish(Event event) {
            // The task is removed before its last event is posted, so a listener that reacts to
            // that event can start the same tag again.
            synchronized (tasks) {
                tasks.remove(tag);
            }
            post(event);
        }
    }
}
