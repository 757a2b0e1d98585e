/*
 * Immutable holder of one album; the count is kept as the String it was given, not as a number.
 */
package com.talnedor.photoframe.collage.greeting.status.Models;

/**
 * A picture album of the device: its name, its cover picture's path and its count of pictures.
 */
public class Album {
    private String name;
    private String cover;
    private String count;

    public Album(String name, String cover, String count) {
        this.name = name;
        this.cover = cover;
        this.count = count;
    }

    public String getName() { return name; }
    public String getCover() { return cover; }
    public String getCount() { return count; }
}
