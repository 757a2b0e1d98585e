/*
 * Wraps the callback of one gallery picture. create is the only way to make one, and getCallback
 * is package-private, so only this package starts the loads.
 */
package com.talnedor.photoframe.collage.greeting.status.scrollgalleryview;

/**
 * One picture of a ScrollGalleryView, loaded through its callback.
 */
public class ScrollGalleryItem {
    private final ScrollGalleryCallback callback;

    private ScrollGalleryItem(ScrollGalleryCallback callback) {
        this.callback = callback;
    }

    public static ScrollGalleryItem create(ScrollGalleryCallback callback) {
        return new ScrollGalleryItem(callback);
    }

    ScrollGalleryCallback getCallback() {
        return callback;
    }
}
