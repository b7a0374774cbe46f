/*
 * When run, finishes the activity held by the back listener that posted it.
 */
package com.velvalia.sensor;

class FinishActivityRunnable implements Runnable {
	final BackClickListener owner;

	FinishActivityRunnable(BackClickListener backclicklistener)
	{
		owner = backclicklistener;
	}

	@Override
	public void run()
	{
		owner.activity.finish();
	}
}
