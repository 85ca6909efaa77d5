/*
 * Pairs a name string with an int image value as two public fields.
 */
package com.bean;

public class MineModel {
    public String name;
    public int image;
}
