/*
 * Holds one submission as public, mutable fields. It keeps a typed list of nested Answer entries
 * next to a list with no declared element type. Nothing here validates or fills these fields.
 */
package com.domain;

import java.util.ArrayList;

public class Answer2ServerBean {

    public int TaskId;
    public String username;
    public ArrayList<Answer> subject;
    public int pageid;
    public String qualified;
    public ArrayList questions;
    public String timestart;
    public String timeend;
    public float score;
    public String timeinterval;
    public int courseid;
    public String auditstatus;


    public static class Answer {
        public String type;
        /**
         * Boxed Long, so this id can be null, unlike the primitive int objectid in jianda below.
         */
        public Long objectid;
        /**
         * Declared as Object, so each answer keeps whatever runtime type was stored.
         */
        public Object answer;
    }

    public static class jianda {
        public String key;
        public int objectid;
        public int score;
    }



}
