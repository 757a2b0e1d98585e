/*
 * Carries the reason that DownloadManager hands to DownloadListener.onFailed, with the underlying
 * exception kept as the cause when there is one.
 */
package com.talnedor.photoframe.collage.greeting.status.download;

/**
 * Why a download failed: an HTTP status other than success, or an I/O error on the way, which is
 * kept as the cause.
 */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
