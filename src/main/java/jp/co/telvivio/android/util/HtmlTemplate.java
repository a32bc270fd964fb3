/*
 * Turns an asset template into HTML in one of two ways. getAssetsHTMLString returns the raw text.
 * parse feeds each pull-parser event to the on* hooks, which write through an XmlSerializer into a
 * StringWriter. mWriter points at that StringWriter only while parse runs, which lets setHTMLText
 * write raw markup from inside a hook. Read or parse errors end in an empty result rather than an
 * exception.
 */
package jp.co.telvivio.android.util;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

import jp.co.telvivio.android.debug.DebugLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * assetsのHTMLテンプレートを読み込み、最終的に表示するHTMLを作成するクラスの基底クラス。
 * 
 * テンプレートはXmlPullParserで読み込むので、整形式のXHTMLでなければならない
 * (&amp;nbsp;などのHTMLの実体参照は使えない)。
 * 開始タグ・テキスト・終了タグごとにonStartTag、onText、onEndTagが呼出され、
 * XmlSerializerに書き出される。既定の動作はテンプレートをそのまま書き出す。
 * 派生クラスはこれらのメソッドをオーバーライドしてHTMLに変更を加える。
 */
public class HtmlTemplate {

	private static final String TAG_NAME = "HtmlTemplate";

	private Context mContext=null;		///<コンテキスト
	private Writer mWriter=null;		///<parse中の出力先。setHTMLTextで直接書き込む

	/**
	 * HTMLテンプレートを処理するクラスです。
	 * @param context コンテキスト(assetsの読み込みに使う)
	 */
	public HtmlTemplate(Context context)
	{
		mContext=context;
	}

	public Context getContext()
	{
		return mContext;
	}

	/**
	 * assetsのテンプレートを文字列としてそのまま取得する
	 * @param assetPath assetsからのパス
	 * @param encoding 文字コード
	 * @return テンプレートの内容
	 * @throws IOException 読み込めない場合
	 */
	public String getAssetsHTMLString(String assetPath, String encoding) throws IOException
	{
		StringBuilder text=new StringBuilder();
		// If open throws, no reader exists yet and nothing needs closing. Closing the reader also
		// closes the asset stream.
		InputStream istream=mContext.getAssets().open(assetPath);
		BufferedReader reader=new BufferedReader(new InputStreamReader(istream, encoding));
		try
		{
			char[] buffer=new char[4096];
			int len;
			// read returns -1 at the end of the input, and only the characters actually read are
			// appended.
			while( (len=reader.read(buffer))>=0 )
			{
				text.append(buffer, 0, len);
			}
		}
		finally
		{
			reader.close();
		}
		return text.toString();
	}

	/**
	 * assetsのテンプレートを読み込み、各タグを処理したHTMLを作成する
	 * @param assetPath assetsからのパス
	 * @param encoding 文字コード
	 * @return 作成したHTML。読み込み・解析に失敗した場合は空文字列
	 */
	public String parse(String assetPath, String encoding)
	{
		StringWriter writer=new StringWriter();
		InputStream istream=null;
		try
		{
			istream=mContext.getAssets().open(assetPath);

			XmlPullParser parser=Xml.newPullParser();
			// xmlns属性もただの属性として、そのまま書き出す
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(istream, encoding);

			XmlSerializer serializer=Xml.newSerializer();
			serializer.setOutput(writer);
			// mWriter is set before the loop so the hooks can call setHTMLText. It is cleared in
			// finally, so outside parse it is null.
			mWriter=writer;

			int eventType=parser.getEventType();
			// Only start tags, text and end tags are passed on. Other events, such as the initial
			// START_DOCUMENT, are skipped.
			while( eventType!=XmlPullParser.END_DOCUMENT )
			{
				switch(eventType)
				{
				case XmlPullParser.START_TAG:
					onStartTag(parser, serializer);
					break;
				case XmlPullParser.TEXT:
					onText(parser, serializer);
					break;
				case XmlPullParser.END_TAG:
					onEndTag(parser, serializer);
					break;
				default:
					break;
				}
				eventType=parser.next();
			}
			// The serializer may still hold output, so it is flushed before the StringWriter is
			// read.
			serializer.flush();
		}
		catch(XmlPullParserException e)
		{
			e.printStackTrace();
			// Anything already written is discarded, and the caller gets an empty string.
			return "";
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return "";
		}
		finally
		{
			mWriter=null;
			if( istream!=null )
			{
				try {
					istream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return writer.toString();
	}

	/**
	 * 開始タグ。タグと属性をそのまま書き出す
	 * @param parser パーサー
	 * @param serializer 出力先
	 */
	protected void onStartTag(XmlPullParser parser,XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException
	{
		// An empty namespace is used because namespace processing is off, so tag names and xmlns
		// attributes are written exactly as read.
		serializer.startTag("", parser.getName());
		int count=parser.getAttributeCount();
		for(int i=0;i<count;i++)
		{
			serializer.attribute("", parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		writeLog("START_TAG "+parser.getName());
	}

	/**
	 * 終了タグ。そのまま書き出す
	 * @param parser パーサー
	 * @param serializer 出力先
	 */
	protected void onEndTag(XmlPullParser parser,XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException
	{
		serializer.endTag("", parser.getName());
		writeLog("END_TAG "+parser.getName());
	}

	/**
	 * テキスト。そのまま書き出す
	 * @param parser パーサー
	 * @param serializer 出力先
	 */
	protected void onText(XmlPullParser parser,XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException
	{
		// serializer.text escapes characters such as < and &, so markup in the text stays as text.
		// Raw tags need setHTMLText.
		serializer.text(parser.getText());
	}

	/**
	 * HTMLのタグを含むテキストを、エスケープせずにタグとして書き出す
	 * @param serializer 出力先
	 * @param text HTMLのテキスト
	 */
	protected void setHTMLText(XmlSerializer serializer, String text)
			throws IllegalArgumentException, IllegalStateException, IOException
	{
		// flushで書きかけの開始タグが閉じられるので、その後ろに直接書き込む
		serializer.flush();
		// The text goes straight to the StringWriter, past the serializer, so the serializer's
		// idea of which tags are open does not change.
		mWriter.write(text);
	}

	/**
	 * ログ出力
	 * @param message 出力する文字列
	 */
	protected void writeLog(String message)
	{
		// Logging happens only in debug builds, through DebugLog.
		DebugLog.v(TAG_NAME, message);
	}
}
