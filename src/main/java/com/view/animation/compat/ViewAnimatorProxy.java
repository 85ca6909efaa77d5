/*
 * Emulates scale, rotation, translation and alpha on a view by attaching a zero-duration
 * Animation. Its applyTransformation builds a matrix from the stored properties. wrap keeps one
 * proxy per view in a weak map. Each setter records the view's transformed bounds, updates its
 * field, and then asks the parent to redraw the union of the old and new bounds.
 */
package com.view.animation.compat;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 适配的View动画代理类
 */
public final class ViewAnimatorProxy extends Animation {
	/**
	 * Build.VERSION.SDK holds the API level as a string, so it is parsed before the comparison.
	 */
	public static final boolean isPreHoneycomb =
			Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
	/**
	 * Weak keys let a view be collected even while its proxy is cached.
	 */
	private static final WeakHashMap<View, ViewAnimatorProxy> animators = new WeakHashMap<View, ViewAnimatorProxy>();

	//fields
	private final Camera camera = new Camera();
	private float alpha = 1.0F;
	// 组合的缩放
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;
	// 旋转
	private float rotationX;
	private float rotationY;
	private float rotationZ;
	private float translationX;
	private float translationY;
	private boolean hasPivot;
	private float pivotX;
	private float pivotY;
	private final RectF lastBounds = new RectF();
	private final RectF tempBounds = new RectF();
	private final WeakReference<View> viewRef;
	private final Matrix matrix = new Matrix();

	private ViewAnimatorProxy(View view) {
		// Zero duration with fill-after keeps the transformation applied permanently instead of
		// animating it.
		setDuration(0L);
		setFillAfter(true);

		view.setAnimation(this);
		viewRef = new WeakReference<View>(view);
	}

	public static ViewAnimatorProxy wrap(View view) {
		ViewAnimatorProxy viewAnimator = animators.get(view);
		// A new proxy is made when none is cached or when another animation has replaced it; the
		// constructor reattaches it with setAnimation.
		if (viewAnimator == null
				|| viewAnimator != view.getAnimation()) {
			viewAnimator = new ViewAnimatorProxy(view);
			animators.put(view, viewAnimator);
		}

		return viewAnimator;
	}

	private void recordBounds() {
		View view = viewRef.get();
		if (view != null) {
			computeBounds(lastBounds, view);
		}
	}

	private void applyMatrix(Matrix matrix,View view){
		final float w = view.getWidth();
		final float h = view.getHeight();

		// Without an explicit pivot, the centre is used; a 200 by 100 view gives a pivot of 100,
		// 50.
		final float pvX = hasPivot? pivotX : w / 2.0F;
		final float pvY = hasPivot? pivotY : h / 2.0F;

		final float rtX = rotationX;
		final float rtY = rotationY;
		final float rtZ = rotationZ;

		if(rtX!= 0 || rtY!=0 || rtZ!= 0) {
			final Camera camera = this.camera;
			camera.save();
			camera.rotateX(rtX);
			camera.rotateY(rtY);
			camera.rotateZ(-rtZ);
			camera.getMatrix(matrix);

			camera.restore();

			// Shifting the pivot to the origin before the rotation and back afterwards makes the
			// view turn about the pivot.
			matrix.preTranslate(-pvX, -pvY);
			matrix.postTranslate(pvX, pvY);
		}

		float sX = scaleX;
		float sY = scaleY;
		if(sX != 1.0f || sY != 1.0f) {
			matrix.postScale(sX, sY);
			// Keeps the pivot fixed while scaling. With w 200, pivot 100 and scale 2, point 100
			// scales to 200, and sPX = -(0.5)(200) = -100 moves it back to 100.
			final float sPX = -(pvX / w) * ((w * sX) - w);
			final float sPY = -(pvY / h) * ((h * sY) - h);
			matrix.postTranslate(sPX, sPY);
		}
		matrix.postTranslate(translationX, translationY);
	}

	private void computeBounds(RectF bounds, View view) {
		bounds.set(0.0F, 0.0F, view.getWidth(), view.getHeight());

		Matrix mMatrix = matrix;
		mMatrix.reset();
		applyMatrix(mMatrix, view);

		mMatrix.mapRect(bounds);

		// The matrix maps within the view, so offsetting by left and top gives parent coordinates
		// for invalidate.
		bounds.offset(view.getLeft(), view.getTop());

		// Put left/top and right/bottom in correct order, since scaling may
		// have changed them
		if (bounds.right < bounds.left) {
			float f = bounds.right;
			bounds.right = bounds.left;
			bounds.left = f;
		}
		if (bounds.bottom < bounds.top) {
			float f = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = f;
		}
	}

	private void invalidateBounds() {
		View view = viewRef.get();
		// Without a live view or a parent, there is nothing to redraw.
		if (view == null || view.getParent() == null) {
			return;
		}
		RectF temp = tempBounds;
		computeBounds(temp, view);
		// The union with lastBounds covers the area where the view was drawn before the change.
		temp.union(lastBounds);

		((View) view.getParent()).invalidate((int) Math.floor(temp.left),
				(int) Math.floor(temp.top),
				(int) Math.ceil(temp.right),
				(int) Math.ceil(temp.bottom));
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		View view = viewRef.get();
		if(view == null) {
			return;
		}
		t.setAlpha(alpha);
		applyMatrix(t.getMatrix(), view);
	}

	public void setTranslationY(float translationY) {
		// Unchanged values skip redrawing. recordBounds must run before the field changes so that
		// lastBounds holds the old area.
		if(this.translationY != translationY) {
			recordBounds();
			this.translationY = translationY;
			invalidateBounds();
		}
	}

	public void setScaleX(float scaleX) {
		if(this.scaleX != scaleX) {
			recordBounds();
			this.scaleX = scaleX;
			invalidateBounds();
		}
	}

	public void setScaleY(float scaleY) {
		if(this.scaleY != scaleY) {
			recordBounds();
			this.scaleY = scaleY;
			invalidateBounds();
		}
	}
}
