/*
 * Handles the save button on the camera settings page: it stores the camera through CameraSaver,
 * then returns to ActivityMain with the "add_camera" extra set to true and closes the settings
 * page.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;

import com.zenrelin.wizard.CameraSaver;

class AddCameraClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    AddCameraClickListener(ActivitySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CameraSaver.saveCamera(activity);
        Intent intent = new Intent();
        intent.setClass(activity, ActivityMain.class);

        /*
         * Return to the main page.
         */
        intent.putExtra("add_camera", true);
        // CLEAR_TOP removes any activities above an existing ActivityMain in the task, so the main
        // page that already exists is brought back instead of a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
