/*
 * Wraps Glide requests that load either a URL or a Base64-decoded user picture into an ImageView.
 * Each static method fixes its own placeholder, error image, disk cache strategy and
 * transformation. Two nested BitmapTransformation subclasses do the pixel work:
 * GlideCircleTransform crops the source to a centred circle with a stroked border, and
 * GlideRoundTransform1 keeps the whole bitmap but rounds its corners. Both take their output
 * bitmap from Glide's BitmapPool when a matching one is free and allocate one otherwise. Both
 * return an id from getId that Glide folds into its cache keys, so a different id means a separate
 * cache entry.
 */
package com.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.foxconniqdemo.R;
import com.app.state.AppState;

public class GlideUtils {

    /**
     * Loads url with a cross-fade and shows ad_01 both while loading and on failure. SOURCE keeps
     * only the original downloaded data on disk, so the view-sized result is decoded again from it
     * on each load.
     */
    public static void LoadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .crossFade()
                .placeholder(R.drawable.ad_01)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.ad_01)
                .into(imageView);
    }

    /**
     * override(w, h) makes Glide decode to w by h pixels instead of the ImageView's measured size.
     * Unlike LoadImage, no placeholder or error drawable is set.
     */
    public static void LoadImageWithSize(Context context, String url, int w, int h, ImageView imageView) {

        Glide.with(context).load(url)

                .override(w, h)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * ALL caches both the original data and the transformed, view-sized result on disk, so a
     * repeat load at the same size can skip decoding the source.
     */
    public static void LoadImages(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)

                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Same chain as LoadImages, except that only the source data is cached on disk.
     */
    public static void LoadImageWithLocation(Context context, String url, final ImageView imageView) {

        Glide.with(context).load(url)

                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * The user picture is held as Base64 text through UserInfoUtil; it is decoded to raw bytes
     * here and Glide decodes those bytes as an image. The circle gets a 2 dp border in the white
     * colour resource.
     */
    public static void LoadCircleBitmapImage(Context context, final ImageView imageView) {
        byte[] imageBytes = Base64.decode(UserInfoUtil.getUserPic(context), Base64.DEFAULT);
        Glide.with(context).load(imageBytes).crossFade()
                .placeholder(R.drawable.myinfo_personal)//没找到图片之前显示的图片
                .error(R.drawable.myinfo_personal)//错误之后的图片
                .transform(new GlideCircleTransform(context, 2, context.getResources().getColor(R.color.white)))
                .into(imageView);
    }

    /**
     * Gives the same circular, white-bordered avatar as LoadCircleBitmapImage, but fetched from
     * url, without cross-fade and with Glide's default disk strategy.
     */
    public static void LoadCircleBitmapImages(Context context, final ImageView imageView, String url) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.myinfo_personal)//没找到图片之前显示的图片
                .error(R.drawable.myinfo_personal)//错误之后的图片
                .transform(new GlideCircleTransform(context, 2, context.getResources().getColor(R.color.white)))
                .into(imageView);
    }

    /**
     * Shows the Base64 user picture centre-cropped to the view with no circle, using ad_01 only as
     * the placeholder; no error drawable is set.
     */
    public static void LoadUserImageByte(Context context, final ImageView imageView) {
        byte[] imageBytes = Base64.decode(UserInfoUtil.getUserPic(context), Base64.DEFAULT);
        Glide.with(context).load(imageBytes).centerCrop()
                .placeholder(R.drawable.ad_01)
                .into(imageView);
    }


    /**
     * The StringSignature built from AppState.timeStamp becomes part of the cache key. Changing
     * timeStamp therefore forces a fresh load of the same url, while an unchanged value reuses
     * what is cached.
     */
    public static void LoadCircleImage(Context context, String url, final ImageView imageView) {
        Glide.with(context).load(url).centerCrop()
                .placeholder(R.drawable.myinfo_personal)//没找到图片之前显示的图片
                .error(R.drawable.myinfo_personal)//错误之后的图片
                .transform(new GlideCircleTransform(context, 2, context.getResources().getColor(R.color.white)))
                .signature(new StringSignature("" + AppState.timeStamp))
                .into(imageView);
    }

    /**
     * Cuts a square from the centre of the source and paints it through a clamped BitmapShader as
     * a circle on a transparent bitmap. When a border paint exists, it then strokes a ring just
     * inside the circle's edge.
     */
    static class GlideCircleTransform extends BitmapTransformation {

        //设置边框宽度
        private float mBorderWidth;
        /**
         * Stays null when the one-argument constructor is used, which makes circleCrop skip the
         * border ring.
         */
        private Paint mBorderPaint;

        /**
         * Leaves mBorderWidth at 0 and mBorderPaint null, so the result is a plain circle with no
         * border.
         */
        public GlideCircleTransform(Context context) {
            super(context);
        }

        public GlideCircleTransform(Context context, int mBorderWidth, int BorderColor) {
            super(context);

            // The border width arrives in dp and is turned into pixels with the system display
            // density, not the passed context; 2 dp at density 3.0 gives a 6 px stroke.
            this.mBorderWidth = mBorderWidth * Resources.getSystem().getDisplayMetrics().density;
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(BorderColor);
            // STROKE paints only the outline of the circle drawn later, so the border is a ring
            // over the image edge rather than a fill.
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(this.mBorderWidth);

        }


        /*怎么去剪切一个圆形的图片呢？*/
        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            // A null source is handed straight back as null, with nothing allocated from the pool.
            if (source == null)
                return null;
            //取图片宽高中较小的值减去半个边框宽度作为直径。
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
            // These offsets centre the square. For a 300x200 source with a 6 px border, size =
            // (int)(200 - 3) = 197, x = (300 - 197) / 2 = 51 and y = (200 - 197) / 2 = 1; integer
            // division drops the half pixel.
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            //从图片中心截取一个正方形。
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);


            // The pool may hand back a recycled bitmap of exactly this size and config. When it
            // has none, a new bitmap is created.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            /*至此，上半部分完成，返回result是一个透明背景的Bitmap*/
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP would repeat edge pixels beyond the square, but the circle never reaches past
            // it because its radius is half the square's side.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            // With a radius of half the side, a circle centred at (r, r) touches all four edges;
            // for size 197, r = 98.5.
            float r = size / 2f;
            /*画一个圆形的区域，着色，在result上*/
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawCircle(r, r, r, paint);
            if (this.mBorderPaint != null) {
                // The stroke's centre is pulled in by half its width so the whole ring lands
                // inside the bitmap. With r = 98.5 and width 6, the stroke is centred at 95.5 and
                // spans 92.5 to 98.5.
                float borderRadius = r - mBorderWidth / 2;
                canvas.drawCircle(r, r, borderRadius, mBorderPaint);
            }
            return result;
        }


        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used; the output size comes only from the source's
            // shorter side.
            return circleCrop(pool, toTransform);
        }

        @Override
        public String getId() {
            // The id is the class name alone, so every instance reports the same id whatever its
            // border width or colour.
            return getClass().getName();
        }
    }


    /**
     * 设置圆角
     *
     * @param context   上下文
     * @param imageview 圆角的view
     * @param url       图片链接
     */
    public static void loadCornerImage1(Context context, ImageView imageview, String url) {
        // skipMemoryCache(true) keeps the result out of the memory cache. RESULT stores only the
        // transformed output on disk, so a later load of the same url at the same size reads back
        // already rounded pixels.
        Glide.with(context).load(url)
                .centerCrop()
                .placeholder(R.drawable.ad_01)//加载的占位图
                .error(R.drawable.ad_01)//加载失败的画面
                .skipMemoryCache(true)//是否跳过将图片加载进内存缓存 如false 则缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)//图片的缓存策略
                .transform(new GlideRoundTransform1(context))
                .into(imageview);
    }


    /**
     * Copies the whole source into a bitmap of the same size with its corners rounded. The radius
     * is fixed in pixels when the object is built.
     */
    public static class GlideRoundTransform1 extends BitmapTransformation {
        /**
         * The one-argument constructor rounds by 5 dp.
         */
        private float radius = 0f;

        public GlideRoundTransform1(Context context) {
            this(context, 5);
        }

        public GlideRoundTransform1(Context context, int dp) {
            super(context);
            // Uses the system display density rather than the context's; at density 2.0 the
            // default 5 dp becomes a 10 px radius.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // As in the circle transform, the requested output size is ignored and the result
            // matches the source's dimensions.
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Uses ARGB_8888 so the clipped corners can stay transparent; the bitmap has the
            // source's own width and height.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The rectangle covers the whole bitmap, so only the four corners are clipped, each by
            // a quarter circle of the given radius.
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Putting the rounded radius into the id keeps transforms with different radii from
            // sharing cache entries; 10.4 px and 10.0 px both give the suffix 10 and so share one.
            return getClass().getName() + Math.round(radius);
        }
    }


}
