/*
 * Draws an integer as a row of digit cells cut from one strip image that holds ten equal-width
 * digits. Its measured size comes from the strip's size and the digit count. setNumber changes the
 * value and asks for a new measure and a redraw. onDraw takes the digits from the right by
 * repeated division.
 */
package jp.co.telvivio.android.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.draderel.jbcs22.R;

/**
 * 数字の画像(0～9を左から横に並べた1枚の画像)から、数値を桁数分並べて表示するView。
 * Attribute: number 表示する数値、src 数字の画像、digit 表示する桁数(指定がなければ数値の桁数)
 */
public class DigitImageView extends ImageView
{
	/**
	 * The value starts at 0, which shows as a single cell unless mDigit is set.
	 */
	private int mNumber=0;			///<表示する数値
	private int mDigit=0;			///<表示する桁数。0以下なら数値の桁数
	private Drawable mDigitImage=null;	///<数字の画像

	/**
	 * Constructor
	 * @param context Context.
	 */
	public DigitImageView(Context context)
	{
		super(context);
	}

	/**
	 * Constructor
	 * @param context Context.
	 * @param attrs   AttributeSet.
	 */
	public DigitImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DigitImageView);
		mNumber = a.getInteger(R.styleable.DigitImageView_number, 0);
		mDigitImage = a.getDrawable(R.styleable.DigitImageView_src);
		mDigit = a.getInteger(R.styleable.DigitImageView_digit, 0);
		a.recycle();
	}

	/**
	 * 表示する数値を設定する
	 * @param number 数値
	 */
	public void setNumber(int number)
	{
		mNumber = number;
		// The digit count, and therefore the width, can change with the number, so a new measure
		// is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	/**
	 * 表示する桁数
	 */
	private int getDigitCount()
	{
		// String.valueOf always gives at least one character, so the count is never 0 and onDraw's
		// division is defined. For example, 7 with mDigit 3 gives three cells, drawn as 007,
		// because value % 10 keeps yielding 0 once value reaches 0.
		return (mDigit > 0) ? mDigit : String.valueOf(mNumber).length();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = 0;
		int height = 0;
		if (mDigitImage != null) {
			// 1文字の幅は画像の幅の1/10
			width = mDigitImage.getIntrinsicWidth() / 10 * getDigitCount();
			height = mDigitImage.getIntrinsicHeight();
		}
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		// resolveSize keeps the wanted size unless the parent's spec limits it.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mDigitImage == null) {
			return;
		}
		final int count = getDigitCount();
		final int left = getPaddingLeft();
		final int top = getPaddingTop();
		// The cell size is taken from the actual view size, so a view laid out wider than measured
		// stretches each cell.
		final int charWidth = (getWidth() - left - getPaddingRight()) / count;
		final int charHeight = getHeight() - top - getPaddingBottom();

		int value = mNumber;
		// 下の桁から右詰めで描画する
		for (int i = count - 1; i >= 0; i--) {
			final int num = value % 10;
			value /= 10;
			final int x = left + charWidth * i;

			canvas.save();
			canvas.clipRect(x, top, x + charWidth, top + charHeight);
			// 画像全体を、該当する数字が枠に来る位置にずらして描く
			final int imageLeft = x - charWidth * num;
			// Worked example: with cell width 20, digit 4 and x at 60, imageLeft is -20, so the
			// strip spans -20 to 180. Its fifth slice, 60 to 80, then lies exactly under the clip.
			mDigitImage.setBounds(imageLeft, top, imageLeft + charWidth * 10, top + charHeight);
			mDigitImage.draw(canvas);
			canvas.restore();
		}
	}
}
