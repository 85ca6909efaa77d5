/*
 * Runs the pull-to-close gesture on top of normal paging. onInterceptTouchEvent records the down
 * point and claims the gesture once startsDrag sees a pull downward. onTouchEvent then feeds a
 * VelocityTracker, moves the picture through follow, and on lift chooses between animateOut,
 * onViewClose and springBack. Two flags are the shared state: dragging routes moves to the pull,
 * and closing swallows every touch once the drop-out has begun. setCurrentShowView and
 * setiAnimClose must both be set before a pull can start; without setdView only the picture moves.
 */
package com.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Picture pager that closes when the shown picture is pulled down. The picture follows the finger
 * and shrinks while the background fades. Let go further down than a fifth of the pager's height,
 * the picture drops out of sight and IAnimClose.onAnimClose is called; flung down fast,
 * onViewClose is called at once with the picture; otherwise it springs back into place.
 */
public class BaseAnimCloseViewPager extends ViewPager {

    /**
     * Told how a pull ended: onAnimClose after the drop-out animation's last frame, onViewClose at
     * once with the picture on a fast fling.
     */
    public interface IAnimClose {
        void onAnimClose();

        void onViewClose(View view);
    }

    /**
     * Length in milliseconds of both the spring-back and the drop-out animation.
     */
    private static final long ANIM_DURATION = 200;

    /**
     * How many pixels the finger must move down before a pull starts, so small jitters stay taps
     * or swipes.
     */
    private final int touchSlop;
    /**
     * Downward speed in pixels per second that counts as a fling: twenty times the system minimum,
     * so only a hard flick closes at once.
     */
    private final int flingVelocity;
    private SubsamplingScaleImageView currentShowView;
    private FrameLayout background;
    private LinearLayout bottomBar;
    private TextView countView;
    private IAnimClose iAnimClose;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    /**
     * True from startsDrag until endDrag; while set, moves go to the pull and not to paging.
     */
    private boolean dragging;
    /**
     * Set by animateOut and never cleared here, so once the picture drops out no later touch
     * reaches the pager or its children.
     */
    private boolean closing;

    public BaseAnimCloseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        flingVelocity = config.getScaledMinimumFlingVelocity() * 20;
    }

    public void setCurrentShowView(SubsamplingScaleImageView view) {
        currentShowView = view;
    }

    /** The views that fade or hide while the picture is pulled: the background, the bar and the count. */
    public void setdView(FrameLayout background, LinearLayout bottomBar, TextView countView) {
        this.background = background;
        this.bottomBar = bottomBar;
        this.countView = countView;
    }

    public void setiAnimClose(IAnimClose iAnimClose) {
        this.iAnimClose = iAnimClose;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (closing) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reference point for every offset in this gesture; dragging is also reset so a pull
            // never carries over from an earlier gesture.
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev)) {
            // Taking the move here sends the rest of the gesture to onTouchEvent instead of the
            // child view.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (closing) {
            return true;
        }
        if (!dragging) {
            // The pull can also start here, when no child took the down and the move reaches
            // onTouchEvent without interception.
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !startsDrag(ev)) {
                return super.onTouchEvent(ev);
            }
            // ViewPager drops the swipe it may have been following
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // startsDrag has created the tracker by now, so every move of the pull, the first
        // included, is recorded.
        velocityTracker.addMovement(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                follow(ev.getX() - downX, dy);
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                endDrag();
                // On a 1000-pixel pager, a lift 250 pixels below the down point drops out whatever
                // its speed. At 150 pixels it closes only if flung down faster than flingVelocity;
                // otherwise the picture springs back.
                if (dy > getHeight() / 5f) {
                    animateOut();
                } else if (velocity > flingVelocity && dy > 0) {
                    // The picture goes to the listener as it is now, still moved and shrunk; no
                    // animation runs here.
                    iAnimClose.onViewClose(currentShowView);
                } else {
                    springBack();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never closes; the picture returns to its place.
                endDrag();
                springBack();
                break;
            default:
                break;
        }
        return true;
    }

    /** A drag starts when the finger goes down more than sideways and the picture has no more to show above. */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The pull must pass the slop and be steeper than a diagonal. With a slop below 40, dx 30
        // and dy 40 starts a drag, while dx 50 and dy 40 does not.
        if (currentShowView == null || iAnimClose == null || dy <= touchSlop || dy <= Math.abs(dx)) {
            return false;
        }
        // The picture's top-left corner in view coordinates. A negative y means a zoomed picture
        // still has content above the view, so the move scrolls the picture instead of pulling it.
        PointF top = currentShowView.sourceToViewCoord(0, 0);
        if (top != null && top.y < 0) {
            return false;
        }
        dragging = true;
        // A fresh tracker for each pull; endDrag recycles it.
        velocityTracker = VelocityTracker.obtain();
        return true;
    }

    private void endDrag() {
        dragging = false;
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /** Moves the picture by the finger's offset; the further down, the smaller it gets and the paler the background. */
    private void follow(float dx, float dy) {
        // pulled is the downward share of the height, held to 0..1. On a 1000-pixel pager, dy 400
        // gives pulled 0.4, scale 0.8 and alpha 153. Pulling upward gives 0, so the picture keeps
        // full size.
        float pulled = Math.max(0, Math.min(1, dy / getHeight()));
        float scale = 1 - pulled / 2;
        currentShowView.setTranslationX(dx);
        currentShowView.setTranslationY(dy);
        currentShowView.setScaleX(scale);
        currentShowView.setScaleY(scale);
        setBackgroundAlpha((int) (255 * (1 - pulled)));
        // The bars hide on the first move and come back only when springBack ends.
        setBarsVisible(false);
    }

    private void springBack() {
        final View view = currentShowView;
        final float fromX = view.getTranslationX();
        final float fromY = view.getTranslationY();
        final float fromScale = view.getScaleX();
        // left runs from 1 to 0 and is the share of the pull still remaining.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float left = (Float) animation.getAnimatedValue();
                view.setTranslationX(fromX * left);
                view.setTranslationY(fromY * left);
                // The scale eases back to 1: with fromScale 0.8, left 0.5 gives 0.9.
                float scale = 1 - (1 - fromScale) * left;
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Same alpha rule as follow, applied to the remaining vertical offset, so the
                // background ends fully opaque.
                setBackgroundAlpha((int) (255 * (1 - Math.max(0, Math.min(1, fromY * left / getHeight())))));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setBarsVisible(true);
            }
        });
        animator.start();
    }

    private void animateOut() {
        closing = true;
        final View view = currentShowView;
        final float fromY = view.getTranslationY();
        // Only the vertical offset animates, from where the finger left it to one full height,
        // which puts the picture below the bottom edge. Its scale and sideways offset stay as the
        // pull left them.
        ValueAnimator animator = ValueAnimator.ofFloat(fromY, getHeight());
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (Float) animation.getAnimatedValue();
                view.setTranslationY(y);
                // Alpha falls to 0 as y reaches the height: y 500 of 1000 gives 127.
                setBackgroundAlpha((int) (255 * Math.max(0, 1 - y / getHeight())));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                iAnimClose.onAnimClose();
            }
        });
        animator.start();
    }

    private void setBackgroundAlpha(int alpha) {
        Drawable drawable = background == null ? null : background.getBackground();
        if (drawable != null) {
            // mutate keeps the alpha change off other views that share this drawable's state.
            drawable.mutate().setAlpha(alpha);
        }
    }

    private void setBarsVisible(boolean visible) {
        // INVISIBLE keeps the bars' space, so the layout does not shift during a pull.
        int visibility = visible ? VISIBLE : INVISIBLE;
        if (bottomBar != null) {
            bottomBar.setVisibility(visibility);
        }
        if (countView != null) {
            countView.setVisibility(visibility);
        }
    }
}
