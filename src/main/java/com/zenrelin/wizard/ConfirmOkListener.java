/*
 * Listens on the OK button of a cloud-setting confirm dialog and confirms the held JsResult, so
 * the page's confirm() returns true.
 */
package com.zenrelin.wizard;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmOkListener implements DialogInterface.OnClickListener {
  final CloudSettingChromeClient chromeClient;
  final JsResult jsResult;

  ConfirmOkListener(CloudSettingChromeClient chromeClient, JsResult jsResult) {
    this.chromeClient = chromeClient;
    this.jsResult = jsResult;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.jsResult.confirm();
  }
}
