/*
 * Listens on the Cancel button of a cloud-setting confirm dialog and cancels the held JsResult, so
 * the page's confirm() returns false.
 */
package com.zenrelin.wizard;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
  final CloudSettingChromeClient chromeClient;
  final JsResult jsResult;

  ConfirmCancelListener(CloudSettingChromeClient chromeClient, JsResult jsResult) {
    this.chromeClient = chromeClient;
    this.jsResult = jsResult;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.jsResult.cancel();
  }
}
