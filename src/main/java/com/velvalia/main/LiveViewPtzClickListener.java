/*
 * Sends a PT action with arguments 13 and 0 through the live view's command object, then calls
 * backToMain.
 */
package com.velvalia.main;

import android.view.View;

class LiveViewPtzClickListener implements View.OnClickListener {
    final ActivityLiveView liveView;

    LiveViewPtzClickListener(ActivityLiveView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onClick(View v) {
        liveView.ptActionCommand.sendIOCtrl_PTAction(13, 0);
        liveView.backToMain();
    }
}
