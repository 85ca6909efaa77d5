/*
 * Adds no members; it is NoPreloadViewPager.PageChangeCallback under another name.
 */
package com.view;

public interface NoPreloadPageListener extends NoPreloadViewPager.PageChangeCallback{

}
