/*
 * Holds one record with kecheng_id, kecheng_image, kecheng_name, kecheng_down and read_time as
 * public fields that also have getters, setters and a five-argument constructor. A static nested
 * class, offlinexf, groups user, id, bookname and xuanke in the same way; it is nested only by
 * placement and shares no state with Oldread.
 */
package com.bean;

public class Oldread {
    /**
     * Fields are public, so writes can bypass the setters; nothing guards any value.
     */
    public int kecheng_id;
    public String kecheng_image;
    public String kecheng_name;
    public int kecheng_down;
    public String read_time;

    public Oldread(){

    }

    /**
     * Argument order matches the field order: id, image, name, down, read_time.
     */
    public Oldread(int kecheng_id,String kecheng_image, String kecheng_name,int kecheng_down,String read_time){
        this.kecheng_id=kecheng_id;
        this.kecheng_image = kecheng_image;
        this.kecheng_name = kecheng_name;
        this.kecheng_down = kecheng_down;
        this.read_time = read_time;
    }

    public int getKecheng_down() {
        return kecheng_down;
    }

    public int getKecheng_id() {
        return kecheng_id;
    }

    public String getKecheng_image() {
        return kecheng_image;
    }

    public String getKecheng_name() {
        return kecheng_name;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setKecheng_down(int kecheng_down) {
        this.kecheng_down = kecheng_down;
    }

    public void setKecheng_id(int kecheng_id) {
        this.kecheng_id = kecheng_id;
    }

    public void setKecheng_image(String kecheng_image) {
        this.kecheng_image = kecheng_image;
    }

    public void setKecheng_name(String kecheng_name) {
        this.kecheng_name = kecheng_name;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }


    public static class offlinexf{
        public String user,bookname;
        public int id;
        public String xuanke;

        /**
         * Leaves user, bookname and xuanke null and id 0.
         */
        public offlinexf(){

        }

        /**
         * Argument order is user, id, bookname, xuanke, which differs from field declaration
         * order; bookname and xuanke are both strings, so swapping them compiles silently.
         */
        public offlinexf(String user,int id,String bookname, String xuanke){
            this.id = id;
            this.user = user;
            this.bookname = bookname;
            this.xuanke = xuanke;
        }

        public String getBookname() {
            return bookname;
        }

        public int getId() {
            return id;
        }

        public String getUser() {
            return user;
        }

        public String getXuanke() {
            return xuanke;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public void setXuanke(String xuanke) {
            this.xuanke = xuanke;
        }

    }

}
