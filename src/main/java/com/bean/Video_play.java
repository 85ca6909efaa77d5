/*
 * Describes one Video_play entry with user, course_id, media_id, action_name, starttime,
 * media_time and flag. It can be built with all seven values by the constructor or field by field
 * through the setters; neither path validates anything.
 */
package com.bean;

public class Video_play {
    private String user;
    private int course_id;
    private int media_id;
    private String action_name;
    private String starttime;
    /**
     * media_time is a string, not a number, so nothing here can add to it or compare it
     * numerically.
     */
    private String media_time;
    /**
     * This class gives flag's values no meaning; an unset flag reads as 0.
     */
    private int flag;

    public Video_play() {
    }

    /**
     * course_id and media_id are adjacent ints, so swapping them compiles and stores each id in
     * the other's field without any error.
     */
    public Video_play(String user, int course_id, int media_id, String action_name, String starttime, String media_time, int flag) {
        this.user = user;
        this.course_id = course_id;
        this.media_id = media_id;
        this.action_name = action_name;
        this.starttime = starttime;
        this.media_time = media_time;
        this.flag = flag;
    }

    public String getAction_name() {
        return action_name;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getFlag() {
        return flag;
    }


    public int getMedia_id() {
        return media_id;
    }


    public String getMedia_time() {
        return media_time;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getUser() {
        return user;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMedia_id(int media_id) {
        this.media_id = media_id;
    }

    public void setMedia_time(String media_time) {
        this.media_time = media_time;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
