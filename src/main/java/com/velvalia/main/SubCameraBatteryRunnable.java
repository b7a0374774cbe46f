/*
 * Runs on the UI thread for a battery reply: shows the reported capacity on the sub-camera screen,
 * then hides its progress indicator.
 */
package com.velvalia.main;

class SubCameraBatteryRunnable implements Runnable
{
    final SubCameraSettingHelper helper;
    final int batteryCapacity;
    
    SubCameraBatteryRunnable(final SubCameraSettingHelper helper, final int batteryCapacity) {
        this.helper = helper;
        this.batteryCapacity = batteryCapacity;
    }
    
    @Override
    public void run() {
        this.helper.subCamera.showBattery(this.batteryCapacity);
        this.helper.subCamera.dismissProgress();
    }
}
