/*
 * Drag shadow that draws the dragged view's default image and then strokes the canvas edge with a
 * transparent paint, so it looks the same as the default shadow.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public class CustomDragShadowBuilder extends View.DragShadowBuilder {

    Paint borderPaint;

    public CustomDragShadowBuilder(View view) {
        super(view);
        borderPaint = new Paint();
        borderPaint.setColor(Color.TRANSPARENT);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }
    @Override
    public void onDrawShadow(Canvas canvas) {
        super.onDrawShadow(canvas);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), borderPaint);
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        // Keeps the default metrics: the shadow is the view's size and is held at its center.
        super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
    }
}
