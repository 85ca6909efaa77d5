/*
 * Holds a user with two int counters, star and gold, filled either all at once by the
 * three-argument constructor or one at a time through the setters.
 */
package com.bean;

public class UserMoney {
    String user;
    /**
     * Package-private fields, so any class in com.bean can read or change star and gold without
     * the setters; no bound stops negative values.
     */
    int star;
    int gold;

    public UserMoney() {
    }

    public UserMoney(String user, int star, int gold) {
        this.user = user;
        this.star = star;
        this.gold = gold;
    }

    public int getGold() {
        return gold;
    }

    public int getStar() {
        return star;
    }

    public String getUser() {
        return user;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
