/*
 * Lets the app decide how each gallery picture is loaded. ScrollGalleryView calls loadThumbnail
 * once per item when items are set, and loadImage each time a page view is created.
 */
package com.talnedor.photoframe.collage.greeting.status.scrollgalleryview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one gallery item's picture into the views ScrollGalleryView hands over: the page's big
 * ImageView and the thumbnail. Each load reports through its Completion when it is done.
 */
public interface ScrollGalleryCallback {

    /**
     * Told when a load has finished, so the page can stop showing that it is loading.
     */
    interface Completion {
        void onSuccess();
    }

    void loadImage(Context context, ImageView view, Completion completion);

    void loadThumbnail(Context context, ImageView view, Completion completion);
}
