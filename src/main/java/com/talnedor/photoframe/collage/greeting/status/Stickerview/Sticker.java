/*
 * Base for everything placed on a StickerView. Subclasses report a size and draw in their own box,
 * while the package-private matrix, placed flag and fitted size are managed by StickerView. The
 * view maps the box's corners and centre through the matrix to draw handles and keep stickers in
 * bounds, and tests touches through the inverse.
 */
package com.talnedor.photoframe.collage.greeting.status.Stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * One item laid over a StickerView: content of its own size, drawn at (0, 0)..(width, height),
 * and the matrix that moves, scales and turns it on the view.
 */
public abstract class Sticker {

    final Matrix matrix = new Matrix();
    /** Whether the view has centred it yet (it cannot before it has a size). */
    boolean placed;
    /** The size the matrix was last fitted to; a change keeps the centre where it was. */
    int placedWidth;
    int placedHeight;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in the sticker's own coordinates. */
    public abstract void draw(Canvas canvas);

    /** The four corners on the view: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
    float[] getMappedCorners() {
        float w = getWidth();
        float h = getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    PointF getMappedCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** Whether the view point (x, y) falls on the sticker. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero has no inverse; such a sticker is treated as never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
