/*
 * Holds five StarView children and keeps their size, gap and fill in step with three fields. Each
 * setter stores its value and calls updateStars, which rewrites every star's layout params and
 * gives it the part of the rating that falls within it. Each StarView draws a five-pointed star in
 * a base color and paints over its left part, as wide as its fill, in a second color.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of five stars showing a rating from 0 to 5. A star is filled as far as the rating
 * reaches into it, so 3.5 shows three full stars and half of the fourth.
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private float star;
    private int starImageSize;
    private float starPadding;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Default star size is 16 dp converted to pixels; setStarImageSize takes pixels.
        starImageSize = (int) (getResources().getDisplayMetrics().density * 16);
        for (int i = 0; i < STAR_COUNT; i++) {
            addView(new StarView(context), new LayoutParams(starImageSize, starImageSize));
        }
    }

    public void setStarImageSize(int size) {
        starImageSize = size;
        updateStars();
    }

    /** The gap between two stars, in pixels. */
    public void setStarPadding(float padding) {
        starPadding = padding;
        updateStars();
    }

    public void setStar(float star) {
        // Clamped to 0 through 5, so 7 shows five full stars and -1 shows none.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        updateStars();
    }

    public void reset() {
        setStar(0);
    }

    /** Applies the size, gap and rating to the stars. */
    public void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            StarView starView = (StarView) getChildAt(i);
            LayoutParams lp = (LayoutParams) starView.getLayoutParams();
            lp.width = starImageSize;
            lp.height = starImageSize;
            // The right margin is the gap, so the last star gets none.
            lp.rightMargin = i < getChildCount() - 1 ? (int) starPadding : 0;
            starView.setLayoutParams(lp);
            // A star's fill is the rating minus its index, clamped to 0..1: with 3.5 the fourth
            // star (index 3) gets 0.5 and the fifth gets 0.
            starView.setFill(Math.max(0, Math.min(1, star - i)));
        }
    }

    private static class StarView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private float fill;

        StarView(Context context) {
            super(context);
        }

        void setFill(float fill) {
            this.fill = fill;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float outer = Math.min(getWidth(), getHeight()) / 2f;
            float inner = outer * 0.4f;
            path.reset();
            // Ten corners go round from the top in 36 degree steps, even ones on the outer radius
            // and odd ones on the inner radius, giving five points.
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setColor(0xffdddddd);
            canvas.drawPath(path, paint);
            if (fill > 0) {
                canvas.save();
                // Clipping to the left fill fraction of the width paints only that part of the
                // star in the fill color.
                canvas.clipRect(0, 0, getWidth() * fill, getHeight());
                paint.setColor(0xffffa800);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }
}
