package jp.co.telvivio.android.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.co.draderel.jbcs22.R;

/**
 * Layout that scales child views to set value.<br>
 * to set scaleX and scaleY as dp values.
 */
public class ScalingLayout extends FrameLayout {
	/**
	 * Read as plain integers from the attributes. In the scaling branch only their ratio matters;
	 * otherwise they are a fixed size in dp, converted to pixels with the screen density.
	 */
	private int mScaleX = 1; // dp
	private int mScaleY = 1; // dp
	private boolean mSmallScaling = false; // whether to allow layout smaller
											// than scale-size
	private boolean mAdjustScaling = false; // need auto adjust size when scale
											// width or height exceeds parent
											// size
	
	
	/**
	 * Constructor
	 * @param context Context.
	 */
	public ScalingLayout(Context context) {
		super(context);
		initAttribute(context, null);
	}
	
	
	/**
	 * Constructor
	 * @param context Context.
	 * @param attrs   AttributeSet.
	 */
	public ScalingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs);
	}
	
	/**
     * Constructor
     * @param context Context.
     * @param attrs   AttributeSet.
     * @param defStyle defStyle
     */
	public ScalingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttribute(context, attrs);
	}
	
	
	/**
	 * Init Attribute
	 * @param context Context.
	 * @param attrs   AttributeSet.
	 */
	protected void initAttribute(Context context, AttributeSet attrs) {
		// Indexes 0 to 3 follow the attribute order of R.styleable.ScalingLayout. With no
		// attributes set, the defaults give a 1:1 ratio, small scaling on and adjust scaling off,
		// which replace the field initialisers.
		TypedArray aType = context.obtainStyledAttributes(attrs, R.styleable.ScalingLayout, 0, 0); // get attribute values.
		if (aType != null) {
            mScaleX = aType.getInteger(R.styleable.ScalingLayout_scaleX, 1); // base-width.
            mScaleY = aType.getInteger(R.styleable.ScalingLayout_scaleY, 1); // base-height.
            mSmallScaling = aType.getBoolean(R.styleable.ScalingLayout_smallScaling, true); // Whether to allow layout smaller than scale-size.
            mAdjustScaling = aType.getBoolean(R.styleable.ScalingLayout_adjustScaling, false); // Whether need auto adjust size when scale width or height exceeds parent size.
        }
	}
	
	
	/**
	 * Override onMeasure to set scale-adjusted view-size
	 * @param widthMeasureSpec  widthMeasureSpec.
	 * @param heightMeasureSpec heightMeasureSpec.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    
	    int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        
        int x = mScaleX;
        int y = mScaleY;
        
        // A zero scale value would give a zero or infinite ratio below, so the view measures as
        // 0x0 and its children are never measured.
        if (x == 0 || y == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
	    
        int width = specSizeW;
        int height = specSizeH;
        
        // without small scaling, only skip when both scale values exceed the available size
        boolean scaling = true;
        // With small scaling off, the ratio is used only when at least one scale value fits the
        // available size. If both exceed it, the fixed dp size branch runs instead.
        if (!mSmallScaling) {
            if (x <= width || y <= height) {
                scaling = true;
            } else {
                scaling = false;
            }
        }
        
        if (scaling) {
            float ratio;
            
            // A wide ratio is applied only when the width is AT_MOST. For example, x=4, y=3 and
            // 400x400 available give ratio 0.75 and hwRatio 1.0, so the height becomes 300 and the
            // width stays 400.
            if (x > y) {
                if (specModeW == MeasureSpec.AT_MOST && x > 0 && y > 0) {
                    ratio = (float)y / (float)x;
                    float hwRatio = (float)height / (float)width;
                    if (hwRatio < ratio) {
                        if (ratio != 0) {
                            width = (int)(height / ratio);
                        }
                    } else {
                        height = (int)(width * ratio);
                    }
                    specModeW = MeasureSpec.EXACTLY;
                }
            } else {
                // For example, x=3, y=4 and 400x200 available give ratio 0.75 and whRatio 2.0, so
                // the width becomes 200*0.75=150. This reads the spec sizes, not the adjusted
                // width and height.
                if (specModeH == MeasureSpec.AT_MOST && x > 0 && y > 0) {
                    ratio = (float)x / (float)y;
                    float whRatio = (float)width / (float)height;
                    if (whRatio < ratio) {
                        height = (int)(specSizeW / ratio);
                    } else {
                        width = (int)(specSizeH * ratio);
                    }
                    specModeH = MeasureSpec.EXACTLY;
                }
            }
            
        } else {
            // Only AT_MOST dimensions take the dp size. For example, x=100 at density 2.0 gives
            // 200 px. EXACTLY and UNSPECIFIED keep the spec size.
            float density = this.getResources().getDisplayMetrics().density;
            if (specModeW == MeasureSpec.AT_MOST) {
                width = (int)(x * density);
            }
            if (specModeH == MeasureSpec.AT_MOST) {
                height = (int)(y * density);
            }
            
            // adjust value to be less than or equals available space.
            if (mAdjustScaling) {
                // When adjust scaling is off, this clamp is skipped, so the pixel size may exceed
                // what the parent offered.
                width = Math.min(width, specSizeW);
                height = Math.min(height, specSizeH);
            }
        }
        
		// The scaled dimension is passed on as EXACTLY, so FrameLayout keeps the computed size
		// instead of wrapping its children.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, specModeW),
				    MeasureSpec.makeMeasureSpec(height, specModeH));
	}
		
}
