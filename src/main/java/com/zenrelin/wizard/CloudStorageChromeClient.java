/*
 * Shows the cloud-storage page's JavaScript alert and confirm calls as native dialogs owned by
 * CloudStorageWeb. Each button gets a Storage listener that holds the page's JsResult and settles
 * it.
 */
package com.zenrelin.wizard;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CloudStorageChromeClient extends WebChromeClient {
  final CloudStorageWeb web;

  CloudStorageChromeClient(CloudStorageWeb web) {
    this.web = web;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message,
    JsResult result)
  {
    // The dialog cannot be cancelled, so the OK button alone settles the alert. Returning true
    // stops WebView from showing its own dialog.
    new AlertDialog.Builder(this.web)
      .setCancelable(false)
      .setMessage(message)
      .setPositiveButton(this.web.getText(android.R.string.ok),
        new StorageAlertCancelListener(this, result))
      .show();

    return true;
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message,
    JsResult result)
  {
    // OK confirms the JsResult and Cancel cancels it. Each call gets its own pair of listeners
    // bound to that call's result.
    new AlertDialog.Builder(this.web)
      .setCancelable(false)
      .setMessage(message)
      .setPositiveButton(this.web.getText(android.R.string.ok),
        new StorageConfirmOkListener(this, result))
      .setNeutralButton(this.web.getText(android.R.string.cancel),
        new StorageConfirmCancelListener(this, result))
      .show();

    return true;
  }
}
