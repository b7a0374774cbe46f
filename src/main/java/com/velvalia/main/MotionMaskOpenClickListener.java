/*
 * Opens ActivityMotionMask for result with request code 7 and passes the device index. When a
 * motion mask setting is cached, it also passes that setting's day mask and an update flag.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;

class MotionMaskOpenClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    MotionMaskOpenClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivityMotionMask.class);
        intent.putExtra("P2PDev_index", this.activity.deviceIndex);
        if (this.activity.motionMaskSetting != null) {
            intent.putExtra("update", true);
            intent.putExtra("mask", this.activity.motionMaskSetting.getDayMask());
            // The cached setting is dropped after use, so a later click sends a mask only if a new
            // setting has been stored meanwhile.
            this.activity.motionMaskSetting = null;
        }
        this.activity.startActivityForResult(intent, 7);
    }
}
