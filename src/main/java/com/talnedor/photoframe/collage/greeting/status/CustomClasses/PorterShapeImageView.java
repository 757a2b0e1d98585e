/*
 * Draws the ImageView's normal content into an offscreen layer, then draws the shape into a second
 * layer that is combined with the first using DST_IN, so the picture keeps only the shape's alpha.
 * setShape swaps the mask and requests a redraw. With no shape, onDraw goes straight to the
 * ImageView, and the image drawable itself is never changed.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is masked by a shape: only where the shape drawable, stretched over
 * the view, is opaque does the picture show. With no shape the whole picture is drawn. The
 * drawable set with setImage* is kept as it is, so getDrawable() returns it.
 */
public class PorterShapeImageView extends AppCompatImageView {
    private Drawable shape;
    private final Paint maskPaint = new Paint();

    public PorterShapeImageView(Context context) {
        super(context);
        init();
    }

    public PorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // DST_IN keeps what is already drawn (the picture), scaled by the alpha of what is drawn
        // on top (the shape); the shape's colours never show.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * The mask, or null to draw the whole picture.
     */
    public void setShape(Drawable shape) {
        this.shape = shape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == null) {
            super.onDraw(canvas);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The first layer holds the picture alone, so the mask cuts only the picture and not
        // whatever is already on the canvas under the view.
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        // The shape goes on a second layer that is kept only where both layers are opaque.
        canvas.saveLayer(0, 0, width, height, maskPaint);
        // The bounds are reset on every draw, so the mask follows any change in the view's size.
        shape.setBounds(0, 0, width, height);
        shape.draw(canvas);
        // Restoring to the first save pops both layers: the mask layer merges into the picture
        // layer, and the result is drawn onto the canvas.
        canvas.restoreToCount(saveCount);
    }
}
