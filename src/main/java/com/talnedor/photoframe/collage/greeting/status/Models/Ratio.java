/*
 * Immutable aspect ratio option: a drawable id and a title such as "4:3", which this class stores
 * but never parses.
 */
package com.talnedor.photoframe.collage.greeting.status.Models;

/**
 * An aspect ratio choice: its drawable and its "w:h" title.
 */
public class Ratio {
    private int image;
    private String title;

    public Ratio(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() { return image; }
    public String getTitle() { return title; }
}
