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
		// OUTPUT_EARPIECE deselects the speaker button, while OUTPUT_SPEAKER and 2 select it. Any
		// other state leaves it unchanged.
		switch (state)
		{
			case PhoneReceiverManager.OUTPUT_EARPIECE:
				this.liveView.speakerButton.setSelected(false);
				break;
			case PhoneReceiverManager.OUTPUT_SPEAKER:
				this.liveView.speakerButton.setSelected(true);
				break;
			case 2:
				this.liveView.speakerButton.setSelected(true);
				break;
		}
	}

}
