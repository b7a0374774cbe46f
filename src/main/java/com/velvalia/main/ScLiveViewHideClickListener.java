/*
 * Hides the SC live view's control panel when clicked.
 */
package com.velvalia.main;

import android.view.View;

class ScLiveViewHideClickListener implements android.view.View.OnClickListener {

    final ActivityScLiveView scLiveViewActivity;

    ScLiveViewHideClickListener(ActivityScLiveView activityScLiveView) {
        scLiveViewActivity = activityScLiveView;
    }

    public void onClick(View view) {
        scLiveViewActivity.showControlPanel(false);
    }
}
