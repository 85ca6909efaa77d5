/*
 * Plain holder for one transaction record, with each field stored and returned unchanged. The
 * fields are the id, a type text, a description, a price, a creation date kept as a string, and
 * the related course id. Unlike the task beans it is not Serializable.
 */
package com.domain;

public class TransactionBean {

    private int id;
    private String types;
    private String describes;
    /**
     * A double, so summing many prices can pick up binary rounding error; for example 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double price;
    private String createdate;
    private int courseid;

    public int getId() {
        return id;
    }

    public String getTypes() {
        return types;
    }

    public String getDescribes() {
        return describes;
    }

    public double getPrice() {
        return price;
    }

    public String getCreatedate() {
        return createdate;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }
}
