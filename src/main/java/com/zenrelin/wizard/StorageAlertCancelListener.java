/*
 * Listens on the OK button of a cloud-storage alert dialog and cancels the held JsResult, so the
 * page's script resumes.
 */
package com.zenrelin.wizard;

import android.content.DialogInterface;
import android.webkit.JsResult;

class StorageAlertCancelListener implements DialogInterface.OnClickListener {
  final CloudStorageChromeClient chromeClient;
  final JsResult jsResult;

  StorageAlertCancelListener(CloudStorageChromeClient chromeClient, JsResult jsResult) {
    this.chromeClient = chromeClient;
    this.jsResult = jsResult;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.jsResult.cancel();
  }
}
