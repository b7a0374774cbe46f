/*
 * On click, runs a ScAdvancedRunnable built around this listener on a new Thread, so its work
 * stays off the UI thread.
 */
package com.velvalia.main;

import android.view.View;

class ScSettingAdvancedClickListener implements View.OnClickListener
{

	// final variables
	final ActivityScSettingAdvanced advanced;

	ScSettingAdvancedClickListener(ActivityScSettingAdvanced advanced)
	{
		this.advanced = advanced;
	}

	@Override
	public void onClick(View v)
	{

		Runnable runnable = new ScAdvancedRunnable(this);

		(new Thread(runnable)).start();
	}

}
