/*
 * Flat public fields for one test result, with every time value kept as plain text.
 */
package com.domain;

public class AnswerTest2ServerBean {

        public String username;
        public String timestart;
        public String timeend;
        public int ET_id;
        public int score;
        public String errorsubject;
        public String timeinterval;

}
