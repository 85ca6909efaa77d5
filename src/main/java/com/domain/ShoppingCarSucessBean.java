/*
 * Holds the details of one completed payment: a payment time and trade number kept as raw strings,
 * the course id, the price paid as a double, and the pay type string. No setter validates its
 * input.
 */
package com.domain;

public class ShoppingCarSucessBean {

    private String gmt_payment;
    private String trade_no;
    private int CourseId;
    /**
     * CourseId and Price are primitives and read 0 and 0.0 when never set.
     */
    private double Price;
    private String PayType;

    public int getCourseId() {
        return CourseId;
    }

    public String getGmt_payment() {
        return gmt_payment;
    }

    public String getPayType() {
        return PayType;
    }

    public double getPrice() {
        return Price;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    public void setGmt_payment(String gmt_payment) {
        this.gmt_payment = gmt_payment;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }
}
