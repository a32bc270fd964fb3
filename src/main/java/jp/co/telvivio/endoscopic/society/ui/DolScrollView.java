/*
 * Pans one child in both directions. The child is measured without limits, and scrollTo clamps the
 * position to how far the child overhangs this view. Drags move the child, and a fast release
 * starts an OverScroller fling that computeScroll steps through each frame. onInterceptTouchEvent
 * takes a gesture from the children once the finger passes the touch slop, or lands during a
 * fling; after that, onTouchEvent scrolls by the finger's movement. mIsBeingDragged,
 * mActivePointerId and mLastX/mLastY are shared by both handlers, and every scroll change reaches
 * the listener through onScrollChanged.
 */
package jp.co.telvivio.endoscopic.society.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * 縦横両方向にスクロールできるView.
 * 子Viewは1つ(FrameLayoutと同じLayoutParams)で、ドラッグとフリックでスクロールする.
 * スクロール位置が変わるとOnScrollChangedListenerを呼び出す.
 *
 */
public class DolScrollView extends FrameLayout {

	/**
	 * スクロール位置変更通知リスナ.
	 *
	 */
	public interface OnScrollChangedListener {
		void onScrollChanged(DolScrollView view);
	}

	/**
	 * -1 marks no tracked pointer; findPointerIndex then returns a negative index, which both move
	 * handlers skip.
	 */
	private static final int INVALID_POINTER = -1;

	private OnScrollChangedListener mOnScrollChangedListener = null;
	private OverScroller mScroller;
	/**
	 * Created on the first onTouchEvent and recycled by endDrag, so it is null between gestures.
	 */
	private VelocityTracker mVelocityTracker = null;
	/**
	 * Distance in pixels a finger must move on one axis before a touch counts as a drag.
	 */
	private int mTouchSlop;
	private int mMinimumVelocity;
	private int mMaximumVelocity;

	private boolean mIsBeingDragged = false;
	private int mActivePointerId = INVALID_POINTER;
	/**
	 * Position of the active pointer at the last handled event; each drag step scrolls by the
	 * difference from here.
	 */
	private float mLastX;
	private float mLastY;

	public DolScrollView(Context context) {
		super(context);
		initScrollView(context);
	}

	public DolScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollView(context);
	}

	private void initScrollView(Context context) {
		mScroller = new OverScroller(context);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Drags, flings and the clamping in onLayout all go through scrollTo, so the listener
		// hears every one of them.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(this);
		}
	}

	/**
	 * 子Viewは縦横とも制限なしで測る(スクロールする領域の大きさ).
	 */
	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// Both specs are unspecified, so the child takes the size it asks for, whatever this
		// view's size is.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		// A fixed width or height in the child's params is kept exactly. MATCH_PARENT and
		// WRAP_CONTENT are negative, so both become unspecified and the child takes its content
		// size. Margins and the used sizes are ignored.
		final int widthSpec = (lp.width >= 0)
				? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		final int heightSpec = (lp.height >= 0)
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	/** 横方向の最大スクロール位置 */
	private int getScrollRangeX() {
		if (getChildCount() == 0) {
			return 0;
		}
		final View child = getChildAt(0);
		// Overhang of the child past the padded width, never negative; e.g. a 1200 px child in a
		// 500 px view with 10 px padding on each side gives 1200 - 480 = 720, and a narrower child
		// gives 0.
		return Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	/** 縦方向の最大スクロール位置 */
	private int getScrollRangeY() {
		if (getChildCount() == 0) {
			return 0;
		}
		final View child = getChildAt(0);
		// Same rule vertically, from the child's height and the top and bottom padding.
		return Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
	}

	/**
	 * スクロール位置を子Viewの範囲内に収めて移動する.
	 */
	@Override
	public void scrollTo(int x, int y) {
		// Clamps each axis to 0..range; with a range of 720, x = -30 becomes 0 and x = 900 becomes
		// 720.
		x = Math.max(0, Math.min(x, getScrollRangeX()));
		y = Math.max(0, Math.min(y, getScrollRangeY()));
		if (x != getScrollX() || y != getScrollY()) {
			super.scrollTo(x, y);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 子Viewの大きさが変わった場合に範囲内へ戻す
		scrollTo(getScrollX(), getScrollY());
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset is true while a fling runs; each frame moves to the fling's current
		// point and asks for another frame, and scrollTo clamps the point if the child has shrunk
		// meanwhile.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		// Once dragging, every move belongs to this view, so the decision below is skipped.
		if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mActivePointerId = ev.getPointerId(0);
			mLastX = ev.getX();
			mLastY = ev.getY();
			// フリック中に触れたら止めて、そのままドラッグを続ける
			mIsBeingDragged = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE: {
			final int index = ev.findPointerIndex(mActivePointerId);
			// A lost pointer or more than one finger gives no drag decision for this event.
			if (index < 0 || ev.getPointerCount() > 1) {
				break;
			}
			final float x = ev.getX(index);
			final float y = ev.getY(index);
			// The slop is tested per axis; with a slop of 8, a move of 9 px sideways and 0 down
			// starts a drag.
			if (Math.abs(x - mLastX) > mTouchSlop || Math.abs(y - mLastY) > mTouchSlop) {
				mIsBeingDragged = true;
				// Resetting the last point here makes the first scroll in onTouchEvent start from
				// where the drag began, instead of jumping by the slop.
				mLastX = x;
				mLastY = y;
				if (getParent() != null) {
					// Stops ancestors such as an enclosing list from taking the gesture back.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			mActivePointerId = INVALID_POINTER;
			break;
		}
		// true takes the rest of the gesture from the child, which then gets ACTION_CANCEL.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		// Every event goes in, DOWN included, so the release velocity covers the whole drag.
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any running fling at once.
			mScroller.forceFinished(true);
			mActivePointerId = ev.getPointerId(0);
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE: {
			final int index = ev.findPointerIndex(mActivePointerId);
			// 2本指(ピンチ)の間はスクロールしない
			if (index < 0 || ev.getPointerCount() > 1) {
				break;
			}
			final float x = ev.getX(index);
			final float y = ev.getY(index);
			// Content follows the finger, so the sign flips: a finger moving 12 px left gives dx =
			// 12 and scrolls 12 px right.
			final float dx = mLastX - x;
			final float dy = mLastY - y;
			// This runs when the gesture reaches onTouchEvent without being intercepted, e.g. when
			// no child took DOWN, so the slop is tested here too.
			if (!mIsBeingDragged && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
				mIsBeingDragged = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mIsBeingDragged) {
				// (int) drops the fraction of each step, and mLastX takes the exact x, so
				// sub-pixel parts of moves are not carried over.
				scrollTo(getScrollX() + (int) dx, getScrollY() + (int) dy);
				mLastX = x;
				mLastY = y;
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN:
			// 指が増えたらその指を基準にする
			mActivePointerId = ev.getPointerId(ev.getActionIndex());
			mLastX = ev.getX(ev.getActionIndex());
			mLastY = ev.getY(ev.getActionIndex());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				// Pixels per second for the active pointer, capped at the maximum fling speed.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				final int vx = (int) mVelocityTracker.getXVelocity(mActivePointerId);
				final int vy = (int) mVelocityTracker.getYVelocity(mActivePointerId);
				// A fling starts if either axis passes the minimum; the other axis then flings
				// too, with whatever speed it has.
				if (Math.abs(vx) > mMinimumVelocity || Math.abs(vy) > mMinimumVelocity) {
					// Velocities are negated like dx, and the fling is bounded by the same
					// 0..range limits that scrollTo keeps.
					mScroller.fling(getScrollX(), getScrollY(), -vx, -vy,
							0, getScrollRangeX(), 0, getScrollRangeY());
					postInvalidateOnAnimation();
				}
			}
			// Runs whether or not a fling started; the fling goes on without the tracker.
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	/**
	 * 基準の指が離れたら、残った指を基準にする.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = ev.getActionIndex();
		if (ev.getPointerId(pointerIndex) == mActivePointerId) {
			// Lifting the pointer at index 0 hands over to index 1, and lifting any other index
			// hands over to index 0; e.g. lifting index 2 moves the drag to index 0.
			final int newIndex = (pointerIndex == 0) ? 1 : 0;
			mActivePointerId = ev.getPointerId(newIndex);
			mLastX = ev.getX(newIndex);
			mLastY = ev.getY(newIndex);
			if (mVelocityTracker != null) {
				// Cleared so the old finger's motion does not skew the new finger's fling
				// velocity.
				mVelocityTracker.clear();
			}
		}
	}

	private void endDrag() {
		// All drag state is reset and the tracker goes back to its pool; the next touch obtains a
		// fresh one.
		mIsBeingDragged = false;
		mActivePointerId = INVALID_POINTER;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
