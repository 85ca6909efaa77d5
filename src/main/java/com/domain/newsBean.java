/*
 * Holds one page of news items together with cursor strings for the next and previous page. Each
 * NewsBean item carries its text fields, counts, per-user flags and an image list. All accessors
 * store and return values unchanged with no validation. The list field is named data while its
 * accessors are getNews and setNews, so anything that matches by field name sees data, while code
 * using the accessors sees news.
 */
package com.domain;

import java.util.List;

public class newsBean {

    /**
     * Both cursors are stored as given; this class neither interprets them nor decides whether
     * another page exists.
     */
    private String next_cursor;
    private String previous_cursor;
    /**
     * Stays null until setNews is called, so getNews can return null as well as an empty list.
     */
    private List<NewsBean> data;

    public String getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public String getPrevious_cursor() {
        return previous_cursor;
    }

    public void setPrevious_cursor(String previous_cursor) {
        this.previous_cursor = previous_cursor;
    }

    public List<NewsBean> getNews() {
        return data;
    }

    public void setNews(List<NewsBean> data) {
        this.data = data;
    }

    /**
     * One news item. Counts are primitive ints that read 0 when unset, and flags are primitive
     * booleans that read false when unset.
     */
    public static class NewsBean {

        private String id;
        /**
         * Kept as a String and never parsed, so ordering items by time needs conversion by the
         * caller.
         */
        private String timestamp;
        private String headline;
        private String description;
        private String author;
        private String news_url;
        /**
         * These counts are independent; changing a status flag does not adjust likes_count or
         * dislikes_count.
         */
        private int comment_count;
        private int page_view;
        private int likes_count;
        /**
         * likes_status and dislikes_status are separate booleans, and nothing here stops both from
         * being true at once.
         */
        private boolean likes_status;
        private int dislikes_count;
        private boolean dislikes_status;
        private boolean favorite_status;
        private boolean editable;
        /**
         * Declared as List<?>, so elements can be read only as Object and must be cast by callers,
         * and nothing except null can be added through this reference.
         */
        private List<?> images;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getHeadline() {
            return headline;
        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getNews_url() {
            return news_url;
        }

        public void setNews_url(String news_url) {
            this.news_url = news_url;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getPage_view() {
            return page_view;
        }

        public void setPage_view(int page_view) {
            this.page_view = page_view;
        }

        public int getLikes_count() {
            return likes_count;
        }

        public void setLikes_count(int likes_count) {
            this.likes_count = likes_count;
        }

        public boolean isLikes_status() {
            return likes_status;
        }

        public void setLikes_status(boolean likes_status) {
            this.likes_status = likes_status;
        }

        public int getDislikes_count() {
            return dislikes_count;
        }

        public void setDislikes_count(int dislikes_count) {
            this.dislikes_count = dislikes_count;
        }

        public boolean isDislikes_status() {
            return dislikes_status;
        }

        public void setDislikes_status(boolean dislikes_status) {
            this.dislikes_status = dislikes_status;
        }

        public boolean isFavorite_status() {
            return favorite_status;
        }

        public void setFavorite_status(boolean favorite_status) {
            this.favorite_status = favorite_status;
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public List<?> getImages() {
            return images;
        }

        /**
         * Accepts a list of any element type and stores that same list reference.
         */
        public void setImages(List<?> images) {
            this.images = images;
        }
    }
}
