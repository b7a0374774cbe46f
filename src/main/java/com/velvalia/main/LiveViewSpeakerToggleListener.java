package com.velvalia.main;

import android.view.View;

class LiveViewSpeakerToggleListener implements View.OnClickListener {
    final ActivityLiveView activity;

    LiveViewSpeakerToggleListener(ActivityLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The selection is toggled first, so the state sent below is the new one: selected sends
        // 1, unselected sends 0.
        this.activity.speakerButton.setSelected(!this.activity.speakerButton.isSelected());
        if (this.activity.speakerButton.isSelected()) {
            this.activity.phoneReceiverManager.setAudioOutputState(1);
        } else {
            this.activity.phoneReceiverManager.setAudioOutputState(0);
        }
    }
}
