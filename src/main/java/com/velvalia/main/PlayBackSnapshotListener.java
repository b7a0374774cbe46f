/*
 * Saves the current playback frame as an image in a snapshot folder on external storage and
 * reports the result with a toast. The frame comes from the spherical player when fisheye is
 * supported, otherwise from the texture view. A saved file is handed to the media scanner so that
 * other apps can see it.
 */
package com.velvalia.main;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.FileKit;

import java.io.File;

class PlayBackSnapshotListener implements View.OnClickListener{
	final ActivityPlayBackMP4 playBack;

	PlayBackSnapshotListener(ActivityPlayBackMP4 playBack) {
		this.playBack = playBack;
	}

	@Override
	public void onClick(View v) {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File tempFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/snapshot");
			// If a SecurityException blocks folder creation, the click ends silently with no
			// toast.
			if (!tempFile.exists()) {
				try {
					tempFile.mkdir();
				} catch (SecurityException e) {
					return;
				}
			}
			tempFile = tempFile.getAbsoluteFile();

			String dstPath = tempFile.toString() + "/"
					+ FileKit.getFileNameWithTime();
			boolean res = false;
			Bitmap bitmap = null;
			if(playBack.mFishEyeSupported) {
				bitmap = playBack.sphericalPlayer.getBitmap();
			}
			else {
				bitmap = playBack.textureView.getBitmap();
			}
			// A null bitmap leaves res false, so the failure toast is shown.
			if (bitmap != null) {
				res = FileKit.saveImage(dstPath, bitmap);
			}
			if (res) {
				MediaScannerConnection.scanFile(playBack,
						new String[] { dstPath }, null,
						new PlayBackSnapshotScanListener(PlayBackSnapshotListener.this));
				TipUtil.showToast(playBack, playBack.getText(R.string.tips_snapshot1).toString());
			} else {
				TipUtil.showToast(playBack, playBack.getText(R.string.tips_snapshot0).toString());
			}

		}
		else {
			// Storage is not mounted, so nothing is written.
			TipUtil.showToast(playBack, playBack.getText(R.string.tips_save1).toString());
		}
	}
}
