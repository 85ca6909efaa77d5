/*
 * Holds one topic item with ids, title, file name, summary, publish date and visit, comment and
 * like counts, built empty and filled by setters or all at once by the nine-argument constructor.
 * TypeId has the same name and int type as in Huati.
 */
package com.bean;

public class HuatiItem {
    private int TopicId;
    private String Title;

    private int TypeId;
    private String FileName;
    private String Summary;
    private String PublishDate;
    /**
     * The counts are ints with no lower-bound check, so negative values pass through the setters
     * unchanged.
     */
    private int VisitCount;
    private int CommentCount;
    private int LikeCount;

    public HuatiItem() {

    }

    /**
     * Order is topicId, title, typeId, fileName, summary, publishDate, then visit, comment and
     * like counts; the three trailing ints are easy to swap because the compiler cannot tell them
     * apart.
     */
    public HuatiItem(int topicId, String title, int typeId, String fileName, String summary, String publishDate, int visitCount, int commentCount, int likeCount) {
        TopicId = topicId;
        Title = title;
        TypeId = typeId;
        FileName = fileName;
        Summary = summary;
        PublishDate = publishDate;
        VisitCount = visitCount;
        CommentCount = commentCount;
        LikeCount = likeCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public String getFileName() {
        return FileName;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public String getSummary() {
        return Summary;
    }

    public String getTitle() {
        return Title;
    }

    public int getTopicId() {
        return TopicId;
    }

    public int getTypeId() {
        return TypeId;
    }

    public int getVisitCount() {
        return VisitCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTopicId(int topicId) {
        TopicId = topicId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public void setVisitCount(int visitCount) {
        VisitCount = visitCount;
    }
}
