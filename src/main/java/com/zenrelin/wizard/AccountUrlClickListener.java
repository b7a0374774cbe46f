/*
 * Opens the cloud-setting web screen on the account page when the view is clicked. The address
 * comes from the activity's web controller and travels in the "loadUrl" extra.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AccountUrlClickListener implements View.OnClickListener {
  final AdvGuideStorageActivity activity;

  AccountUrlClickListener(AdvGuideStorageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(this.activity, CloudSettingWeb.class);

    Bundle b = new Bundle();
    b.putString("loadUrl", this.activity.webController.getAccountUrl());
    intent.putExtras(b);

    this.activity.startActivity(intent);
  }
}
