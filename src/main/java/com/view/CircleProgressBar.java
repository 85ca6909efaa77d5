/*
 * Draws round progress sized to the smaller side of the view and centred in it. Each setter stores
 * its value and asks for a redraw. onDraw rebuilds the geometry from the current size every time,
 * then draws three layers: the full ring, the progress with a sweep gradient turned to start at
 * the top, and the percentage. setMax clamps the current progress to the new range again through
 * setProgress.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a circle outlined in the background colour, and the progress drawn from the top
 * clockwise, shading from the start colour to the end colour, with the percentage in the middle.
 * Style 0 draws the progress as an arc along the outline, style 1 as a filled pie slice.
 */
public class CircleProgressBar extends View {

    /**
     * Values for setStyle; any value other than STYLE_SOLID draws an arc.
     */
    private static final int STYLE_LINE = 0;
    private static final int STYLE_SOLID = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int style = STYLE_LINE;
    private int max = 100;
    private int progress;
    private int backgroundColor = Color.LTGRAY;
    private int startColor = 0xff438eff;
    private int endColor = 0xff438eff;
    private int textColor = Color.BLACK;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        setProgress(progress);
    }

    /** Held between 0 and max. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped: with max 100, 150 is kept as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is a twelfth of the smaller side, at least one pixel. A 240-pixel view gets
        // stroke 20 and radius 110.
        float stroke = Math.max(1, size / 12);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by half the stroke, so the stroke's outer edge touches the view's edge.
        float radius = size / 2 - stroke / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(backgroundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // Progress 25 of 100 sweeps 90 degrees, a quarter circle; a max of 0 or less draws no
        // progress.
        float sweep = max > 0 ? 360f * progress / max : 0;
        SweepGradient shader = new SweepGradient(cx, cy, startColor, endColor);
        Matrix rotate = new Matrix();
        // A SweepGradient starts at three o'clock; turning it -90 degrees about the centre moves
        // its start to the top, where the arc begins, so the colour runs from start to end along
        // the progress.
        rotate.setRotate(-90, cx, cy);
        shader.setLocalMatrix(rotate);
        paint.setShader(shader);
        paint.setStyle(style == STYLE_SOLID ? Paint.Style.FILL : Paint.Style.STROKE);
        // Solid style draws with useCenter, giving a pie slice filled to the centre; line style
        // strokes the arc only.
        canvas.drawArc(oval, -90, sweep, style == STYLE_SOLID, paint);

        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Integer division rounds down: 2 of 3 shows 66%.
        int percent = max > 0 ? progress * 100 / max : 0;
        // drawText places the baseline; shifting by half of ascent plus descent centres the text
        // vertically on cy.
        canvas.drawText(percent + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
