/*
 * Saves a snapshot of the live view into a "snapshot" folder on external storage, under a
 * timestamp-based file name. The bitmap source depends on the render mode: the spherical player in
 * fish-eye mode, the texture view when hardware decoding is on, and otherwise the touch view's
 * last frame. A saved file is handed to the media scanner. A toast then reports success, a failed
 * save, or that storage is not mounted.
 */
package com.velvalia.main;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.decoder.HwH264Decoder;

import java.io.File;

class LiveViewSnapshotClickListener implements View.OnClickListener {

    final ActivityLiveView activity;

    LiveViewSnapshotClickListener(ActivityLiveView activityLiveView) {
        this.activity = activityLiveView;
    }

    @Override
    public void onClick(View view) {
        if (ActivityLiveView.isSdCardMounted()) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/snapshot");
            if (!file.exists()) {
                try {
                    // If creating the folder throws a SecurityException, the click ends here
                    // without any toast.
                    file.mkdir();
                } catch (SecurityException e) {
                    return;
                }
            }
            String snapshotPath = file.getAbsoluteFile().toString() + "/" + ActivityLiveView.createTimestampFileName();
            Bitmap bitmap = null;
            if (this.activity.fishEyeMode) {
                if (this.activity.sphericalPlayer != null) {
                    bitmap = this.activity.sphericalPlayer.getBitmap();
                }
            } else if (HwH264Decoder.isUseHardwareDecoer()) {
                if (this.activity.hwDecodeTextureView != null) {
                    bitmap = this.activity.hwDecodeTextureView.getBitmap();
                }
            } else if (this.activity.liveViewTouchView != null) {
                bitmap = this.activity.liveViewTouchView.getLastFrame();
            }
            // A null bitmap, such as when the chosen view does not exist yet, counts as a failed
            // save and shows the failure toast.
            if (bitmap != null ? ActivityLiveView.saveBitmap(snapshotPath, bitmap) : false) {
                MediaScannerConnection.scanFile(this.activity, new String[]{snapshotPath}, null, new MediaScanCompletedListener(this));
                TipUtil.showToast(this.activity, this.activity.getText(R.string.tips_snapshot1).toString());
                return;
            }
            TipUtil.showToast(this.activity, this.activity.getText(R.string.tips_snapshot0).toString());
            return;
        }
        TipUtil.showToast(this.activity, this.activity.getText(R.string.tips_save1).toString());
    }
}
