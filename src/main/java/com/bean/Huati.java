/*
 * Holds one topic type: an int TypeId with TypeName, FileName and Summary strings, created empty
 * or from all four values.
 */
package com.bean;

/**
 *
 * 话题
 *
 */
public class Huati {
   private int TypeId;
    private String TypeName;
    private String FileName;
    private String Summary;

    /**
     * Leaves TypeId at zero and the strings null, for callers that fill the object through
     * setters.
     */
    public Huati() {

    }

    /**
     * Arguments follow field order, so the three strings must be passed as typeName, fileName,
     * summary.
     */
    public Huati(int typeId, String typeName, String fileName, String summary) {
        TypeId = typeId;
        TypeName = typeName;
        FileName = fileName;
        Summary = summary;
    }

    public String getFileName() {
        return FileName;
    }

    public String getSummary() {
        return Summary;
    }

    public int getTypeId() {
        return TypeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
