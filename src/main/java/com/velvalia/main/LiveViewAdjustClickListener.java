/*
 * Opens the adjust-video confirmation on the live view. After resetting DialogHelper, it builds a
 * new CustomDialog in homePositionDialog, with Cancel handled by PlayVideoResetListener and OK by
 * PlayVideoQualityListener. Both listeners receive this listener. It then shows the dialog through
 * show2.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.ui.dialog.DialogHelper;

class LiveViewAdjustClickListener implements View.OnClickListener {
    final ActivityLiveView activity;

    LiveViewAdjustClickListener(ActivityLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.reset();
        activity.homePositionDialog = new CustomDialog(activity);
        activity.homePositionDialog.setMessage(activity.getString(R.string.tips_adjust_video_msg));
        activity.homePositionDialog.setLeftButton(activity.getText(R.string.btn_cancel), new PlayVideoResetListener(this));
        activity.homePositionDialog.setRightButton(activity.getText(R.string.btn_ok), new PlayVideoQualityListener(this));
        activity.homePositionDialog.show2();
    }
}
