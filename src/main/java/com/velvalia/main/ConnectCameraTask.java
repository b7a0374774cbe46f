/*
 * Starts live viewing for the activity's device. If the device is already connected, it sets echo
 * cancellation from the stored audio-effect setting, starts the stream with the activity's camera
 * index and flags, and resets enterLiveViewType. Otherwise it may first send a wake-up that uses
 * the pattern stored for the device id. It then reports status 5001 to updateAVInfo, shows the
 * loading dialog unless one is visible, and starts connecting with startConn(50). All state is
 * read from and written to the activity's fields directly.
 */
package com.velvalia.main;

import android.util.Log;

import device.wifi.AudioEffectHelper;

import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.p2p.device.ovseries.WakeUpModel;

class ConnectCameraTask implements Runnable {

    final ActivityScLiveView liveViewActivity;

    ConnectCameraTask(ActivityScLiveView liveViewActivity) {
        this.liveViewActivity = liveViewActivity;
    }

    @Override
    public void run() {
        if (this.liveViewActivity.device != null) {
            if(this.liveViewActivity.device.isConnected()){
                this.liveViewActivity.device.setAec(AudioEffectHelper.isAudioEffectEnabled(this.liveViewActivity));
                // The last argument is true whenever enterLiveViewType is nonzero. The field is
                // reset to 0 just after, so that flag only affects the first stream start after it
                // is set.
                this.liveViewActivity.device.startLiveViewStream(this.liveViewActivity.cameraIndex,
                        this.liveViewActivity.firstConnect, this.liveViewActivity.isDdv,
                        this.liveViewActivity.enterLiveViewType != 0);
                this.liveViewActivity.enterLiveViewType = 0;
            } else {
                Log.v("hsc", "m_curCamera.isWakeUpSupported() = " + this.liveViewActivity.device.isWakeUpSupported());
                if(this.liveViewActivity.device.isWakeUpSupported()){
                    DatabaseHelper databaseHelper = new DatabaseHelper(this.liveViewActivity);
                    String pattern = databaseHelper.queryWakeupPattern(this.liveViewActivity.device.getDev_id1());
                    databaseHelper.close();

                    // Any earlier wake-up model is cancelled and dropped before a new one replaces
                    // it, so an older wake-up does not keep running beside the new one.
                    if (this.liveViewActivity.wakeUpModel != null){
                        this.liveViewActivity.wakeUpModel.cancel();
                        this.liveViewActivity.wakeUpModel = null;
                    }

                    Log.v("hsc", "live view wakeup pattern = " + pattern);
                    this.liveViewActivity.wakeUpModel =
                            new WakeUpModel(this.liveViewActivity.device, pattern);
                    // run() is called directly rather than on a new thread, so startConn below is
                    // only reached after the wake-up run returns.
                    this.liveViewActivity.wakeUpModel.run();
                }

                this.liveViewActivity.updateAVInfo(5001, null, -1, -1);

                // The dialog is shown through runOnUiThread because views must be touched on the
                // UI thread. It is skipped when one is already showing, so repeated attempts do
                // not stack dialogs.
                if ((this.liveViewActivity.loadingDialog == null) || (
                        !this.liveViewActivity.loadingDialog.isShowing())) {
                    this.liveViewActivity.runOnUiThread(new ShowLoadingDialogTask(
                            this));
                }

                this.liveViewActivity.device.startConn(50);
            }
        }
    }
}
