// Stand-in for Umeng share's UMVideo: a shared video link.
package com.umeng.socialize.media;

public class UMVideo extends UMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
