/*
 * Ties the abstract detail template to one AbstractBasicData; ReplaceHtmlTemplate drives the parse
 * and hands tags with ids to onFindTagWithId.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;

import jp.co.telvivio.android.util.ReplaceHtmlTemplate;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;

import org.xmlpull.v1.XmlPullParser;

/**
 * 演題詳細HTMLを作成する.
 * 
 * DetailActivity reads the template text with getAssetsHTMLString and fills its markers itself
 * (<ABSTRACT>, <HOST_CONTENTS>, ...), so no element is changed here.
 */
public class DetailHTML extends ReplaceHtmlTemplate<AbstractBasicData> {

	/**
	 * コンストラクタ.
	 * 
	 * @param inContext	コンテキスト
	 * @param inData	基本データ
	 */
	public DetailHTML(final Context inContext, final AbstractBasicData inData) {
		// Both arguments go straight to ReplaceHtmlTemplate; this class adds no state of its own.
		super(inContext, inData);
	}

	/**
	 * Every id is left untouched.
	 */
	@Override
	protected void onFindTagWithId(XmlPullParser inParser, String inTagName, String inId) {
	}
}
