/*
 * Holds four String fields, each read and written through a plain getter and setter with no
 * checks, so unset fields stay null. The class is Serializable, and underscores in the field names
 * carry over into the accessor property names.
 */
package com.domain;

import java.io.Serializable;

public class NewsLikeInfoBean implements Serializable {

    private String avatar_url;
    private String source_id;
    private String timestamp;
    private String username;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
