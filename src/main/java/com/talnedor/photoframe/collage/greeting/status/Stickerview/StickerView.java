/*
 * Keeps stickers in a list drawn after the layout's children, with later ones on top, plus one
 * current sticker that gets a frame and handles. onInterceptTouchEvent claims a gesture only when
 * the down lands on a handle or a sticker. onTouchEvent then picks a mode on the down and, on each
 * move, rebuilds the current sticker's matrix from a copy saved when the gesture began. Stickers
 * added before the view has a size are fitted on the first draw, and every draw re-centres
 * stickers whose size changed. The listener hears of adds, taps, double-tap edit requests, deletes
 * and finished changes.
 */
package com.talnedor.photoframe.collage.greeting.status.Stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws stickers over its content. The current sticker shows a frame, a delete
 * handle at its top-left corner and a scale-and-turn handle at its bottom-right one. One finger
 * moves it, two fingers or the corner handle scale and turn it, a tap on the delete handle
 * removes it, a double tap asks for it to be edited. A locked view draws no handles and takes no
 * touches, so a capture of it shows the stickers alone.
 */
public class StickerView extends FrameLayout {

    /** Set by the editors once they have added a text sticker; cleared when an editor opens. */
    public static boolean textAdded;

    /**
     * Gesture modes: DRAG moves with one finger, PINCH scales and turns with two, HANDLE_ZOOM does
     * the same about the centre from the corner handle, and DELETE waits for the finger to lift on
     * the delete handle.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int PINCH = 2;
    private static final int HANDLE_ZOOM = 3;
    private static final int DELETE = 4;

    /**
     * At density 2 a handle is drawn with a 24 px radius and takes touches up to 36 px from its
     * corner, since onHandle allows 1.5 times the radius.
     */
    private static final int HANDLE_RADIUS_DP = 12;
    static final int DELETE_HANDLE_COLOR = 0xFFE53935;
    static final int ZOOM_HANDLE_COLOR = 0xFF1E88E5;

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker currentSticker;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener listener;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final int touchSlop;

    /**
     * Per-gesture state. Each move sets the matrix back to downMatrix and applies the whole change
     * since the down, so small errors do not add up over a long gesture.
     */
    private int mode = NONE;
    private boolean moved;
    private float downX;
    private float downY;
    private final Matrix downMatrix = new Matrix();
    private PointF pivot = new PointF();
    private float downDistance;
    private float downAngle;
    /**
     * The previous plain tap, kept across gestures so a double tap can be detected.
     */
    private Sticker lastTapped;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = HANDLE_RADIUS_DP * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        framePaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
    }

    /**
     * Adds a sticker in the middle of the view, shrunk to fit it, and makes it the current one. A
     * sticker already shown is made current again, not added twice.
     */
    public void addSticker(Sticker sticker) {
        if (sticker == null) {
            return;
        }
        // The sticker becomes current before the duplicate check, so adding one already shown just
        // selects it, without fitting it again or calling the listener.
        currentSticker = sticker;
        if (stickers.contains(sticker)) {
            invalidate();
            return;
        }
        stickers.add(sticker);
        place(sticker);
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    /** Makes a shown sticker the current one, with its handles. */
    public void selectSticker(Sticker sticker) {
        if (stickers.contains(sticker)) {
            currentSticker = sticker;
            invalidate();
        }
    }

    /**
     * Takes in a change made to a shown sticker from outside (its text or size): keeps its centre
     * where it was and, when constrained, inside the view, and redraws it.
     */
    public void updateSticker(Sticker sticker) {
        if (stickers.contains(sticker)) {
            // Re-centring comes first so the centre that gets checked is the one after the size
            // change.
            keepCentre(sticker);
            constrain(sticker);
            invalidate();
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        mode = NONE;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** Constrained stickers cannot be moved or scaled so far that their centre leaves the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    private void place(Sticker sticker) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Without a size there is nothing to fit to; the first draw after layout tries again.
        if (viewWidth == 0 || viewHeight == 0) {
            sticker.placed = false;
            return;
        }
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        // Shrinks to fit but never enlarges. A 400 by 200 sticker in a 300 by 600 view gets min(1,
        // 0.75, 3) = 0.75 and shows as 300 by 150, centred by the translate and then scaled about
        // the view's centre.
        float scale = Math.min(1f, Math.min(viewWidth / w, viewHeight / h));
        sticker.matrix.reset();
        sticker.matrix.postTranslate((viewWidth - w) / 2f, (viewHeight - h) / 2f);
        sticker.matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
        sticker.placedWidth = (int) w;
        sticker.placedHeight = (int) h;
        sticker.placed = true;
    }

    /** A sticker whose size changed since it was fitted keeps its centre where it was. */
    private void keepCentre(Sticker sticker) {
        int w = sticker.getWidth();
        int h = sticker.getHeight();
        if (w != sticker.placedWidth || h != sticker.placedHeight) {
            // preTranslate works in the sticker's own coordinates, so shifting by half the size
            // change holds the old centre through any scale or turn: growing from 100 to 140 wide
            // moves the origin by -20, and the new centre, 70 - 20 = 50, is the old one.
            sticker.matrix.preTranslate((sticker.placedWidth - w) / 2f, (sticker.placedHeight - h) / 2f);
            sticker.placedWidth = w;
            sticker.placedHeight = h;
        }
    }

    private void constrain(Sticker sticker) {
        if (!constrained || getWidth() == 0) {
            return;
        }
        PointF centre = sticker.getMappedCenter();
        // Moves by the smallest step that puts the mapped centre back in the view: a centre at x =
        // -30 gives dx = 30, one 10 px past the right edge gives -10, and one inside gives 0.
        float dx = Math.max(0, -centre.x) - Math.max(0, centre.x - getWidth());
        float dy = Math.max(0, -centre.y) - Math.max(0, centre.y - getHeight());
        sticker.matrix.postTranslate(dx, dy);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn in list order after the children, so later stickers cover earlier ones, matching
        // findSticker's search from the end.
        for (Sticker sticker : stickers) {
            if (!sticker.placed) {
                place(sticker);
            }
            // A sticker that still has no fit because the view has no size is skipped rather than
            // drawn with an unfitted matrix.
            if (!sticker.placed) {
                continue;
            }
            keepCentre(sticker);
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (!locked && currentSticker != null && currentSticker.placed) {
            drawHandles(canvas, currentSticker.getMappedCorners());
        }
    }

    private void drawHandles(Canvas canvas, float[] c) {
        // The corners come as x, y pairs, so (i + 2) % 8 joins each corner to the next and the
        // last back to the first. The delete handle sits on corner 0 and the zoom handle on corner
        // 2, the same indices onHandle is called with.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
        }
        float r = handleRadius;
        float m = r / 2;
        handlePaint.setColor(DELETE_HANDLE_COLOR);
        canvas.drawCircle(c[0], c[1], r, handlePaint);
        canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, markPaint);
        canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, markPaint);
        handlePaint.setColor(ZOOM_HANDLE_COLOR);
        canvas.drawCircle(c[4], c[5], r, handlePaint);
        canvas.drawCircle(c[4], c[5], m, markPaint);
    }

    private boolean onHandle(int corner, float x, float y) {
        if (currentSticker == null || !currentSticker.placed) {
            return false;
        }
        float[] c = currentSticker.getMappedCorners();
        // corner indexes the corner list, so 2 * corner and 2 * corner + 1 are its x and y; only
        // the current sticker's handles ever react.
        return Math.hypot(x - c[2 * corner], y - c[2 * corner + 1]) <= handleRadius * 1.5f;
    }

    /** The topmost sticker under (x, y), or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.placed && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down is judged here. A down on empty space is left to the children, and once a
        // gesture is claimed the rest of it goes to onTouchEvent.
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Handles are checked first because their circles reach outside the sticker's box.
        return onHandle(0, x, y) || onHandle(2, x, y) || findSticker(x, y) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                if (onHandle(0, x, y)) {
                    mode = DELETE;
                    return true;
                }
                if (onHandle(2, x, y)) {
                    mode = HANDLE_ZOOM;
                    // The handle scales and turns about the sticker's centre, so the starting
                    // distance and angle are measured from that centre to the finger.
                    downMatrix.set(currentSticker.matrix);
                    pivot = currentSticker.getMappedCenter();
                    downDistance = distance(pivot.x, pivot.y, x, y);
                    downAngle = angle(pivot.x, pivot.y, x, y);
                    return true;
                }
                Sticker touched = findSticker(x, y);
                // A down on empty space clears the selection and hands the event to the
                // FrameLayout.
                if (touched == null) {
                    mode = NONE;
                    if (currentSticker != null) {
                        currentSticker = null;
                        invalidate();
                    }
                    return super.onTouchEvent(event);
                }
                currentSticker = touched;
                mode = DRAG;
                downMatrix.set(touched.matrix);
                invalidate();
                if (listener != null) {
                    listener.onStickerTouchedDown(touched);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns a drag into a pinch about the midpoint of pointers 0 and
                // 1, and any further finger resets that reference. Extra fingers during a handle
                // drag or a delete change nothing.
                if (currentSticker != null && event.getPointerCount() >= 2 && (mode == DRAG || mode == PINCH)) {
                    mode = PINCH;
                    downMatrix.set(currentSticker.matrix);
                    pivot = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    downAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) {
                    return mode != NONE;
                }
                if (mode == DRAG) {
                    // Until the finger passes the touch slop the sticker stays put, so a slightly
                    // shaky tap still ends as a tap.
                    if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) {
                        return true;
                    }
                    moved = true;
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    // The scale is the current finger distance over the starting one: 200 px at
                    // the start and 300 px now gives 1.5.
                    transform(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                } else if (mode == HANDLE_ZOOM) {
                    transform(distance(pivot.x, pivot.y, x, y), angle(pivot.x, pivot.y, x, y));
                } else {
                    return true;
                }
                // This runs after every step, so a constrained sticker's centre stays inside the
                // view throughout the gesture.
                constrain(currentSticker);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == PINCH) {
                    // Lifting one finger ends the pinch instead of going back to a drag, so the
                    // remaining finger no longer moves the sticker.
                    mode = NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // finishTouch reads mode, so it must run before mode is reset.
                finishTouch(x, y, event.getEventTime());
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still reports a change already made, but never counts as a
                // tap or a delete.
                if (moved && currentSticker != null && listener != null) {
                    listener.onStickerChanged(currentSticker);
                }
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void transform(float distance, float angle) {
        // A starting distance below 1 px would give a huge or infinite scale, so the sticker is
        // left as it is.
        if (downDistance < 1) {
            return;
        }
        moved = true;
        float scale = distance / downDistance;
        currentSticker.matrix.set(downMatrix);
        // Scaling and turning about the same pivot keeps that point fixed on screen.
        currentSticker.matrix.postScale(scale, scale, pivot.x, pivot.y);
        currentSticker.matrix.postRotate(angle - downAngle, pivot.x, pivot.y);
    }

    private void finishTouch(float x, float y, long time) {
        // A delete needs the finger to lift while still on the delete handle. A gesture that moved
        // reports a change, and only an unmoved one-finger drag counts as a tap.
        Sticker sticker = currentSticker;
        if (sticker == null) {
            return;
        }
        if (mode == DELETE) {
            if (onHandle(0, x, y)) {
                stickers.remove(sticker);
                currentSticker = null;
                invalidate();
                if (listener != null) {
                    listener.onStickerDeleted(sticker);
                }
            }
            return;
        }
        if (moved) {
            if (listener != null) {
                listener.onStickerChanged(sticker);
            }
            return;
        }
        if (mode != DRAG) {
            return;
        }
        // Two taps on the same sticker within the system double-tap timeout make a double tap;
        // clearing lastTapped then makes a third tap start a new pair.
        boolean doubleTap = sticker == lastTapped && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        lastTapped = doubleTap ? null : sticker;
        lastTapTime = time;
        if (listener != null) {
            // Every tap is reported as a click, and a double tap also asks for an edit.
            listener.onStickerClicked(sticker);
            if (doubleTap) {
                listener.onStickerEditRequested(sticker);
            }
        }
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        // The angle is in degrees, as Matrix.postRotate takes; with y growing downward, a rising
        // angle turns the sticker clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /** What the editors hear of the stickers. */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        /** A double tap on a sticker: the editors load it into their text editor. */
        void onStickerEditRequested(Sticker sticker);

        /** A move, scale or turn of the sticker has ended. */
        void onStickerChanged(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);
    }
}
