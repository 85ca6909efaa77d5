/*
 * Wraps Glide behind a lazily created singleton, offering two image-loading presets and a way to
 * clear Glide's memory cache.
 */
package com.example.foxconniqdemo.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.foxconniqdemo.R;

public class ImageLoader {
    private static ImageLoader instance;

    private ImageLoader() { }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized(ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        // Shows R.drawable.ad_01 while loading and on error, skips the memory cache so each bind
        // reads from Glide's disk cache or the network, and applies RoundedCornersTransformation.
        Glide.with(context).load(url).crossFade()
                .placeholder(R.drawable.ad_01)
                .error(R.drawable.ad_01)
                .skipMemoryCache(true)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransformation(context, 5, 5))
                .into(imageView);
    }

    /**
     * roundCorner picks the request. true adds fitCenter, normal priority and full disk caching;
     * false keeps only the error drawable. Both load into imageView.
     */
    public void loadImageCropped(Context context, ImageView imageView, String url, boolean roundCorner) {
        (roundCorner ? Glide.with(context).load(url)
                .error(R.drawable.ad_01)
                .fitCenter()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                : Glide.with(context).load(url).error(R.drawable.ad_01))
                .into(imageView);
    }

}
