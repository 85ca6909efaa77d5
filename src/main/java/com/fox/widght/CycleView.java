/*
 * Auto-advancing banner: a ViewPager whose adapter repeats the ad list LOOPS times, with a row of
 * dot views marking the current ad. setImageResources stops the timer, rebuilds the dots and
 * adapter, jumps to the middle page and restarts. The timer is a Handler task that re-posts itself
 * every CYCLE_DELAY ms. It runs only while attached, with more than one ad and no finger down. It
 * stops on DOWN and on detach, and restarts on UP, CANCEL and attach. Page positions are reduced
 * modulo the ad count, both for the dots and for the ad each page shows.
 */
package com.fox.widght;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.config.ServerUrls;
import com.bean.ad_skip;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：每 CYCLE_DELAY 毫秒翻到下一张，最后一张之后回到第一张；手指按住时不翻。
 * 底部的点标出当前是第几张，点击图片把对应的广告和它的序号交给 OnBannerClickListener。
 */
public class CycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 4000;
    // 页数取图片数的若干倍，从中间开始，左右都能一直翻下去
    private static final int LOOPS = 1000;

    private ViewPager viewPager;
    private LinearLayout pointContainer;
    private List<ad_skip> ads = new ArrayList<>();
    private OnBannerClickListener listener;
    private Handler handler = new Handler();
    private boolean cycling = false;

    private Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // At the last repeated page it jumps back to the middle without animation instead of
            // stepping past the end; every other step animates. Since the task re-posts itself,
            // removeCallbacks in stopCycle is what ends the chain.
            int next = viewPager.getCurrentItem() + 1;
            if (next >= viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(startItem(), false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public CycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointContainer = new LinearLayout(context);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointParams.bottomMargin = dp(8);
        addView(pointContainer, pointParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 3 ads, page 1502 selects dot 1502 % 3 = 2.
                selectPoint(position % ads.size());
            }
        });
    }

    /**
     * 显示这些广告图，点击时回调 listener
     */
    public void setImageResources(List<ad_skip> list, OnBannerClickListener listener) {
        stopCycle();
        // Copies the caller's list, so later changes to it do not reach the adapter.
        this.ads = new ArrayList<>(list);
        this.listener = listener;

        pointContainer.removeAllViews();
        for (int i = 0; i < ads.size(); i++) {
            View pointView = new View(getContext());
            pointView.setBackgroundResource(R.drawable.selector_bg_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            if (i != 0) {
                params.leftMargin = dp(6);
            }
            pointView.setEnabled(false);
            pointContainer.addView(pointView, params);
        }
        // A single ad shows no dots.
        pointContainer.setVisibility(ads.size() > 1 ? View.VISIBLE : View.GONE);

        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(startItem(), false);
        selectPoint(0);
        startCycle();
    }

    private int startItem() {
        // The middle of the repeated range: 3 ads give 3000 pages and start at 1500. The start is
        // always a multiple of the ad count, so it shows ad 0 and matches selectPoint(0). One ad
        // gives a single page at 0.
        return ads.size() > 1 ? ads.size() * LOOPS / 2 : 0;
    }

    private void selectPoint(int index) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            pointContainer.getChildAt(i).setEnabled(i == index);
        }
    }

    private void startCycle() {
        // The cycling flag keeps a second start from posting a second task. The window token check
        // holds the timer back until the view is attached, and onAttachedToWindow starts it then.
        if (!cycling && ads.size() > 1 && getWindowToken() != null) {
            cycling = true;
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    private void stopCycle() {
        cycling = false;
        handler.removeCallbacks(cycleTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopCycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startCycle();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCycle();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero or one ad gives exactly that many pages, with no looping.
            return ads.size() > 1 ? ads.size() * LOOPS : ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page builds a new image view for its ad. The index handed to the listener is
            // the ad's place in the list, not the page position.
            final int index = position % ads.size();
            final ad_skip ad = ads.get(index);
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.getHierarchy().setPlaceholderImage(R.drawable.ad_01);
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            imageView.setImageURI(ServerUrls.homeAdUrl + ad.getPhoto());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerClick(ad, index, v);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(ad_skip ad, int position, View imageView);
    }
}
