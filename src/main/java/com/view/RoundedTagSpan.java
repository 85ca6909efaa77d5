/*
 * Replaces a text range with a rounded gradient pill and draws the text on it in a fixed color.
 * getSize reserves the text width plus 60 px, while draw paints a background 40 px wider than the
 * text and places the text 20 px in from the left.
 */
package com.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class RoundedTagSpan extends ReplacementSpan {
    private int tagType;
    private int textColor;

    public RoundedTagSpan(int type,int color) {
        this.tagType=type;
        this.textColor=color;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int origin=paint.getColor();

        Shader shader=null;
        // tagType is compared with the int color value of "#ff8040". A match uses the orange
        // gradient pair; any other value uses the red pair, both mirrored from (0,0) to (100,100).
        if (tagType== Color.parseColor("#ff8040")) {
            shader=new LinearGradient(0, 0, 100, 100,
                    Color.parseColor("#f8dfd2"), Color.parseColor("#ff8040"), Shader.TileMode.MIRROR);
        } else {
            shader=new LinearGradient(0, 0, 100, 100,
                    Color.parseColor("#ddb6b3"), Color.parseColor("#c01000"), Shader.TileMode.MIRROR);
        }
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(x, top+1, (int) paint.measureText(text, start, end) + 40 + x, bottom-1),
                30, 30, paint);
        // The shader is cleared and the original color is restored because the same Paint draws
        // the rest of the text.
        paint.setShader(null);
        paint.setColor(textColor);
        canvas.drawText(text,start,end,x+20,y,paint);
        paint.setColor(origin);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For example, text measuring 100 px reserves 160 px. fm is left untouched, so the line
        // height does not change.
        return (int) paint.measureText(text, start, end) + 20*3;
    }
}
