/*
 * Holds one public expanded flag that starts false; callers set it directly.
 */
package com.view;

public class FilterState {
    public boolean expanded = false;
}
