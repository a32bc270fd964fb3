/*
 * Returns app data as strings for script use: the app name, the version, the font size in px,
 * theme colors as #RRGGBB and resource paths. The constructor lists the webview asset folder once
 * and decides from screen density whether high-resolution images apply. getResourcePath relies on
 * both results, so they stay fixed for the object's life.
 */
package jp.co.telvivio.endoscopic.society.js;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.io.IOException;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.android.debug.DebugLog;
import jp.co.telvivio.android.util.PathUtil;
import jp.co.telvivio.android.util.ResourceUtility;
import jp.co.telvivio.endoscopic.society.ui.UIUtility;

public class JSAppBridge
{
	public static final String JS_OBJECT_NAME = "appInfo";
	private String[] mAssetsList;
	private boolean mHighRes;
	private Context mContext;

	public JSAppBridge(Context inContext) {
		mContext = inContext;

		AssetManager manager = mContext.getResources().getAssets();
		try {
			mAssetsList = manager.list("webview");
		} catch (IOException e) {
			// If the listing fails, the list is empty, so getResourcePath never finds an @2x match
			// and returns every path unchanged.
			mAssetsList = new String[0];
		}

		setHighResolutionImage();
	}

	public void writeLog(String inMessage) {
		DebugLog.v("JSBridge", inMessage);
	}

	public String getApplicationName() {
		return mContext.getString(R.string.app_name);
	}

	public String getVersion() {
		return ResourceUtility.getVersionName(mContext);
	}

	public String getFontSize() {
		// A size of 16 becomes "16px", a CSS length.
		return new StringBuilder().append(UIUtility.getFontSize(mContext)).append("px").toString();
	}

	public String getResourcePath(String inResourcePath) {
		if (mHighRes) {
			String path = inResourcePath;
			String suffix = PathUtil.getSuffix(path);
			path = new StringBuilder().append(PathUtil.removeSuffix(path))
					.append("@2x").append(suffix).toString();
			String name = PathUtil.findFileName(path);
			for (String inner : mAssetsList) {
				if (inner.equals(name))
					return path;
			}
		}
		return inResourcePath;
	}

	public String getThemeColor() {
		int color = mContext.getResources().getColor(R.color.ThemeColor);
		return colorToHTMLString(color);
	}

	public String getThemeTextColor() {
		int color = mContext.getResources().getColor(R.color.ThemeTextColor);
		return colorToHTMLString(color);
	}

	private String colorToHTMLString(int inColor) {
		// Alpha is dropped, so 0xFF3366CC gives "#3366CC".
		String str = String.format("#%02X%02X%02X", Color.red(inColor),
				Color.green(inColor), Color.blue(inColor));
		return str;
	}

	/**
	 * @brief Uses the @2x images on displays of 240 dpi and above
	 */
	private void setHighResolutionImage() {
		if (mContext.getResources() != null) {
			int density = 0;
			density = mContext.getResources().getDisplayMetrics().densityDpi;
			// For example, 320 dpi sets mHighRes to true, while 160 dpi falls through to false;
			// null resources also give false.
			if (density >= DisplayMetrics.DENSITY_HIGH) {
				mHighRes = true;
				return;
			}
		}
		mHighRes = false;
	}
}
