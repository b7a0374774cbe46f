package com.velvalia.main;

import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;

/** This is the camera button listener that launches the ZXing Code Scanner */
class QrScanClickListener implements View.OnClickListener
{

	// final variables
	final ActivitySetting setting;

	QrScanClickListener(ActivitySetting setting)
	{
		this.setting = setting;
	}

	@Override
	public void onClick(View v)
	{
		// Accepts every barcode format. The scan result is delivered to the setting activity's
		// onActivityResult.
		new IntentIntegrator(this.setting)
				.initiateScan(IntentIntegrator.ALL_CODE_TYPES);
	}
}
