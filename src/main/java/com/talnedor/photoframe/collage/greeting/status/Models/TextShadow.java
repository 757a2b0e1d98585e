/*
 * Immutable shadow preset holding a blur radius and x and y offsets as whole numbers, with no unit
 * or range checked here.
 */
package com.talnedor.photoframe.collage.greeting.status.Models;

/**
 * A text shadow choice: its blur radius and its offsets.
 */
public class TextShadow {
    private int radius;
    private int dx;
    private int dy;

    public TextShadow(int radius, int dx, int dy) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
    }

    public int getRadius() { return radius; }
    public int getDx() { return dx; }
    public int getDy() { return dy; }
}
