package com.talnedor.photoframe.collage.greeting.status.Models;

/**
 * A text shadow choice: its blur radius and its offsets.
 */
public class TextShadow {
    private int radius;
    private int left;
    private int right;

    public TextShadow(int radius, int left, int right) {
        this.radius = radius;
        this.left = left;
        this.right = right;
    }

    public int getRadius() { return radius; }
    public int getLeft() { return left; }
    public int getRight() { return right; }
}
