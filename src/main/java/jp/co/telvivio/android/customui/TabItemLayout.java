package jp.co.telvivio.android.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.draderel.jbcs22.R;

/**
 * View of Tab item<br>
 * Add the text taken from the Attribute with the image taken from the Attribute to the image field belonging to the file.<br>
 * R.layout.tabitem_layout file will be loaded and will be set to the component.
 *
 */
public class TabItemLayout extends LinearLayout {
  
    /**
     * Constructor
     * @param context Context.
     * @param attrs   AttributeSet.
     */
    public TabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
      
        // With null attrs, as from the code-only constructor, no attributes are found, so the
        // image and text are left empty.
        initAttributes(context, attrs);
    }
    
    /**
     * Constructor
     * @param context Context.
     */
    public TabItemLayout(Context context) {
        super(context);
        
        initAttributes(context, null);
    }
  
    /**
     * Init Attribute
     * @param context Context.
     * @param attrs   AttributeSet.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // パーツ用レイアウトの読み込み
        View.inflate(context, R.layout.tabitem_layout, this);
        
        // tabitem_layout is inflated into this view, so these ids must be in that file. A missing
        // one throws a NullPointerException below.
        ImageView img = (ImageView) findViewById(R.id.tabItemImg);
        TextView title = (TextView) findViewById(R.id.tabItemTxt);  
        
        // Attributeより画像、テキストを取得
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BtnTabItem);
        // Indexes 0 and 1 follow the attribute order of R.styleable.BtnTabItem. A missing drawable
        // clears the image, and a missing string shows empty text.
        img.setImageDrawable(a.getDrawable(R.styleable.BtnTabItem_tabItemImgSrc)); // tab image
        title.setText(a.getString(R.styleable.BtnTabItem_tabItemTxt)); // tab text
        
        // Must come after the reads, because the recycled TypedArray may be reused.
        a.recycle();
    }
}
