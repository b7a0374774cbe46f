/*
 * Handles messages for one quad live-view cell. Message 1 hands the spherical player's decode
 * surface to the cell's device. Every message is reported as handled by returning true.
 */
package com.velvalia.main;

import android.os.Handler;
import android.os.Message;

class QuadLiveViewHandler implements Handler.Callback
{
	final ActivityLiveViewQuad.LiveViewCell liveView;

	QuadLiveViewHandler(ActivityLiveViewQuad.LiveViewCell liveView)
	{
		this.liveView = liveView;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// decode surface is ready
			case 1:
			{
				liveView.device.setSurface(liveView.sphericalPlayer.getVideoDecodeSurface());
				break;
			}
		}
		return true;
	}
}
