/*
 * Item decoration that insets every RecyclerView item by the same pixel spacing on all four sides.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public GridSpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    public GridSpacingDecoration(Context context, int spacingRes) {
        this(context.getResources().getDimensionPixelSize(spacingRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, itemView, parent, state);

        // Both neighbours add their inset, so the gap between two items is twice the spacing while
        // the list edges get it once.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
