/*
 * Makes the playback screen's back button act like the system back key by calling onBackPressed.
 */
package com.velvalia.main;

import android.view.View;

class ScPlaybackBackClickListener implements View.OnClickListener {
    final ActivityScPlayBack activity;

    ScPlaybackBackClickListener(ActivityScPlayBack activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
