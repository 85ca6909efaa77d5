/*
 * Keeps at most one child, the view for mCurrent, which is fetched from the adapter during layout,
 * centred, and shifted sideways by mXScroll while a finger drags. The gesture detector moves
 * mXScroll and calls setDisplayedViewIndex, and onTouchEvent settles a drag when the finger lifts.
 * Setting mShownPage to -1 makes the next layout fetch a fresh view; setAdapter, release and a
 * size change all do this.
 */
package com.example.foxconniqdemo.PDF;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Shows one page view of the adapter at a time, centred. A horizontal swipe or fling turns the page,
 * a tap asks the listener to show or hide the controls.
 */
public class ReaderView extends AdapterView<MuPDFPageAdapter> {

    public interface ReaderListener {
        /** The displayed page changed; getCurrent() gives the new one. */
        void changePage();

        void toggleUI();
    }

    private MuPDFPageAdapter mAdapter;
    private ReaderListener mListener;
    private int mCurrent;
    private View mPageView;
    /**
     * Page the child currently shows, or -1 when there is none; onLayout compares it with
     * mCurrent.
     */
    private int mShownPage = -1;
    /**
     * Offset in pixels of the page from the centre; negative moves it left.
     */
    private int mXScroll;
    private final GestureDetector mGestureDetector;

    public ReaderView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mXScroll = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The page follows the finger sideways.
                mXScroll -= (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mostly sideways fling turns the page: a leftward one (negative velocity)
                // goes to the next page, a rightward one to the previous.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    mXScroll = 0;
                    setDisplayedViewIndex(velocityX < 0 ? mCurrent + 1 : mCurrent - 1);
                    requestLayout();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null)
                    mListener.toggleUI();
                return true;
            }
        });
    }

    public void setToggleUIListener(ReaderListener listener) {
        mListener = listener;
    }

    public int getCurrent() {
        return mCurrent;
    }

    /**
     * Moves to page i and tells the listener; asking for the page already shown returns early, so
     * changePage only fires on a real change.
     */
    public void setDisplayedViewIndex(int i) {
        // Out of range (e.g. -1 from an untouched slider) leaves the page as it is.
        if (mAdapter == null || i < 0 || i >= mAdapter.getCount() || i == mCurrent)
            return;
        mCurrent = i;
        if (mListener != null)
            mListener.changePage();
        requestLayout();
    }

    /**
     * After this, onLayout returns early because there is no adapter, so nothing is shown until
     * setAdapter.
     */
    public void release() {
        removeAllViewsInLayout();
        mPageView = null;
        mShownPage = -1;
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
    }

    @Override
    public MuPDFPageAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(MuPDFPageAdapter adapter) {
        mAdapter = adapter;
        mCurrent = 0;
        removeAllViewsInLayout();
        mPageView = null;
        mShownPage = -1;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mPageView;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so the move and up events keep arriving.
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A fling has already zeroed mXScroll, so it cannot turn a page twice. Example: a
            // width of 900 gives a threshold of 300; a drag of -350 shows the next page, while
            // -200 springs back.
            int scroll = mXScroll;
            mXScroll = 0;
            // A slow drag over a third of the width turns the page too.
            if (action == MotionEvent.ACTION_UP && scroll < -getWidth() / 3)
                setDisplayedViewIndex(mCurrent + 1);
            else if (action == MotionEvent.ACTION_UP && scroll > getWidth() / 3)
                setDisplayedViewIndex(mCurrent - 1);
            requestLayout();
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Page views are sized to the old size: make new ones.
        removeAllViewsInLayout();
        mPageView = null;
        mShownPage = -1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mAdapter.getCount() == 0)
            return;
        // The old child is passed as convertView so the adapter can reuse it for the new page.
        if (mShownPage != mCurrent) {
            View old = mPageView;
            if (old != null)
                removeViewInLayout(old);
            mPageView = mAdapter.getView(mCurrent, old, this);
            addViewInLayout(mPageView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
            mShownPage = mCurrent;
        }
        // Unspecified specs let the page view report its own size instead of this view's.
        mPageView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = mPageView.getMeasuredWidth();
        int h = mPageView.getMeasuredHeight();
        // Width 1080, page 800 and mXScroll -100 give left (1080 - 800) / 2 - 100 = 40.
        int l = (right - left - w) / 2 + mXScroll;
        int t = (bottom - top - h) / 2;
        mPageView.layout(l, t, l + w, t + h);
    }
}
