/*
 * On click, runs ViewSetupRunnable on the UI thread when the stored view password is still the
 * literal 123456; otherwise it leaves setup through exitToGuide.
 */
package com.zenrelin.wizard;

import android.view.View;

/**
 * 安装的下一步点击监听
 */
class SetupNextClickListener implements View.OnClickListener {

    final NewSetupCameraActivity activity;

    SetupNextClickListener(NewSetupCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CameraSaver.getViewPassword().equals("123456")) {
            activity.runOnUiThread(new ViewSetupRunnable(this));
        } else {
            activity.exitToGuide();
        }
    }
}
