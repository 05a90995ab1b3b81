/*
 * Mutable holder for a title, a path, a URL and a long timestamp. Each is exposed through a plain
 * getter and setter with no validation, so unset fields stay null or zero.
 */
package com.uu.engine.download.model;

public final class DownloadItem {
    private String title;
    private String path;
    private String url;
    private long timestamp;

    public final String getTitle() {
        return title;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
