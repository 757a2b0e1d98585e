/*
 * Immutable description of one collage choice, made of resource ids and two plain ints; code is
 * stored but has no getter, so only thumb, layout and type can be read back.
 */
package com.talnedor.photoframe.collage.greeting.status.Models;

/**
 * A collage layout: its thumbnail drawable, its layout resource, a code and its type (1: slots in
 * LinearLayouts, 2: slots in RelativeLayouts).
 */
public class Collage {
    private int thumb;
    private int layout;
    private int code;
    private int type;

    public Collage(int thumb, int layout, int code, int type) {
        this.thumb = thumb;
        this.layout = layout;
        this.code = code;
        this.type = type;
    }

    public int getThumb() { return thumb; }
    public int getLayout() { return layout; }
    public int getType() { return type; }
}
