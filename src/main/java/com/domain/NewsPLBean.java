/*
 * Holds a page of comments: two cursor Strings and a list of CommentsBean, each of which may carry
 * a list of ReplyCommentsBean replies. The three levels nest as static classes and all implement
 * Serializable, so the whole tree can be serialized together as long as every list it holds is
 * serializable. Accessors only store and return values; nothing links a comment to its replies or
 * checks any counts.
 */
package com.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, changing fields in this class or its nested classes changes
 * their computed identifiers and breaks loading of older serialized data.
 */
public class NewsPLBean implements Serializable {

    /**
     * Cursors are stored as given and are null until set; nothing here decides whether another
     * page exists.
     */
    private String previous_cursor;
    private String next_cursor;
    /**
     * The comment list is stored as data but exposed as getComments and setComments. Binding by
     * field name expects the key data, while binding by accessor expects comments.
     */
    private List<CommentsBean> data;

    public String getPrevious_cursor() {
        return previous_cursor;
    }

    public String getNext_cursor() {
        return next_cursor;
    }

    /**
     * Returns the stored list itself, so edits through it change this bean; returns null if the
     * list was never set.
     */
    public List<CommentsBean> getComments() {
        return data;
    }

    public void setPrevious_cursor(String previous_cursor) {
        this.previous_cursor = previous_cursor;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public void setComments(List<CommentsBean> comments) {
        this.data = comments;
    }

    /**
     * Fields are declared after the getters, and news_id after its setter. Java allows members in
     * any order, so this has no effect on behaviour.
     */
    public static class CommentsBean implements Serializable {

        public String getContent() {
            return content;
        }

        public int getLikes_count() {
            return likes_count;
        }

        public boolean isLikes_status() {
            return likes_status;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getId() {
            return id;
        }

        /**
         * Replies live in the field reply, while the accessors name the property reply_comments,
         * so the two binding styles look for different keys.
         */
        public List<ReplyCommentsBean> getReply_comments() {
            return reply;
        }

        public int getReply_count() {
            return reply_count;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getNews_id() {
            return news_id;
        }

        private String content;
        private int likes_count;
        private boolean likes_status;
        private String timestamp;
        private String nickname;
        private String avatar_url;
        private String id;
        private List<ReplyCommentsBean> reply;
        /**
         * reply_count is stored independently of the reply list. It can differ from the list's
         * size, for example a count of 5 with only 2 replies present, and nothing here reconciles
         * them.
         */
        private int reply_count;
        private String uid;
        private String username;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        /**
         * news_id has a getter and setter like the other fields; being declared late does not
         * change its default of null.
         */
        private String news_id;

        public void setContent(String content) {
            this.content = content;
        }

        public void setLikes_count(int likes_count) {
            this.likes_count = likes_count;
        }

        public void setLikes_status(boolean likes_status) {
            this.likes_status = likes_status;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReply_comments(List<ReplyCommentsBean> reply) {
            this.reply = reply;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * A reply is a separate Serializable type nested inside CommentsBean, so it is referenced
         * from outside as NewsPLBean.CommentsBean.ReplyCommentsBean.
         */
        public static class ReplyCommentsBean implements Serializable {

            private String content;
            private int likes_count;
            private boolean likes_status;
            private String timestamp;
            private String username;
            private String source_id;
            private String avatar_url;
            /**
             * reply_to_id and reply_to_name are plain Strings; nothing checks that they match an
             * existing comment or reply in the same tree.
             */
            private String reply_to_id;
            private String reply_to_name;
            private String id;

            /**
             * nickname sits next to username as a separate field. Each is set and read on its own,
             * so either may be null while the other is filled.
             */
            private String nickname;

            public String getAvatar_url() {
                return avatar_url;
            }

            public String getContent() {
                return content;
            }

            public int getLikes_count() {
                return likes_count;
            }

            public boolean isLikes_status() {
                return likes_status;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getUsername() {
                return username;
            }

            public String getSource_id() {
                return source_id;
            }

            public String getReply_to_id() {
                return reply_to_id;
            }

            public String getReply_to_name() {
                return reply_to_name;
            }

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setLikes_count(int likes_count) {
                this.likes_count = likes_count;
            }

            public void setLikes_status(boolean likes_status) {
                this.likes_status = likes_status;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setSource_id(String source_id) {
                this.source_id = source_id;
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
            }

            public void setReply_to_id(String reply_to_id) {
                this.reply_to_id = reply_to_id;
            }

            public void setReply_to_name(String reply_to_name) {
                this.reply_to_name = reply_to_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
