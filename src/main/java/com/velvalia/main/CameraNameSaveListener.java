/*
 * Saves the edited camera name for the current sub-channel, then closes the screen with RESULT_OK
 * and a true getCurrentHubCameraList extra for the caller.
 */
package com.velvalia.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 摄像头名称保存监听器
 */
class CameraNameSaveListener implements View.OnClickListener {
    private final ActivitySettingAdvanced_SubCamera activity;

    CameraNameSaveListener(ActivitySettingAdvanced_SubCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.helper.updateCameraName(activity.subChannel, activity.deviceNameEdit.getText().toString());
        Intent returnIntent = new Intent();
        returnIntent.putExtra("getCurrentHubCameraList", true);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }
}
