/*
 * Holds one page of a list: the current category, cursor strings for neighbouring pages, a list of
 * NewsBean items and a list of CategoriesBean entries. Nested static classes give each part its
 * own getters and setters. Nothing is validated or derived, so values come out exactly as they
 * went in. Neither the outer class nor its nested classes implement Serializable, so instances
 * cannot go through Java serialization.
 */
package com.domain;

import java.util.List;

public class NewsListBean {

    private CurrentCategoryBean current_category;
    /**
     * The cursors are Strings stored as given, and nothing here interprets them or marks the last
     * page. A caller must check for null or empty itself before requesting another page.
     */
    private String previous_cursor;
    private String next_cursor;
    /**
     * The item list lives in a field named data but is exposed through getNews and setNews.
     * Field-based binding therefore uses the key data, while accessor-based binding uses the
     * property news, and renaming either side changes which key is read.
     */
    private List<NewsBean> data;
    private List<CategoriesBean> categories;

    public CurrentCategoryBean getCurrent_category() {
        return current_category;
    }

    public String getPrevious_cursor() {
        return previous_cursor;
    }

    public String getNext_cursor() {
        return next_cursor;
    }

    /**
     * Returns the stored list reference itself, or null if it was never set.
     */
    public List<NewsBean> getNews() {
        return data;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public void setCurrent_category(CurrentCategoryBean current_category) {
        this.current_category = current_category;
    }

    public void setPrevious_cursor(String previous_cursor) {
        this.previous_cursor = previous_cursor;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public void setNews(List<NewsBean> data) {
        this.data = data;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    /**
     * CurrentCategoryBean and CategoriesBean have identical fields but are separate types. A value
     * of one cannot be assigned to the other without copying id and name across.
     */
    public static class CurrentCategoryBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class NewsBean {

        private String headline;
        private String news_url;
        private String description;
        private String author;
        private String timestamp;
        private String id;
        /**
         * Counts are plain ints with no lower bound. The status booleans sit next to them, but
         * nothing keeps likes_count and likes_status, or the dislike pair, consistent when one is
         * changed.
         */
        private int comment_count;
        private int likes_count;
        private boolean likes_status;
        private int dislikes_count;
        private boolean dislikes_status;
        /**
         * editable and favorite_status default to false when never set, the same as an explicit
         * false.
         */
        private boolean editable;
        private boolean favorite_status;
        /**
         * images is a wildcard list, so elements come back as Object and the caller must check and
         * cast each one.
         */
        private List<?> images;

        public String getHeadline() {
            return headline;
        }

        public String getNews_url() {
            return news_url;
        }

        public String getDescription() {
            return description;
        }

        public String getAuthor() {
            return author;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getId() {
            return id;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getLikes_count() {
            return likes_count;
        }

        public boolean isLikes_status() {
            return likes_status;
        }

        public int getDislikes_count() {
            return dislikes_count;
        }

        public boolean isDislikes_status() {
            return dislikes_status;
        }

        public boolean isEditable() {
            return editable;
        }

        public boolean isFavorite_status() {
            return favorite_status;
        }

        public List<?> getImages() {
            return images;
        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public void setNews_url(String news_url) {
            this.news_url = news_url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public void setLikes_count(int likes_count) {
            this.likes_count = likes_count;
        }

        public void setLikes_status(boolean likes_status) {
            this.likes_status = likes_status;
        }

        public void setDislikes_count(int dislikes_count) {
            this.dislikes_count = dislikes_count;
        }

        public void setDislikes_status(boolean dislikes_status) {
            this.dislikes_status = dislikes_status;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public void setFavorite_status(boolean favorite_status) {
            this.favorite_status = favorite_status;
        }

        public void setImages(List<?> images) {
            this.images = images;
        }
    }

    /**
     * Each category holds only id and name as Strings; nothing checks that the current category's
     * id appears in this list.
     */
    public static class CategoriesBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
