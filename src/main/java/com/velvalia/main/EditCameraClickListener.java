/*
 * Opens the sub-camera screen for one of the two edit buttons.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class EditCameraClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    EditCameraClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // btn_edit_camera_2 gives index 1; any other view gives 0.
        activity.startSubCameraActivity(v.getId() == R.id.btn_edit_camera_2 ? 1 : 0);
    }
}
