/*
 * Tests StickerView on its own, without an activity. setUp measures and lays the view out at 300
 * by 300 px on a white background with constrained mode on, and records every listener callback as
 * a name in events, in order. Each test adds stickers, drives them with the finger sequences from
 * drag, renders the view into a fresh bitmap, and asserts on sampled pixels, counts of one colour,
 * and the event list.
 */
package com.talnedor.photoframe.collage.greeting.status.Stickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Stickers on a 300 x 300 StickerView, drawn into a bitmap and touched like a finger would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private static final int SIZE = 300;
    /**
     * Opaque red written as an ARGB int, the same value getPixel returns for a red pixel.
     */
    private static final int RED = 0xFFFF0000;

    private Context context;
    private StickerView view;
    /** What the view reported, as "event" names, in order. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        view = new StickerView(context);
        // EXACTLY specs followed by layout give the view a real 300 px size without a window;
        // unmeasured, its width and height would stay 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, SIZE, SIZE);
        view.setBackgroundColor(Color.WHITE);
        // Constrained mode is what keeps the dragged sticker inside the view in the drag test.
        view.setConstrained(true);
        view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override public void onStickerAdded(Sticker sticker) { events.add("added"); }
            @Override public void onStickerClicked(Sticker sticker) { events.add("clicked"); }
            @Override public void onStickerDeleted(Sticker sticker) { events.add("deleted"); }
            @Override public void onStickerEditRequested(Sticker sticker) { events.add("edit"); }
            @Override public void onStickerChanged(Sticker sticker) { events.add("changed"); }
            @Override public void onStickerTouchedDown(Sticker sticker) { events.add("down"); }
        });
    }

    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A red square of side 60, which the view centres at (150, 150): corners at 120 and 180. */
    private DrawableSticker redSquare() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Setting the target density to the bitmap's own density prevents density scaling, so the
        // square is drawn 60 px wide.
        drawable.setTargetDensity(bitmap.getDensity());
        return new DrawableSticker(drawable);
    }

    /** A one-finger touch from (x0, y0) to (x1, y1) in a few moves. */
    private void drag(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Sends one down event, four evenly spaced moves and an up at 50 ms. A move from 150 to
        // 230 in x steps through 170, 190, 210 and 230. When both ends are the same point, the
        // sequence acts as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static int count(Bitmap bitmap, int color) {
        // Counts only exact colour matches, so anti-aliased edge pixels are not included.
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    @Test
    public void textAndDrawableStickersAreDrawnIntoTheView() {
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.GREEN);
        box.setSize(240, 100);
        TextSticker text = new TextSticker(context);
        text.setBackgroundDrawable(box);
        text.setText("Happy Birthday");
        text.setTextColor(Color.BLUE);
        text.resizeText();
        view.addSticker(text);
        view.addSticker(redSquare());

        Bitmap bitmap = render();
        // (40, 110) lies inside the green 240 by 100 box and outside the red square at 120 to 180;
        // (10, 10) lies outside both, so the white background shows there.
        assertEquals(Color.GREEN, bitmap.getPixel(40, 110));
        assertTrue("text pixels", count(bitmap, Color.BLUE) > 100);
        assertEquals(RED, bitmap.getPixel(150, 150));
        assertEquals(Color.WHITE, bitmap.getPixel(10, 10));
        assertEquals(List.of("added", "added"), events);
    }

    @Test
    public void dragMovesTheCurrentStickerAndReportsIt() {
        view.addSticker(redSquare());
        // Starting at the square's centre, the drag moves the square by (80, 50), so its centre
        // goes to (230, 200) and it now spans x 200 to 260. The old point (140, 150) is no longer
        // covered and shows white.
        drag(150, 150, 230, 200);

        Bitmap bitmap = render();
        assertEquals(RED, bitmap.getPixel(230, 200));
        assertEquals(Color.WHITE, bitmap.getPixel(140, 150));
        assertEquals(List.of("added", "down", "changed"), events);

        // The view keeps a constrained sticker's centre inside it.
        drag(230, 200, 450, 200);
        assertEquals(RED, render().getPixel(SIZE - 5, 200));
    }

    @Test
    public void lockedViewDrawsNoHandlesAndIgnoresTouches() {
        view.addSticker(redSquare());
        // (112, 112) lies just up and left of the square's top-left corner at (120, 120), where
        // the delete handle is drawn while the sticker is current.
        assertEquals(StickerView.DELETE_HANDLE_COLOR, render().getPixel(112, 112));

        view.setLocked(true);
        drag(150, 150, 230, 200);
        Bitmap bitmap = render();
        assertNotEquals(StickerView.DELETE_HANDLE_COLOR, bitmap.getPixel(112, 112));
        assertEquals(0, count(bitmap, StickerView.ZOOM_HANDLE_COLOR));
        assertEquals(RED, bitmap.getPixel(150, 150));
        // While the view is locked, the drag produces no down or changed events and the square
        // stays at the centre.
        assertEquals(List.of("added"), events);
    }

    @Test
    public void deleteHandleRemovesTheStickerAndReportsIt() {
        view.addSticker(redSquare());
        // A tap on the corner at (120, 120) hits the delete handle instead of the sticker's body,
        // so no down event is reported.
        drag(120, 120, 120, 120);

        assertEquals(0, count(render(), RED));
        assertEquals(List.of("added", "deleted"), events);
    }

    @Test
    public void doubleTapAsksToEditTheSticker() {
        view.addSticker(redSquare());
        drag(150, 150, 150, 150);
        drag(150, 150, 150, 150);

        // Each tap reports down and then clicked; a second tap soon after the first also reports
        // edit.
        assertEquals(List.of("added", "down", "clicked", "down", "clicked", "edit"), events);
    }
}
