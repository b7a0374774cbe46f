/*
 * When run, calls onFrameEnd on its animation; FrameAnimationDrawable posts it to run once the
 * summed frame durations have passed.
 */
package com.velvalia.sensor;

class FrameEndRunnable implements Runnable {
	final FrameAnimationDrawable owner;

	FrameEndRunnable(FrameAnimationDrawable frameanimationdrawable)
	{
		owner = frameanimationdrawable;
	}

	@Override
	public void run()
	{
		owner.onFrameEnd();
	}
}
