/*
 * Image-loader displayer that wraps each loaded bitmap in CircleDrawable. That drawable paints the
 * bitmap through a clamped BitmapShader as a rounded rectangle whose corner radii are half its
 * width and height, which makes a circle when the bounds are square. The shader matrix is rebuilt
 * on every bounds change, so the bitmap region stretches to fill the drawn area.
 */
package com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class Displayer extends RoundedBitmapDisplayer {

    public Displayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // margin is inherited from RoundedBitmapDisplayer and only selects the bitmap region to
        // show.
        imageAware.setImageDrawable(new CircleDrawable(bitmap, margin));
    }


    public static class CircleDrawable extends Drawable {

        private final RectF mRect = new RectF();
        private RectF mBitmapRect;

        private final BitmapShader bitmapShader;
        private final Paint paint;
        private final int margin;

        public CircleDrawable(Bitmap bitmap, int maygin) {
            // The margin field is fixed at 0, so the drawn shape always fills the bounds; maygin
            // only insets the bitmap source, e.g. 10 on a 200x200 bitmap keeps 10..190.
            margin = 0;
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapRect = new RectF(maygin, maygin, bitmap.getWidth() - maygin, bitmap.getHeight() - maygin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
        }

        @Override
        public void draw(Canvas canvas) {
            // mRect stays empty until onBoundsChange runs, so nothing is drawn before then.
            canvas.drawRoundRect(mRect, mRect.width() / 2, mRect.height() / 2, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis separately: a 180x180 source into 100x100 bounds scales both
            // axes by 100/180.
            shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(shaderMatrix);
        }

    }

}
