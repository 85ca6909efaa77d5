/*
 * Holds one record of text content with its author name, avatar link, parent news id, a timestamp
 * string, and separate like and dislike counters and flags. Every accessor only reads or writes
 * its own field, with no checks and no derived values.
 */
package com.domain;

public class OnePLBean {
    private String avatar_url;
    private String content;
    /**
     * The counts and the matching status flags are set independently, and nothing here keeps them
     * in step. For example, likes_status can be true while likes_count is 0, so a caller that
     * toggles a flag must adjust the count itself.
     */
    private int dislikes_count;
    private boolean dislikes_status;
    private String id;
    private int likes_count;
    private boolean likes_status;
    private String news_id;
    /**
     * Kept as the raw string it was given; no parsing or format check happens here.
     */
    private String timestamp;
    private String username;
    public String getAvatar_url() {
        return avatar_url;
    }

    public String getContent() {
        return content;
    }

    public int getDislikes_count() {
        return dislikes_count;
    }

    public String getId() {
        return id;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUsername() {
        return username;
    }

    public boolean isDislikes_status() {
        return dislikes_status;
    }

    public boolean isLikes_status() {
        return likes_status;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDislikes_count(int dislikes_count) {
        this.dislikes_count = dislikes_count;
    }

    public void setDislikes_status(boolean dislikes_status) {
        this.dislikes_status = dislikes_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public void setLikes_status(boolean likes_status) {
        this.likes_status = likes_status;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
