/*
 * Custom view that paints one colour over a block with a curved bottom edge. The constructor reads
 * the arc height and colour from the ArcView styleable. onMeasure keeps a size only when it is
 * given exactly. onDraw fills a rectangle down to height minus arcHeight and then fills a
 * quadratic curve below it that bulges toward the bottom.
 */
package com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.example.foxconniqdemo.R;

public class ArcView extends View {

    private Paint paint;
    private int arcHeight;
    private int arcColor;
    private Context context;
    private int width;
    private int height;

    public ArcView(Context context) {
        this(context,null);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        // Arc height comes from the styleable's first attribute in pixels. It defaults to 0, which
        // draws a plain rectangle.
        arcHeight = typedArray.getDimensionPixelSize(0, 0);

        arcColor = typedArray.getColor(1, Color.parseColor("#303F9F"));
        typedArray.recycle();

        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arcColor);

        // With height 200 and arcHeight 40, the rectangle covers y 0 to 160.
        Rect rect = new Rect(0, 0, width, height - arcHeight);
        canvas.drawRect(rect, paint);

        Path path = new Path();
        //起点
        path.moveTo(0, height - arcHeight);
        //控制点和终点
        path.quadTo(width/2, height, width, height - arcHeight);

        // The control point lies on the bottom edge, so the curve's lowest point is halfway there,
        // at y 180 in the same example. Filling the open path closes it along y 160.
        canvas.drawPath(path, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Sizes are stored only for EXACTLY specs. Otherwise the previous values stay, and these
        // start at 0.
        if(widthMode == MeasureSpec.EXACTLY) {
            this.width = width;
        }

        if(heightMode == MeasureSpec.EXACTLY) {
            this.height = height;
        }

        setMeasuredDimension(this.width, this.height);
    }
}
