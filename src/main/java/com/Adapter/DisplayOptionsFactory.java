/*
 * Supplies Universal Image Loader display settings for three image slots: an avatar, a large
 * learning background and another background. All three decode as RGB_565 and scale with
 * ImageScaleType.EXACTLY. Each shows one drawable while loading, for an empty URI and on failure.
 */
package com.Adapter;

import android.graphics.Bitmap;

import com.example.foxconniqdemo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Each method builds a new options object on every call. The three differ only in the drawable and
 * the cache builder calls.
 */
public class DisplayOptionsFactory {

    /**
     * The avatar keeps decoded bitmaps in the memory cache and leaves disk caching at the
     * builder's default.
     */
    public DisplayImageOptions avatarOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.myinfo_personal)
                .showImageForEmptyUri(R.drawable.myinfo_personal)
                .showImageOnFail(R.drawable.myinfo_personal)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .build();
    }

    /**
     * Nothing is cached in memory or on disk, and EXIF orientation is ignored, so each display
     * decodes the image again from its source.
     */
    public DisplayImageOptions learnBackOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.fox_learn_big_back)
                .showImageForEmptyUri(R.drawable.fox_learn_big_back)
                .showImageOnFail(R.drawable.fox_learn_big_back)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .build();
    }

    /**
     * Caches both in memory and on disk, so showing the same image again does not need a fresh
     * load.
     */
    public DisplayImageOptions foxlearnBackOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.foxlearn_back)
                .showImageForEmptyUri(R.drawable.foxlearn_back)
                .showImageOnFail(R.drawable.foxlearn_back)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
