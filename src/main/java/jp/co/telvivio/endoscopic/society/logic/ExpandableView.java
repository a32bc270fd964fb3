/*
 * open and close flip mExpanded at once, so isExpanded reports the target while an animation runs.
 * Without animation they set the visibility and WRAP_CONTENT directly, and the listener is not
 * called. animateHeight owns mAnimating and restores WRAP_CONTENT when it ends, so later content
 * changes still resize the view.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 中身の高さまでアニメーションで開閉するコンテナ.
 * 閉じた状態(GONE)で作成され、open/closeで高さを0と中身の高さの間で変化させる.
 * アニメーションが終わるとOnChangeExpandListenerを呼び出す.
 *
 */
public class ExpandableView extends FrameLayout {

	/**
	 * 開閉アニメーション終了通知リスナ.
	 *
	 */
	public interface OnChangeExpandListener {
		void onExpandFinished(ExpandableView view, boolean expanded);
	}

	private boolean mExpanded = false;
	private boolean mAnimating = false;
	/**
	 * Animation length in milliseconds, used by the next animated open or close.
	 */
	private int mDuration = 300;
	private OnChangeExpandListener mOnChangeExpandListener = null;

	public ExpandableView(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	public ExpandableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 閉じた状態から始める
		setVisibility(View.GONE);
	}

	/**
	 * 開いている(開こうとしている)か.
	 */
	public boolean isExpanded() {
		return mExpanded;
	}

	/**
	 * アニメーション中か.
	 */
	public boolean isAnimating() {
		return mAnimating;
	}

	/**
	 * アニメーションの時間を設定する.
	 * @param duration ミリ秒
	 */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setOnChangeExpandListener(OnChangeExpandListener listener) {
		mOnChangeExpandListener = listener;
	}

	/**
	 * 開く.
	 * @param animate trueならアニメーションする
	 */
	public void open(boolean animate) {
		mExpanded = true;
		if (!animate) {
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setVisibility(View.VISIBLE);
			return;
		}
		// 親の幅で中身の高さを測る
		final View parent = (View) getParent();
		// The parent must already be laid out. Its width minus padding is the exact width the
		// content is measured at, with the height unconstrained, so getMeasuredHeight gives the
		// full content height; e.g. a parent 400 px wide with 16 px padding on each side measures
		// the content at 368 px.
		final int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final int height = getMeasuredHeight();

		// Height 0 is set before VISIBLE, so the first visible frame shows no content rather than
		// the full height.
		setHeight(0);
		setVisibility(View.VISIBLE);
		animateHeight(0, height, true);
	}

	/**
	 * 閉じる.
	 * @param animate trueならアニメーションする
	 */
	public void close(boolean animate) {
		mExpanded = false;
		if (!animate) {
			setVisibility(View.GONE);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			return;
		}
		// Starts from the height on screen now; a view that was never laid out animates from 0.
		animateHeight(getHeight(), 0, false);
	}

	/**
	 * 高さをアニメーションで変える.
	 * 終了時に高さをWRAP_CONTENTに戻し、閉じた場合はGONEにする.
	 */
	private void animateHeight(int from, int to, final boolean expanded) {
		mAnimating = true;
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(mDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!expanded) {
					setVisibility(View.GONE);
				}
				// WRAP_CONTENT replaces the last animated number, so an open view follows later
				// changes in its content's size.
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				mAnimating = false;
				if (mOnChangeExpandListener != null) {
					mOnChangeExpandListener.onExpandFinished(ExpandableView.this, expanded);
				}
			}
		});
		animator.start();
	}

	/**
	 * Does nothing while the view has no layout params, for instance before it is added to a
	 * parent.
	 */
	private void setHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			params.height = height;
			setLayoutParams(params);
		}
	}
}
