/*
 * Extends ViewPager with one flag. When the flag is cleared, both touch handlers return false
 * without passing the event to ViewPager, so neither drags nor flings turn the page.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still changes the page.
 */
public class CustomViewPager1 extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomViewPager1(Context context) {
        super(context);
    }

    public CustomViewPager1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // && short-circuits: with paging off, ViewPager never sees the event and starts no drag,
        // and returning false lets the touch go back to the parent.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves every touch to the page's own child views.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
