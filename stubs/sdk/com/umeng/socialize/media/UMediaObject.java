// Stand-in for what Umeng share's shared media have in common: the link, title, description and thumbnail.
package com.umeng.socialize.media;

abstract class UMediaObject {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    UMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
