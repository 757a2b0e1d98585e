/*
 * Sticker whose content is one drawable, sized by its intrinsic size and drawn into the box from
 * (0, 0) to that size, which the StickerView matrix then places.
 */
package com.talnedor.photoframe.collage.greeting.status.Stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker showing a picture at the picture's own size. */
public class DrawableSticker extends Sticker {

    /** The size used for a drawable that has none of its own (a plain colour, say). */
    private static final int DEFAULT_SIZE = 200;

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        int width = drawable.getIntrinsicWidth();
        return width > 0 ? width : DEFAULT_SIZE;
    }

    @Override
    public int getHeight() {
        int height = drawable.getIntrinsicHeight();
        return height > 0 ? height : DEFAULT_SIZE;
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are set on every draw because a drawable paints only inside its bounds, and they
        // must match getWidth and getHeight so the frame and hit test line up with what is shown.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
