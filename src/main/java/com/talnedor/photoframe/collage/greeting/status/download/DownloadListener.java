/*
 * A screen passes this callback set to DownloadManager.download. Every event arrives on the main
 * thread, so implementations may touch views directly.
 */
package com.talnedor.photoframe.collage.greeting.status.download;

/**
 * Events of one download, all delivered on the main thread, in this order: onStarted, onPrepared
 * (connecting), onConnected, onProgress (each time the percent changes), then one of onCompleted,
 * onFailed or onPaused. onCancelled is part of the set the screens implement; DownloadManager has
 * no cancel call, so it never sends it.
 */
public interface DownloadListener {
    void onStarted();

    void onPrepared();

    /**
     * totalBytes is -1 when the server sends no length; isResumeSupported tells whether the server
     * can send the rest of a paused download.
     */
    void onConnected(long totalBytes, boolean isResumeSupported);

    /**
     * progress is the whole percent done*100/total, and it stays 0 while the total is unknown. It
     * is sent again only when that number changes.
     */
    void onProgress(long bytesDownloaded, long totalBytes, int progress);

    void onCompleted();

    void onFailed(DownloadException exception);

    void onCancelled();

    void onPaused();
}
