/*
 * Immutable pair of a filter's preview drawable id and its display name.
 */
package com.talnedor.photoframe.collage.greeting.status.Models;

/**
 * A filter choice: its thumbnail drawable and its name.
 */
public class Filtereffect {
    private int imgFilterID;
    private String filterName;

    public Filtereffect(int imgFilterID, String filterName) {
        this.imgFilterID = imgFilterID;
        this.filterName = filterName;
    }

    public int getImgFilterID() { return imgFilterID; }
    public String getFilterName() { return filterName; }
}
