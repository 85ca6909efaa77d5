/*
 * Holds nine values for one video as public fields, set together by a single nine-argument
 * constructor. There is no no-argument constructor, so every instance must be given all nine
 * values up front. Setters can then change any field one at a time, and since the fields are
 * public they can also be assigned directly.
 */
package com.bean;

public class Video_true {
    public int video_id;
    public String video_name;
    public int kecheng_id;
    public String video_info;
    /**
     * video_star is a float while video_size is a double, so a star value passed as a double such
     * as 4.5 needs a cast or the f suffix, as in 4.5f.
     */
    public float video_star;
    public int video_down;
    public double video_size;
    public int company_code;
    public int permission;

    /**
     * company_code and permission are adjacent ints at the end of the list, so passing them in the
     * wrong order compiles and stores each in the other's field; no argument is checked.
     */
    public Video_true(int video_id, String video_name, int kecheng_id, String video_info, float video_star, int video_down, double video_size, int company_code, int permission) {
        this.video_id = video_id;
        this.video_name = video_name;
        this.kecheng_id = kecheng_id;
        this.video_info = video_info;
        this.video_star = video_star;
        this.video_down = video_down;
        this.video_size = video_size;
        this.company_code = company_code;
        this.permission = permission;
    }


    public int getCompany_code() {
        return company_code;
    }

    public int getKecheng_id() {
        return kecheng_id;
    }

    public int getPermission() {
        return permission;
    }

    public int getVideo_down() {
        return video_down;
    }

    public int getVideo_id() {
        return video_id;
    }

    public String getVideo_info() {
        return video_info;
    }

    public String getVideo_name() {
        return video_name;
    }

    public double getVideo_size() {
        return video_size;
    }

    public float getVideo_star() {
        return video_star;
    }

    public void setCompany_code(int company_code) {
        this.company_code = company_code;
    }

    public void setKecheng_id(int kecheng_id) {
        this.kecheng_id = kecheng_id;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setVideo_down(int video_down) {
        this.video_down = video_down;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public void setVideo_info(String video_info) {
        this.video_info = video_info;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public void setVideo_size(double video_size) {
        this.video_size = video_size;
    }

    public void setVideo_star(float video_star) {
        this.video_star = video_star;
    }
}
