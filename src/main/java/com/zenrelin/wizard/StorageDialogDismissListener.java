/*
 * Dialog button listener whose click does nothing. The dialog closes on its own when the button is
 * pressed.
 */
package com.zenrelin.wizard;

import android.content.DialogInterface;

class StorageDialogDismissListener implements DialogInterface.OnClickListener {
  final CloudStorageWeb web;

  StorageDialogDismissListener(CloudStorageWeb web) {
    this.web = web;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
