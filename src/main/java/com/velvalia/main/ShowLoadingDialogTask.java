/*
 * Opens an indeterminate, cancelable loading dialog on the live view activity and keeps the
 * reference in loadingDialog.
 */
package com.velvalia.main;

import android.app.ProgressDialog;

import com.intcomex.xpybell.gcm.R;

/**
 * 显示加载进度对话框任务
 */
class ShowLoadingDialogTask implements Runnable {
    private final ConnectCameraTask owner;

    ShowLoadingDialogTask(ConnectCameraTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.liveViewActivity.loadingDialog = ProgressDialog.show(owner.liveViewActivity, owner.liveViewActivity.getString(R.string.btn_load),
                owner.liveViewActivity.getString(R.string.btn_load) + "...", true, true);
    }
}
