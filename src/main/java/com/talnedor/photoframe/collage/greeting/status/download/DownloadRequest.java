/*
 * An immutable value holding the URL, target folder and file name that DownloadManager reads. The
 * file is saved as new File(folder, name), and its partial data sits beside it as name plus .part.
 * Instances are made only through the nested builder.
 */
package com.talnedor.photoframe.collage.greeting.status.download;

import java.io.File;

/**
 * What to download: the URL, and the folder and file name it is saved under.
 */
public class DownloadRequest {
    private final String name;
    private final String url;
    private final File folder;

    private DownloadRequest(String name, String url, File folder) {
        this.name = name;
        this.url = url;
        this.folder = folder;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public File getFolder() {
        return folder;
    }

    /**
     * Collects the three parts of a request.
     */
    public static class DownloadRequestBuilder {
        private String name;
        private String url;
        private File folder;

        public DownloadRequestBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public DownloadRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadRequestBuilder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        /**
         * build checks nothing, so any part that was not set is passed on as null.
         */
        public DownloadRequest build() {
            return new DownloadRequest(name, url, folder);
        }
    }
}
