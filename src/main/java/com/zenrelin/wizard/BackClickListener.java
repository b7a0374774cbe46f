/*
 * View click handler that passes the tap to the wizard activity's onBackPressed, so the on-screen
 * back button acts like the system back key.
 */
package com.zenrelin.wizard;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FirstGuideOnActivity activity;
    BackClickListener(FirstGuideOnActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
