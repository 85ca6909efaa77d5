/*
 * Holds id, bookstring and four int counters learnhot, attackhot, downhot and recommend, set
 * through a six-argument constructor or setters.
 */
package com.bean;

public class Panhang {
    private int id,attackhot,downhot,learnhot,recommend;
    private String bookstring;

    /**
     * Leaves bookstring null and every int 0.
     */
    public Panhang(){

    }

    /**
     * Constructor order is id, bookstring, learnhot, attackhot, downhot, recommend, not the field
     * declaration order, so new Panhang(1, "x", 5, 6, 7, 8) sets learnhot 5, attackhot 6, downhot
     * 7 and recommend 8; swapped ints compile silently.
     */
    public Panhang(int id,String bookstring,int learnhot,int attackhot,int downhot,int recommend){
        this.id = id;
        this.bookstring = bookstring;
        this.learnhot = learnhot;
        this.attackhot = attackhot;
        this.downhot = downhot;
        this.recommend = recommend;
    }

    public int getAttackhot() {
        return attackhot;
    }

    public String getBookstring() {
        return bookstring;
    }

    public int getDownhot() {
        return downhot;
    }

    public int getId() {
        return id;
    }

    public int getLearnhot() {
        return learnhot;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setAttackhot(int attackhot) {
        this.attackhot = attackhot;
    }

    public void setBookstring(String bookstring) {
        this.bookstring = bookstring;
    }

    public void setDownhot(int downhot) {
        this.downhot = downhot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLearnhot(int learnhot) {
        this.learnhot = learnhot;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
}
