/*
 * Toggles live sound on click: it flips isDdv, passes the new value to the device, swaps the
 * button icon, and starts or stops audio on a new thread.
 */
package com.velvalia.main;

import android.view.View;

class ScLiveSoundToggleListener implements View.OnClickListener {
	final ActivityScLiveView liveView;
	
	ScLiveSoundToggleListener(ActivityScLiveView liveView) {
		this.liveView = liveView;
	}
	
	@Override
	public void onClick(View v) {
		// With no device the click is ignored, and isDdv keeps its value.
		if (liveView.device == null) {
			return;
		}
		liveView.isDdv = !liveView.isDdv;
		if (liveView.device != null) {
			liveView.device.setSound(liveView.isDdv);
		}
		if (liveView.isDdv) {
			// getSoundIconRes gets 1 when sound is on and 2 when it is off.
			liveView.soundButton.setCompoundDrawablesWithIntrinsicBounds(0,
					liveView.getSoundIconRes(1), 0, 0);
			if (liveView.device != null) {
				new Thread(new StartAudioRunnable(this)).start();
			}
		} else {
			liveView.soundButton.setCompoundDrawablesWithIntrinsicBounds(0,
					liveView.getSoundIconRes(2), 0, 0);
			if (liveView.device != null) {
				new Thread(new AudioStopRunner(this)).start();
			}
		}
	}
}
