/*
 * Carries one question together with the exam-level values sent with it, such as timing, counts,
 * pass value and total score, plus its answer options as nested OptionsBean entries. Both classes
 * implement Serializable, so an instance and its option list can be written with Java
 * serialization. For that to succeed, the outer bean, its list and every option in it must all be
 * serializable.
 */
package com.domain;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and previously serialized instances then fail to read
 * back with InvalidClassException.
 */
public class QuestionBean  implements Serializable{

    private String Answer;
    private int Count;
    private int CourseId;
    private int ExamTime;
    private int Factor;
    private int LimitCount;
    /**
     * A boxed Long, so it is null until set; assigning getObjectId() to a primitive long while it
     * is unset throws NullPointerException.
     */
    private Long ObjectId;
    private int PageId;
    /**
     * PassValue is a double while Score and TotalScore are floats. When they meet in arithmetic
     * the float is widened, so 0.1f becomes 0.10000000149011612 and is not equal to a double 0.1.
     */
    private double PassValue;
    private String Photo;
    private String PixelRatio;
    private float Score;
    private String Text;
    private float TotalScore;
    private int Track;
    private String Type;

    /**
     * Declared as the List interface, which is not itself Serializable. Serializing therefore
     * works only when the list object actually stored here is a serializable implementation such
     * as ArrayList.
     */
    private List<OptionsBean> options;

    public String getAnswer() {
        return Answer;
    }

    public int getCount() {
        return Count;
    }

    public int getCourseId() {
        return CourseId;
    }

    public int getExamTime() {
        return ExamTime;
    }

    public int getFactor() {
        return Factor;
    }

    public int getLimitCount() {
        return LimitCount;
    }

    public Long getObjectId() {
        return ObjectId;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public int getPageId() {
        return PageId;
    }

    public double getPassValue() {
        return PassValue;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getPixelRatio() {
        return PixelRatio;
    }

    public float getScore() {
        return Score;
    }

    public String getText() {
        return Text;
    }

    public float getTotalScore() {
        return TotalScore;
    }

    public int getTrack() {
        return Track;
    }

    public String getType() {
        return Type;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    public void setExamTime(int examTime) {
        ExamTime = examTime;
    }

    public void setFactor(int factor) {
        Factor = factor;
    }

    public void setLimitCount(int limitCount) {
        LimitCount = limitCount;
    }

    public void setObjectId(Long objectId) {
        ObjectId = objectId;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public void setPageId(int pageId) {
        PageId = pageId;
    }

    public void setPassValue(double passValue) {
        PassValue = passValue;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setPixelRatio(String pixelRatio) {
        PixelRatio = pixelRatio;
    }

    public void setScore(float score) {
        Score = score;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setTotalScore(float totalScore) {
        TotalScore = totalScore;
    }

    public void setTrack(int track) {
        Track = track;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Each option repeats the question's id, page, photo, ratio, text and type fields and adds
     * Value. The class is static, so it can be created without a QuestionBean instance.
     */
    public static class OptionsBean implements Serializable{
        private Long ObjectId;
        private int PageId;
        private String Photo;
        private String PixelRatio;
        private String Text;
        private String Type;
        private String Value;

        public Long getObjectId() {
            return ObjectId;
        }

        public int getPageId() {
            return PageId;
        }

        public String getPhoto() {
            return Photo;
        }

        public String getPixelRatio() {
            return PixelRatio;
        }

        public String getText() {
            return Text;
        }

        public String getType() {
            return Type;
        }

        public String getValue() {
            return Value;
        }

        public void setObjectId(Long objectId) {
            ObjectId = objectId;
        }

        public void setPageId(int pageId) {
            PageId = pageId;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public void setPixelRatio(String pixelRatio) {
            PixelRatio = pixelRatio;
        }

        public void setText(String text) {
            Text = text;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setValue(String value) {
            Value = value;
        }
    }

}
