/*
 * Leaves the storage guide screen as if Back had been pressed.
 */
package com.zenrelin.wizard;

import android.view.View;

class StorageBackClickListener implements View.OnClickListener {
  final AdvGuideStorageActivity activity;

  StorageBackClickListener(AdvGuideStorageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.onBackPressed();
  }
}
