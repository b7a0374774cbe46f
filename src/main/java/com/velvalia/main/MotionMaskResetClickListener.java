/*
 * Resets the motion mask on click by loading a string of 25 "1" characters through
 * loadMaskFromString.
 */
package com.velvalia.main;

import android.view.View;

class MotionMaskResetClickListener implements View.OnClickListener
{
	// final variables
	final ActivityMotionMask motionMask;

	MotionMaskResetClickListener(ActivityMotionMask motionMask)
	{
		this.motionMask = motionMask;
	}

	@Override
	public void onClick(View v)
	{
		this.motionMask
				.loadMaskFromString("1111111111111111111111111");
	}

}
