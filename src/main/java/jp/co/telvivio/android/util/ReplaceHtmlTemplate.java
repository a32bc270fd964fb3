/*
 * Builds the output HTML by copying a template from an XmlPullParser to an XmlSerializer, letting
 * a subclass keep, rewrite or drop each element that has an id attribute. On each start tag seen
 * in normal mode, onStartTag calls onFindTag, which passes elements with an id to onFindTagWithId.
 * The subclass may then call modify or remove, which record a state and the element's depth.
 * onStartTag, onText and onEndTag read that shared state to write or skip output until the
 * element's matching end tag resets it.
 */
package jp.co.telvivio.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * HTMLテンプレート＋データで最終的に表示されるデータを作成するクラスの基底クラス。
 * 
 * HtmlTemplateは、onStartTagやonEndTagなどで動作するが、ReplaceHtmlTemplateは
 * HtmlTemplateの動作に加えて、HTMLに変更を加える。
 * 変更する基準は、htmlタグのid属性で、id属性が見つかればonFindTagWithIdが呼出される。
 * このメソッド内でHTMLのタグに対して変更を加える。
 * 
 * ＜選択したタグを削除する＞
 * 開始タグでremoveメソッドを呼び出すと、対象のタグから
 * 終了タグまではすべて消えてしまう。
 * 
 * ＜選択したタグのテキストを差し替える＞
 * modifyメソッドでテキストを指定して呼び出すと、開始タグと終了タグの間の
 * 内容は指定したテキストに差し替えられる。
 * また、属性を指定するmodifyメソッドを使えば、タグの属性も任意の属性に差し替えられる。
 * 
 * ＜属性情報の取得＞
 * 見つかった場合の属性情報はすべてcreateAttributesメソッドを呼べば返ってくる
 *
 * @param <TData>   テンプレートに当てはめるデータの型。
 */
public abstract class ReplaceHtmlTemplate<TData> extends HtmlTemplate {


	public static final int PROCESS_NOCHANGE=0;	///<何もせず、普通にテンプレートを処理させる
	public static final int PROCESS_MODIFY=1;	///<InnerHTMLのテキストを差し替える
	public static final int PROCESS_REMOVE=2;	///<対象のタグを削除する
	
	private TData mData=null;						///<テンプレートに当てるデータ。コンストラクタで渡される。
	
	/**
	 * Only one element is handled at a time: while this is not PROCESS_NOCHANGE, onStartTag looks
	 * for no ids, so ids on nested elements get no callback.
	 */
	private int mCurrentState=PROCESS_NOCHANGE;		///<現在のステート
	/**
	 * Stays -1 when idle. Otherwise it holds the parser depth of the chosen element, and onEndTag
	 * compares against it. XmlPullParser reports the same depth at an element's start and end tag
	 * and greater depths for nested elements, so only the element's own end tag matches.
	 */
	private int mStateDepth=-1;						///<モード変更されたときのタグの階層
	private HashMap<String,String> mCurrentAttr=null;	///<属性情報
	private String mCurrentText=null;				///<現在のタグに付属するテキスト。空の場合はnull
	private boolean mParseHTML=false;				///<テキストの中にHTMLのタグが入っているかいないか。
	
	///高解像度画像を使用するか
	private boolean mUseHighResolutionImage=false;
	/**
	 * replaceHighResolutionImage acts only when both this and mUseHighResolutionImage are true.
	 */
	private boolean mHighResolutionScreen=false;
	
	/**
	 * テンプレートにデータを当てはめる形でHTMLを作成するクラスです。
	 * @param context コンテキスト
	 * @param data テンプレートに当てはめるデータ。
	 */
	public ReplaceHtmlTemplate(Context context,TData data)
	{
		super(context);
		mData=data;
		
		///画面が高解像度かどうかチェック
		// Screens of 240 dpi (DENSITY_HIGH) and above count as high resolution. This is fixed
		// once, in the constructor.
		if (context.getResources().getDisplayMetrics().densityDpi>=DisplayMetrics.DENSITY_HIGH)
			mHighResolutionScreen=true;
	}
	
	public TData getData()
	{
		return mData;
	}
	
	public boolean isUseHighResolutionImage() {
		return mUseHighResolutionImage;
	}


	public void setUseHighResolutionImage(boolean useHighResolutionImage) {
		this.mUseHighResolutionImage = useHighResolutionImage;
	}


	/**
	 * タグを検索します(XmlPullParserは、常にタグの頭にいる)
	 * @param parser
	 *
	 */
	protected void onFindTag(XmlPullParser parser)
	{
		// Elements without an id attribute get no callback, so onStartTag passes them to the base
		// class unchanged.
		String idName=parser.getAttributeValue("", "id");
		if( idName!=null ) // id属性があることを確認
		{
			onFindTagWithId(parser, parser.getName(), idName);
		}
	}
	

	/**
	 * id属性が見つかった!
	 * @param parser
	 *
	 */
	protected abstract void onFindTagWithId(XmlPullParser parser, String tagName, String idName);
	
	
	/**
	 * 高解像度画面の場合、img要素のsrcを"@2x"付きのパスに置き換えた属性を作成する
	 * @param parser パーサー
	 */
	protected void replaceHighResolutionImage(XmlPullParser parser)
	{
		if( mUseHighResolutionImage && mHighResolutionScreen && "img".equals(parser.getName()) )
		{
			HashMap<String,String> attr=createAttributes(parser);
			if( attr.containsKey("src") )
			{
				String filePath=attr.get("src");
				String fileName=PathUtil.findFileName(filePath);
				// 拡張子の前に"@2x"を挿入する
				String newPath=PathUtil.removeSuffix(filePath)+"@2x"+PathUtil.getSuffix(fileName);
				attr.put("src", newPath);
				// Null text keeps the copied and updated attributes but writes no content, since
				// onText and onEndTag output nothing for null text.
				modify(parser, attr, null, false);
			}
		}
	}
	
	
	/**
	 * modifyメソッドと同様の「中身差し替え＆内部タグ削除」を行う
	 * @param attr 置き換えるもの
	 * @param text テキスト
	 * @param textHasTag テキストの中にタグが入っているか
	 */
	protected void modify(XmlPullParser parser, HashMap<String,String> attr,String text, boolean textHasTag)
	{
		// Call this from onFindTagWithId while the parser is on the chosen start tag. onStartTag
		// checks the state right after that callback, and the recorded depth must be the start
		// tag's depth.
		mCurrentState=PROCESS_MODIFY;
		mStateDepth=parser.getDepth(); // 現在のタグの深さ
		mCurrentText=text;	///変更する文字列
		// When this is null, onStartTag writes the start tag with no attributes.
		mCurrentAttr=attr;		///現在のタグが持つアトリビュートと取り替えるアトリビュート
		mParseHTML=textHasTag;	///置き換える文字列にタグが含まれているか
	}
	
	/**
	 * 現在の状態を「テキスト」に変更する。
	 * 開始タグと終了タグの間に入るテキストと差し替える
	 * @param text テキスト
	 */
	protected void modify(XmlPullParser parser, String text)
	{
		modify(parser, text,false);
	}
	
	/**
	 * 現在の状態を「テキスト」に変更する。
	 * 開始タグと終了タグの間に入るテキストと差し替える
	 * @param text テキスト
	 * @param textHasTag テキストの中にHTMLタグが入っているならtrue
	 */
	protected void modify(XmlPullParser parser, String text,boolean textHasTag)
	{
		// A fresh copy of the current attributes keeps the tag as it is while only its content is
		// replaced.
		modify(parser, createAttributes(parser),text,textHasTag);
	}
	
	
	/**
	 * 現在のタグのアトリビュートを取得する
	 * @param parser パーサー
	 * @return アトリビュート情報
	 */
	protected HashMap<String,String> createAttributes(XmlPullParser parser)
	{
		int count=parser.getAttributeCount();
		// The initial capacity is only a sizing hint; the map holds one entry per attribute.
		HashMap<String,String> attr=new HashMap<String,String>(count);
		for(int i=0;i<count;i++)
		{
			attr.put(parser.getAttributeName(i),parser.getAttributeValue(i));
		}
		return attr;
	}
	
	
	/**
	 * 現在のタグごと削除します
	 */
	protected void remove(XmlPullParser parser)
	{
		// Like modify, call this from onFindTagWithId. The start tag, every nested node and the
		// end tag are then all left out of the output.
		mCurrentState=PROCESS_REMOVE;
		mStateDepth=parser.getDepth();
	}
	
	@Override
	protected final void onEndTag(XmlPullParser parser,XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException 
	{
		switch(mCurrentState)
		{
		// End tags at a greater depth belong to nested elements and fall through without output,
		// so nested markup inside a modified element is dropped.
		case PROCESS_MODIFY:	// テキストを変更
			if( mStateDepth==parser.getDepth()) // 同じ深度の場合、終了タグ
			{
				// 終了タグ
				if( mCurrentText!=null && mCurrentText.length()>0 )
				{
					// This runs when the element produced no text event, as in an empty element,
					// so the replacement is still pending. onText clears it after writing, so it
					// is never written twice.
					onText(parser, serializer);// テキストの出力を行う
				}
				mCurrentState=PROCESS_NOCHANGE;
				mStateDepth=-1;
				// The base class closes the start tag that onStartTag wrote directly.
				super.onEndTag(parser, serializer); // 親の終了メソッドをコール
			}
			break;
		case PROCESS_REMOVE:
			if( mStateDepth==parser.getDepth()) // 同じ深度の場合、終了タグ
			{
				// The end tag itself is not written either, so nothing of the element appears.
				mCurrentState=PROCESS_NOCHANGE;
				mStateDepth=-1;
			}
			break;
		default:
			super.onEndTag(parser,serializer);
			break;
		}
	}
	@Override
	protected final void onStartTag(XmlPullParser parser,XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException 
	{
		// While modifying or removing, nested start tags are neither searched for ids nor written.
		if( mCurrentState==PROCESS_NOCHANGE ) // 通常モードの場合のみ
		{
			onFindTag(parser); // 個別処理を許可するSTART_TAGが見つかった場合の処理
			if( mCurrentState==PROCESS_MODIFY ) // 変更がある場合
			{
				// The start tag is written here rather than by the base class so the replacement
				// attributes are used. HashMap iteration order means attribute order may differ
				// from the template.
				serializer.startTag("",parser.getName()); // タグ名
				if( mCurrentAttr!=null )
				{
					Set<Map.Entry<String, String>> entrySet=mCurrentAttr.entrySet();
					Iterator<Map.Entry<String,String>> iterator=entrySet.iterator();
					while( iterator.hasNext() )
					{
						Map.Entry<String,String> entry=iterator.next();
						serializer.attribute("", entry.getKey(), entry.getValue());
					}
					// Clearing the map stops the same attributes from being reused for a later
					// element.
					mCurrentAttr=null;
				}
				writeLog("START_TAG "+parser.getName());
			}else if( mCurrentState==PROCESS_REMOVE ){ // 削除の場合は何も出力しない
				
			}
			else
			{
				super.onStartTag(parser,serializer); // 親の開始タグ処理をコール
			}
		}
	}
	
	@Override
	protected final void onText(XmlPullParser parser,XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException 
	{
		switch(mCurrentState)
		{
		// The first text event inside the element writes the replacement once and clears it. Later
		// text events, including the element's original text, write nothing.
		case PROCESS_MODIFY:
			if( mCurrentText!=null )
			{
				if( mParseHTML )// テキストの中にHTML文章が含まれている場合、タグとして処理する
				{
					// Text flagged as containing tags goes to setHTMLText instead of being written
					// as plain text.
					setHTMLText(serializer, mCurrentText);
				}
				else
				{
					serializer.text(mCurrentText);
				}
				writeLog("TEXT "+mCurrentText);
				mCurrentText=null;
			}
			break;
		case PROCESS_REMOVE:
			break;
		default:
			super.onText(parser,serializer);
			break;
		}
	}
	
}
