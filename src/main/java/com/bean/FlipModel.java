/*
 * Pairs a title string with a url string as two public fields.
 */
package com.bean;

public class FlipModel {
    public String title;
    public String url;
}
