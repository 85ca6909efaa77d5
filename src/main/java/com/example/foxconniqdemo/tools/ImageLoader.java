package com.example.foxconniqdemo.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.foxconniqdemo.R;

/**
 * Holds no state of its own. getInstance creates the shared object on first use and checks again
 * inside the lock, so two threads entering together do not both construct one.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private ImageLoader() { }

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
        Glide.a(context).h();
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.b(context).a(url).b()
                .a(R.drawable.ad_01)
                .b(R.drawable.ad_01)
                .a(true)
                .a(Priority.HIGH)
                .a(DiskCacheStrategy.ALL)
                .a(new RoundedCornersTransformation(context, 5, 5))
                .a(imageView);
    }

    /**
     * roundCorner only chooses between two Glide request chains. The false branch applies just the
     * ad_01 drawable, with no priority or disk cache setting.
     */
    public void loadImageCropped(Context context, ImageView imageView, String url, boolean roundCorner) {
        (roundCorner ? Glide.b(context).a(url)
                .b(R.drawable.ad_01)
                .c()
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                : Glide.b(context).a(url).b(R.drawable.ad_01))
                .a(imageView);
    }

}
