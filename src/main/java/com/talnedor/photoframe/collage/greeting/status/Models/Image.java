/*
 * Picker entry whose id, name, path and isSelected fields are public and are read and written
 * directly, while check is reached only through isCheck and setCheck; nothing here keeps
 * isSelected and check in step.
 */
package com.talnedor.photoframe.collage.greeting.status.Models;

/**
 * A picture of the device in a picker: its id, name and path, whether it is selected, and its
 * check mark.
 */
public class Image {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;
    private boolean check;

    public Image(long id, String name, String path, boolean isSelected, boolean check) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
        this.check = check;
    }

    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
