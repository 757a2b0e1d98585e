/*
 * Immutable crop option that pairs a drawable id and a label with the width and height giving its
 * aspect ratio, such as 4 and 3 for a 4:3 crop; nothing here checks that either is positive.
 */
package com.talnedor.photoframe.collage.greeting.status.Models;

/**
 * A crop choice: its drawable, its label and its width to height ratio.
 */
public class Crop {
    private int res;
    private String label;
    private int width;
    private int height;

    public Crop(int res, String label, int width, int height) {
        this.res = res;
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public int getRes() { return res; }
    public String getLabel() { return label; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
