/*
 * Wraps the cell device's startAudio call in a Runnable so it can be given to a thread or handler.
 */
package com.velvalia.main;

class QuadStartAudioTask implements Runnable
{
	final ActivityLiveViewQuad.LiveViewCell liveView;

	QuadStartAudioTask(ActivityLiveViewQuad.LiveViewCell liveView)
	{
		this.liveView = liveView;
	}

	@Override
	public void run()
	{
		liveView.device.startAudio();
	}
}
