package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class SoundToggleClickListener implements android.view.View.OnClickListener {
    final ActivityLiveView activity;

    SoundToggleClickListener(ActivityLiveView activityLiveView) {
        activity = activityLiveView;
    }

    /**
     * Does nothing until a device is attached. Otherwise it flips soundOn, passes it to the device
     * and updates the icon. Audio is then started or stopped on a new thread, off the UI thread.
     */
    public void onClick(View v) {
        if (activity.p2pDev == null) {
            return;
        }
        activity.soundOn = !activity.soundOn;
        if (activity.p2pDev != null) {
            activity.p2pDev.setSound(activity.soundOn);
        }
        if (activity.soundOn) {
            activity.soundButton.setImageResource(R.drawable.btn_selor_sound_on);
            if (activity.p2pDev != null) {
                new Thread(new LiveViewStartAudioRunnable(this)).start();
            }
        } else {
            activity.soundButton.setImageResource(R.drawable.btn_selor_sound_off);
            if (activity.p2pDev != null) {
                new Thread(new StopAudioTask(this)).start();
            }
        }
    }
}
