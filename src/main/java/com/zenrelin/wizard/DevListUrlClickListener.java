/*
 * Opens the cloud-setting web screen on the device list when the view is clicked. The address
 * comes from the web controller and is passed in the "loadUrl" extra.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DevListUrlClickListener implements View.OnClickListener {
  final AdvGuideStorageActivity activity;

  DevListUrlClickListener(AdvGuideStorageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(this.activity, CloudSettingWeb.class);

    Bundle b = new Bundle();
    b.putString("loadUrl", this.activity.webController.getDevListUrl());
    intent.putExtras(b);

    this.activity.startActivity(intent);
  }
}
