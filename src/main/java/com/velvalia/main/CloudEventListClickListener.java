package com.velvalia.main;

import android.view.View;

class CloudEventListClickListener implements View.OnClickListener
{
	// final variables
	final ActivityScCloudEventList cloudEventList;

	CloudEventListClickListener(ActivityScCloudEventList cloudEventList)
	{
		this.cloudEventList = cloudEventList;
	}

	@Override
	public void onClick(View v)
	{
		// Leaves select mode. The flag is cleared first so setSelectMode receives false.
		this.cloudEventList.selectMode = false;
		this.cloudEventList
				.setSelectMode(this.cloudEventList.selectMode);
	}

}
