/*
 * Carries a set of sub-camera parameters to run later as a task: it shows them through the
 * helper's subCamera, then dismisses that progress indicator.
 */
package com.velvalia.main;

import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraParameters;

class SubCameraParametersRunnable implements Runnable {
	final SubCameraSettingHelper helper;
	final Ex_IOCTRLRemoteCameraParameters parameters;

	SubCameraParametersRunnable(SubCameraSettingHelper helper, Ex_IOCTRLRemoteCameraParameters p) {
		this.helper = helper;
		this.parameters = p;
	}

	@Override
	public void run() {
		helper.subCamera.showParameters(parameters);
		helper.subCamera.dismissProgress();
	}
}
