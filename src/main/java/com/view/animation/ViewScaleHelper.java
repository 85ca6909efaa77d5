/*
 * Sets a view's X and Y scale and its vertical translation. Before Honeycomb, it goes through
 * ViewAnimatorProxy; otherwise it calls the View property setters directly.
 */
package com.view.animation;

import android.view.View;

import com.view.animation.compat.ViewAnimatorProxy;

/**
 * 统一设置View缩放和平移
 */
public final class ViewScaleHelper {

	public static void setScaleX(View v, float scaleX) {
		// isPreHoneycomb is a constant computed once, when ViewAnimatorProxy loads.
		if (ViewAnimatorProxy.isPreHoneycomb) {
			ViewAnimatorProxy.wrap(v).setScaleX(scaleX);
		} else {
			DirectViewSetter.setScaleX(v, scaleX);
		}
	}

	public static void setScaleY(View v, float scaleY) {
		if (ViewAnimatorProxy.isPreHoneycomb) {
			ViewAnimatorProxy.wrap(v).setScaleY(scaleY);
		} else {
			DirectViewSetter.setScaleY(v, scaleY);
		}
	}

	public static void setTranslationY(View v, float translationY) {
		if (ViewAnimatorProxy.isPreHoneycomb) {
			ViewAnimatorProxy.wrap(v).setTranslationY(translationY);
		} else {
			DirectViewSetter.setTranslationY(v, translationY);
		}
	}

	/**
	 * 蜂窝版本以后，直接设置缩放和平移
	 */
	private static final class DirectViewSetter {
		/**
		 * Reached only from the else branches above, that is, only when isPreHoneycomb is false.
		 */
		static void setScaleX(View v, float scaleX) {
			v.setScaleX(scaleX);
		}

		static void setScaleY(View v, float scaleY) {
			v.setScaleY(scaleY);
		}
		static void setTranslationY(View v,float traY){
			v.setTranslationY(traY);
		}
	}
}
