// Stand-in for Umeng share's BaseMediaObject (com.umeng.socialize.media), which no registry serves:
// what a share carries, with its title, description and thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    BaseMediaObject(String url) {
        this.url = url;
    }

    /** The address shared, or null for an image that is not a URL. */
    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
