package com.Adapter;

import android.graphics.Bitmap;

import com.example.foxconniqdemo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Each method builds a new options object on every call. The three differ only in the drawable and
 * the single-letter builder calls.
 */
public class DisplayOptionsFactory {

    public DisplayImageOptions avatarOptions() {
        // RGB_565 uses 2 bytes per pixel and has no alpha, so a 100 x 100 image takes 20,000 bytes
        // instead of 40,000. EXACTLY scales the decoded image down to the target size.
        return new DisplayImageOptions.Builder()
                .b(R.drawable.myinfo_personal)
                .c(R.drawable.myinfo_personal)
                .d(R.drawable.myinfo_personal)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .a(true)
                .build();
    }

    public DisplayImageOptions learnBackOptions() {
        return new DisplayImageOptions.Builder()
                .a(R.drawable.fox_learn_big_back)
                .c(R.drawable.fox_learn_big_back)
                .d(R.drawable.fox_learn_big_back)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .a(false)
                .c(false)
                .b(false)
                .build();
    }

    public DisplayImageOptions foxlearnBackOptions() {
        return new DisplayImageOptions.Builder()
                .b(R.drawable.foxlearn_back)
                .c(R.drawable.foxlearn_back)
                .d(R.drawable.foxlearn_back)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .a(true)
                .c(true)
                .build();
    }
}
