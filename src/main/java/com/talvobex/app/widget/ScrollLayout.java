/*
 * Pages horizontally between its visible children, each laid out one full width apart, so page n
 * sits at scrollX = n * width and GONE children take no page. A horizontal drag is claimed in
 * onInterceptTouchEvent and moves scrollX directly in onTouchEvent. On release, a fast fling or
 * the nearest page picks the target, and snapToScreen starts the Scroller that computeScroll steps
 * frame by frame. mCurScreen counts visible pages only and is clamped wherever it is set.
 */
package com.talvobex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动切换屏幕: 每个可见子View占一屏, GONE的不占
 */
public class ScrollLayout extends ViewGroup {

	// 切换屏幕的最小速度(px/s)
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private int mTouchSlop;
	/**
	 * Shared by both touch methods; intercept resets it when it claims a drag, so the first move
	 * that onTouchEvent sees does not jump by the slop.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	// 正在水平拖动
	private boolean mIsBeingDragged;

	/**
	 * Called only from snapToScreen, so onLayout's re-clamping changes mCurScreen without telling
	 * it.
	 */
	private OnViewChangeListener mOnViewChangeListener;

	public interface OnViewChangeListener {
		void OnViewChange(int viewIndex);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	// 可见屏幕数
	private int getVisibleCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != View.GONE) count++;
		}
		return count;
	}

	private int clampScreen(int whichScreen) {
		// Keeps an index within 0..visible-1: 5 with three visible pages gives 2, and with none
		// visible it gives 0, not -1.
		return Math.max(0, Math.min(whichScreen, getVisibleCount() - 1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(childWidthSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// With width 480, visible children land at 0, 480 and 960; a GONE child between
				// them takes no slot.
				child.layout(left, 0, left + width, height);
				left += width;
			}
		}
		// Visibility changes can shrink the page count, so the index is re-clamped before
		// scrolling to it.
		mCurScreen = clampScreen(mCurScreen);
		// 拖动中或正滑向当前屏时不打断
		int x = mCurScreen * width;
		// A running snap toward some other page is cut off and replaced by a jump to x.
		if (!mIsBeingDragged && (mScroller.isFinished() || mScroller.getFinalX() != x)) {
			mScroller.forceFinished(true);
			scrollTo(x, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Schedules another draw, which calls computeScroll again until computeScrollOffset
			// reports the scroll finished.
			postInvalidate();
		}
	}

	// 滑到最近的屏幕
	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) return;
		// Rounds to the nearest page: width 480 and scrollX 250 give (250+240)/480 = 1, while
		// scrollX 230 gives 0; the width check above avoids a division by zero before layout.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = clampScreen(whichScreen);
		int dx = whichScreen * getWidth() - getScrollX();
		if (dx != 0) {
			// One millisecond per pixel, capped at 500, so a 300 px move takes 300 ms.
			mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 500));
			invalidate();
		}
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (mOnViewChangeListener != null) {
				mOnViewChangeListener.OnViewChange(whichScreen);
			}
		}
	}

	/**
	 * 直接切换到指定屏幕, 无动画, 不通知监听器
	 */
	public void setToScreen(int whichScreen) {
		mCurScreen = clampScreen(whichScreen);
		// Stops a running snap, which would otherwise carry on toward the old page.
		mScroller.forceFinished(true);
		// 尚未布局时由onLayout完成滚动
		scrollTo(mCurScreen * getWidth(), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				float dx = Math.abs(x - mLastMotionX);
				float dy = Math.abs(y - mLastMotionY);
				// Only mostly horizontal moves past the slop are claimed; vertical ones stay with
				// the children.
				if (dx > mTouchSlop && dx > dy) {
					mIsBeingDragged = true;
					mLastMotionX = x;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A finger landing during a snap stops the page where it is.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Keeps onLayout from jumping the scroll in the middle of a drag.
			mIsBeingDragged = true;
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxX = Math.max(0, (getVisibleCount() - 1) * getWidth());
			// A finger moving left gives a positive delta and scrolls toward later pages, clamped
			// to 0..(visible-1)*width, e.g. 0..960 for three pages of 480.
			scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			mIsBeingDragged = false;
			// A fling needs ACTION_UP, more than 600 px/s and a neighbour page, and it steps from
			// mCurScreen, the page before the drag; a cancel always settles on the nearest page.
			if (event.getActionMasked() == MotionEvent.ACTION_UP && velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				// 向右快速滑动: 上一屏
				snapToScreen(mCurScreen - 1);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP && velocityX < -SNAP_VELOCITY
					&& mCurScreen < getVisibleCount() - 1) {
				// 向左快速滑动: 下一屏
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}
}
