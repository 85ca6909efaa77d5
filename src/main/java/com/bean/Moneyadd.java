/*
 * Groups a user string with id and way ints, set either through the three-argument constructor or
 * field by field.
 */
package com.bean;

public class Moneyadd {
    private String user;
    private int id,way;


    /**
     * Leaves user null and id and way 0 until the setters run.
     */
    public Moneyadd(){

    }

    public Moneyadd(String user,int id,int way){
        this.user = user;
        this.id = id;
        this.way = way;
    }

    public int getId() {
        return id;
    }

    public int getWay() {
        return way;
    }

    public String getUser() {
        return user;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setWay(int way) {
        this.way = way;
    }
}
