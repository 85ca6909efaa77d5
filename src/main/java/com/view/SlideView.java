package com.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.foxconniqdemo.R;

/**
 * A list row that slides left under the finger to show the delete holder at its right end. Let
 * go past half of the holder's width it opens fully, otherwise it slides back. MessageListView
 * passes it the touches of a sideways drag.
 */
public class SlideView extends LinearLayout {

    /** Told when a drag starts (status 1) and when the row comes to rest closed (0) or open (2). */
    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    private static final int STATUS_OFF = 0;
    private static final int STATUS_START_SCROLL = 1;
    private static final int STATUS_ON = 2;

    private final FrameLayout content;
    private final View holder;
    private OnSlideListener listener;
    private ValueAnimator animator;
    private float lastX;
    private boolean dragging;

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.slide_view_merge, this);
        content = (FrameLayout) findViewById(R.id.view_content);
        holder = findViewById(R.id.holder);
    }

    public void setContentView(View view) {
        content.addView(view);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /** Slides the row shut. */
    public void close() {
        slideTo(0);
    }

    /** Shuts the row at once, without sliding. */
    public void reset() {
        stopSliding();
        scrollTo(0, 0);
    }

    void onRequireTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSliding();
                lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    notifyListener(STATUS_START_SCROLL);
                }
                // the finger moving left pulls the holder in from the right
                int scrollX = (int) (getScrollX() + lastX - x);
                scrollTo(Math.max(0, Math.min(holder.getWidth(), scrollX)), 0);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean open = getScrollX() > holder.getWidth() / 2;
                slideTo(open ? holder.getWidth() : 0);
                notifyListener(open ? STATUS_ON : STATUS_OFF);
                break;
            default:
                break;
        }
    }

    private void notifyListener(int status) {
        if (listener != null) {
            listener.onSlide(this, status);
        }
    }

    private void slideTo(int x) {
        stopSliding();
        if (getScrollX() == x) {
            return;
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(Math.abs(x - getScrollX()) * 2L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    private void stopSliding() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
