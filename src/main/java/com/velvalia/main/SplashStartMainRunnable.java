/*
 * Opens ActivityMain from the splash, finishes the splash so it leaves the back stack, then sets
 * the fade transition, which Android applies only right after startActivity or finish.
 */
package com.velvalia.main;

import android.content.Intent;

import com.intcomex.xpybell.gcm.R;

class SplashStartMainRunnable implements Runnable
{
	// final variables
	final ActivitySplash splash;

	SplashStartMainRunnable(ActivitySplash splash)
	{
		this.splash = splash;
	}

	@Override
	public void run()
	{
		final Class<?> cls = ActivityMain.class;
		Intent intent = new Intent(this.splash, cls);
		this.splash.startActivity(intent);
		this.splash.finish();
		this.splash.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

}
