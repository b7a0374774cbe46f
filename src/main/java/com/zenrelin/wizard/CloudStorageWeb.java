/*
 * Full-screen WebView activity that loads the "loadUrl" intent extra under a non-cancellable
 * spinner. onCreate sets window flags and layout, creates the web controller, binds the WebView,
 * then loads the page and shows the spinner. Back, from the key or onBackPressed, steps back in
 * history while the page is outside the cloud domain; otherwise it opens a confirm dialog worded
 * by the "exitString" extra. The dialog's yes and no buttons go to listeners given this activity,
 * and saveLogin lets package code hand JSON to the controller.
 */
package com.zenrelin.wizard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;

public class CloudStorageWeb extends Activity{
	WebView webView;
	JswOmgWebController webController;
	String userAgent;
	ProgressDialog progressDialog = null;
	
	private WebViewClient webViewClient = new CloudStorageWebViewClient(this);

	WebChromeClient webChromeClient = new CloudStorageChromeClient(this);

	@Override
	public void onBackPressed() {
		WebBackForwardList webBackForwardList = webView.copyBackForwardList();
		// Uses the current entry's original URL, the address before redirects, for the domain
		// test.
		WebHistoryItem currentItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex());
		String url = currentItem.getOriginalUrl();

		// Goes back only from an outside page with history; a domain page, or one with nothing
		// behind it, opens the exit dialog instead.
		if (!webController.isInDomain(url) && webView.canGoBack()) {
			webView.goBack();
		}else{
			// Falls back to "exit" when the extra is absent, but extras themselves must be present
			// or getExtras returns null and this throws.
			showExitDialog(getIntent().getExtras().getString("exitString", "exit"));
		}
	}

	@Override
	@JavascriptInterface
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		webController = JswOmgWebController.getWebController(this, getString(R.string.config_cloud_server_domain));
		bindViews();
		setupWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sends the back key through onBackPressed and consumes it, so both routes share the
			// dialog logic.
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
		// Throws when the intent has no extras; a missing key gives null to loadUrl.
		String loadUrl = localBundle.getString("loadUrl");
	
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setInitialScale(100);
		webView.setDrawingCacheEnabled(true);
		// true also clears disk files, so the page is fetched fresh.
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
		// Back cannot dismiss the spinner, so it remains until code dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();
	}

	private void showExitDialog(String cause) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString emailString = new SpannableString(cause);
		// Colours the whole text black; for the default "exit", the span runs from 0 to 4.
		emailString.setSpan(new ForegroundColorSpan(0xff000000), 0, cause.length(), 0);
		builder.append(emailString);
		  
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
			.setMessage(emailString)
			.setPositiveButton(R.string.btn_yes, new AddCameraClickListener(this))
			.setNegativeButton(R.string.btn_no, new StorageDialogDismissListener(this)).create();
		// With both outside taps and back disabled, the user must choose yes or no.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		int color = getResources().getColor(R.color.light_blue);
		// Buttons exist only after show, so getButton would return null if these lines ran
		// earlier; the null checks cover that case.
		Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
	    if (null != btnPositive) {
	    	btnPositive.setTextColor(color);
	    	btnPositive.invalidate();
	    }
	    Button btnNegative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
	    if (null != btnNegative) {
	    	btnNegative.setTextColor(color);
	    	btnNegative.invalidate();
	    }
	    // Relies on the shown dialog having a view with id android.R.id.message; there is no null
	    // check here.
	    TextView msg = (TextView) dialog.findViewById(android.R.id.message);
	    msg.setGravity(Gravity.CENTER);
	}

	final void saveLogin(String jsonString){
		// Passes the JSON text unchanged to the controller's save-and-login call.
		webController.saveWebInfoAndLogin(jsonString);
	}
}
