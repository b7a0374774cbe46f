package com.velvalia.main;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.decoder.HwH264Decoder;

import java.io.File;

/**
 * Saves the current live frame as an image and reports the result with a toast. The checks run in
 * this order: external storage must be mounted (with a toast if not), a device must be present,
 * and the snapshot folder is created if needed. The bitmap comes from the hardware decode view or
 * the software live view, depending on HwH264Decoder. After a successful save the file is passed
 * to MediaScannerConnection, and SnapshotScanListener receives the result.
 */
class SnapshotClickListener implements View.OnClickListener {
    final ActivityScLiveView scLiveView;

    SnapshotClickListener(ActivityScLiveView activityScLiveView) {
        this.scLiveView = activityScLiveView;
    }

    @Override
    public void onClick(View view) {
        if (!ActivityScLiveView.isExternalStorageMounted()) {
            TipUtil.showToast(this.scLiveView, this.scLiveView.getText(R.string.tips_save1).toString());
            return;
        }
        // A missing device returns with no toast, unlike the storage check above.
        if (this.scLiveView.device == null) {
            return;
        }
        String snapshotFolderPath = this.scLiveView.device.getSnapshotFolderPath();
        File folder = new File(snapshotFolderPath);
        if (!folder.exists()) {
            try {
                // The boolean result of mkdirs is not checked. Only a SecurityException returns
                // early, and it does so with no toast.
                folder.mkdirs();
            } catch (SecurityException e) {
                return;
            }
        }
        String snapshotPath = snapshotFolderPath + "/" + ActivityScLiveView.getSnapshotFileName();

        // Take the current frame from whichever decoder is in use
        Bitmap bitmap;
        // When the hardware decoder is in use, the software liveView is not consulted even if
        // hwDecodeView is null. The bitmap is then null and the failure toast is shown.
        if (HwH264Decoder.isUseHardwareDecoer()) {
            if (this.scLiveView.hwDecodeView != null) {
                bitmap = this.scLiveView.hwDecodeView.getBitmap();
            } else {
                bitmap = null;
            }
        } else if (this.scLiveView.liveView != null) {
            bitmap = this.scLiveView.liveView.getLastFrame();
        } else {
            bitmap = null;
        }

        // Short-circuiting means saveSnapshot is never called with a null bitmap. A null frame and
        // a failed save both lead to the same tips_snapshot0 toast.
        if (bitmap != null && this.scLiveView.saveSnapshot(snapshotPath, bitmap)) {
            MediaScannerConnection.scanFile(this.scLiveView, new String[]{snapshotPath}, null, new SnapshotScanListener(this));
            TipUtil.showToast(this.scLiveView, this.scLiveView.getText(R.string.tips_snapshot1).toString());
        } else {
            TipUtil.showToast(this.scLiveView, this.scLiveView.getText(R.string.tips_snapshot0).toString());
        }
    }
}
