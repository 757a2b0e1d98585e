/*
 * Renders the collage slot's clipping views into real bitmaps and checks individual pixels. Native
 * graphics mode makes the drawing produce actual pixels. render gives every view the same 100 by
 * 100 box. redImage supplies a solid red picture that fills that box.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The collage slot's views: the shape mask of PorterShapeImageView and RoundedCornerLayout's corners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClippingViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Exact 100 by 100 measure specs and layout fix the view's size, so pixel coordinates below
     * are in that space.
     */
    private static Bitmap render(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private PorterShapeImageView redImage() {
        PorterShapeImageView view = new PorterShapeImageView(context);
        // FIT_XY stretches the 10 by 10 bitmap over the whole 100 by 100 view, so every pixel
        // starts red.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setImageBitmap(red);
        return view;
    }

    @Test
    public void shapeMasksThePictureAndNoShapeShowsItAll() {
        // The shape: opaque on its left half only.
        Bitmap half = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Columns 0 to 4 are opaque, and scaled to 100 pixels that is x below 50.
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 10; y++) {
                half.setPixel(x, y, Color.BLACK);
            }
        }
        PorterShapeImageView masked = redImage();
        masked.setShape(new BitmapDrawable(context.getResources(), half));
        Bitmap drawn = render(masked);
        // x=20 falls in the opaque half of the mask and stays red, while x=80 falls in the empty
        // half and becomes transparent.
        assertEquals(Color.RED, drawn.getPixel(20, 50));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(80, 50));
        // Setting a shape leaves the image's drawable a BitmapDrawable, so the mask is not swapped
        // in as the drawable.
        assertEquals(BitmapDrawable.class, masked.getDrawable().getClass());

        Bitmap whole = render(redImage());
        assertEquals(Color.RED, whole.getPixel(20, 50));
        assertEquals(Color.RED, whole.getPixel(80, 50));
    }

    @Test
    public void roundedCornerLayoutClipsItsCorners() {
        RoundedCornerLayout layout = new RoundedCornerLayout(context);
        View child = new View(context);
        child.setBackgroundColor(Color.RED);
        layout.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With radius 30, the point (1,1) is about 41 pixels from the arc centre (30,30). It lies
        // outside the curve and must be clipped.
        layout.setCornerRadius(30);

        Bitmap drawn = render(layout);

        assertEquals(Color.TRANSPARENT, drawn.getPixel(1, 1));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(98, 98));
        // (50,1) sits on the top edge between the two corner arcs, so it stays red.
        assertEquals(Color.RED, drawn.getPixel(50, 1));
        assertEquals(Color.RED, drawn.getPixel(50, 50));
    }
}
