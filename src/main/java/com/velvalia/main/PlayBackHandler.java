/*
 * Handles playback status messages for the playback activity, updating its labels, flags and
 * buttons and stopping or finishing it. Connection events and resolution or online-count reports
 * arrive as message codes with values in arg1 and arg2. Device replies to playback commands arrive
 * as code 8 with a byte payload under the bundle key "data". A reply reporting the end of a
 * recording re-posts code 5211 to this handler, so the end is handled in one place. The
 * connection-full reply opens a dialog whose OK button is wired back to this handler.
 */
package com.velvalia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.DateFormat;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLPlayRecordResp;

import java.util.Locale;

class PlayBackHandler extends Handler {
    final ActivityPlayBack activity;

    PlayBackHandler(ActivityPlayBack playBack) {
        super();
        this.activity = playBack;
    }

    @Override
    public void handleMessage(Message msg) {

        // data stays null when the message carries no bundle or no "data" entry; only code 8 reads
        // it.
        Bundle b = msg.getData();
        byte[] data = (null == b ? null : b.getByteArray("data"));

        switch (msg.what) {

            // No network: the status label is optional here, but refreshUi runs either way.
            case 5002:

                DebugName.Debug(DebugName.CONNECT_INFO, "handleMessage", "ActivityPlayBack", "NO_NETWORK");
                if (this.activity.statusText != null) {
                    this.activity.statusText.setText(this.activity.getText(R.string.tips_no_network));
                }
                this.activity.refreshUi();

                break;

            case 5006:

                DebugName.Debug(DebugName.CONNECT_INFO, "handleMessage", "ActivityPlayBack", "SESSION_CLOSED");
                // The resolution and FPS labels are reset, the latter to "<Unknown>, N=0,
                // 0.00FPS", and refreshUi runs, only when the status label exists.
                if (this.activity.statusText != null) {
                    this.activity.statusText.setText(this.activity.getText(R.string.info_session_closed));
                    this.activity.resolutionText.setText(this.activity.getText(R.string.Unknown).toString());
                    String string = this.activity.getText(R.string.Unknown).toString() + ", N=" + 0 + ", " + "0.00"
                            + "FPS";
                    this.activity.fpsText.setText(string);
                    this.activity.refreshUi();
                }
                break;

            case 5111:

                // arg1 carries the online count and arg2 the mode; the resolution label is redrawn
                // from the last stored size, e.g. 1280 by 720 shows "1280X720", and is left as it
                // was while either side is 0.
                this.activity.onlineNum = msg.arg1;
                this.activity.mode = msg.arg2;

                DebugName.Debug(DebugName.VIDEO_DISPLAY, "handleMessage", "ActivityPlayBack", "AV_ONLINENUM onlineNum="
                        + this.activity.onlineNum + " " + "mode=" + this.activity.mode);

                if (0 != this.activity.videoWidth && 0 != this.activity.videoHeight) {
                    String videoResolution = String.format(Locale.getDefault(), "%dX%d", this.activity.videoWidth,
                            this.activity.videoHeight);
                    if (this.activity.resolutionText != null) {
                        this.activity.resolutionText.setText(videoResolution);
                    }
                }

                this.activity.refreshUi();

                break;

            case 5112:

                // Stores the new frame size from arg1 and arg2; unlike the online-count case this
                // does not call refreshUi.
                this.activity.videoWidth = msg.arg1;
                this.activity.videoHeight = msg.arg2;

                DebugName.Debug(DebugName.VIDEO_DISPLAY, "handleMessage", "ActivityPlayBack", "AV_RESOLUTION "
                        + "nVWidth=" + this.activity.videoWidth + " nVHeigh=" + this.activity.videoHeight);

                if (0 != this.activity.videoWidth && 0 != this.activity.videoHeight) {
                    String videoResolution = String.format(Locale.getDefault(), "%dX%d", this.activity.videoWidth,
                            this.activity.videoHeight);
                    if (this.activity.resolutionText != null) {
                        this.activity.resolutionText.setText(videoResolution);
                    }
                }

                break;

            case 5211:

                // playEnded is set even when lifecycleState is 1, in which case the activity is
                // left open and nothing else happens.
                this.activity.playEnded = true;
                if (ActivityMain.lifecycleState != 1) {
                    String time = "";

                    // On new firmware the time part is empty, so the label reads the end text
                    // followed by ", ".
                    if (!this.activity.device.isNewFirmware()) {
                        time = DateFormat.getLocalTime(this.activity.playTime);
                    }
                    String playEndInfo = String.format("%s, %s", this.activity.getText(R.string.playback_play_end), time);
                    this.activity.statusText.setText(playEndInfo);
                    this.activity.playing = false;
                    Toast.makeText(this.activity, this.activity.getText(R.string.playback_play_end), Toast.LENGTH_SHORT)
                            .show();
                    this.activity.stopPlayback();
                    this.activity.finish();
                }

                break;

            case 5213:

                this.activity.bufferLayout.setVisibility(View.VISIBLE);

                this.activity.refreshUi();

                break;
            case 6000:

                // Stops and closes the playback screen without touching any label.
                this.activity.stopPlayback();
                this.activity.finish();

                break;

            case 6001:

                // Each such message moves playTime forward by 1000; this is the value shown in
                // later pause, resume and end labels on older firmware.
                this.activity.playTime += 1000;

                if (!this.activity.device.isNewFirmware()) {
                    DateFormat.getLocalTime(this.activity.playTime);
                }

                break;

            case 5009:

                DebugName.Debug(DebugName.CONNECT_INFO, "handleMessage", "ActivityPlayBack", "CONNECTED");

                break;

            case 5005:
                DebugName.Debug(DebugName.CONNECT_INFO, "handleMessage", "ActivityPlayBack", "CONNECT_FAIL");
                if (this.activity.statusText != null) {
                    this.activity.statusText.setText(this.activity.getText(R.string.info_connect_fail));
                }
                this.activity.refreshUi();

                break;

            case 8:

                // The do-while(false) block lets a missing payload or one shorter than 12 bytes
                // leave with break before parsing.
                do {
                    if (null == data || data.length < 12) {
                        break;
                    }

                    // Parsed from offset 0; command values other than 1, 2, 4, 240, 241 and 255
                    // change nothing.
                    Ex_IOCTRLPlayRecordResp spRecordResp = new Ex_IOCTRLPlayRecordResp(data, 0);

                    if (spRecordResp.getCmd() == 1) { // pause

                        // The time part is the local form of playTime on older firmware and empty
                        // on new firmware.
                        String time = "";

                        if (!this.activity.device.isNewFirmware()) {
                            time = DateFormat.getLocalTime(this.activity.playTime);
                        }
                        String playPause = String.format("%s, %s", this.activity.getText(R.string.playback_paused),
                                time);
                        this.activity.statusText.setText(playPause);
                    } else if (spRecordResp.getCmd() == 2) { // resume
                        String time = "";

                        if (!this.activity.device.isNewFirmware()) {
                            time = DateFormat.getLocalTime(this.activity.playTime);
                        }
                        this.activity.statusText.setText(String.format("%s, %s", this.activity.getText(R.string.playback_playing), time));
                    } else if (spRecordResp.getCmd() == 4) { // end
                        // Ending marks the device's playback as ended, then posts 5211 so the end
                        // flow above runs from the queue after this message.
                        if (this.activity.device != null) {
                            this.activity.device.setPlaybackEnd(true);
                        }
                        sendEmptyMessage(5211);
                    } else if (spRecordResp.getCmd() == 240) { // file not exists

                        // The not-found, connection-full and unknown-error replies all clear
                        // playing and disable the previous and next buttons; connection-full also
                        // shows a red label and a dialog.
                        this.activity.playing = false;
                        if (this.activity.prevButton != null) {
                            this.activity.prevButton.setEnabled(false);
                        }
                        if (this.activity.nextButton != null) {
                            this.activity.nextButton.setEnabled(false);
                        }
                        this.activity.statusText.setText(this.activity.getText(R.string.playback_void_file));

                    } else if (spRecordResp.getCmd() == 241) { // connection full
                        this.activity.playing = false;
                        if (this.activity.prevButton != null) {
                            this.activity.prevButton.setEnabled(false);
                        }
                        if (this.activity.nextButton != null) {
                            this.activity.nextButton.setEnabled(false);
                        }
                        this.activity.statusText.setText(this.activity.getText(R.string.tips_connection_full));
                        // 0xFFFF0000 is opaque red in ARGB.
                        this.activity.statusText.setTextColor(0xFFFF0000);
                        CustomDialog dialog = new CustomDialog(this.activity);
                        dialog.setMessage(this.activity.getText(R.string.tips_connection_full));
                        // The dialog's OK listener receives this handler rather than the activity.
                        dialog.setRightButton(this.activity.getText(R.string.btn_ok), new PlayBackDismissProgressListener(this));
                        dialog.show2();
                    } else if (spRecordResp.getCmd() == 255) { // unknown error

                        this.activity.playing = false;
                        if (this.activity.prevButton != null) {
                            this.activity.prevButton.setEnabled(false);
                        }
                        if (this.activity.nextButton != null) {
                            this.activity.nextButton.setEnabled(false);
                        }
                        this.activity.statusText.setText(this.activity.getText(R.string.playback_unknow_error));
                    }

                } while (false);

                break;


            default:
                break;
        }

        // Codes not listed above are ignored; every message still reaches the base
        // Handler.handleMessage afterwards.
        super.handleMessage(msg);
    }
}
