/*
 * Wraps a WebView and a centered ProgressBar in one RelativeLayout and routes page loading and
 * link taps through an inner WebViewClient. While a page loads, the WebView is hidden and the
 * spinner shown, and an optional OnLoadListener is told when loading starts and finishes. A tapped
 * URL containing HostLink, AuthorLink, CommentatorLink or RoomLink is parsed for a number and an
 * abstract number. That number is resolved through the application's DatabaseManager and opened in
 * SearchSubListExpandAnimeActivity, after which the hosting Activity is finished. Every other URL
 * is swallowed, so the WebView never navigates away.
 */
package jp.co.telvivio.endoscopic.society.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.draderel.jbcs22.R;
import jp.co.draderel.jbcs22.SearchSubListExpandAnimeActivity;
import jp.co.draderel.jbcs22.SocietyApplication;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.PersonInfo;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

/**
 * WebViewのレイアウト.
 * ProgressBarを持つ.
 *
 */
public class WebViewLayout extends RelativeLayout {

	/**
	 * ロード完了通知リスナ.
	 *
	 */
	public interface OnLoadListener {
		/**
		 * Called from the client's onPageStarted after the WebView has been hidden and the spinner
		 * shown.
		 */
		void onPageStarted(WebView view);
		void onPageFinished(WebView view);
	}

	private WebView mWebView = null;
	private ProgressBar mProgressBar = null;
	/**
	 * Stays null until setOnLoadListener is called, and both callbacks are skipped while it is
	 * null.
	 */
	private OnLoadListener mOnLoadListener = null;

	public WebViewLayout(Context context) {
		super(context);
		// Every constructor builds both children at once, so getWebView and getProgressBar return
		// non-null views once construction has returned.
		initWebViewLayout();
	}

	public WebViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebViewLayout();
	}

	public WebViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebViewLayout();
	}

	private final void initWebViewLayout() {
		final RelativeLayout.LayoutParams webViewParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final RelativeLayout.LayoutParams progressViewParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		final int progressPadding =
			getResources().getDimensionPixelSize(R.dimen.web_progress_padding);

		// ProgressBarの生成
		mProgressBar = new ProgressBar(getContext());
		mProgressBar.setScrollBarStyle(android.R.attr.progressBarStyle);
		mProgressBar.setBackgroundResource(R.drawable.dialog);
		mProgressBar.setPadding(progressPadding, progressPadding, progressPadding, progressPadding);

		// WebViewの生成
		mWebView = createWebView();
		mWebView.setWebViewClient(createWebViewClient());
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// The WebView is added first so that the ProgressBar, added later, draws on top of it in
		// the centre.
		addView(mWebView, webViewParam);
		addView(mProgressBar, progressViewParam);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	protected WebView createWebView() {
		return new WebView(getContext());
	}

	protected WebViewClient createWebViewClient() {
		return new WebViewClientProgress();
	}

	public WebView getWebView() {
		return mWebView;
	}
	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	/**
	 * Web情報取得Web Client.
	 * ページの読み込み状態が変化したら、ProgressBarの表示/非表示を行う.
	 * リンククリックを処理する.
	 */
	public class WebViewClientProgress extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			int lang =LanguageManager.getLanguage(WebViewLayout.this.getContext());

			// HostName
			if (url.matches(".*HostLink.*")) {
				final String regex1 = "\\((.+?)\\)";
				final String regex2 = "\\#(.+?)\\#";
				String personNo;
				String strAbstractNo;
				List<String> matches = new ArrayList<String>();

				// The lazy .+? stops at the first closing parenthesis, so "(12)(34)" yields "12".
				// Later groups are collected but only index 0 is read.
				Pattern p = Pattern.compile(regex1);
				Matcher m1 = p.matcher(url);

				while(m1.find()){
					matches.add(m1.group(1));
				}
				personNo = matches.get(0);

				matches = new ArrayList<String>();
				p = Pattern.compile(regex2);
				m1 = p.matcher(url);

				while(m1.find()){
					matches.add(m1.group(1));
				}
				strAbstractNo = matches.get(0);
				// Only the first PersonInfo of the result is used, so the lookup must return at
				// least one record.
				ArrayList<PersonInfo> AuthorList = new ArrayList<PersonInfo>();
				if(lang == LanguageManager.LANGUAGE_JP){
					AuthorList = ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager().selectPersonAtPersonNoList(personNo);
				}else{
					AuthorList = ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager().selectPersonAtPersonNoList(personNo);
				}
				// The whole first person record travels as INTENT_SEARCH_ARRAY. All three
				// person-link branches send the same extras, including INTENT_SEARCH_TYPE 2.
				Intent intent = new Intent(getContext(),SearchSubListExpandAnimeActivity.class);
				intent.putExtra("INTENT_SEARCH_ARRAY", AuthorList.get(0));
				intent.putExtra("INTENT_TITLE_TEXT", AuthorList.get(0).mPersonName);
				intent.putExtra("INTENT_SEARCH_TEXT", AuthorList.get(0).mPersonName);
				intent.putExtra("INTENT_SEARCH_NO", AuthorList.get(0).mPersonNo);
				intent.putExtra("INTENT_SEARCH_TYPE", 2);
				// The context is then cast to Activity, so the layout must be created with an
				// Activity context. That Activity starts the search screen and then finishes
				// itself.
				intent.putExtra("INTENT_SEARCH_TMP_NO", strAbstractNo);
				((Activity)getContext()).startActivityForResult(intent, 0);

				((Activity)getContext()).finish();
				// Returning true tells the WebView the URL was handled, so the link target is not
				// loaded.
				return true;
			}
			// 演者リンク
			if (url.matches(".*AuthorLink.*")) {
				final String regex1 = "\\((.+?)\\)";
				final String regex2 = "\\#(.+?)\\#";
				String personNo;
				String strAbstractNo;
				List<String> matches = new ArrayList<String>();

				Pattern p = Pattern.compile(regex1);
				Matcher m1 = p.matcher(url);

				while(m1.find()){
					matches.add(m1.group(1));
				}
				personNo = matches.get(0);

				matches = new ArrayList<String>();
				p = Pattern.compile(regex2);
				m1 = p.matcher(url);

				while(m1.find()){
					matches.add(m1.group(1));
				}
				strAbstractNo = matches.get(0);
				ArrayList<PersonInfo> AuthorList = new ArrayList<PersonInfo>();
				if(lang == LanguageManager.LANGUAGE_JP){
					AuthorList = ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager().selectPersonAtPersonNoList(personNo);
				}else{
					AuthorList = ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager().selectPersonAtPersonNoList(personNo);
				}
				Intent intent = new Intent(getContext(),SearchSubListExpandAnimeActivity.class);
				intent.putExtra("INTENT_SEARCH_ARRAY", AuthorList.get(0));
				intent.putExtra("INTENT_TITLE_TEXT", AuthorList.get(0).mPersonName);
				intent.putExtra("INTENT_SEARCH_TEXT", AuthorList.get(0).mPersonName);
				intent.putExtra("INTENT_SEARCH_NO", AuthorList.get(0).mPersonNo);
				intent.putExtra("INTENT_SEARCH_TYPE", 2);
				intent.putExtra("INTENT_SEARCH_TMP_NO", strAbstractNo);
				((Activity)getContext()).startActivityForResult(intent, 0);

				((Activity)getContext()).finish();
				return true;
			}

			// 質問リンク
			if (url.matches(".*CommentatorLink.*")) {
				final String regex1 = "\\((.+?)\\)";
				final String regex2 = "\\#(.+?)\\#";
				String personNo;
				String strAbstractNo;
				List<String> matches = new ArrayList<String>();

				Pattern p = Pattern.compile(regex1);
				Matcher m1 = p.matcher(url);

				while(m1.find()){
					matches.add(m1.group(1));
				}
				personNo = matches.get(0);

				matches = new ArrayList<String>();
				p = Pattern.compile(regex2);
				m1 = p.matcher(url);

				while(m1.find()){
					matches.add(m1.group(1));
				}
				strAbstractNo = matches.get(0);
				ArrayList<PersonInfo> AuthorList = new ArrayList<PersonInfo>();
				if(lang == LanguageManager.LANGUAGE_JP){
					AuthorList = ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager().selectPersonAtPersonNoList(personNo);
				}else{
					AuthorList = ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager().selectPersonAtPersonNoList(personNo);
				}
				Intent intent = new Intent(getContext(),SearchSubListExpandAnimeActivity.class);
				intent.putExtra("INTENT_SEARCH_ARRAY", AuthorList.get(0));
				intent.putExtra("INTENT_TITLE_TEXT", AuthorList.get(0).mPersonName);
				intent.putExtra("INTENT_SEARCH_TEXT", AuthorList.get(0).mPersonName);
				intent.putExtra("INTENT_SEARCH_NO", AuthorList.get(0).mPersonNo);
				intent.putExtra("INTENT_SEARCH_TYPE", 2);
				intent.putExtra("INTENT_SEARCH_TMP_NO", strAbstractNo);
				((Activity)getContext()).startActivityForResult(intent, 0);

				((Activity)getContext()).finish();
				return true;
			}
			//会場リンク
			if (url.matches(".*RoomLink.*")) {
				final String regex1 = "\\((.+?)\\)";
				final String regex2 = "\\#(.+?)\\#";
				String roomNo;
				String strAbstractNo;
				List<String> matches = new ArrayList<String>();

				Pattern p = Pattern.compile(regex1);
				Matcher m1 = p.matcher(url);

				while(m1.find()){
					matches.add(m1.group(1));
				}
				roomNo = matches.get(0);

				matches = new ArrayList<String>();
				p = Pattern.compile(regex2);
				m1 = p.matcher(url);

				while(m1.find()){
					matches.add(m1.group(1));
				}
				strAbstractNo = matches.get(0);
				HashMap<Integer,ArrayList<AbstractBasicData>> roomAbstracts = new HashMap<Integer,ArrayList<AbstractBasicData>>();
				if(lang == LanguageManager.LANGUAGE_JP){
					roomAbstracts = ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager()
							.selectAbstractFromRoomNo(Integer.valueOf(roomNo),"","");
				}else{
					roomAbstracts = ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager()
					.selectAbstractFromRoomNo(Integer.valueOf(roomNo),"","");
				}
				Intent intent = new Intent(getContext(),SearchSubListExpandAnimeActivity.class);
				// The room number goes under INTENT_SEARCH_TEXT as an Integer, whereas the person
				// branches put a name String there.
				intent.putExtra("INTENT_SEARCH_TEXT", Integer.valueOf(roomNo));
				intent.putExtra("INTENT_SEARCH_STARTTIME","");
				intent.putExtra("INTENT_SEARCH_ENDTIME","");
				// The title joins the two room-name parts of the first abstract stored under key 0
				// of the returned map. That key must exist and hold a non-empty list.
				intent.putExtra("INTENT_TITLE_TEXT", roomAbstracts.get(0).get(0).mRoomName1+roomAbstracts.get(0).get(0).mRoomName2);
				// Unlike the person links, this branch sends search type 10 together with empty
				// start and end times.
				intent.putExtra("INTENT_SEARCH_TYPE", 10);
				intent.putExtra("INTENT_SEARCH_TMP_NO", strAbstractNo);
				((Activity)getContext()).startActivityForResult(intent, 0);
				((Activity)getContext()).finish();
				return true;
			}

			// Any other URL is also consumed without loading, so ordinary links do nothing inside
			// this WebView.
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The WebView stays hidden behind the spinner until onPageFinished makes it visible
			// again.
			view.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			if (mOnLoadListener != null) {
				mOnLoadListener.onPageStarted(view);
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Reverses onPageStarted: the page is shown, the spinner is hidden, and then the
			// listener is notified.
			view.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			if (mOnLoadListener != null) {
				mOnLoadListener.onPageFinished(view);
			}
		}
	}
}
