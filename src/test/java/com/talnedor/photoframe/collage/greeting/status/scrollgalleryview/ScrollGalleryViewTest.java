/*
 * Builds a ScrollGalleryView in a bare activity with three items. Their callbacks record every
 * ImageView that loadImage is given, keyed by item index, and report success at once. onScreen
 * asks whether any of an item's recorded views shows on screen. The test reads the gallery's
 * children by position: child 0 is the ViewPager, and the first child of child 1 holds the
 * thumbnails.
 */
package com.talnedor.photoframe.collage.greeting.status.scrollgalleryview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The gallery as MyPhotoGalleryActivity sets it up, with three items. */
@RunWith(RobolectricTestRunner.class)
public class ScrollGalleryViewTest {
    /** The ImageViews each item's loadImage was given: a looping pager has pages of one item in every round. */
    private final Map<Integer, List<ImageView>> pages = new HashMap<>();

    /**
     * Both callbacks call onSuccess before they return, so no load is left pending.
     */
    private ScrollGalleryItem item(final int index) {
        return ScrollGalleryItem.create(new ScrollGalleryCallback() {
            @Override
            public void loadImage(Context context, ImageView view, Completion completion) {
                if (!pages.containsKey(index)) {
                    pages.put(index, new ArrayList<ImageView>());
                }
                pages.get(index).add(view);
                completion.onSuccess();
            }

            @Override
            public void loadThumbnail(Context context, ImageView view, Completion completion) {
                completion.onSuccess();
            }
        });
    }

    private boolean onScreen(int index) {
        if (pages.containsKey(index)) {
            for (ImageView page : pages.get(index)) {
                // Returns false for a view that is detached, hidden or wholly clipped, as the
                // pages beside the current one are.
                if (page.getGlobalVisibleRect(new Rect())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheCurrentItemAndMovesOnToTheNextAroundTheLoop() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScrollGalleryView gallery = new ScrollGalleryView(activity);
        activity.setContentView(gallery);
        List<ScrollGalleryItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add(item(i));
        }
        gallery.setOffscreenLimit(100);
        gallery.setLoop(true);
        gallery.setFragmentManager(activity.getSupportFragmentManager());
        gallery.setItems(items);
        gallery.setCurrentItem(1);
        // Lets the pages be created and laid out before any visibility check.
        ShadowLooper.idleMainLooper();
        assertEquals(1, gallery.getCurrentItem());
        assertTrue(onScreen(1));
        // Item 2's page may exist beside the current one, but no part of it shows.
        assertFalse(onScreen(2));

        // Its thumbnail opens the next item.
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) gallery.getChildAt(1)).getChildAt(0);
        // The thumbnails follow item order, so the one at position 2 opens item 2.
        thumbnails.getChildAt(2).performClick();
        // Advances the clock by a second and runs the tasks due in that time, which a plain idle
        // leaves waiting; the assertion expects the move to be finished by then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, gallery.getCurrentItem());
        assertTrue(onScreen(2));

        // Paging on from the last item comes back to the first.
        ((ViewPager) gallery.getChildAt(0)).setCurrentItem(((ViewPager) gallery.getChildAt(0)).getCurrentItem() + 1, false);
        // In loop mode the pager's position is not the item index: one page past item 2 is item 0,
        // as the assertion checks.
        ShadowLooper.idleMainLooper();
        assertEquals(0, gallery.getCurrentItem());
        assertTrue(onScreen(0));
    }
}
