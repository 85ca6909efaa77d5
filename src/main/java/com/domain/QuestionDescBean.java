/*
 * Stores a count, a float maximum, a page id and a ranking. All are primitives that read 0 until
 * set, so an absent value cannot be told apart from a real zero.
 */
package com.domain;

public class QuestionDescBean {

    private int count;
    private float max;
    private int pageid;
    private int ranking;

    public int getCount() {
        return count;
    }

    public float getMax() {
        return max;
    }

    public int getPageid() {
        return pageid;
    }

    public int getRanking() {
        return ranking;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
