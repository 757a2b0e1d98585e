/*
 * Fills LibraryFrameActivity's rvdownloadframe field with the RecyclerView whose id is rvallframe,
 * which ButterKnife.bind(this) in that activity relies on, and clears it again on unbind.
 */
package com.talnedor.photoframe.collage.greeting.status.Activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnedor.photoframe.collage.greeting.status.R;

public class LibraryFrameActivity_ViewBinding implements Unbinder {
    private LibraryFrameActivity target;

    public LibraryFrameActivity_ViewBinding(LibraryFrameActivity target) {
        // Searches the whole window, so it works only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public LibraryFrameActivity_ViewBinding(LibraryFrameActivity target, View source) {
        this.target = target;

        target.rvdownloadframe = Utils.findRequiredViewAsType(source, R.id.rvallframe, "field 'rvdownloadframe'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LibraryFrameActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rvdownloadframe = null;
        }
    }
}
