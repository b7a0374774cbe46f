/*
 * Shows a downloaded playback file. Event type 1 is decoded as a still image, and any other type
 * is treated as a video whose first frame gives the size. When both dimensions are known, the
 * height-to-width ratio is stored on the activity and, in portrait, the views are resized to the
 * portrait width. The progress dialog is dismissed at the end. The task changes views, so it has
 * to run on the UI thread.
 */
package com.velvalia.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.DisplayInformation;

/**
 * 显示下载完成的回放文件
 */
class LoadPlaybackPreviewTask implements Runnable {
    private final ActivityScPlayBack activity;
    private final String path;

    LoadPlaybackPreviewTask(ActivityScPlayBack activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // Zero means the size is unknown, and the ratio step below runs only if both values were
        // set.
        int videoHeight = 0;
        int videoWidth = 0;
        if (activity.eventType == 1) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                videoHeight = bitmap.getHeight();
                videoWidth = bitmap.getWidth();
            }

            activity.imageView.setImageBitmap(bitmap);
            activity.videoView.setVisibility(View.GONE);
            activity.pauseButton.setVisibility(View.GONE);
        } else {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(path);
                Bitmap frame = media.getFrameAtTime();
                videoHeight = frame.getHeight();
                videoWidth = frame.getWidth();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (activity.inBackground) {
                activity.replay = true;
                // While the activity is in the background, the video is not started; replay is
                // flagged and the button shows play instead.
                activity.pauseButton.setBackgroundResource( R.drawable.btn_selor_playback_play);
            } else {
                activity.videoView.setVideoPath(path);
                activity.videoView.setOnCompletionListener(activity.completionListener);
                activity.sourceSet = true;
                activity.videoView.start();
            }

            activity.imageView.setVisibility(View.GONE);
        }

        if (videoHeight != 0 && videoWidth != 0) {
            // For example, a 1280x720 frame gives a ratio of 0.5625, so a portrait width of 1080
            // is resized to 1080x607, because the int cast truncates 607.5.
            activity.ratio = (float) videoHeight / videoWidth;
            if (DisplayInformation.isPortrait(activity)) {
                activity.resizeVideoViews(activity.portraitWidth, (int) (activity.portraitWidth * activity.ratio));
            }
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
