/*
 * Holds text, paint settings and an optional background, and works out its box and text size
 * lazily: getWidth or getHeight call resizeText while the size is still 0, and draw rebuilds the
 * lines if a setter cleared them. resizeText takes the box from the background's own size, or from
 * the text measured at the largest size, then lowers the text size one pixel at a time until the
 * lines fit. A change of text or typeface leaves width and height as they were until resizeText
 * runs again.
 */
package com.talnedor.photoframe.collage.greeting.status.Stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A sticker of text, centred over a background drawable. A background with a size of its own (the
 * editors pass one at the size of their text box) sets the sticker's size; otherwise the sticker
 * wraps the text at the largest text size. resizeText picks the largest text size whose lines fit.
 */
public class TextSticker extends Sticker {

    private static final float MAX_TEXT_SIZE_SP = 32;
    private static final float MIN_TEXT_SIZE_SP = 6;
    private static final float PADDING_DP = 8;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;
    private final int padding;
    /** A sticker sized by its text is at most the screen's width. */
    private final int maxWidth;

    private Drawable background;
    private String text = "";
    private int width;
    private int height;
    /** The lines at the current text size; null once text or typeface changed. */
    private StaticLayout layout;

    public TextSticker(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE_SP, metrics);
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, metrics);
        padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP, metrics));
        maxWidth = metrics.widthPixels;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(maxTextSize);
    }

    public void setText(String text) {
        // Null becomes the empty string, so measuring and splitting never see null.
        this.text = text == null ? "" : text;
        layout = null;
    }

    public String getText() {
        return text;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        layout = null;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    /** Sets the colour, its alpha included; setTextAlpha after it changes the alpha alone. */
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    /** The text's alpha, 0..255. */
    public void setTextAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    public int getTextAlpha() {
        return textPaint.getAlpha();
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
    }

    /** The drawable behind the text, drawn over the whole sticker. */
    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    /**
     * Sizes the sticker (from the background, or from the text at the largest size) and then
     * shrinks the text until its lines, and each of its words, fit inside the padding.
     */
    public void resizeText() {
        int boxWidth;
        int boxHeight;
        // Measuring always restarts at the largest size, so text that was shrunk before can grow
        // again once it gets shorter.
        textPaint.setTextSize(maxTextSize);
        // A background with a positive size of its own fixes the box; one without such a size
        // falls through to sizing by the text.
        if (background != null && background.getIntrinsicWidth() > 0 && background.getIntrinsicHeight() > 0) {
            boxWidth = background.getIntrinsicWidth();
            boxHeight = background.getIntrinsicHeight();
        } else {
            float widest = 0;
            for (String line : text.split("\n")) {
                widest = Math.max(widest, textPaint.measureText(line));
            }
            // The box is the widest line plus padding on each side, capped at the screen width: a
            // 300 px line with 16 px of padding gives 332.
            boxWidth = Math.min(maxWidth, (int) Math.ceil(widest) + 2 * padding);
            // The height comes from laying the text out in that width, so lines that wrap at the
            // cap are counted; Math.max keeps the width at least 1.
            boxHeight = makeLayout(Math.max(1, boxWidth - 2 * padding)).getHeight() + 2 * padding;
        }
        int roomWidth = Math.max(1, boxWidth - 2 * padding);
        int roomHeight = boxHeight - 2 * padding;
        StaticLayout lines = makeLayout(roomWidth);
        // Steps down one pixel at a time until the wrapped lines fit the height and no single word
        // is wider than a line; at the minimum size the loop stops even if the text still
        // overflows.
        while (textPaint.getTextSize() > minTextSize
                && (lines.getHeight() > roomHeight || widestWord() > roomWidth)) {
            textPaint.setTextSize(Math.max(minTextSize, textPaint.getTextSize() - 1));
            lines = makeLayout(roomWidth);
        }
        width = boxWidth;
        height = boxHeight;
        layout = lines;
    }

    private float widestWord() {
        float widest = 0;
        // Splitting on runs of whitespace gives the words; empty text gives one empty piece of
        // width 0.
        for (String word : text.split("\\s+")) {
            widest = Math.max(widest, textPaint.measureText(word));
        }
        return widest;
    }

    private StaticLayout makeLayout(int lineWidth) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, lineWidth)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(true)
                .build();
    }

    @Override
    public int getWidth() {
        if (width == 0) {
            resizeText();
        }
        return width;
    }

    @Override
    public int getHeight() {
        if (height == 0) {
            resizeText();
        }
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (layout == null) {
            // After setText or setTypeface the lines are rebuilt at the current text size and box
            // width, without resizing the box.
            layout = makeLayout(Math.max(1, w - 2 * padding));
        }
        if (background != null) {
            background.setBounds(0, 0, w, h);
            background.draw(canvas);
        }
        canvas.save();
        // The lines are inset by the padding and centred vertically: a 100 px box holding 60 px of
        // lines starts them at 20 px, and lines taller than the box start above 0.
        canvas.translate(padding, (h - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
