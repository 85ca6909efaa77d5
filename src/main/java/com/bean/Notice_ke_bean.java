/*
 * Holds one notice entry with Nid, Name, SortId, Dates, BeginToEnd, Content, Style and Url, each
 * read and written through a plain accessor.
 */
package com.bean;

public class Notice_ke_bean {
    private int Nid;
    private String Name;
    private int SortId;
    /**
     * Dates and BeginToEnd are plain strings; nothing here parses or checks them as dates.
     */
    private String Dates;
    private String BeginToEnd;
    private String Content;
    /**
     * Style and SortId are ints that read 0 when unset; no code here orders entries by SortId.
     */
    private int Style;
    private String Url;



    public String getBeginToEnd() {
        return BeginToEnd;
    }

    public String getContent() {
        return Content;
    }

    public String getDates() {
        return Dates;
    }

    public String getName() {
        return Name;
    }

    public int getNid() {
        return Nid;
    }

    public int getSortId() {
        return SortId;
    }

    public int getStyle() {
        return Style;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * Setters take lower-case parameter names and assign the capitalized fields directly, so no
     * this. prefix is needed.
     */
    public void setBeginToEnd(String beginToEnd) {
        BeginToEnd = beginToEnd;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setDates(String dates) {
        Dates = dates;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNid(int nid) {
        Nid = nid;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    public void setStyle(int style) {
        Style = style;
    }

    public void setUrl(String url) {
        Url = url;
    }


}
