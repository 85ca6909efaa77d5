package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a knob at the left (off) or right (on). A tap turns it over
 * and tells the listener the new state; setSwitchState changes it without telling.
 */
public class ToggleView extends View {

    public interface StateUpdateListener {
        void onStateUpdate(boolean state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    private StateUpdateListener listener;

    public ToggleView(Context context) {
        this(context, null);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                on = !on;
                invalidate();
                if (listener != null) {
                    listener.onStateUpdate(on);
                }
            }
        });
    }

    public void setOnSwitchStateUpdateListener(StateUpdateListener listener) {
        this.listener = listener;
    }

    public void setSwitchState(boolean state) {
        on = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(on ? 0xff33b7fe : 0xffc5c5c5);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
