package com.example.foxconniqdemo.PDF;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView for a rendered page: the page fills it, so nothing behind it needs drawing.
 */
public class OpaqueImageView extends ImageView {

    public OpaqueImageView(Context context) {
        super(context);
    }

    @Override
    public boolean isOpaque() {
        return true;
    }
}
