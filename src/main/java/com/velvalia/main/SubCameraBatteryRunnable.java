package com.velvalia.main;

class SubCameraBatteryRunnable implements Runnable
{
    final SubCameraSettingHelper helper;
    final int batteryCapacity;
    
    SubCameraBatteryRunnable(final SubCameraSettingHelper helper, final int batteryCapacity) {
        this.helper = helper;
        this.batteryCapacity = batteryCapacity;
    }
    
    /**
     * Posted with runOnUiThread by SubCameraSettingHelper, so both steps run on the main thread.
     */
    @Override
    public void run() {
        ActivitySettingAdvanced_SubCamera.access$3400(this.helper.subCamera, this.batteryCapacity);
        this.helper.subCamera.dismissProgress();
    }
}
