package com.velvalia.main;

import android.util.Log;

import com.lorsatec.sdk.general.PhoneReceiverManager;

/**
 * Inner listener class for audio output change
 * Updates speaker button selected state based on output state
 */
class LiveViewAudioOutputListener implements PhoneReceiverManager.OnAudioOutputChangeListener, PhoneReceiverManager.IPhoneReceiverStateChanged {
    final ActivityLiveView liveView;

    LiveViewAudioOutputListener(ActivityLiveView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onChange(int state) {
        Log.v("hsc", "state = " + state);
        // OUTPUT_SPEAKER and 2 both select the speaker button and OUTPUT_EARPIECE clears it. Any
        // other state leaves it unchanged.
        switch (state) {
            case PhoneReceiverManager.OUTPUT_EARPIECE:
                liveView.speakerButton.setSelected(false);
                break;
            case PhoneReceiverManager.OUTPUT_SPEAKER:
                liveView.speakerButton.setSelected(true);
                break;
            case 2:
                liveView.speakerButton.setSelected(true);
                break;
        }
    }

    @Override
    public void call(boolean spkOutput) {
        onChange(spkOutput ? PhoneReceiverManager.OUTPUT_SPEAKER : PhoneReceiverManager.OUTPUT_EARPIECE);
    }
}
