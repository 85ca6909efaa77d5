// Stand-in for Umeng share's UMWeb: a shared web page.
package com.umeng.socialize.media;

public class UMWeb extends UMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
