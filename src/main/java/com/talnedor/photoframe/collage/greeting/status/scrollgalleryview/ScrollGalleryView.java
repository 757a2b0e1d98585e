/*
 * Lays out a ViewPager that fills the height above a horizontal strip of fixed-size thumbnails.
 * setItems needs a FragmentManager; it builds one thumbnail per item and then a state pager
 * adapter whose pages are PageFragment instances. Each page finds its item through this view's
 * items list. A pager position is an item index, or with looping an index plus a multiple of the
 * item count, and getCurrentItem reduces a position back to the index. Every page change, tap or
 * setCurrentItem marks the selected thumbnail again.
 */
package com.talnedor.photoframe.collage.greeting.status.scrollgalleryview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talnedor.photoframe.collage.greeting.status.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures, one page each, above a row of thumbnails; tapping a thumbnail opens its
 * page. Pages are fragments of the FragmentManager given to setFragmentManager, each showing a
 * spinner until its picture is loaded. With setLoop(true) paging past the last picture goes on
 * with the first and back from the first to the last.
 */
public class ScrollGalleryView extends LinearLayout {
    /** With looping, the pager holds this many rounds of the items and starts in the middle. */
    private static final int LOOP_ROUNDS = 100;

    private final ViewPager pager;
    private final HorizontalScrollView thumbnailScroll;
    private final LinearLayout thumbnailRow;
    private final int thumbnailSize;

    /**
     * The list is empty until setItems. setItems stores the caller's list itself, so the adapter
     * and the pages read that same list.
     */
    private List<ScrollGalleryItem> items = new ArrayList<>();
    private FragmentManager fragmentManager;
    private boolean loop;
    private int offscreenLimit = 1;

    public ScrollGalleryView(Context context) {
        this(context, null);
    }

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // This is 64 dp in pixels, for example 128 px at density 2.
        thumbnailSize = Math.round(64 * density);

        pager = new ViewPager(context);
        // A fixed id lets the FragmentManager put restored pages back into this pager.
        pager.setId(R.id.scroll_gallery_pager);
        // With height 0 and weight 1, the pager takes all the height that the thumbnail strip
        // leaves.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        thumbnailScroll = new HorizontalScrollView(context);
        thumbnailScroll.setHorizontalScrollBarEnabled(false);
        thumbnailRow = new LinearLayout(context);
        thumbnailRow.setOrientation(HORIZONTAL);
        thumbnailScroll.addView(thumbnailRow);
        addView(thumbnailScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getCurrentItem reduces the looping position to an item index, which is also the
                // thumbnail's child index.
                showThumbnailSelected(getCurrentItem());
            }
        });
    }

    /**
     * How many pages on each side of the current one are kept loaded.
     */
    public void setOffscreenLimit(int limit) {
        this.offscreenLimit = limit;
        applyOffscreenLimit();
    }

    public void setLoop(boolean loop) {
        // setItems reads this flag to choose the start page, so set it before setItems. With fewer
        // than two items there is no looping.
        this.loop = loop;
    }

    /**
     * The FragmentManager that hosts the pages with their loading spinners; set it before
     * setItems.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Shows these items from the first one, with a thumbnail each.
     */
    public void setItems(List<ScrollGalleryItem> items) {
        if (fragmentManager == null) {
            throw new IllegalStateException("setFragmentManager must be called before setItems");
        }
        this.items = items;
        thumbnailRow.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            thumbnailRow.addView(createThumbnail(i));
        }
        applyOffscreenLimit();
        pager.setAdapter(new PageAdapter(fragmentManager));
        // With looping, the pager starts in the middle round so both directions have room. For
        // example, 4 items give 400 pages, and the start page 200 is item 0.
        pager.setCurrentItem(isLooping() ? items.size() * (LOOP_ROUNDS / 2) : 0, false);
        showThumbnailSelected(0);
    }

    /**
     * Opens the page of the item at this index.
     */
    public void setCurrentItem(int index) {
        showItem(index, false);
    }

    /**
     * The index of the item shown, 0 with no items.
     */
    public int getCurrentItem() {
        return items.isEmpty() ? 0 : pager.getCurrentItem() % items.size();
    }

    private boolean isLooping() {
        return loop && items.size() > 1;
    }

    private void showItem(int index, boolean smooth) {
        // The nearest page of that item: in a looping pager an item has a page in every round.
        pager.setCurrentItem(pager.getCurrentItem() - getCurrentItem() + index, smooth);
        showThumbnailSelected(getCurrentItem());
    }

    private void applyOffscreenLimit() {
        // More pages than items on a side would only load the same pictures again.
        pager.setOffscreenPageLimit(Math.max(1, Math.min(offscreenLimit, items.size() - 1)));
    }

    private ImageView createThumbnail(final int index) {
        ImageView thumbnail = new ImageView(getContext());
        LayoutParams params = new LayoutParams(thumbnailSize, thumbnailSize);
        // The margin is a sixteenth of the size, for example 8 px around a 128 px thumbnail.
        int margin = thumbnailSize / 16;
        params.setMargins(margin, margin, margin, margin);
        thumbnail.setLayoutParams(params);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItem(index, true);
            }
        });
        // A thumbnail has no spinner, so nothing is done when it finishes loading.
        items.get(index).getCallback().loadThumbnail(getContext(), thumbnail, new ScrollGalleryCallback.Completion() {
            @Override
            public void onSuccess() {
            }
        });
        return thumbnail;
    }

    /**
     * Dims every thumbnail but the current one and scrolls it into view.
     */
    private void showThumbnailSelected(int index) {
        for (int i = 0; i < thumbnailRow.getChildCount(); i++) {
            thumbnailRow.getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
        }
        // This guards an index that has no thumbnail, such as 0 before any items exist.
        if (index < thumbnailRow.getChildCount()) {
            View thumbnail = thumbnailRow.getChildAt(index);
            // Centres the thumbnail in the strip. Example: left 300, strip width 400 and thumbnail
            // width 64 give 300 - 168 = 132.
            thumbnailScroll.smoothScrollTo(thumbnail.getLeft() - (thumbnailScroll.getWidth() - thumbnail.getWidth()) / 2, 0);
        }
    }

    private class PageAdapter extends FragmentStatePagerAdapter {
        PageAdapter(FragmentManager fragmentManager) {
            // Only the current page's fragment is resumed, and the kept neighbours stay started.
            // Pages outside the offscreen range are destroyed and later rebuilt from their
            // arguments.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions in every round map to the same item index, so item 2 of 4 is built at
            // positions 2, 6, 10 and so on.
            return PageFragment.newInstance(position % items.size());
        }

        @Override
        public int getCount() {
            // Looping 4 items gives 400 pages; without looping there is one page per item.
            return isLooping() ? items.size() * LOOP_ROUNDS : items.size();
        }
    }

    /**
     * One page: the item's picture, with a spinner until its callback reports it loaded. The
     * item is looked up in the gallery that holds the page's pager.
     */
    public static class PageFragment extends Fragment {
        private static final String ARG_INDEX = "index";

        /**
         * The index lives in the arguments, so a page rebuilt by the FragmentManager still knows
         * its item.
         */
        static PageFragment newInstance(int index) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_INDEX, index);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            FrameLayout page = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            final ProgressBar spinner = new ProgressBar(context);
            page.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            int index = requireArguments().getInt(ARG_INDEX);
            // The adapter adds pages to the ViewPager, whose parent is this gallery. Any other
            // container leaves gallery null.
            ScrollGalleryView gallery = container != null && container.getParent() instanceof ScrollGalleryView
                    ? (ScrollGalleryView) container.getParent() : null;
            // A page restored before its gallery has items again stays empty.
            if (gallery != null && index < gallery.items.size()) {
                gallery.items.get(index).getCallback().loadImage(context, image, new ScrollGalleryCallback.Completion() {
                    @Override
                    public void onSuccess() {
                        // Only the spinner is hidden here; the callback fills the ImageView
                        // itself.
                        spinner.setVisibility(View.GONE);
                    }
                });
            }
            return page;
        }
    }
}
