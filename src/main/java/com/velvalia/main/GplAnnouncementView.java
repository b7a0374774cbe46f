/*
 * Builds a WebView that loads the GPL announcement. The language of the default locale chooses
 * between the Chinese and the US resource string.
 */
package com.velvalia.main;

import android.content.Context;
import android.webkit.WebView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.DebugName;

import java.util.Locale;

public class GplAnnouncementView {
	private Context context = null;

	public GplAnnouncementView() {
		// The application instance is used as the context, so the view does not keep a reference
		// to any activity.
		context = MainApplication.getInstance();
	}

	public WebView createView() {
		WebView webview = new WebView(context);
		String lang_str = Locale.getDefault().getLanguage();
		DebugName.Debug(DebugName.GPL_Announcement, "showGPLAnnouncement", "DlgGPLAnnouncement",
				"package name =" + context.getPackageName() 
				+ "\nis Language Chinese = " + lang_str.equals("zh"));

		// Only the language code "zh" selects the Chinese string; every other language gets the US
		// one. The chosen string is passed to loadUrl, so it must hold a loadable URL.
		int strGPL = lang_str.equals("zh") ? R.string.gpl_announcement_zh
				: R.string.gpl_announcement_us;
		String contentGPL = context.getString(strGPL);
		webview.loadUrl(contentGPL);
		return webview;
	}
}
