/*
 * Sub-camera settings helper that passes two SDK responses on to the screen: the battery capacity
 * and the sub-camera parameters. Each callback logs what it received under the screen's log tag,
 * then posts a runnable carrying that value to the UI thread, where the screen's views are
 * updated.
 */
package com.velvalia.main;

import android.content.Context;
import android.util.Log;

import com.lorsatec.sdk.activity.helper.SettingAdvancedHelper_SubCamera;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraParameters;

class SubCameraSettingHelper extends SettingAdvancedHelper_SubCamera
{
    final ActivitySettingAdvanced_SubCamera subCamera;
    
    SubCameraSettingHelper(final ActivitySettingAdvanced_SubCamera subCamera, final Context context, final P2PDev p2PDev, final int n) {
        super(context, p2PDev, n);
        this.subCamera = subCamera;
    }
    
    @Override
    public void HubCamera_getBatteryCapacity(final int n) {
        Log.d(this.subCamera.logTag, "HubCamera_getBatteryCapacity: mBatteryCapacity = " + n);
        // runOnUiThread runs the runnable at once if the caller is already on the UI thread, and
        // queues it otherwise.
        this.subCamera.runOnUiThread(new SubCameraBatteryRunnable(this, n));
    }
    
    @Override
    public void HubCamera_getSubCameraParametersResponse(final Ex_IOCTRLRemoteCameraParameters ex_IOCTRLRemoteCameraParameters) {
        // The firmware and Wi-Fi versions are looked up by the response's channel.
        Log.d(this.subCamera.logTag, "HubCamera_getSubCameraParametersResponse: resolution = " + ex_IOCTRLRemoteCameraParameters.getResolutionIndex() + "\n  led Intensity = " + ex_IOCTRLRemoteCameraParameters.getLedLevel() + "\n  environment = " + ex_IOCTRLRemoteCameraParameters.getEnvironmentMode() + "\n  FWVersion = " + this.subCamera.helper.getFWVersion(ex_IOCTRLRemoteCameraParameters.getChannel()) + "\n  WIFI version = " + this.subCamera.helper.getWIFIVersion(ex_IOCTRLRemoteCameraParameters.getChannel()));
        this.subCamera.runOnUiThread(new SubCameraParametersRunnable(this, ex_IOCTRLRemoteCameraParameters));
    }
}
