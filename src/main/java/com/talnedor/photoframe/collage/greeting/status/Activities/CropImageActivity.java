/*
 * Lets the user choose a rectangle of a picture that arrives in the static
 * DialogUtils2.cropBitmap, and hands the result back in the static croppedBitmap. The activity
 * adds one tappable label per ResourceCatalog crop, keeps the chosen index in selectedRatio and
 * passes the matching ratio to CropFrameView, which owns all the geometry. The view keeps the
 * frame in picture pixels and maps it to the screen through imageRect and one uniform scale
 * computed in onSizeChanged. At ACTION_DOWN it decides once whether the gesture moves the frame,
 * resizes it from a corner or is ignored. Done reads the cropped bitmap from the view before the
 * activity finishes.
 */
package com.talnedor.photoframe.collage.greeting.status.Activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.Models.Crop;
import com.talnedor.photoframe.collage.greeting.status.R;

import java.util.ArrayList;

/**
 * The crop screen. It shows DialogUtils2.cropBitmap under a crop frame that the user moves by
 * dragging inside it and sizes by dragging its corners. The frame starts over the whole picture
 * and sizes freely; a ratio from the row below locks it to that ratio ("Original" to the
 * picture's own), and tapping the chosen ratio again frees it. Done leaves the cropped picture in
 * croppedBitmap and returns RESULT_OK; Cancel and Back return RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {
    /**
     * Static, so the caller reads it after RESULT_OK. It is replaced on every Done and never
     * cleared here.
     */
    public static Bitmap croppedBitmap;

    private CropFrameView cropView;
    private LinearLayout ratioRow;
    /**
     * -1 means no ratio is chosen. Otherwise it is an index into both crops and ratioRow's
     * children, which share one order because the loop adds one label per crop.
     */
    private int selectedRatio = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap input = DialogUtils2.cropBitmap;
        // The input lives only in memory: without it (e.g. after the process was restarted) there
        // is nothing to crop.
        if (input == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_crop_image);
        cropView = findViewById(R.id.cropView);
        cropView.setBitmap(input);

        ratioRow = findViewById(R.id.cropRatioRow);
        final ArrayList<Crop> crops = ResourceCatalog.getCrops();
        for (int i = 0; i < crops.size(); i++) {
            final int position = i;
            TextView item = new TextView(this);
            item.setText(crops.get(i).getLabel());
            item.setGravity(Gravity.CENTER);
            int padding = dp(8);
            item.setPadding(padding, padding, padding, padding);
            // mutate() gives this label its own drawable state, so the colour filter set in
            // showRatioSelection does not tint other users of the same resource.
            Drawable icon = ContextCompat.getDrawable(this, crops.get(i).getRes()).mutate();
            // setCompoundDrawables uses the bounds exactly as given, so they must be set here;
            // without them the icon has no size.
            icon.setBounds(0, 0, dp(32), dp(32));
            item.setCompoundDrawables(null, icon, null, null);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label that is already chosen passes -1, which frees the frame.
                    selectRatio(position == selectedRatio ? -1 : position, crops);
                }
            });
            ratioRow.addView(item);
        }
        // Paints the labels once before any tap; with selectedRatio at -1 they are all white.
        showRatioSelection();

        findViewById(R.id.cropCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.cropDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is taken from the frame as it stands when Done is tapped.
                croppedBitmap = cropView.getCroppedBitmap();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Locks the frame to the crop at this position, or frees it for -1.
     */
    private void selectRatio(int position, ArrayList<Crop> crops) {
        selectedRatio = position;
        if (position < 0) {
            cropView.setAspect(0, 0);
        } else if ("Original".equals(crops.get(position).getLabel())) {
            // The picture's own size makes setAspect cover the whole picture. For 4000x3000, w =
            // 4000 and h = 4000*3000/4000 = 3000, which fits, so the crop becomes (0, 0, 4000,
            // 3000).
            cropView.setAspect(cropView.bitmap.getWidth(), cropView.bitmap.getHeight());
        } else {
            cropView.setAspect(crops.get(position).getWidth(), crops.get(position).getHeight());
        }
        showRatioSelection();
    }

    private void showRatioSelection() {
        for (int i = 0; i < ratioRow.getChildCount(); i++) {
            TextView item = (TextView) ratioRow.getChildAt(i);
            int color = ContextCompat.getColor(this, i == selectedRatio ? DialogUtils2.buttonSelectedColor : R.color.white);
            item.setTextColor(color);
            // Index 1 is the top drawable, the icon placed in onCreate.
            item.getCompoundDrawables()[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private int dp(int value) {
        // Converts dp to whole pixels; for example, 8dp at density 3 gives 24px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * Draws the picture fitted in the view with the crop frame over it. The frame is kept in the
     * picture's own pixels, so the crop does not depend on the view's size.
     */
    public static class CropFrameView extends View {
        private Bitmap bitmap;
        /** The frame, in picture pixels. */
        private final RectF crop = new RectF();
        /** Where the picture is drawn, in view pixels. */
        private final RectF imageRect = new RectF();
        /**
         * The crop in view pixels, rebuilt on every draw from crop, imageRect and the scale.
         */
        private final RectF frameRect = new RectF();
        /**
         * The crop as it was at ACTION_DOWN. dx and dy are measured from the down point, so they
         * are the total offset since the touch began and are applied to this copy, not to the
         * current crop.
         */
        private final RectF startCrop = new RectF();
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint shadePaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        /** The locked ratio, width to height; 0 and 0 size freely. */
        private int aspectWidth;
        private int aspectHeight;
        /** While a corner is dragged: -1 for the left or top side, 1 for the right or bottom. */
        private int dragX;
        private int dragY;
        /**
         * True when the gesture began inside the frame and not at a corner.
         */
        private boolean moving;
        /**
         * View coordinates of the ACTION_DOWN point.
         */
        private float downX;
        private float downY;

        public CropFrameView(Context context) {
            this(context, null);
        }

        public CropFrameView(Context context, AttributeSet attrs) {
            super(context, attrs);
            density = context.getResources().getDisplayMetrics().density;
            shadePaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
            handlePaint.setColor(Color.WHITE);
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // The frame starts over the whole picture. imageRect is filled later, in
            // onSizeChanged, once the view is laid out.
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }

        /**
         * Locks the frame to width:height, as large as the picture allows and centred; 0 and 0
         * keep the frame and let it size freely.
         */
        void setAspect(int width, int height) {
            aspectWidth = width;
            aspectHeight = height;
            if (width > 0 && height > 0) {
                // Needs a bitmap; selectRatio can only run after onCreate has called setBitmap.
                float pictureWidth = bitmap.getWidth();
                float pictureHeight = bitmap.getHeight();
                float w = pictureWidth;
                // Width first, then height from the ratio. For a 1000x800 picture and 16:9, h =
                // 562.5 fits, giving (0, 118.75, 1000, 681.25). For 1:1, h = 1000 is too tall, so
                // h = 800 and w = 800, giving (100, 0, 900, 800).
                float h = w * height / width;
                if (h > pictureHeight) {
                    h = pictureHeight;
                    w = h * width / height;
                }
                crop.set((pictureWidth - w) / 2, (pictureHeight - h) / 2, (pictureWidth + w) / 2, (pictureHeight + h) / 2);
            }
            invalidate();
        }

        /**
         * The part of the picture inside the frame, at the picture's resolution. With a locked
         * ratio the height follows from the rounded width, so the ratio holds exactly.
         */
        Bitmap getCroppedBitmap() {
            int left = Math.max(0, Math.round(crop.left));
            int top = Math.max(0, Math.round(crop.top));
            // Rounds the frame to whole pixels and keeps it inside the bitmap. The lower bound of
            // 1 stops createBitmap receiving a zero size. For example, left 100.4 and width 799.6
            // become 100 and 800.
            int width = Math.max(1, Math.min(Math.round(crop.width()), bitmap.getWidth() - left));
            // For 16:9 with width 1000, the height is round(562.5) = 563; it is then capped by the
            // pixels left below top.
            int height = aspectWidth > 0 ? Math.round((float) width * aspectHeight / aspectWidth) : Math.round(crop.height());
            height = Math.max(1, Math.min(height, bitmap.getHeight() - top));
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // With no bitmap, imageRect stays empty, and onDraw and onTouchEvent return early on
            // an empty imageRect.
            if (bitmap == null) {
                return;
            }
            // Room around the picture for the corner handles.
            float margin = 16 * density;
            // Fits the picture inside the view minus the margin, keeping its aspect. For example,
            // with a 1080x1080 view at density 3 the margin is 48; a 4000x3000 picture gets scale
            // min(984/4000, 984/3000) = 0.246, a drawn size of 984x738, and imageRect (48, 171,
            // 1032, 909).
            float scale = Math.min((w - 2 * margin) / bitmap.getWidth(), (h - 2 * margin) / bitmap.getHeight());
            float drawnWidth = bitmap.getWidth() * scale;
            float drawnHeight = bitmap.getHeight() * scale;
            imageRect.set((w - drawnWidth) / 2, (h - drawnHeight) / 2, (w + drawnWidth) / 2, (h + drawnHeight) / 2);
        }

        /**
         * View pixels per picture pixel. One factor serves both axes because onSizeChanged keeps
         * the picture's aspect.
         */
        private float scale() {
            return imageRect.width() / bitmap.getWidth();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null || imageRect.isEmpty()) {
                return;
            }
            float scale = scale();
            canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
            frameRect.set(imageRect.left + crop.left * scale, imageRect.top + crop.top * scale,
                    imageRect.left + crop.right * scale, imageRect.top + crop.bottom * scale);
            // The picture outside the frame is shaded.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, shadePaint);
            canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
            canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, shadePaint);
            canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, shadePaint);
            canvas.drawRect(frameRect, framePaint);
            // The handles are 6dp circles centred on the corners; the 16dp margin leaves room for
            // the half that sticks out past the picture.
            float handle = 6 * density;
            canvas.drawCircle(frameRect.left, frameRect.top, handle, handlePaint);
            canvas.drawCircle(frameRect.right, frameRect.top, handle, handlePaint);
            canvas.drawCircle(frameRect.left, frameRect.bottom, handle, handlePaint);
            canvas.drawCircle(frameRect.right, frameRect.bottom, handle, handlePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null || imageRect.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    startCrop.set(crop);
                    // A touch within 24dp of both a vertical and a horizontal edge grabs that
                    // corner. At density 3 that is 72px: a touch at (left+10, bottom-20) gives
                    // dragX = -1 and dragY = 1, the bottom-left corner. Left and top are checked
                    // first, so they win when the frame is too small to tell the sides apart.
                    float slop = 24 * density;
                    float scale = scale();
                    float left = imageRect.left + crop.left * scale;
                    float top = imageRect.top + crop.top * scale;
                    float right = imageRect.left + crop.right * scale;
                    float bottom = imageRect.top + crop.bottom * scale;
                    dragX = Math.abs(downX - left) <= slop ? -1 : Math.abs(downX - right) <= slop ? 1 : 0;
                    dragY = Math.abs(downY - top) <= slop ? -1 : Math.abs(downY - bottom) <= slop ? 1 : 0;
                    // A touch near only one edge, or near none, is not a corner drag. It moves the
                    // frame only if it lands strictly inside it.
                    if (dragX == 0 || dragY == 0) {
                        dragX = 0;
                        dragY = 0;
                        moving = downX > left && downX < right && downY > top && downY < bottom;
                    } else {
                        moving = false;
                    }
                    // Returning false on ACTION_DOWN means this view gets no more events from the
                    // gesture, so a touch outside the frame does nothing.
                    return moving || dragX != 0;
                case MotionEvent.ACTION_MOVE:
                    // Converted to picture pixels, because move and resize work on crop.
                    float dx = (event.getX() - downX) / scale();
                    float dy = (event.getY() - downY) / scale();
                    if (moving) {
                        move(dx, dy);
                    } else if (dragX != 0) {
                        resize(dx, dy);
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    moving = false;
                    dragX = 0;
                    dragY = 0;
                    return true;
                // Other actions, such as a second finger, are consumed but change nothing.
                default:
                    return true;
            }
        }

        private void move(float dx, float dy) {
            // The size stays fixed and the position is kept inside the picture. For example, with
            // a 1000px-wide picture and a 400px frame at left 500, dx = +300 would give 800, which
            // is clamped to 600.
            float left = clamp(startCrop.left + dx, 0, bitmap.getWidth() - startCrop.width());
            float top = clamp(startCrop.top + dy, 0, bitmap.getHeight() - startCrop.height());
            crop.set(left, top, left + startCrop.width(), top + startCrop.height());
        }

        /**
         * Moves the dragged corner by dx, dy while the opposite corner stays, keeping the frame
         * inside the picture, no smaller than a finger's width and at the locked ratio if any.
         */
        private void resize(float dx, float dy) {
            float anchorX = dragX > 0 ? startCrop.left : startCrop.right;
            float anchorY = dragY > 0 ? startCrop.top : startCrop.bottom;
            float cornerX = (dragX > 0 ? startCrop.right : startCrop.left) + dx;
            float cornerY = (dragY > 0 ? startCrop.bottom : startCrop.top) + dy;
            // Multiplying by dragX makes the width positive for either corner. When dragging the
            // bottom-right corner of (100, 100, 500, 400) with dx = 50 and dy = -20, the width is
            // 450 and the height is 280.
            float width = dragX * (cornerX - anchorX);
            float height = dragY * (cornerY - anchorY);
            // The anchor stays fixed, so the frame can grow only to the picture edge on the
            // dragged side: from the anchor to the far edge for a right corner, and back to 0 for
            // a left one.
            float maxWidth = dragX > 0 ? bitmap.getWidth() - anchorX : anchorX;
            float maxHeight = dragY > 0 ? bitmap.getHeight() - anchorY : anchorY;
            // A 48dp minimum on screen, converted to picture pixels. At density 3 and scale 0.246
            // that is about 585 picture pixels.
            float minSize = 48 * density / scale();
            if (aspectWidth > 0) {
                float ratio = (float) aspectWidth / aspectHeight;
                // The larger of the dragged width and the width implied by the dragged height
                // wins, so the corner follows whichever axis moved more. The upper bound keeps
                // width / ratio within maxHeight. In the example above, at 1:1 the width stays 450
                // and the height becomes 450.
                width = clamp(Math.max(width, height * ratio), minSize, Math.min(maxWidth, maxHeight * ratio));
                height = width / ratio;
            } else {
                width = clamp(width, minSize, maxWidth);
                height = clamp(height, minSize, maxHeight);
            }
            float left = dragX > 0 ? anchorX : anchorX - width;
            float top = dragY > 0 ? anchorY : anchorY - height;
            crop.set(left, top, left + width, top + height);
        }

        /**
         * value kept within min and max; max wins when the two cross.
         */
        private static float clamp(float value, float min, float max) {
            return Math.min(Math.max(value, min), max);
        }
    }
}
