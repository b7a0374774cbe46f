package com.velvalia.main;

import android.util.Log;

import com.lorsatec.sdk.general.PhoneReceiverManager;

class AudioOutputChangeListener implements
		PhoneReceiverManager.OnAudioOutputChangeListener
{

	// final variables
	final ActivityScLiveView liveView;

	AudioOutputChangeListener(ActivityScLiveView liveView)
	{
		this.liveView = liveView;
	}

	@Override
	public void onChange(int state)
	{
		Log.v("hsc", "state = " + state);
		// State 0 deselects the speaker button, while 1 and 2 select it. Any other state leaves it
		// unchanged.
		switch (state)
		{
			case 0:
				this.liveView.speakerButton.setSelected(false);
				break;
			case 1:
				this.liveView.speakerButton.setSelected(true);
				break;
			case 2:
				this.liveView.speakerButton.setSelected(true);
				break;
		}
	}

}
