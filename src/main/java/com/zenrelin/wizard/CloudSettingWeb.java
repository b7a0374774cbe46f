/*
 * Full-screen WebView activity that loads the URL from the "loadUrl" intent extra and shows a
 * non-cancellable spinner over it. onCreate keeps the screen on and drops the title, sets the
 * layout, creates the web controller, binds the WebView, then configures and loads it before
 * showing the spinner. The WebView and chrome clients are built with this activity. saveLogin
 * passes JSON from the package to the controller. Back, from the key or onBackPressed, steps
 * through page history while the page is outside the cloud domain.
 */
package com.zenrelin.wizard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;

public class CloudSettingWeb extends Activity{
	WebView webView;
	JswOmgWebController webController;
	String userAgent;
	ProgressDialog progressDialog = null;
	/**
	 * Back finishes the activity only when this is false; with the default true, back on a domain
	 * page, or with no history, does nothing.
	 */
	Boolean finishOnBack = true;
	
	private WebViewClient webViewClient = new CloudSettingWebViewClient(this);

	WebChromeClient webChromeClient = new CloudSettingChromeClient(this);

	@Override
	public void finish() {
		// Every path through finish reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		// The loading spinner cannot be cancelled, so it is closed with the page.
		if (progressDialog != null) progressDialog.dismiss();
		super.finish();
	}

	@Override
	public void onBackPressed() {
		WebBackForwardList webBackForwardList = webView.copyBackForwardList();
		// The original URL of the current entry is the address before any redirects, so the domain
		// test uses where the page was requested.
		WebHistoryItem currentItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex());
		String url = currentItem.getOriginalUrl();

		// Example: an outside page reached from a domain page goes back to it; once back on a
		// domain URL, the finishOnBack check decides.
		if (!webController.isInDomain(url) && webView.canGoBack()) {
			webView.goBack();
		}else{
			if(!finishOnBack)
				finish();
		}
	}

	@Override
	@JavascriptInterface
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Feature requests must precede setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		webController = JswOmgWebController.getWebController(this, getString(R.string.config_cloud_server_domain));
		bindViews();
		setupWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes the back key through onBackPressed and consumes it, so the key and the back
		// callback follow one rule.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void bindViews() {
		webView = (WebView) findViewById(R.id.webview);
	}

	private void setupWebView() {
		configureAndLoad();
		showLoading();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureAndLoad() {
		Bundle localBundle = getIntent().getExtras();
		// The starting intent must carry extras; getExtras returns null without them and this line
		// throws. A missing "loadUrl" key yields null here.
		String loadUrl = localBundle.getString("loadUrl");
	
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		// 100 means 100 percent, used together with the wide viewport set above.
		webView.setInitialScale(100);
		webView.setDrawingCacheEnabled(true);
		// true also clears disk files, so pages are fetched fresh on each visit.
		webView.clearCache(true);
		// Stored in a package-visible field; this class itself never reads it.
		userAgent = webView.getSettings().getUserAgentString();
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		Log.v("hsc", "loadURL = " + loadUrl);
		webView.loadUrl(loadUrl);
	}
	
	private void showLoading() {
		progressDialog = new ProgressDialog(this, android.R.style.Theme_Holo_Light_Dialog);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Back cannot dismiss it, so it stays until code dismisses it, as finish does.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();
	}

	final void saveLogin(String jsonString){
		// Passes the JSON text unchanged to the controller's save-and-login call.
		webController.saveWebInfoAndLogin(jsonString);
	}
}
