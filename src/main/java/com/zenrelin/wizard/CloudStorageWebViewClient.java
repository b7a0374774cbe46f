/*
 * Controls navigation in the cloud-storage WebView with the same flag scheme as the cloud-setting
 * client. Unlike that client, it dismisses the progress dialog before every finish. It sends
 * "later" to the main activity, saves the login only for the OMG device-list URL, and ignores load
 * errors. pageFinished and skipProgress carry load state from one callback to the next.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvalia.main.ActivityMain;

class CloudStorageWebViewClient extends WebViewClient {
  final CloudStorageWeb web;
  private Boolean historyClearPending;
  private Boolean pageFinished;
  private Boolean skipProgress;

  CloudStorageWebViewClient(CloudStorageWeb web) {
    this.web = web;

    this.historyClearPending = false;
    this.pageFinished = false;
    this.skipProgress = false;
  }

  @Override
  public void doUpdateVisitedHistory(WebView view, String url,
    boolean isReload)
  {
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // A skipped finish neither dismisses the progress dialog nor sets pageFinished.
    if (!this.skipProgress) {
      this.pageFinished = true;

      if (this.web.progressDialog.isShowing()) {
        this.web.progressDialog.dismiss();
      }
    }

    // History may be cleared only on a finish that counts. A skipped finish just resets
    // skipProgress for the next one.
    if (this.pageFinished && !this.skipProgress) {
      if (this.historyClearPending) {
        this.historyClearPending = false;
        this.web.webView.clearHistory();
      }
    }
    else {
      this.skipProgress = false;
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    this.pageFinished = false;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description,
    String failingUrl)
  {
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Log.v("hsc", "url = " + url);

    if (this.web.webController.isCloudSetupDoneUrl(url)) {
      this.web.saveLogin(url);

      Intent intent = new Intent();
      intent.setClass(this.web, CloudSetupCompleteActivity.class);
      this.web.startActivity(intent);
      // The progress dialog is dismissed before finish() on each exit path, so it is not left
      // showing for the closing activity.
      this.web.progressDialog.dismiss();
      this.web.finish();
      return true;
    }
    else if (this.web.webController.isOmgDevListUrl(url)) {
      this.web.saveLogin(url);
    }
    else if (this.web.webController.isCloudSetupLaterUrl(url)) {
      this.web.saveLogin(url);

      Intent intent = new Intent();
      intent.setClass(this.web, ActivityMain.class);
      intent.putExtra("add_camera", true);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
        Intent.FLAG_ACTIVITY_NEW_TASK);

      this.web.startActivity(intent);
      this.web.progressDialog.dismiss();
      this.web.finish();
      return true;
    }
    else if (this.web.webController.isCloseWebViewUrl(url)) {
      this.web.progressDialog.dismiss();
      this.web.finish();
      return true;
    }

    // A navigation that starts before the page finished makes the next onPageFinished a skipped
    // one.
    if (!this.pageFinished) {
      this.skipProgress = true;
    }

    this.pageFinished = false;

    // Any URL containing google.com gets a fixed desktop Chrome user agent. Every other URL gets
    // the activity's userAgent back.
    if (url.contains("google.com")) {
      this.web.webView.getSettings().setUserAgentString(
        "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36" +
        " (KHTML, like Gecko) Chrome/33.0.1750.117 Safari/537.36");
    }
    else {
      this.web.webView.getSettings().setUserAgentString(this.web.userAgent);
    }

    view.loadUrl(url);
    return true;
  }
}
