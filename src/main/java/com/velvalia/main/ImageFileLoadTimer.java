package com.velvalia.main;

import android.os.CountDownTimer;

import java.io.File;
import java.io.IOException;

/**
 * CountDownTimer for image file loading.
 * When finished, stores the result for the image path and reads the file if it exists.
 */
class ImageFileLoadTimer extends CountDownTimer {
    final ActivitySettingAdvanced activity;

    ImageFileLoadTimer(ActivitySettingAdvanced activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Intermediate ticks are ignored; only expiry matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The MD5 is computed and stored in deviceName before the existence check, so it runs even
        // when the file is missing.
        String md5 = ActivitySettingAdvanced.computeFileDigest("/mnt/sdcard/DCIM/mbootpImage");
        activity.deviceName = md5;

        File imageFile = new File("/mnt/sdcard/DCIM/mbootpImage");
        if (imageFile.exists()) {
            try {
                activity.readFileBytes(imageFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
