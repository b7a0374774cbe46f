/*
 * Runnable that stops audio on the live view's device, which it reaches through the handler's
 * liveView.
 */
package com.velvalia.main;

class ScLiveViewStopAudioTask implements Runnable
{
	final ScLiveViewHandler handler;

	ScLiveViewStopAudioTask(ScLiveViewHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		handler.liveView.device.stopAudio();
	}
}
