package com.velvalia.sensor;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * Copies another AnimationDrawable's frames and durations. onFrameEnd is called once after the sum
 * of the durations.
 */
public abstract class FrameAnimationDrawable extends AnimationDrawable
{

	Handler handler;
	Runnable frameRunnable;

	public FrameAnimationDrawable(AnimationDrawable animationdrawable)
	{
		frameRunnable = new FrameEndRunnable(this);
		for (int i = 0; i < animationdrawable.getNumberOfFrames(); i++)
		{
			addFrame(animationdrawable.getFrame(i),
					animationdrawable.getDuration(i));
		}

	}

	public void cancelFrameCallback()
	{
		// handler is only set in start(), so calling this before start() throws.
		handler.removeCallbacks(frameRunnable);
	}

	/**
	 * This is the sum of all frame durations. For example, frames of 100, 200 and 100 ms give 400.
	 */
	public int getFramesDuration()
	{
		int i = 0;
		for (int j = 0; j < getNumberOfFrames(); j++)
			i += getDuration(j);

		return i;
	}

	@Override
	public void start()
	{
		super.start();
		// A new Handler is made on each start, tied to the calling thread's Looper. The end
		// callback of an earlier start() is removed first, so cancelFrameCallback reaches it.
		if (handler != null)
			handler.removeCallbacks(frameRunnable);
		handler = new Handler();
		// This is a plain delay, independent of frame progress; a new start() replaces any
		// pending one.
		handler.postDelayed(frameRunnable, getFramesDuration());
	}

	abstract void onFrameEnd();
}
