package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * RF433 door chime spinner: a touched selection that differs from the device's track is sent.
 */
class DoorChimeTrackSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced activity;

    DoorChimeTrackSelectedListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity.userTouched) {
            activity.userTouched = false;
            if (activity.doorChimeTrack != position)
                activity.sendDoorChimeTrack(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
