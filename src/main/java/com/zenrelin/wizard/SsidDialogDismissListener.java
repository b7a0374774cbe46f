/*
 * Dialog button listener whose click does nothing. An AlertDialog closes on its own when a button
 * is pressed, so this button only dismisses the dialog.
 */
package com.zenrelin.wizard;

import android.content.DialogInterface;

class SsidDialogDismissListener implements DialogInterface.OnClickListener {
  final SelectCameraSsidActivity activity;

  SsidDialogDismissListener(SelectCameraSsidActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
