package com.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the replies to a news comment: the replies, and next_cursor, the address of the
 * next page ("" on the last one). A reply has the fields of NewsPLBean's reply beans.
 */
public class ReplyCommentBean implements Serializable {
    private String next_cursor;
    private List<ReplyBean> reply;

    public String getNext_cursor() {
        return next_cursor;
    }

    public List<ReplyBean> getReply() {
        return reply;
    }

    public static class ReplyBean extends NewsPLBean.CommentsBean.ReplyCommentsBean {
    }
}
