/*
 * Fills an HTML template from AbstractBasicData: as the parser reaches an element with an id,
 * onFindTagWithId replaces the content of the mPostName, mHostName and mHostGreeting elements and
 * sets each one's inline font size from the font-size preference. For any other id the method does
 * nothing.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;

import java.util.HashMap;

import jp.co.telvivio.android.util.ReplaceHtmlTemplate;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;

import org.xmlpull.v1.XmlPullParser;

/**
 * ホストからの挨拶HTMLを作成する.
 * 
 */
public class HostGreetingHTML extends ReplaceHtmlTemplate<AbstractBasicData> {

	/**
	 * コンストラクタ.
	 * 
	 * @param inContext	コンテキスト
	 * @param inData	基本データ
	 */
	public HostGreetingHTML(final Context inContext, final AbstractBasicData inData) {
		super(inContext, inData);
	}

	@Override
	protected void onFindTagWithId(XmlPullParser inParser, String inTagName, String inId) {
		final AbstractBasicData mDetailData = getData();
		// Read for every tagged element; the stored value is used directly as pixels, so "16"
		// gives "font-size:16px", and a non-numeric value throws NumberFormatException.
		final int fontSize = FontSizeManager.getFontSize(getContext());
		// ホスト挨拶
		if ("mPostName".equals(inId)) {
			// Appends a full-width colon, so a post name X becomes "X：".
			final String jobType = String.format("%s：", mDetailData.mPostName);
			final HashMap<String, String> attr = createAttributes(inParser);
			attr.put("style", "font-size:" + fontSize + "px");
			modify(inParser, attr, jobType, false);
		} else if ("mHostName".equals(inId)) {
			final String contentsText = getHostString(mDetailData);
			final HashMap<String, String> attr = createAttributes(inParser);
			attr.put("style", "font-size:" + fontSize + "px");
			modify(inParser, attr, contentsText, false);
		} else if ("mHostGreeting".equals(inId)) {
			// Inserts fixed marker text rather than data from the record.
			final String contentsText = "####HOSTGREETING#####";
			final HashMap<String, String> attr = createAttributes(inParser);
			attr.put("style", "font-size:" + fontSize + "px");
			modify(inParser, attr, contentsText, false);
		}
	}

	/**
	 * ホスト文字列
	 */
	private String getHostString(final AbstractBasicData inData) {
		// Adds a <BR> after mAsteriskHost; a null field becomes "null<BR>" through String.format.
		String host = "";
		host += String.format("%s<BR>", inData.mAsteriskHost);
		return host;
	}
}
