/*
 * Holds a count and a course id, both as double, so a whole-number id such as 3 comes back as 3.0.
 */
package com.domain;

public class LeaningCountBean {

    private double count;

    private double courseid;

    public double getCount() {
        return count;
    }

    public double getCourseid() {
        return courseid;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setCourseid(double courseid) {
        this.courseid = courseid;
    }
}
