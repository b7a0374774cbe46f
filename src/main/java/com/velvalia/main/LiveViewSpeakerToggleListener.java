/*
 * Click handler that flips the speaker button's selected state and routes audio to the speaker
 * when selected, or to the earpiece otherwise, through the live view's phoneReceiverManager.
 */
package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.general.PhoneReceiverManager;

class LiveViewSpeakerToggleListener implements View.OnClickListener {
    final ActivityLiveView activity;

    LiveViewSpeakerToggleListener(ActivityLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The selection is toggled first, so the state sent below is the new one.
        this.activity.speakerButton.setSelected(!this.activity.speakerButton.isSelected());
        // Only these two output states are ever set here; no other value reaches
        // setAudioOutputState.
        if (this.activity.speakerButton.isSelected()) {
            this.activity.phoneReceiverManager.setAudioOutputState(PhoneReceiverManager.OUTPUT_SPEAKER);
        } else {
            this.activity.phoneReceiverManager.setAudioOutputState(PhoneReceiverManager.OUTPUT_EARPIECE);
        }
    }
}
