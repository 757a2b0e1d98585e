/*
 * Mutable bean for one downloadable birthday frame. The six-argument constructor sets the id,
 * type, layout name, paths and downloaded flag, and every other field starts at 0 or null until a
 * setter fills it; the empty constructor leaves all of them at defaults. A frame names two files,
 * the frame image (name, url) and its mask (shapename, shapeurl), but keeps only one progress,
 * status and size text between them.
 */
package com.talnedor.photoframe.collage.greeting.status.Models;

/**
 * A birthday frame: its layout name, thumb and image paths, and the state of its download
 * (name and url of the frame image, shapename and shapeurl of its mask).
 */
public class Frame {
    private int id;
    private int type;
    /**
     * The layout is held as a name in a String, unlike the int resource ids that Collage keeps.
     */
    private String layout;
    private String thumb;
    private String image;
    /**
     * The downloaded flag, progress and status are independent: setting one never changes the
     * others.
     */
    private boolean downloaded;
    private int progress;
    private int status;
    private String downloadPerSize;
    private String name;
    private String url;
    private String shapename;
    private String shapeurl;

    public Frame() {
    }

    public Frame(int id, int type, String layout, String thumb, String image, boolean downloaded) {
        this.id = id;
        this.type = type;
        this.layout = layout;
        this.thumb = thumb;
        this.image = image;
        this.downloaded = downloaded;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getLayout() { return layout; }
    public void setLayout(String layout) { this.layout = layout; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public boolean isDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getDownloadPerSize() { return downloadPerSize; }
    public void setDownloadPerSize(String downloadPerSize) { this.downloadPerSize = downloadPerSize; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getShapename() { return shapename; }
    public void setShapename(String shapename) { this.shapename = shapename; }
    public String getShapeurl() { return shapeurl; }
    public void setShapeurl(String shapeurl) { this.shapeurl = shapeurl; }
}
