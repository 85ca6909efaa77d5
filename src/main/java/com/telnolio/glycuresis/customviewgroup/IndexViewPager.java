/*
 * ViewPager whose swipe paging can be switched off with setScanScroll. While scrolling is
 * disabled, both touch interception and touch handling return false, so drags never change the
 * page, while setCurrentItem still switches pages from code. The remaining overrides only delegate
 * to ViewPager.
 */
package com.telnolio.glycuresis.customviewgroup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义 ViewPager.<br>
 * 可以关闭滑动切换页面的功能。
 */
public class IndexViewPager extends ViewPager {

	/**
	 * Starts true, so the pager behaves like a plain ViewPager until setScanScroll(false) is
	 * called.
	 */
	private boolean scanScrollEnabled = true;

	public IndexViewPager(Context context) {
		super(context);
	}

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getCurrentItem() {
		return super.getCurrentItem();
	}

	/**
	 * 截获触摸事件，是否获得控制权
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onInterceptTouchEvent(ev);
		}

		// Returning false lets child views keep receiving the gesture instead of the pager
		// claiming it for a swipe.
		return false;
	}

	/**
	 * 处理触摸事件的处理方式
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onTouchEvent(ev);
		}

		// Returning false declines the gesture, so the pager neither drags nor settles on another
		// page.
		return false;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	/**
	 * 是否开放滚动切换页面的权限
	 */
	public void setScanScroll(boolean enable) {
		// Takes effect from the next touch event; a drag already in progress is not cancelled
		// here.
		this.scanScrollEnabled = enable;
	}

}
