/*
 * Describes one configurable UI entry: labels in two languages, icons, a style code, a link, a
 * grouping value, a sort key and a creation date string. The fields are plain storage reached
 * through getters and setters, and toString prints every field in declaration order for logging.
 */
package com.domain;

public class PersonUiBean {

    private int Bandle;
    private int pid;
    private String CNLabel;
    private String ENLabel;
    private String LabelIcon;
    private String SubLabel;
    private String SubIcon;
    private int Style;
    private String Url;
    /**
     * Group and SortId are only stored as given, so any ordering by SortId or grouping by Group
     * has to be done by the caller.
     */
    private int Group;
    private int SortId;
    private String CreateDate;

    public int getBandle() {
        return Bandle;
    }

    public String getCNLabel() {
        return CNLabel;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getENLabel() {
        return ENLabel;
    }

    public int getGroup() {
        return Group;
    }

    public String getLabelIcon() {
        return LabelIcon;
    }

    public int getPid() {
        return pid;
    }

    public int getSortId() {
        return SortId;
    }

    public int getStyle() {
        return Style;
    }

    public String getSubIcon() {
        return SubIcon;
    }

    public String getSubLabel() {
        return SubLabel;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * The parameter differs from the field only in letter case, and Java names are case-sensitive,
     * so the bare assignment writes the field. If the parameter had the field's exact name, this
     * line would assign the parameter to itself, which is why setPid uses this.
     */
    public void setBandle(int bandle) {
        Bandle = bandle;
    }

    public void setCNLabel(String cnLabel) {
        CNLabel = cnLabel;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setENLabel(String enLabel) {
        ENLabel = enLabel;
    }

    public void setGroup(int group) {
        Group = group;
    }

    public void setLabelIcon(String labelIcon) {
        LabelIcon = labelIcon;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    public void setStyle(int style) {
        Style = style;
    }

    public void setSubIcon(String subIcon) {
        SubIcon = subIcon;
    }

    public void setSubLabel(String subLabel) {
        SubLabel = subLabel;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public String toString() {
        // A null string field prints as the word null inside the quotes, so an unset CNLabel shows
        // as CNLabel='null', while an unset int shows as 0.
        return "PersonUiBean{" +
                "Bandle=" + Bandle +
                ", pid=" + pid +
                ", CNLabel='" + CNLabel + '\'' +
                ", ENLabel='" + ENLabel + '\'' +
                ", LabelIcon='" + LabelIcon + '\'' +
                ", SubLabel='" + SubLabel + '\'' +
                ", SubIcon='" + SubIcon + '\'' +
                ", Style=" + Style +
                ", Url='" + Url + '\'' +
                ", Group=" + Group +
                ", SortId=" + SortId +
                ", CreateDate='" + CreateDate + '\'' +
                '}';
    }
}
