/*
 * Shows the cloud-setting page's JavaScript alert and confirm calls as native dialogs owned by
 * CloudSettingWeb. Each dialog button gets a listener that holds the page's JsResult and either
 * confirms or cancels it.
 */
package com.zenrelin.wizard;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CloudSettingChromeClient extends WebChromeClient {
  final CloudSettingWeb web;

  CloudSettingChromeClient(CloudSettingWeb web) {
    this.web = web;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message,
    JsResult result)
  {
    // The dialog cannot be cancelled, so only a button press can settle the JsResult. Returning
    // true tells WebView the alert is handled here, which stops it from showing its own dialog.
    new AlertDialog.Builder(this.web)
      .setCancelable(false)
      .setMessage(message)
      .setPositiveButton(this.web.getText(android.R.string.ok),
        new AlertCancelListener(this, result))
      .show();

    return true;
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message,
    JsResult result)
  {
    // OK confirms the JsResult and Cancel cancels it. The page's confirm() then returns true or
    // false.
    new AlertDialog.Builder(this.web)
      .setCancelable(false)
      .setMessage(message)
      .setPositiveButton(this.web.getText(android.R.string.ok),
        new ConfirmOkListener(this, result))
      .setNeutralButton(this.web.getText(android.R.string.cancel),
        new ConfirmCancelListener(this, result))
      .show();

    return true;
  }
}
