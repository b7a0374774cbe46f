/*
 * When run, sets the background of the playback's pauseButton to the play drawable, reaching the
 * button through holder's playback field.
 */
package com.velvalia.main;

import com.intcomex.xpybell.gcm.R;

class PlaybackPlayRunnable implements Runnable
{
	// final variables
	final PlaybackCompletionListener holder;

	PlaybackPlayRunnable(PlaybackCompletionListener holder)
	{
		this.holder = holder;
	}

	@Override
	public void run()
	{
		this.holder.playback.pauseButton
				.setBackgroundResource(R.drawable.btn_selor_playback_play);
	}

}
