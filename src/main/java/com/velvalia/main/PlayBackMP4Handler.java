/*
 * Main-thread handler for MP4 playback of a recorded clip fetched from a P2P device. A message may
 * carry a byte payload under "data", and msg.what picks the action. Connection failures report the
 * error and close the screen. Play-control replies update the downloaded size and the file size. A
 * device-info reply may warn that the connection is full. Message 2002 is a one-second tick that
 * moves the progress bars and decides when to pause, buffer or start playback while the file
 * downloads; it reposts itself until mStopRequested is set.
 */
package com.velvalia.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLGetOnetDevInfoResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLPlayRecordResp;

import java.io.File;

class PlayBackMP4Handler extends Handler {
    final ActivityPlayBackMP4 activity;

    PlayBackMP4Handler(ActivityPlayBackMP4 activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // A message without a bundle, or without the key, leaves data null, and the payload cases
        // check for that before parsing.
        byte[] data = null;
        Bundle bundle = msg.getData();
        if (bundle != null) data = bundle.getByteArray("data");

        switch (msg.what) {
            case 1:
                // Stores the spherical player's decode surface before startPlayback is called.
                activity.surface = activity.sphericalPlayer.getVideoDecodeSurface();
                activity.startPlayback();
                break;

            // 5003, 5004, 5005 and 5002 fall through into 5006, so every connection failure shows
            // the session-closed text in red, toasts it and finishes the activity.
            case 5003:
                activity.getText(R.string.info_connect_wrong_did).toString();
            case 5004:
                activity.getText(R.string.info_connect_wrong_pwd).toString();
            case 5005:
                activity.getText(R.string.info_connect_fail).toString();
            case 5002:
                activity.getText(R.string.tips_no_network).toString();
            case 5006:
                String status = activity.getText(R.string.info_session_closed).toString();
                Log.w(ActivityPlayBackMP4.TAG, "Connect failure, status:" + status);
                if (activity.connectStatusView != null) {
                    activity.connectStatusView.setTextColor(Color.RED);
                    activity.connectStatusView.setText(status);
                }
                Toast.makeText(activity.context, status, Toast.LENGTH_LONG).show();
                activity.finish();
                break;

            case 8:
                // Ignored while lifecycleState is 1 or 3, and for payloads shorter than 12 bytes.
                if (ActivityMain.lifecycleState != 1 && ActivityMain.lifecycleState != 3 && data != null && data.length >= 12) {
                    // Parsed from offset 0; getCmd selects which play-control event this is.
                    Ex_IOCTRLPlayRecordResp resp = new Ex_IOCTRLPlayRecordResp(data, 0);
                    // Command 15 reports download progress: the available size feeds
                    // downloadProgress in the 2002 tick, and the percentage fills the secondary
                    // bar.
                    if (resp.getCmd() == 15) {
                        activity.downloadedSize = resp.getAvailableSize();
                        if (activity.progressBar != null) {
                            activity.progressBar.setSecondaryProgress(resp.getPercentage());
                        }
                    } else if (resp.getCmd() == 0) {
                        // Command 0 gives the total size, which the 2002 tick uses as the divisor
                        // of downloadProgress.
                        activity.fileSize = resp.getFileSize();
                        Log.i(ActivityPlayBackMP4.TAG, "RECORD_PLAYCONTROL_RESP, PLAY_START total size:" + activity.fileSize);
                    } else if (resp.getCmd() == 4) {
                        Log.i(ActivityPlayBackMP4.TAG, "RECORD_PLAYCONTROL_RESP, PLAY_END");
                    } else if (resp.getCmd() == 21) {
                        Log.e(ActivityPlayBackMP4.TAG, "RECORD_PLAYCONTROL_RESP, DOWNLOAD_FAILURE");
                    }
                }
                break;

            case 5009:
                // 5009 replaces the status text with the connected message.
                activity.connectStatusView.setText(activity.getText(R.string.info_connected));
                break;

            case 101:
                // The device-info reply needs at least 32 bytes. With three or more active users,
                // a one-button notice says the connection is full, but playback goes on.
                if (data != null && data.length >= 32) {
                    Ex_IOCTRLGetOnetDevInfoResp devResp = new Ex_IOCTRLGetOnetDevInfoResp(data, 0);
                    if (devResp.getUser_active() >= 3) {
                        CustomDialog dialog = new CustomDialog(activity);
                        dialog.setMessage(activity.getText(R.string.tips_connection_full));
                        dialog.setRightButton(activity.getText(R.string.btn_ok), null);
                        dialog.show2();
                    }
                }
                break;

            case 5213:
                // 5213 reveals the offline layout and leaves everything else running.
                activity.findViewById(R.id.linoutOffline).setVisibility(View.VISIBLE);
                break;

            case 2001:
                // 2001 deletes the cached download before closing the screen.
                activity.deleteCachedFile();
                activity.finish();
                break;

            // Nothing in this tick runs, and it is not reposted, once mStopRequested is set.
            case 2002:
                if (!activity.mStopRequested) {
                    if (activity.mediaPlayer != null && activity.mPrepared) {
                        // The +1 keeps the divisor above zero. For example, position 30000 of a
                        // reported 59999 gives 30000*100/60000 = 50.
                        activity.duration = activity.mediaPlayer.getDuration() + 1;
                        activity.mCurrentPosition = activity.mediaPlayer.getCurrentPosition();
                        activity.playProgress = (activity.mCurrentPosition * 100.0d / activity.duration * 1.0d);
                        // Values above 100 are not written to the bar.
                        if (activity.progressBar != null && activity.playProgress <= 100.0d) {
                            activity.progressBar.setProgress((int) activity.playProgress);
                        }
                        activity.timeStartView.setText(activity.formatTime(activity.mCurrentPosition));
                        activity.timeEndView.setText(activity.formatTime(activity.duration));
                    }
                    // The download-aware branch runs only when mLiveViewType is 2 and playback has
                    // not completed.
                    if (activity.mLiveViewType == 2 && !activity.mCompleted) {
                        // Percent of the file received, for example 3 MB of 10 MB gives 30.
                        activity.downloadProgress = activity.downloadedSize * 100.0d / activity.fileSize;
                        if (activity.mediaPlayer != null || activity.mPrepared) {
                            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                                // While playing, this pauses and marks idle if the download is
                                // unfinished and leads playback by 15 points or less; for example,
                                // 40 downloaded against 30 played pauses.
                                if (((int) activity.downloadProgress) < 100 && activity.downloadProgress - activity.playProgress <= 15.0d) {
                                    activity.mIdle = true;
                                    activity.pausePlayer();
                                }
                            } else if (activity.mediaPlayer != null && !activity.mediaPlayer.isPlaying()) {
                                double remaining = 0.0d;
                                // Only the lead beyond 15 points counts toward the buffer readout,
                                // which reaches 100% at a 20-point lead; for example, a lead of 18
                                // gives (18-15)*100/5 = 60%.
                                if (activity.downloadProgress - activity.playProgress - 15.0d > 0.0d) {
                                    remaining = activity.downloadProgress - activity.playProgress - 15.0d;
                                }

                                activity.bufferPercent = (int) (remaining * 100d / 5d);
                                activity.bufferTextView.setText(activity.bufferPercent + "%");
                                if (activity.bufferLayout.getVisibility() != View.VISIBLE)
                                    activity.bufferLayout.setVisibility(View.VISIBLE);
                                // This resumes at a 20-point lead or a complete download, unless
                                // the clip completed, the user paused or full-screen is on. In
                                // those cases idle is still cleared and the buffer layout hidden.
                                if ((int) activity.downloadProgress == 100 || activity.downloadProgress - activity.playProgress >= 20.0d) {
                                    activity.mIdle = false;
                                    activity.bufferLayout.setVisibility(View.INVISIBLE);
                                    if (!activity.mCompleted && !activity.mPaused && !activity.mFullScreen)
                                        activity.resumePlayer();
                                }
                            }
                        } else {
                            // With no player yet, the readout counts toward a 45-point lead; for
                            // example, 27 downloaded and 0 played shows 60%.
                            activity.bufferPercent = (int) (((activity.downloadProgress - activity.playProgress) * 100d) / 45d);
                            activity.bufferTextView.setText(activity.bufferPercent + "%");
                            // The player is started once at least 45 percent of the file has
                            // arrived, whatever playProgress is.
                            if (activity.downloadProgress >= 45.0d) {
                                // P2PDev renames the temp file to the video's own name once the transfer completes.
                                File temp = new File(activity.device.getStoragePath() + activity.device.getDownloadVideoTempName());
                                // When the temp file is absent, the path is built from the storage
                                // path, parseVideoName(mPlaybackTime) and getVideoSubName().
                                activity.playVideo(temp.exists() ? temp.getPath() : activity.device.getStoragePath()
                                        + activity.device.parseVideoName(activity.mPlaybackTime) + activity.device.getVideoSubName());
                                activity.bufferLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Reposts the tick to activity.handler one second later, unless mStopRequested
                    // has become set.
                    if (!activity.mStopRequested) {
                        activity.handler.sendEmptyMessageDelayed(2002, 1000);
                    }
                }
                break;

            default:
                break;
        }
        // Every message, handled or not, also goes to Handler's default handling.
        super.handleMessage(msg);
    }
}
