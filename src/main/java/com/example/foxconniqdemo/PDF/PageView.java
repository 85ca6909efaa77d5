/*
 * Base view for one PDF page: an image child shows a bitmap rendered off the main thread, and a
 * spinner child shows while rendering. Subclasses supply renderBitmap; setPage scales the page to
 * fit defaultSize, cancels any earlier render and starts an AsyncTask whose result replaces the
 * image. Both setPage and showBlank cancel the pending task, and AsyncTask skips onPostExecute for
 * a cancelled task, so a late bitmap for an old page is not shown.
 */
package com.example.foxconniqdemo.PDF;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

public abstract class PageView extends ViewGroup {
    protected final Context context;
    protected int pageNumber;
    protected float scale;
    private ImageView imageView;
    private ProgressBar progressBar;
    private AsyncTask<Void, Void, Bitmap> renderTask;
    private final Handler handler = new Handler();
    /**
     * Size the page is fitted into; used as the page size until setPage computes one.
     */
    private Point defaultSize;
    protected Point pageSize;

    public PageView(Context c, Point defaultSize) {
        super(c);
        this.context = c;
        this.defaultSize = defaultSize;
        setBackgroundColor(Color.WHITE);
    }
    /**
     * Returns the view to an empty state; pageSize falls back to defaultSize only if no page has
     * set one yet.
     */
    private void reset() {
        // Cancel pending render task
        if (renderTask != null) {
            renderTask.cancel(true);
            renderTask = null;
        }
        pageNumber = 0;
        if (pageSize == null)
            pageSize = defaultSize;
        if (imageView != null)
            imageView.setImageBitmap(null);
    }
    protected abstract Bitmap renderBitmap(int pageW, int pageH, int patchX, int patchY, int patchW, int patchH);

    public void showBlank(int page) {
        reset();
        pageNumber = page;
        if (progressBar == null) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            addView(progressBar);
        }
        setBackgroundColor(Color.WHITE);
    }
    public int getPage() {
        return pageNumber;
    }
    @Override
    public boolean isOpaque() {
        return true;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        if (imageView != null)
            imageView.layout(0, 0, w, h);
        if (progressBar != null) {
            int bw = progressBar.getMeasuredWidth();
            int bh = progressBar.getMeasuredHeight();
            // Centers the spinner; e.g. w = 1000 and bw = 100 give a left edge of 450 and a right
            // edge of 550.
            progressBar.layout((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a parent limit the view asks for the scaled page size, so pageSize must be set
        // by showBlank or setPage before measuring.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? pageSize.x : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? pageSize.y : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (progressBar != null) {
            // The spinner may take at most half of defaultSize's shorter side; AT_MOST | l builds
            // the same spec as makeMeasureSpec(l, AT_MOST) since l stays below the mode bits.
            int l = Math.min(defaultSize.x, defaultSize.y) / 2;
            progressBar.measure(MeasureSpec.AT_MOST | l, MeasureSpec.AT_MOST | l);
        }
    }
    public void setPage(final int page, PointF pageSize) {
        // Cancel pending render task
        if (renderTask != null) {
            renderTask.cancel(true);
            renderTask = null;
        }
        pageNumber = page;
        if (imageView == null) {
            imageView = new OpaqueImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(imageView);
        }
        // Fits the page inside defaultSize keeping its aspect ratio; e.g. 612 by 792 into 1080 by
        // 1920 gives scale min(1.765, 2.424) = 1.765 and a 1080 by 1397 page.
        scale = Math.min((float) defaultSize.x / pageSize.x, (float) defaultSize.y / pageSize.y);
        this.pageSize = new Point((int) (pageSize.x * scale), (int) (pageSize.y * scale));
        imageView.setImageBitmap(null);

        renderTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Renders the whole page, a patch from 0,0 covering the full scaled size, on a
                // background thread.
                return renderBitmap(PageView.this.pageSize.x, PageView.this.pageSize.y, 0, 0, PageView.this.pageSize.x, PageView.this.pageSize.y);
            }
            @Override
            protected void onPostExecute(Bitmap bm) {
                // Remove progress spinner
                removeView(progressBar);
                progressBar = null;
                imageView.setImageBitmap(bm);
                setBackgroundColor(Color.TRANSPARENT);
            }
            @Override
            protected void onPreExecute() {
                // Show a progress spinner if renderBitmap takes a long time to return
                setBackgroundColor(Color.WHITE);
                imageView.setImageBitmap(null);
                if (progressBar == null) {
                    progressBar = new ProgressBar(context);
                    progressBar.setIndeterminate(true);
                    addView(progressBar);
                    // The spinner stays invisible for 200 ms and appears only if rendering is
                    // still running, so quick renders show no flash.
                    progressBar.setVisibility(View.INVISIBLE);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (progressBar != null)
                                progressBar.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
            }
        };

        renderTask.execute();
        // The scaled page size may have changed, so the view is measured again.
        requestLayout();
    }
}
