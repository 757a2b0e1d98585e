package com.zcw.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ToggleButton widget library, which no registry here serves: a View holding an
 * on/off state, with the one call the app makes, setToggleOff().
 */
public class ToggleButton extends View {
    private boolean on;

    public ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToggleOff() {
        // Draws nothing and never toggles on tap, unlike the library widget.
        on = false;
        invalidate();
    }
}
