/*
 * Mutable bean for one downloadable cake picture. The four-argument constructor sets the id, the
 * two paths and the downloaded flag. Progress, status, size text, name and url start at 0 or null
 * until their setters run, and the empty constructor leaves every field at its default.
 */
package com.talnedor.photoframe.collage.greeting.status.Models;

/**
 * A cake of the status card: its thumb and image paths, and the state of its download.
 */
public class Cake {
    private int id;
    private String thumb;
    private String image;
    /**
     * The downloaded flag, progress and status are separate fields with no checks between them, so
     * whoever drives a download must set each one itself.
     */
    private boolean downloaded;
    private int progress;
    private int status;
    private String downloadPerSize;
    private String name;
    private String url;

    public Cake() {
    }

    public Cake(int id, String thumb, String image, boolean downloaded) {
        this.id = id;
        this.thumb = thumb;
        this.image = image;
        this.downloaded = downloaded;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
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
}
