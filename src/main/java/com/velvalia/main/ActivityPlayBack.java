/*
 * Plays back a recorded event from a P2P camera picked by index in ActivityMain.devices. onCreate
 * reads the intent and builds the screen with a loading dialog. onStart registers this activity as
 * AV and IO-control listener, starts the stream and two timers, and onStop or the back key stop it
 * on a background thread. SDK callbacks become Handler messages or runOnUiThread calls, and the
 * frame count is shared between the frame callback and the stats update under this object's lock.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.TimerRefresh;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.ui.TouchedView;

import java.util.Locale;

/**
 * Plays a recorded event that the camera streams over the AV channel (non-MP4 devices).
 */
public class ActivityPlayBack extends Activity implements IAVListener, IRecvIOCtrlListener, TimerRefresh.IUpdate {

    TextView statusText;
    TextView resolutionText;
    TextView fpsText;
    View bufferLayout;
    ImageButton pauseButton;
    ImageButton soundButton;
    View prevButton;
    View nextButton;
    TouchedView player;
    ProgressDialog dialog;
    CountDownTimer dismissTimer;
    CountDownTimer idleTimer;
    TimerRefresh statTimer = new TimerRefresh(this);
    /**
     * Receives SDK AV info codes, IO-control types with their bytes under "data", 6001 for each
     * played second and 6000 when the event has played out.
     */
    final Handler handler = new PlayBackHandler(this);

    P2PDev device;
    /**
     * Stays -1 until set elsewhere; onTimerUpdate shows direct connection only for 0 and relay for
     * any other value, including -1.
     */
    int mode = -1;
    int onlineNum;
    int videoWidth;
    int videoHeight;
    int tapCount;
    long playTime;
    boolean playing = true;
    boolean playEnded;
    boolean soundOn = true;
    /**
     * Volatile so a write on one thread is seen by others; onStart clears it before playback
     * starts.
     */
    volatile boolean stopped;
    /**
     * Frames received since the last stats update; read and written only while holding this
     * object's lock.
     */
    private int frameCount;
    private int playMode;
    private int camIndex;
    private long playLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which fails the range check; finishing here leaves device
        // null, and onStart returns early on that.
        int index = getIntent().getIntExtra("index", -1);
        if (index < 0 || index >= ActivityMain.devices.size()) {
            finish();
            return;
        }
        device = ActivityMain.devices.get(index);
        camIndex = getIntent().getIntExtra("CamIndex", 0);
        playTime = getIntent().getLongExtra("PlaybackTime", 0);
        playMode = getIntent().getIntExtra("LiveViewType", 2);
        playLength = parseLength(getIntent().getStringExtra("PlaybackLength"));
        // Publishes the play mode (default 2) as ActivityMain's shared lifecycle state.
        ActivityMain.lifecycleState = playMode;

        setContentView(R.layout.playback);
        statusText = (TextView) findViewById(R.id.txvConnectStatus);
        resolutionText = (TextView) findViewById(R.id.txvReso);
        fpsText = (TextView) findViewById(R.id.txvSessionInfo);
        bufferLayout = findViewById(R.id.videoBufferFrameLayout);
        pauseButton = (ImageButton) findViewById(R.id.btnPause);
        soundButton = (ImageButton) findViewById(R.id.btnSound);
        player = (TouchedView) findViewById(R.id.tochvLiveView);
        ((TextView) findViewById(R.id.txvCameraName)).setText(device.getCam_name());
        pauseButton.setOnClickListener(new PlaybackPauseClickListener(this));
        soundButton.setOnClickListener(new PlaybackSoundClickListener(this));
        findViewById(R.id.btnBack).setOnClickListener(new PlayBackFinishListener(this));
        findViewById(R.id.linoutCameraInfoSet).setOnClickListener(new DebugTapListener(this));

        // Indeterminate, cancelable loading dialog; the first decoded frame dismisses it.
        dialog = ProgressDialog.show(this, getString(R.string.btn_load), getString(R.string.btn_load) + "...", true, true);
        // Runs for 5000 ms with 1000 ms ticks.
        dismissTimer = new PlayBackDismissTimer(this, 5000, 1000).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (device == null) {
            return;
        }
        stopped = false;
        device.setEnterLiveView(true);
        // Listeners are registered before startAV so that the stream's first events and frames
        // reach this activity.
        device.regAVListener(this);
        device.regRecvIOCtrlListener(this);
        device.setSound(soundOn);
        new Thread(new CameraAttachTask(this)).start();
        device.startAV(playMode, (byte) camIndex, playTime, false);
        statTimer.startTimer(1000);
        // Each played second adds to the shown play time; once the event's length has played the
        // screen closes. Seconds spent paused don't count, so the timer runs until then.
        idleTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            // Starts at the event's length in milliseconds, e.g. 125000 for "2:05".
            private long left = playLength;

            @Override
            public void onTick(long millisUntilFinished) {
                // With left at 3000, three playing ticks send 6001 and count it down to 0; the
                // fourth playing tick ends playback.
                if (playing && left <= 0) {
                    cancel();
                    // CountDownTimer skips onFinish after cancel(), so it is called here directly.
                    onFinish();
                } else if (playing) {
                    handler.sendEmptyMessage(6001);
                    left -= 1000;
                }
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(6000);
            }
        }.start();
    }

    @Override
    protected void onStop() {
        stopPlayback();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Playback is stopped before finishing, and returning true consumes the key.
            stopPlayback();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** "m:ss" or "mm:ss" to milliseconds; one minute when missing. */
    private static long parseLength(String length) {
        if (length == null || !length.contains(":")) {
            return 60000;
        }
        String[] parts = length.split(":");
        // "2:05" gives (2 * 60 + 5) * 1000 = 125000 ms; text after a second colon is ignored.
        return (Integer.parseInt(parts[0].trim()) * 60L + Integer.parseInt(parts[1].trim())) * 1000L;
    }

    final void stopPlayback() {
        // The stop work runs on a new thread, not on the caller's.
        new Thread(new StopPlaybackRunnable(this)).start();
    }

    final void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    final void refreshUi() {
        boolean connected = device != null && device.isConnected();
        // Pause and sound are enabled only while the device is connected and playback hasn't
        // ended.
        pauseButton.setEnabled(connected && !playEnded);
        soundButton.setEnabled(connected && !playEnded);
    }

    @Override
    public void onTimerUpdate() {
        final int fps;
        // The count is read and reset under the same lock updateVFrame uses, so no frame is lost
        // between the read and the reset.
        synchronized (this) {
            fps = frameCount;
            frameCount = 0;
        }
        // Shows e.g. "Relay, N=2, 15FPS", where N is onlineNum and FPS is the frames since the
        // last update.
        runOnUiThread(() -> fpsText.setText(String.format(Locale.getDefault(), "%s, N=%d, %dFPS",
                mode == 0 ? getText(R.string.Direct_Connection) : getText(R.string.Relay_Connection), onlineNum, fps)));
    }

    @Override
    public void updateAVInfo(int what, Object dev, int arg1, int arg2) {
        // The device object travels in msg.obj; arg1 and arg2 pass through unchanged.
        Message msg = handler.obtainMessage(what, arg1, arg2, dev);
        handler.sendMessage(msg);
    }

    @Override
    public void updateAVInfo2(int what, Object dev, int arg1, int arg2) {
    }

    @Override
    public void updateVFrame(Bitmap bmp, Object dev) {
        synchronized (this) {
            frameCount++;
        }
        if (dialog != null && dialog.isShowing()) {
            // dismissProgress checks the dialog again, so a call queued after it has closed does
            // nothing.
            runOnUiThread(this::dismissProgress);
        }
    }

    @Override
    public void onRecvIOCtrlData(int ioType, Object dev, byte[] data) {
        // The raw bytes go under "data" and the IO type becomes the message's what.
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        Message msg = handler.obtainMessage(ioType);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
