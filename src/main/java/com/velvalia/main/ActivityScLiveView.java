/*
 * Shows the live video stream of one P2P device picked from the launching intent, with controls
 * for snapshots, sound, video and audio recording, PTZ reset, door opening, intercom and firmware
 * OTA. onCreate calls initLiveView, which loads the device, inflates and binds the layout, fills
 * in status text, checks for firmware and shows a loading dialog. onStart calls startStreaming,
 * which registers this activity as AV and IO-control listener and starts a thread that enters live
 * view and connects. Device callbacks are packed into Messages for avHandler, and handleAvMessage
 * turns event codes into status text, resolution, control enabling and view visibility. onStop
 * calls stopStreaming, which disconnects on a background thread unless the proximity sensor turned
 * the screen off; in that case the session is kept and the next startStreaming skips setup.
 * Between onResume and onPause a one-second timer measures bytes per second on each tick and frame
 * rate on every second tick.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import popup.ActionItem;
import popup.PopupBase;
import popup.QuickActionMenu;

import com.intcomex.xpybell.gcm.R;
import com.jcminarro.roundkornerlayout.RoundKornerRelativeLayout;
import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.decoder.HwH264Decoder;
import com.lorsatec.sdk.general.DisplayInformation;
import com.lorsatec.sdk.general.NetworkInformation;
import com.lorsatec.sdk.general.PhoneReceiverManager;
import com.lorsatec.sdk.general.TimerRefresh;
import com.lorsatec.sdk.p2p.device.AVIOCTRLDEFs;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IOCTRL_IOIN_PASSWD_CHECK_req;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.EX_IOCTRL_PTAction;
import com.lorsatec.sdk.p2p.device.ovseries.OTAManager;
import com.lorsatec.sdk.p2p.device.ovseries.WakeUpModel;
import com.lorsatec.sdk.ui.TouchedTextureView;
import com.lorsatec.sdk.ui.TouchedView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ActivityScLiveView extends Activity implements IAVListener, TimerRefresh.IUpdate, IRecvIOCtrlListener {

	private TextView titleText;
	/**
	 * Bound in bindViews after setContentView. The layout may lack videoButton, so
	 * setControlsEnabled null-checks each button.
	 */
	private Button snapshotButton = null, videoButton = null, ptzZeroButton = null,
			doorOpenButton = null, doorOpenNoPowerButton = null;
	/**
	 * backButton is also used by onKeyDown, which forwards the hardware back key to its click
	 * handler.
	 */
	Button soundButton = null, recordButton = null, intercomButton = null,
			speakerButton = null, backButton = null;
	private TextView cameraNameText = null, connectStatusText = null,  resolutionText = null, sessionInfoText = null,  videoBusyText = null;
	private ImageView ptArrowUp = null, ptArrowDown = null, ptArrowLeft = null, ptArrowRight = null;
	/**
	 * Shown while the intercom is active and hidden again when talking stops.
	 */
	ImageView intercomIcon = null;

	/**
	 * Built by initPtzMenus; onConfigurationChanged dismisses any of them that exists before the
	 * layout is resized.
	 */
	QuickActionMenu ptzMenu1 = null;
	QuickActionMenu ptzMenu2 = null;
	QuickActionMenu ptzMenu3 = null;

	/**
	 * Only one of liveView and hwDecodeView is shown at a time, chosen by
	 * HwH264Decoder.isUseHardwareDecoer(); the snapshot, intercom and frame handlers all pick the
	 * view the same way.
	 */
	TouchedView liveView = null;
	TouchedTextureView hwDecodeView;
	RelativeLayout liveViewArea = null;
	private RelativeLayout viewParent = null;


	/**
	 * Created by initLiveView only when a device was found, and dismissed in onPause.
	 */
	ProgressDialog loadingDialog = null;
	ProgressDialog secondaryDialog = null;

	View liveViewContainer;
	/** 對講音量 UI */
	private RoundKornerRelativeLayout talkingVolumeLayout = null;
	private ImageButton talkingVolumeOpenButton = null;

	/**
	 * Incremented by incrementFrameCount and read and reset by computeFrameRate, both under the
	 * activity's monitor, so no frame is lost between the read and the reset.
	 */
	private volatile int frameCounter = 0;

	/**
	 * startStreaming sets this to false; the waiting thread in onNewIntent spins until it reads
	 * true and only then rebinds to the new device.
	 */
	volatile boolean streamStopped = false;

	private LinearLayout offlineLayout = null, functionsLayout, titleLayout;

	private LinearLayout offlineParentLayout;
	Spinner cameraIndexSpinner;
	private LinearLayout cameraIndexLayout = null;
	private LinearLayout recordingNowLayout = null;


	/**
	 * Camera channel passed to attachCamera. It is read from the "CamIndex" extra (default 0) and
	 * changed by the channel spinner.
	 */
	int cameraIndex= -1;

	private CustomDialog authDialog;
	/**
	 * Counts one-second timer ticks and is reset to 0 on every second tick.
	 */
	private int timerTicks = 0;

	/**
	 * Position of the device in ActivityMain.devices, 0 for a device rebuilt from the database, or
	 * -1 when no device was found; every control listener returns early on -1.
	 */
	private int deviceIndex= -1;
	/**
	 * updateStreamInfo shows 0 as a direct connection and 1 as a relay connection; any other value
	 * leaves the connection label empty.
	 */
	int connectionType = 0;
	/**
	 * Shown as the N= value in the session info text.
	 */
	int frameCountDisplay = 0;

	int portraitWidth = 0;
	int portraitHeight = 0;
	/**
	 * Set in loadDeviceFromIntent so that screenWidth holds the long side of the display and
	 * screenHeight the short side, whatever the current orientation.
	 */
	private int screenWidth = 0;
	int screenHeight = 0;

	/**
	 * Holds the value returned by ActivityMain.addLog after a door-open request.
	 */
	int selectedIndex = -1;

	int streamMode = 0;
	/**
	 * Read from the "EnterLiveViewType" extra, and refreshed in onNewIntent when the intent names
	 * the device already shown.
	 */
	int enterLiveViewType = 0;
	/**
	 * Incremented for each event code 5006 and shown after the status text only when
	 * FlagHolder.enabled is set.
	 */
	private int disconnectCount = 0;

	/**
	 * onPause sets 0 and stopStreaming (from onStop) sets 1. onNewIntent reads 0 as paused but not
	 * stopped, meaning a stream may still be running.
	 */
	private int activityPausedState;

	private long playbackTime = 0;
	/**
	 * Bytes received during the last one-second tick, computed by updateFrameRate from the
	 * device's running total.
	 */
	private long bytesPerSecond = 0;
	private long lastTotalBytes = 0;

	/**
	 * Numeric frame rate parsed from frameRateText. Outside debug mode updateStreamInfo replaces
	 * frameRateText with a quality word, and computeFrameRate writes the number again every two
	 * seconds.
	 */
	private float frameRate = 0;
	private String frameRateText = "0.00";

	P2PDev device = null;

	/**
	 * Copied from the device in loadDeviceFromIntent. It selects the sound icon and decides
	 * whether startStreaming turns sound on.
	 */
	boolean isDdv = false;

	/**
	 * Rebuilt on each PTZ reset click and serialised with parseContent before sending.
	 */
	EX_IOCTRL_PTAction ptzAction;

	/**
	 * True while a two-way intercom session started by intercomListener is running; startStreaming
	 * then leaves the intercom button in its stop-talking state.
	 */
	boolean intercomActive = false;
	/**
	 * While true, event code 5009 only updates the connection status text and does not enable
	 * controls or show video.
	 */
	boolean firstConnect = true;

	boolean talkingVolumeEnabled = false;
	boolean audioMuted = false;
	/** true when the screen was turned off by the proximity sensor; the next startStreaming skips the stream setup */
	private boolean skipNextResume = false;

	/**
	 * Calls onTimerUpdate once per second between onResume and onPause.
	 */
	private TimerRefresh refreshTimer = new TimerRefresh(this);

	/** 對講增益，範圍 2-5 */
	float intercomAmp = 2.0f;

	WakeUpModel wakeUpModel = null;

	/**
	 * Created by checkOtaServer only when the device reports a remaining capacity of at least 10,
	 * so it stays null otherwise; stopStreaming destroys it.
	 */
	private OTAManager otaManager = null;
	/**
	 * Switches audio between earpiece and speaker, and tells stopStreaming whether the proximity
	 * sensor has turned the screen off.
	 */
	PhoneReceiverManager phoneReceiverManager = null;

	//talking volume icon show/hide control
	boolean talkingVolumeOn = true;

	/**
	 * Set to the device's firmware file path when the user accepts the download in
	 * showFirmwareAvailableDialog.
	 */
	File firmwareFile;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Open PTZ popups are dismissed before the live view area is resized for the new
		// orientation.
		super.onConfigurationChanged(newConfig);

		if (ptzMenu1 != null)
			ptzMenu1.dismiss();
		if (ptzMenu2 != null)
			ptzMenu2.dismiss();
		if (ptzMenu3 != null)
			ptzMenu3.dismiss();

		adjustLayoutForOrientation();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on for as long as this window is shown, so watching video does not let
		// the display time out.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initLiveView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the media stream, which carries the live audio, show the system
		// volume UI and are consumed by returning true.
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
			// There is no return here, so after the back button's handler runs the key still
			// reaches super.onKeyDown.
			case KeyEvent.KEYCODE_BACK:
				backButton.callOnClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Log.v("LiveView", "onNewIntent");

		// If the new intent names the device already on screen, only enterLiveViewType is updated
		// and the running stream is kept.
		if(device != null) {
			String did = intent.getExtras().getString("sysDID", null);
			Log.v("LiveView", "sysDID = " + did);

			if(did != null && did.equalsIgnoreCase(device.getDev_id1())) {
				enterLiveViewType = intent.getExtras().getInt("EnterLiveViewType", 0);
				return;
			}
		}

		// paused but not yet stopped: the running stream has to be stopped before switching device
		boolean paused = activityPausedState == 0;

		// When the activity has been stopped rather than only paused, onStart will restart the
		// stream, so the new intent is simply bound at the end of this method.
		if(paused) {
			// The stream is stopped, and a background thread then spins on streamStopped before
			// the main thread rebinds to the new intent's device. startStreaming sets the flag back
			// to false.
			stopStreaming();
			// A new device replaces the old one, so a stop deferred while the screen is off via
			// the proximity sensor closes the old session now.
			if(skipNextResume) {
				skipNextResume = false;
				disconnectDevice(device);
			}

			// Captured as final so that the background thread and the UI runnable can use it.
			final Intent newIntent = intent;
			new Thread(new Runnable() {
				public void run() {
					while(!streamStopped);
					// bindViews calls setContentView and attaches views, so the rebinding has to
					// run on the UI thread once the waiting thread has seen streamStopped.
					runOnUiThread(new Runnable() {
						public void run() {
							setIntent(newIntent);
							initLiveView();
							startStreaming();
						}
					});
				}
			}).start();
			return;
		}

		// Not paused (already stopped): rebinding is enough, because the lifecycle calls onStart
		// and therefore startStreaming afterwards.
		setIntent(intent);
		initLiveView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks paused but not yet stopped; onStop's stopStreaming then changes it to 1.
		activityPausedState = 0;
		refreshTimer.stopTimer();
		dismissLoadingDialog();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The one-second period is relied on by onTimerUpdate: byte differences become per-second
		// values, and two ticks make the two-second frame-rate window.
		refreshTimer.startTimer(1000);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Each return to the foreground reconnects; when skipNextResume is set, the kept session
		// is used instead.
		startStreaming();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground disconnects, or defers the disconnect while the proximity sensor
		// keeps the screen off.
		stopStreaming();
	}

	@Override
	public void onTimerUpdate()
	{
		// Runs every tick, so bytesPerSecond always covers the last second.
		updateFrameRate();

		timerTicks++;

		// Every second tick the frame counter covers two seconds; computeFrameRate only checks
		// that the argument is positive and halves the count itself. For example, 30 frames over
		// the two ticks gives "15.00".
		if (timerTicks % 2 == 0) {
			timerTicks = 0;
			computeFrameRate(2);
		}
	}

	@Override
	public void updateAVInfo(int arg1, Object arg2, int arg3, int arg4) {
		// Called on the device's callback thread. The event code becomes msg.what, the two ints go
		// to arg1 and arg2, and the payload to obj, so handleAvMessage can read them from the
		// handler.
		Message msg = avHandler.obtainMessage();
		msg.what = arg1;
		msg.arg1 = arg3;
		msg.arg2 = arg4;
		msg.obj = arg2;
		avHandler.sendMessage(msg);
	}

	@Override
	public void updateAVInfo2(int arg1, Object arg2, int arg3, int arg4) {
		// Packs its arguments exactly as updateAVInfo does, so both callbacks reach the same
		// handling.
		Message msg = avHandler.obtainMessage();
		msg.what = arg1;
		msg.arg1 = arg3;
		msg.arg2 = arg4;
		msg.obj = arg2;
		avHandler.sendMessage(msg);
	}

	@Override
	public void updateVFrame(Bitmap bmp, Object arg2) {
		// The bitmap is not forwarded; only code 5212 is sent, which handleAvMessage treats as a
		// frame arrival that enables the controls and shows the video view.
		Message msg = avHandler.obtainMessage();
		msg.what = 5212;
		avHandler.sendMessage(msg);
	}

	@Override
	public void onRecvIOCtrlData(int x, Object arg2, byte[] data) {
		// The IO-control type becomes msg.what. Any payload travels in the message Bundle under
		// "data", where the PTZ direction case of handleAvMessage reads it back; when data is null
		// the Bundle is left empty.
		Message msg = avHandler.obtainMessage();
		msg.what = x;
		msg.obj = arg2;
		if (data != null) {
			Bundle b = new Bundle();
			b.putByteArray("data", data);
			msg.setData(b);
		}

		avHandler.sendMessage(msg);
	}

	final void showFirmwareUpgradeProgress()
	{
		// progressDialog is shared with showDownloadProgress, so the download dialog is replaced
		// here by the upgrade dialog.
		if(progressDialog!=null)
			progressDialog.dismiss();

		progressDialog = new ProgressDialog(this, android.R.style.Theme_Holo_Light_Dialog);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A null number format removes the "current/max" text, leaving only the percentage bar.
		progressDialog.setProgressNumberFormat(null);

		// The user cannot dismiss the dialog during the upgrade; only the failure callback makes
		// it cancelable.
		progressDialog.setCancelable(false);
		progressDialog.setProgress(0);
		progressDialog.setMessage(getResources().getString(R.string.sc_firmware_updating));
		progressDialog.show();

	 /* There are two possible ways to center the text within a TextView,
		either setting a property android:gravity="center" in the layout/xml
		file or calling setGravity(Gravity.CENTER) after creating the view.*/
		TextView messageView = progressDialog.findViewById(android.R.id.message);
		if(messageView != null) {
			messageView.setGravity(Gravity.CENTER);
		}

		// A reported 100 percent closes the dialog; any other value is truncated to an int and
		// shown, so 42.7 becomes 42.
		otaManager.startUpgrade(new OTAManager.IUpgradePercent() {
			@Override
			public void update(float perecent) {
				if(perecent == 100)
				{
					progressDialog.dismiss();
				}
				else
				{
					progressDialog.setProgress((int) perecent);
				}
			}

			@Override
			public void failed() {
				// On failure the dialog stays open showing the error, and controls and the stream
				// are restarted, since showDownloadProgress stopped the live stream before the
				// download.
				progressDialog.setMessage(getString(R.string.tips_firmware_update_fail));
				progressDialog.setCancelable(true);

				refreshDeviceControls();
				startStreaming();
			}
		});
	}

	/**
	 * File name for a snapshot, built from the current time: yyyyMMdd_HHmmss_millis.jpg
	 * */
	static String getSnapshotFileName() {
		// Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		int millis = calendar.get(Calendar.MILLISECOND);

		// Month, day, hour, minute and second get a leading zero below 10, so month 3 becomes 03
		// and minute 5 becomes 05; milliseconds are appended unpadded, so 7 ms ends the name with
		// _7.jpg.
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		if(month < 10)
			sb.append('0');
		sb.append(month);
		if(day < 10)
			sb.append('0');
		sb.append(day);
		sb.append('_');
		if(hour < 10)
			sb.append('0');
		sb.append(hour);
		if(minute < 10)
			sb.append('0');
		sb.append(minute);
		if(second < 10)
			sb.append('0');
		return sb.append(second).append("_").append(millis).append(".jpg").toString();
	}
	
	private View.OnClickListener snapshotListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Every control listener begins with the same checks: a device must be loaded, and the
			// function bar must be visible. adjustLayoutForOrientation hides that bar in
			// landscape, so taps there do nothing.
			if(deviceIndex < 0)
				return;

			if(functionsLayout.getVisibility() == View.GONE)
				return;

			if(!device.isSnapshotSupported())
				return;

			// A remaining capacity below 10, in the device's own unit, shows a no-space toast and
			// stops before any capture.
			if(device.getRemainingCapacity() < 10) {
				Toast.makeText(ActivityScLiveView.this, R.string.toast_no_space2, Toast.LENGTH_LONG).show();
				return;
			}

			if(snapshotButton.isEnabled())
			{
				ImageView imvSnapshotPreview = (ImageView) findViewById(R.id.imvSnapshotPreview);
				// Spins the preview twice (720 degrees) around its own centre in 500 ms; fillAfter
				// keeps the final transform once the animation ends.
				RotateAnimation ra = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				ra.setDuration(500);
				ra.setFillAfter(true);
				imvSnapshotPreview.setAnimation(ra);

				Bitmap cur_bmp;

				// The frame is taken from whichever view is currently showing video:
				// software-decoded bitmap or hardware texture.
				if (ActivityScLiveView.this.liveView.getVisibility() == View.VISIBLE)
					cur_bmp = ActivityScLiveView.this.liveView.getCurrentBitmap();
				else
					cur_bmp = hwDecodeView.getBitmap();

				imvSnapshotPreview.setVisibility(View.VISIBLE);
				imvSnapshotPreview.setImageBitmap(cur_bmp);
				// Saving the picture is handed to SnapshotClickListener; this listener only shows
				// the preview.
				new SnapshotClickListener(ActivityScLiveView.this).onClick(v);
			}

		}
	};
	
	private View.OnClickListener soundListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(deviceIndex < 0)
				return;

			if(functionsLayout.getVisibility() == View.GONE)
				return;

			if(!device.isAudioSupported())
				return;

			// The button's selected state is flipped together with the device sound flag so the
			// icon always matches the audio state.
			if(soundButton.isEnabled()) {
				if(!device.getSound()) {
					soundButton.setSelected(true);

					device.setSound(true);
				}
				else {
					soundButton.setSelected(false);

					device.setSound(false);
				}
			}

		}
	};
	
	private View.OnClickListener videoListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(deviceIndex < 0)
				return;

			if(functionsLayout.getVisibility() == View.GONE)
				return;

			if(!device.isManualRecordSupported())
				return;

			// Without an SD card, recording is forced off, the button is deselected and a toast is
			// shown, whatever the current state.
			if(device.getDeviceInfo().getTotalSDCardCapacity() <= 0) {
				device.setRecordingVideo(false);
				videoButton.setSelected(false);
				Toast.makeText(ActivityScLiveView.this, R.string.toast_no_sdcard, Toast.LENGTH_LONG).show();
				return;
			}

			// Toggles video recording from the device's own isRecording state, not from the button
			// state.
			if(videoButton.isEnabled()) {
				if(!device.isRecording()) {
					videoButton.setSelected(true);
					device.setRecordingVideo(true);
				}
				else {
					videoButton.setSelected(false);
					device.setRecordingVideo(false);
				}
			}

		}
	};
	
	private View.OnClickListener recordListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(deviceIndex < 0)
				return;

			if(functionsLayout.getVisibility() == View.GONE)
				return;

			if(!device.isManualRecordSupported())
				return;

			// Same SD card rule as video recording, applied to the audio recording flag.
			if(device.getDeviceInfo().getTotalSDCardCapacity() <= 0) {
				device.setRecordingAudio(false);
				recordButton.setSelected(false);
				Toast.makeText(ActivityScLiveView.this, R.string.toast_no_sdcard, Toast.LENGTH_LONG).show();
				return;
			}

			if(recordButton.isEnabled()) {
				// Toggles audio recording from the device's isRecordingAudio state.
				if(!device.isRecordingAudio()) {
					recordButton.setSelected(true);
					device.setRecordingAudio(true);
				}
				else {
					recordButton.setSelected(false);
					device.setRecordingAudio(false);
				}
			}

		}
	};
	
	private View.OnClickListener ptzZeroListener = new View.OnClickListener() {
		public void onClick(View v) {

			if(deviceIndex < 0)
				return;

			if(functionsLayout.getVisibility() == View.GONE)
				return;

			// No PTZ command is sent while another client holds the live view, as reported by the
			// enter-live-view result code.
			if(device.getEnterLiveViewResultCode() == AVIOCTRLDEFs.AVIOCTRL_ENTER_LIVEVIEW_RESULT_USED)
				return;

			if(!device.isPtzSupported())
				return;

			if(ptzZeroButton.isEnabled())
			{
				// A fresh zero-position action is serialised with parseContent and sent as an
				// extended IO-control with no extra parameters.
				ptzAction = new EX_IOCTRL_PTAction();
				ptzAction.u32Cmd = EX_IOCTRL_PTAction.AVIOCTRL_PTZ_COMMAND_ZERO;

				device.sendIOCtrlNoParam(AVIOCTRLDEFs.IOTYPE_EX_IOCTRL, ptzAction.parseContent());
			}

			// The scale animation plays on all three action buttons even when the button is
			// disabled and no command was sent.
			Animation scale_a = AnimationUtils.loadAnimation(ActivityScLiveView.this, R.anim.animation_scale);
			ptzZeroButton.startAnimation(scale_a);

			Animation scale_b = AnimationUtils.loadAnimation(ActivityScLiveView.this, R.anim.animation_scale);
			doorOpenButton.startAnimation(scale_b);

			Animation scale_c = AnimationUtils.loadAnimation(ActivityScLiveView.this, R.anim.animation_scale);
			doorOpenNoPowerButton.startAnimation(scale_c);
		}
	};
	
	private View.OnClickListener speakerListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Selected means loudspeaker output: a click switches to the other route and updates
			// the selected state to match.
			if (speakerButton.isSelected()) {
				phoneReceiverManager.setEarphone();
				speakerButton.setSelected(false);
			} else {
				phoneReceiverManager.setSpeaker();
				speakerButton.setSelected(true);
			}

		}
	};
	
	View.OnClickListener intercomListener = new View.OnClickListener(){
		public void onClick(View view) {

			if(deviceIndex < 0)
				return;

			if(functionsLayout.getVisibility() == View.GONE)
				return;

			if(!device.isBiDirectionalIntercomSupported())
				return;

			// Switching into two-way talking shows the talking icon and mute button, hides the
			// video view and starts the intercom on a background task.
			if(intercomButton.isEnabled())
			{
				intercomIcon.setVisibility(View.VISIBLE);
				intercomActive = true;

				findViewById(R.id.muteBtn).setVisibility(View.VISIBLE);

				if(HwH264Decoder.isUseHardwareDecoer())
					hwDecodeView.setVisibility(View.GONE);
				else
					liveView.setVisibility(View.GONE);

				new StartIntercommTask().execute();

				// The push-to-talk touch listener is removed and the click listener swapped, so
				// the next click goes to intercomListener2 and stops talking.
				intercomButton.setOnTouchListener(null);

				intercomButton.setOnClickListener(intercomListener2);

				intercomButton.setSelected(true);
			}

		}
	};
	
	View.OnClickListener intercomListener2 = new View.OnClickListener(){
		public void onClick(View view) {

			if(deviceIndex < 0)
				return;

			if(functionsLayout.getVisibility() == View.GONE)
				return;

			if(!device.isBiDirectionalIntercomSupported())
				return;

			if(intercomButton.isEnabled())
			{
				if(device != null)
				{
					// stopIntercom(true) ends the session; showDownloadProgress uses
					// stopIntercom(false) instead.
					device.stopIntercom(true);
				}

				intercomActive = false;

				intercomIcon.setVisibility(View.GONE);
				findViewById(R.id.muteBtn).setVisibility(View.GONE);
			
				// The video view that intercomListener hid is shown again.
				if(HwH264Decoder.isUseHardwareDecoer())
					hwDecodeView.setVisibility(View.VISIBLE);
				else
					liveView.setVisibility(View.VISIBLE);

				intercomButton.setSelected(false);

				// Restores the starting listeners; the touch listener returns early for two-way
				// devices, so clicks reach intercomListener again.
				intercomButton.setOnTouchListener(intercomTouchListener);

				intercomButton.setOnClickListener(intercomListener);
			}

		}
	};
	
	private View.OnClickListener doorOpenListener = new View.OnClickListener() {

		public void onClick(View v) {
			if(deviceIndex < 0)
				return;

			if(functionsLayout.getVisibility() == View.GONE)
				return;

			if(!device.isDoorOpenSupported())
				return;

			// Nothing is sent to the device here: the request goes out only when a password is
			// confirmed in the dialog. The layout id tells onConfirm which door action to log.
			showAuthDialog(R.id.doorOpenPassword1);

			Animation scale_a = AnimationUtils.loadAnimation(ActivityScLiveView.this, R.anim.animation_scale);
			ptzZeroButton.startAnimation(scale_a);

			Animation scale_b = AnimationUtils.loadAnimation(ActivityScLiveView.this, R.anim.animation_scale);
			doorOpenButton.startAnimation(scale_b);

			Animation scale_c = AnimationUtils.loadAnimation(ActivityScLiveView.this, R.anim.animation_scale);
			doorOpenNoPowerButton.startAnimation(scale_c);
		}
	};
	
	private View.OnClickListener doorOpenNoPowerListener = new View.OnClickListener() {

		public void onClick(View v) {
			if(deviceIndex < 0)
				return;

			if(functionsLayout.getVisibility() == View.GONE)
				return;

			if(!device.isDoorOpenWithoutPowerSupported())
				return;

			// Same flow as doorOpenListener, with doorOpenPassword2 marking the no-power action
			// for the log entry.
			showAuthDialog(R.id.doorOpenPassword2);

			Animation scale_a = AnimationUtils.loadAnimation(ActivityScLiveView.this, R.anim.animation_scale);
			ptzZeroButton.startAnimation(scale_a);

			Animation scale_b = AnimationUtils.loadAnimation(ActivityScLiveView.this, R.anim.animation_scale);
			doorOpenButton.startAnimation(scale_b);

			Animation scale_c = AnimationUtils.loadAnimation(ActivityScLiveView.this, R.anim.animation_scale);
			doorOpenNoPowerButton.startAnimation(scale_c);
		}
	};
	
	/**
	 * This is push-to-talk for devices with one-way intercom: ACTION_DOWN starts talking and
	 * ACTION_UP or ACTION_CANCEL stops it. It always returns false so the touch is never
	 * consumed. Devices with two-way intercom return before anything happens, so their click
	 * listeners still receive the click.
	 */
	private View.OnTouchListener intercomTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			
			if(deviceIndex < 0)
				return false;

			if(functionsLayout.getVisibility() == View.GONE)
				return false;

			if(!device.isIntercomSupported())
				return false;

			if(device.isBiDirectionalIntercomSupported())
				return false;

			// Makes sure the video view is visible before any talking state changes.
			if(HwH264Decoder.isUseHardwareDecoer())
				hwDecodeView.setVisibility(View.VISIBLE);
			else
				liveView.setVisibility(View.VISIBLE);

			// ACTION_MASK removes the pointer index bits, so multi-touch variants compare equal to
			// the plain actions.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				intercomIcon.setVisibility(View.VISIBLE);

				new StartIntercommTask().execute();
				
				intercomButton.setSelected(true);

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				intercomIcon.setVisibility(View.GONE);

				// Queued behind StartIntercommTask on the same serial executor, so a brief tap
				// cannot stop before the start has run.
				if(device != null)
				{
					// The lambda reads the device field when it runs, so it stops whatever device
					// is current at that moment.
					android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> device.stopIntercom(true));
				}

				intercomButton.setSelected(false);

				break;
			default:
				break;
			}
			return false;
		}
	};
	
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {

			// The activity finishes first; if no running task has the main activity at its base, a
			// fresh one is started so the user does not leave the app.
			finish();

			if (!isMainActivityRunning())
			{
				goToMainActivity();
			}
		}
	};
	
	private AdapterView.OnItemSelectedListener cameraIndexSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// refreshDeviceControls calls setSelection(cameraIndex), which fires this callback;
			// the equality check stops the same channel from being attached again.
			if(position == cameraIndex)
				return;

			// Updated before refreshDeviceControls, whose setSelection then matches and returns
			// immediately.
			cameraIndex = position;

			refreshDeviceControls();

			// Reattaches only the view that matches the current decoder mode to the new channel.
			if(HwH264Decoder.isUseHardwareDecoer())
				hwDecodeView.attachCamera(device, cameraIndex);
			else
				liveView.attachCamera(device, cameraIndex);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private View.OnClickListener cameraInfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Each view is null-checked because the portrait layouts chosen by getLayoutRes may not
	 * contain the talking volume panel.
	 */
	private void initTalkingVolumePanel() {
		talkingVolumeLayout = findViewById(R.id.layoutTalkingVolume);
		ImageButton btnClose = findViewById(R.id.btnTalkingVolumeClose);
		if (btnClose != null) {
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setTalkingVolume(false);
				}
			});
		}
		SeekBar seekBar = findViewById(R.id.seekBarTalkingVolume);
		if (seekBar != null) {
			// The stored gain is turned into a slider position, for example a gain of 3.5 gives
			// progress 50.
			seekBar.setProgress(volumeToProgress(intercomAmp));
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Only user drags change the gain; the new value is saved to the database and
					// pushed to the device straight away.
					if (fromUser) {
						setVolumeFromProgress(progress);
						if (device != null) {
							device.setIntercomAmp(intercomAmp);
						}
					}
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
			});
		}
		talkingVolumeOpenButton = findViewById(R.id.btnTalkingVolumeOpen);
		if (talkingVolumeOpenButton != null) {
			talkingVolumeOpenButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setTalkingVolume(true);
				}
			});
		}
		// Both the panel and its open button start hidden; setTalkingVolume shows one of them
		// later.
		setTalkingVolumePanelVisible(false, false);
	}

	private void loadDeviceFromIntent() {
		Intent intent = getIntent();

		// Missing extras give index -1 and channel 0.
		deviceIndex = intent.getIntExtra("index", -1);
		cameraIndex = intent.getIntExtra("CamIndex", 0);

		playbackTime = intent.getLongExtra("PlaybackTime", 0);

		// A valid index picks the device from ActivityMain's in-memory list; an index past the end
		// finishes the activity.
		if(deviceIndex >= 0)
		{
			if(ActivityMain.devices.size() > deviceIndex)
				device = ActivityMain.devices.get(deviceIndex);
			else {
				deviceIndex = -1;
				finish();
			}
		}
		else
		{
			// Without an index, the P2P layer is initialised here; any exception during that step
			// is ignored.
			try {
				P2PDev.setNetworkAvailable(NetworkInformation.Companion.isNetworkAvailable(this));

				P2PDev.initAll();
			} catch(Exception e) {}

			Bundle bundle = intent.getExtras();
			enterLiveViewType = bundle.getInt("EnterLiveViewType", 0);
			String sysDID = bundle.getString("sysDID",null);
			// The device is found by DID in the in-memory list, or, when that list is empty,
			// rebuilt from its database row.
			if(sysDID != null) {
				if(ActivityMain.devices != null && ActivityMain.devices.size() != 0) {
					for(int i = 0; i < ActivityMain.devices.size(); i++ ) {
						// A DID that matches no entry leaves deviceIndex at -1, and the check
						// below finishes the activity.
						if(ActivityMain.devices.get(i).getDev_id1().equals(sysDID)) {
							deviceIndex = i;
							device = ActivityMain.devices.get(deviceIndex);
							break;
						}
					}
				}
				else {
					String name = null;
					String viewPassword = null;
					String model = null;

					DatabaseHelper dbHelper = new DatabaseHelper(this);
					Cursor cursor = null;

					// Columns 1, 5 and 7 of the first row are read as name, stored password and
					// model; any exception leaves them null.
					try {
						cursor = dbHelper.loadSpecificDivice(sysDID);
						cursor.moveToFirst();
						name = cursor.getString(1);
						viewPassword = cursor.getString(5);
						model = cursor.getString(7);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The cursor and the helper are closed whether or not the query succeeded.
						if (cursor != null) {
							cursor.close();
						}
						dbHelper.close();
					}

					// All three values are required; if any is null, no device is built and the
					// activity finishes below.
					if (name != null && viewPassword != null && model != null) {
						device = new P2PDev();
						device.setCam_name(name);
						device.setDev_id1(sysDID);

						// The password is stored encoded and decoded before it is given to the
						// device.
						viewPassword = DatabaseHelper.decodeString(viewPassword);

						device.setView_pwd(viewPassword);
						device.setModelOfDevInfo(model);
						device.assembleUID();

						if(device.isOvSerial()) {
							device.enableDisconnectInBackground((ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE), getPackageName(), 6);
						}

						// Hardware decoding is on only when the stored preference equals
						// "value_on".
						HwH264Decoder.setHardwareDecode(((MainApplication) getApplication()).getPreference("key_liveview_hw_decode_switch").equals("value_on"));
						// 0 marks that a device was found even though it is not in
						// ActivityMain.devices.
						deviceIndex = 0;
					}
				}
			}
		}

		// With no device the activity finishes, and the main activity is opened when no running
		// task has it at its base.
		if(deviceIndex < 0) {
			finish();
			if(!isMainActivityRunning())
				goToMainActivity();
			return;
		}

		// screenWidth gets the long side and screenHeight the short side; for a 1080x2340 portrait
		// display this gives screenWidth 2340 and screenHeight 1080.
		boolean portrait = DisplayInformation.isPortrait(this);
		DisplayMetrics d = DisplayInformation.geDisplayMetrics(this);

		screenWidth = portrait ? d.heightPixels : d.widthPixels;
		screenHeight = portrait ? d.widthPixels : d.heightPixels;

		isDdv = device.isDdv();
		phoneReceiverManager = new PhoneReceiverManager(this);
		// Intercom gain and panel switch are loaded per device by its DID, so device must already
		// be set.
		intercomAmp = queryIntercomAmp();
		talkingVolumeOn = queryTalkingVolumeSwitch();
	}

	final void goToMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, ActivityMain.class);
		// The flags clear any existing task so the main activity starts as the root of a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	final Boolean isMainActivityRunning() {
		ActivityManager am = (ActivityManager) getBaseContext().getSystemService(
				ACTIVITY_SERVICE);
		// A task counts as running the main activity only when that class is its base activity;
		// the class names are compared ignoring case.
		List<ActivityManager.RunningTaskInfo> tasklist = am.getRunningTasks(Integer.MAX_VALUE);
		for(ActivityManager.RunningTaskInfo task : tasklist) {
			if (task.baseActivity.getClassName().equalsIgnoreCase(
					ActivityMain.class.getCanonicalName()))
				return true;
		}
		return false;
	}

	static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private void initLiveView() {
		// Order matters: the device must be loaded before bindViews picks the layout and intercom
		// listeners, updateTitleAndStatus needs the bound views, and checkOtaServer needs the
		// device.
		loadDeviceFromIntent();
		bindViews();
		updateTitleAndStatus();
		checkOtaServer();

		// The loading dialog is indeterminate and cancelable, and is shown only when a device was
		// found.
		if(deviceIndex >= 0) {
			loadingDialog = ProgressDialog.show(this, getString(R.string.btn_load),
					getString(R.string.btn_load) + "...", true, true);
		}
	}

	private void startStreaming() {
		// Cleared first so that an onNewIntent waiter only proceeds after a later stop.
		streamStopped = false;
		adjustLayoutForOrientation();

		// When skipNextResume is set, the session kept alive while the screen was off is reused,
		// and no listener or thread is set up again.
		if (!skipNextResume && device != null) {
			if(device.isAudioSupported()) {
				Log.d("StreamTest", "SetSoundOn");
				// Sound starts on for isDdv devices and off for others, when the device supports
				// audio.
				device.setSound(isDdv);
			}
			device.setEnterLiveView(true);

			device.regAVListener(this);
			device.regRecvIOCtrlListener(this);

			// enterLiveView and then ConnectCameraTask run in that order on a new thread, keeping
			// the UI thread free while connecting.
			new Thread(new Runnable() {
				public void run() {
					device.enterLiveView();
					new ConnectCameraTask(ActivityScLiveView.this).run();
				}
			}).start();

			// While two-way talking is active, the intercom button keeps intercomListener2 so the
			// next click still stops talking.
			if(!intercomActive)
			{
				intercomIcon.setVisibility(View.GONE);

				if(device.isBiDirectionalIntercomSupported()) {
					intercomButton.setSelected(false);
					intercomButton.setOnClickListener(intercomListener);
				}
			}

			// Only the view matching the decoder mode is attached; in software mode the texture
			// listener is cleared so the hardware view receives no surface callbacks.
			if(HwH264Decoder.isUseHardwareDecoer())
			{
				hwDecodeView.setSurfaceTextureListener(new TouchedTextureView.TouchedSurfaceTextureListener(hwDecodeView));
				hwDecodeView.attachCamera(device, cameraIndex);
			}
			else
			{
				liveView.attachCamera(device, cameraIndex);
				hwDecodeView.setSurfaceTextureListener(null);
			}

			if (device.isBiDirectionalIntercomSupported()) {
				// Audio routing starts from the speaker button's current state, and later route
				// changes update that button.
				boolean useSpeaker = speakerButton.isSelected();
				phoneReceiverManager.start(useSpeaker, new PhoneReceiverManager.IPhoneReceiverStateChanged() {
					@Override
					public void call(boolean spkOutput) {
						if(speakerButton != null)
							speakerButton.setSelected(spkOutput);
					}
				});
				device.setIntercomAmp(intercomAmp);
			}
		}
		// Reset on every path, so the skip only ever applies to one start.
		skipNextResume = false;
	}

	private void stopStreaming() {
		// Set before disconnecting so onNewIntent no longer sees the paused-only state.
		activityPausedState = 1;
		// When the proximity sensor has turned the screen off, the OTA manager and device session
		// are left running and startStreaming is told to skip its setup once.
		if(!phoneReceiverManager.isScreenOffViaProximity()) {
			if(otaManager != null) {
				otaManager.destroy();
			}

			disconnectDevice(device);
		}
		else {
			skipNextResume = true;
		}
	}

	private void bindViews() {
		// setContentView replaces the whole view tree, so every reference below is looked up
		// again; onNewIntent relies on this when it calls initLiveView.
		setContentView(getLayoutRes());

		viewParent = findViewById(R.id.relaoutViewParent);
		liveViewArea = findViewById(R.id.linoutViewArea);

		offlineLayout = findViewById(R.id.linoutOffline);
		functionsLayout = findViewById(R.id.linoutFunctionsSet);
		cameraIndexLayout = findViewById(R.id.linoutCameraIndex);
		titleLayout = findViewById(R.id.linoutTitle);
		recordingNowLayout = findViewById(R.id.linoutRecordingNow);

		offlineParentLayout = findViewById(R.id.linoutCameraInfoSet);
		offlineParentLayout.setOnClickListener(cameraInfoListener);

		cameraNameText = findViewById(R.id.txvCameraName);
		connectStatusText = findViewById(R.id.txvConnectStatus);
		resolutionText = findViewById(R.id.txvReso);
		sessionInfoText = findViewById(R.id.txvSessionInfo);

		videoBusyText = findViewById(R.id.txvVideoBusy);
		titleText = findViewById(R.id.tvTitle);

		soundButton = findViewById(R.id.btnSound);
		soundButton.setOnClickListener(soundListener);

		recordButton = findViewById(R.id.btnRec);
		recordButton.setOnClickListener(recordListener);

		ptzZeroButton = findViewById(R.id.btnPtzZero);
		ptzZeroButton.setOnClickListener(ptzZeroListener);

		doorOpenButton = findViewById(R.id.btnDoorOpen);
		doorOpenButton.setOnClickListener(doorOpenListener);

		doorOpenNoPowerButton = findViewById(R.id.btnDoorOpenWithoutPower);
		doorOpenNoPowerButton.setOnClickListener(doorOpenNoPowerListener);

		backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(backListener);

		snapshotButton = findViewById(R.id.btnSnapshot);
		snapshotButton.setOnClickListener(snapshotListener);

		videoButton = findViewById(R.id.btnVideo);
		// The video button is optional in the layouts, so its listener is attached only when it
		// exists.
		if(videoButton!=null){
			videoButton.setOnClickListener(videoListener);
		}


		intercomButton = findViewById(R.id.btnIntercomm);
		// Two-way devices toggle talking with clicks; other devices use push-to-talk through the
		// touch listener.
		if (device != null && device.isBiDirectionalIntercomSupported()) {
			intercomButton.setOnClickListener(intercomListener);
		} else {
			intercomButton.setOnTouchListener(intercomTouchListener);
		}

		if (device != null && device.isBiDirectionalIntercomSupported()) {
			// speakerButton stays null for devices without two-way intercom, so setControlsEnabled
			// and the speaker callback check it before use.
			speakerButton = findViewById(R.id.btnSpeaker);
		} else {
			speakerButton = null;
		}

		if (speakerButton != null) {
			speakerButton.setOnClickListener(speakerListener);
		}

		ptArrowUp = findViewById(R.id.pt_arrow_up);
		ptArrowDown = findViewById(R.id.pt_arrow_down);
		ptArrowLeft = findViewById(R.id.pt_arrow_left);
		ptArrowRight = findViewById(R.id.pt_arrow_right);
		intercomIcon = findViewById(R.id.imgvUsingIntercom);
		liveView = findViewById(R.id.tochvLiveView);
		hwDecodeView = findViewById(R.id.tochvHwDecodeLiveView);
		cameraIndexSpinner = findViewById(R.id.spnCameraIndex);
		cameraIndexSpinner.setOnItemSelectedListener(cameraIndexSelectedListener);
		initTalkingVolumePanel();

	}

	private void adjustLayoutForOrientation() {
		if (DisplayInformation.isPortrait(this)) {
			// For Portrait Layout
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			// Portrait shows the status bar, title, camera info and function bar.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			titleLayout.setVisibility(View.VISIBLE);
			offlineParentLayout.setVisibility(View.VISIBLE);

			functionsLayout.setVisibility(View.VISIBLE);
			viewParent.setBackgroundColor(Color.WHITE);

			// The video area spans the short screen side, and its height follows the device frame
			// aspect ratio; without a device 4:3 is used, so a 1080-pixel width gives a height of
			// 810.
			ViewGroup.LayoutParams layoutParams = liveViewArea.getLayoutParams();
			layoutParams.width = screenHeight;

			if(device != null)
				layoutParams.height = (int) (screenHeight * device.getFrameAspectRatio());
			else
				layoutParams.height = (int) (screenHeight * 3.0f / 4.0f);

			liveViewArea.setLayoutParams(layoutParams);

		}
		else {
			// For Landscape Layout
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

			// Landscape hides the title, info and function bar, so the control listeners, which
			// check the function bar, ignore taps here.
			titleLayout.setVisibility(View.GONE);
			offlineParentLayout.setVisibility(View.GONE);
			functionsLayout.setVisibility(View.GONE);
			viewParent.setBackgroundColor(Color.BLACK);

			ViewGroup.LayoutParams layoutParams = liveViewArea.getLayoutParams();

			// The video area fills the whole screen, long side by short side.
			layoutParams.width = screenWidth;
			layoutParams.height = screenHeight;
			liveViewArea.setLayoutParams(layoutParams);
		}
	}

	private void updateTitleAndStatus() {
		titleText.setText(String.format("%s(%s)",
				getText(R.string.app_name).toString(),
				getText(R.string.liveview_type_realav).toString()));

		// isDdv devices use icon option 1, all others option 2.
		if(isDdv)
			soundButton.setCompoundDrawablesWithIntrinsicBounds(0, getSoundIconRes(1), 0, 0);
		else
			soundButton.setCompoundDrawablesWithIntrinsicBounds(0, getSoundIconRes(2), 0, 0);

		refreshDeviceControls();

		// With no device, or while the connection info is 5001, controls start disabled; the 5009
		// and 5212 events enable them later.
		if(device == null || device.getConnInfo() == 5001)
			setControlsEnabled(false);
	}

	private int getLayoutRes() {
		// The deviceIndex check comes first so device is never dereferenced when no device was
		// loaded.
		return deviceIndex>=0 && device.isDdv()? R.layout.liveview_portrait_rvdp : R.layout.liveview_portrait_sc;
	}

	final void showAdminPasswordDialog()
	{
		// alertDialog is shared with showFirmwareAvailableDialog, so any dialog already showing is
		// closed first.
		if(alertDialog != null && alertDialog.isShowing())
		{
			alertDialog.dismiss();
		}

		// Create an alert dialog
		final View layout = View.inflate(this, R.layout.auth_admin_passwd, null);
		final EditText passwordEdit = layout.findViewById(R.id.edtAdminPassword);
		// Records the admin password field as the current authentication source.
		authFieldId = R.id.edtAdminPassword;

		alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
				.setTitle(getResources().getString(R.string.dialog_AuthAdminPasswd))
				.setView(layout)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						int mode = IOCTRL_IOIN_PASSWD_CHECK_req.MODE_PASSWD;

						String password = passwordEdit.getText().toString();

						// An empty password sends the mode returned by
						// DisplayInformation.getRandomValue(1, 2) in place of MODE_PASSWD.
						if(password.isEmpty()) {
							mode = DisplayInformation.getRandomValue(1, 2);
						}

						IOCTRL_IOIN_PASSWD_CHECK_req request = new IOCTRL_IOIN_PASSWD_CHECK_req();
						request.setPasswd(mode, password);
						request.setUser("");

						device.sendIOCtrlNoParam(AVIOCTRLDEFs.IOTYPE_EX_IOCTRL, request.parseContent());

						passwordEdit.setText("");
					}
				})
				.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						passwordEdit.setText("");
						// Cancel clears the field and closes the dialog.
						alertDialog.dismiss();
					}
				})
				.create();
		// The dialog can only be closed with its buttons, not by tapping outside or pressing back.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);

		alertDialog.show();
		int clr = getResources().getColor(R.color.light_blue);
		Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if(b!=null) {
			b.setTextColor(clr);
			// Setting the positive button's listener after show() replaces the dialog's own click
			// handling, so pressing OK sends the request without closing the dialog or clearing
			// the field.
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int mode = IOCTRL_IOIN_PASSWD_CHECK_req.MODE_PASSWD;

					String password = passwordEdit.getText().toString();

					if(password.isEmpty()) {
						mode = DisplayInformation.getRandomValue(1, 2);
					}

					IOCTRL_IOIN_PASSWD_CHECK_req request = new IOCTRL_IOIN_PASSWD_CHECK_req();
					request.setPasswd(mode, password);
					request.setUser("");

                    device.sendIOCtrlNoParam(AVIOCTRLDEFs.IOTYPE_EX_IOCTRL, request.parseContent());
				}
			});
			b.invalidate();
		}
		b = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (b != null) {
			b.setTextColor(clr);
			b.invalidate();
		}
	}



	final void showDownloadProgress()
	{
		// Closes the firmware prompt and any previous progress dialog before opening the download
		// progress.
		if(alertDialog != null && alertDialog.isShowing())
		{
			alertDialog.dismiss();
		}

		if(progressDialog!=null)
			progressDialog.dismiss();

		progressDialog = new ProgressDialog(this, android.R.style.Theme_Holo_Light_Dialog);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressNumberFormat(null);
		progressDialog.setCancelable(false);
		progressDialog.setProgress(0);
		progressDialog.setMessage(getResources().getString(R.string.tips_downloading_updtaes));
		progressDialog.show();

	 /* There are two possible ways to center the text within a TextView,
		either setting a property android:gravity="center" in the layout/xml
		file or calling setGravity(Gravity.CENTER) after creating the view.*/
		TextView messageView = progressDialog.findViewById(android.R.id.message);
		if(messageView != null) {
			messageView.setGravity(Gravity.CENTER);
		}

		// The live stream and intercom are stopped before downloading; the download callbacks
		// restart streaming on failure.
		if(device != null)
		{
			device.stopLiveViewStream();
			device.stopIntercom(false);
			intercomActive = false;
		}



		// 100 percent closes the dialog; on success complete moves straight on to the firmware
		// upgrade dialog.
		otaManager.startDownload(new OTAManager.IDownloadPercent() {
			@Override
			public void update(float perecent) {
				if(perecent == 100)
				{
					progressDialog.dismiss();
				}
				else
				{
					progressDialog.setProgress((int) perecent);
				}
			}

			@Override
			public void failed() {
				progressDialog.setMessage(getString(R.string.tips_download_updates_fail));
				progressDialog.setCancelable(true);

				refreshDeviceControls();
				startStreaming();
			}

			@Override
			public void complete(String path) {
				showFirmwareUpgradeProgress();
			}
		});
	}

	private void dismissLoadingDialog() {
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	private void refreshDeviceControls() {
		// With no device nothing changes, so the views keep the state from the layout.
		if (device != null){
			cameraNameText.setText(device.getCam_name());
			// Only the view matching the decoder mode is visible.
			if (HwH264Decoder.isUseHardwareDecoer()){
				liveView.setVisibility(View.GONE);
				hwDecodeView.setVisibility(View.VISIBLE);
			}else {
				liveView.setVisibility(View.VISIBLE);
				hwDecodeView.setVisibility(View.GONE);
			}

			if(device.isSnapshotSupported())
			{
				snapshotButton.setVisibility(View.VISIBLE);
			}
			else
			{
				snapshotButton.setVisibility(View.GONE);
			}

			if(device.isAudioSupported())
			{
				soundButton.setVisibility(View.VISIBLE);
			}
			else
			{
				soundButton.setVisibility(View.GONE);
			}

			// The record button follows isRecordSupported, while recordListener checks
			// isManualRecordSupported before acting.
			if(device.isRecordSupported())
			{
				recordButton.setVisibility(View.VISIBLE);
			}
			else
			{
				recordButton.setVisibility(View.GONE);
			}
			// The intercom container is optional in the layouts; the button itself is shown or
			// hidden in every case.
			RelativeLayout relativeLayoutIntercomm = findViewById(R.id.relativeLayoutIntercomm);
			if(device.isIntercomSupported())
			{
				if (relativeLayoutIntercomm != null) {
					relativeLayoutIntercomm.setVisibility(View.VISIBLE);
				}
				intercomButton.setVisibility(View.VISIBLE);
			}
			else
			{
				if (relativeLayoutIntercomm != null) {
					relativeLayoutIntercomm.setVisibility(View.GONE);
				}
				intercomButton.setVisibility(View.GONE);
			}

			if(device.isMultipleChannelSupported()) {
				cameraIndexLayout.setVisibility(View.VISIBLE);

				String [] spinnerItems = {"Camera 1", "Camera 2", "Camera 3", "Camera 4"};

				// Creating adapter for spinner
				ArrayAdapter<String> adapter = new ArrayAdapter<>(
						this, R.layout.simple_spinner_item, spinnerItems);

				// Drop down layout style - list view with radio button
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// The adapter always has four fixed channel names, whatever the device reports.
				cameraIndexSpinner.setAdapter(adapter);
				cameraIndexSpinner.setEnabled(true);
				cameraIndexSpinner.setVisibility(View.VISIBLE);
				// This fires cameraIndexSelectedListener, which returns at once because the
				// position equals cameraIndex.
				cameraIndexSpinner.setSelection(cameraIndex);
			}
			else
			{
				cameraIndexLayout.setVisibility(View.GONE);
				cameraIndexSpinner.setVisibility(View.INVISIBLE);
			}

			if(!device.isPtzZeroSupported())
				ptzZeroButton.setVisibility(View.GONE);
			else
				ptzZeroButton.setVisibility(View.VISIBLE);

			if(!device.isDoorOpenSupported())
				doorOpenButton.setVisibility(View.GONE);
			else
				doorOpenButton.setVisibility(View.VISIBLE);

			if(!device.isDoorOpenWithoutPowerSupported())
				doorOpenNoPowerButton.setVisibility(View.GONE);
			else
				doorOpenNoPowerButton.setVisibility(View.VISIBLE);

			// The speaker container is only present in some layouts and is shown only for two-way
			// intercom devices.
			RelativeLayout relativeLayoutSpeaker = findViewById(R.id.relativeLayoutSpeaker);
			if (relativeLayoutSpeaker != null) {
				if (device.isBiDirectionalIntercomSupported()) {
					relativeLayoutSpeaker.setVisibility(View.VISIBLE);
				} else {
					relativeLayoutSpeaker.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Show the "administrator" confirmation window
	 * */
	final void showAuthDialog(int layoutId) {
		// Recorded so onConfirm can tell the normal door action from the no-power one when
		// logging.
		authFieldId = layoutId;
		View layout;

		layout = View.inflate(this, R.layout.auth_admin_passwd, null);
		EditText passwordEdit = layout.findViewById(R.id.edtAdminPassword);

		authDialog = new CustomDialog(this);
		authDialog.setTitle(getResources().getString(R.string.dialog_AuthAdminPasswd));
		authDialog.setCustomContent(layout);
		authDialog.setLeftButton(getText(R.string.btn_cancel), null);
		authDialog.setRightButton(getText(R.string.btn_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is read from the field inflated above, not from the argument passed
				// to onConfirm.
				onConfirm(passwordEdit);
			}

			public boolean onValidate(EditText edtPasswd) {
				return false;
			}

			public void onConfirm(EditText edtPasswd) {
				// Returns when no device is loaded or the password is empty, and then neither a
				// request nor a log entry is made.
				if(deviceIndex < 0)
					return;

				String password = passwordEdit.getText().toString();

				if(password.length() == 0)
					return;

				IOCTRL_IOIN_PASSWD_CHECK_req request =
						new IOCTRL_IOIN_PASSWD_CHECK_req();
				// A password-check request is sent as an extended IO-control; the door action is
				// logged right after sending, without waiting for a reply.
				request.setPasswd(IOCTRL_IOIN_PASSWD_CHECK_req.MODE_PASSWD, password);
				request.setUser("");

				device.sendIOCtrlNoParam(AVIOCTRLDEFs.IOTYPE_EX_IOCTRL, request.parseContent());

				// The log title and text are chosen by authFieldId: doorOpenPassword1 selects the
				// door-open strings, anything else the no-power strings.
				selectedIndex= ActivityMain.addLog(
						deviceIndex,
						device.getDev_id(),
						LOG_ENUM.CATE_SYSTEM,
						(authFieldId == R.id.doorOpenPassword1 ? getText(R.string.btn_door_open).toString() : getText(R.string.btn_no_power_door_open).toString()),
						(authFieldId == R.id.doorOpenPassword1 ? getText(R.string.tips_door_open).toString() : getText(R.string.tips_no_power_door_open).toString()),
						1,
						0, null);
			}

			public void onClear(EditText edtPasswd) {
				edtPasswd.setText("");
			}
		});

		authDialog.show2();
	}

	/**
	 * Layout or field id of the dialog that asked for a password, set by showAuthDialog and
	 * showAdminPasswordDialog.
	 */
	int authFieldId;

	/**
	 * Shared by the admin password and firmware prompts.
	 */
	AlertDialog alertDialog;

	/**
	 * Shared by the download and upgrade steps; each dismisses the previous dialog before creating
	 * its own.
	 */
	ProgressDialog progressDialog;

	private void updateRecordIndicator(int result) {

		// Layouts without the recording banner skip all of this.
		if(recordingNowLayout == null)
			return;

		// Result 1 shows the banner only when manual recording is supported and an SD card is
		// present; any other result hides it. INVISIBLE keeps its space in the layout.
		if(result == 1) {
			if(device != null)
			{
				if(device.isManualRecordSupported() && device.getDeviceInfo().getTotalSDCardCapacity() > 0)
					recordingNowLayout.setVisibility(View.VISIBLE);
				else
					recordingNowLayout.setVisibility(View.INVISIBLE);
			}
		}
		else {
			recordingNowLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void checkOtaServer()
	{
		if(device != null) {
			// A remaining capacity below 10 skips the check, leaving otaManager null.
			if(device.getRemainingCapacity() < 10)
				return;

			otaManager = new OTAManager(this, device);

			// The dialog is posted to the UI thread because the listener may run elsewhere.
			otaManager.checkServer(new OTAManager.ICheckListener() {
				@Override
				public void result(final String fileName, String version, String updateNote) {
					if(fileName != null && !fileName.isEmpty()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showFirmwareAvailableDialog(fileName);
							}
						});

					}
					else
					{
						// When no firmware file is offered, the check time is stored on the
						// device.
						if(device != null)
							device.setLastFwVersionCheckTime(System.currentTimeMillis());
					}
				}
			});
		}
	}

	public void hidePtzArrows() {
		ptArrowUp.setVisibility(View.GONE);
		ptArrowDown.setVisibility(View.GONE);
		ptArrowLeft.setVisibility(View.GONE);
		ptArrowRight.setVisibility(View.GONE);
	}

	void setVolumeFromProgress(int progress) {
		// Maps slider progress 0 to 100 onto gain 2 to 5 and saves it; progress 50 gives
		// 50*3/100+2 = 3.5.
		intercomAmp = progress * 3f / 100 + 2;
		saveIntercomAmp(intercomAmp);
	}

	private int volumeToProgress(float volumeValue) {
		Log.v("AudioDebug", "volumeValue = " + volumeValue);
		// Inverse of setVolumeFromProgress, truncated to int: gain 4.0 gives (4-2)*100/3 = 66.
		return (int) ((volumeValue - 2) * 100 / 3);
	}

	void setTalkingVolume(boolean visible) {
		// The panel and its open button are always shown opposite to each other, and the choice is
		// stored per device.
		talkingVolumeOn = visible;
		saveTalkingVolumeSwitch(visible);
		setTalkingVolumePanelVisible(visible, !visible);
	}

	void showControlPanel(boolean show) {
		functionsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void setTalkingVolumePanelVisible(boolean panelShow, boolean openShow) {
		if (talkingVolumeLayout != null) {
			// The panel becomes INVISIBLE, keeping its space, while the open button becomes GONE.
			talkingVolumeLayout.setVisibility(panelShow ? View.VISIBLE : View.INVISIBLE);
		}
		if (talkingVolumeOpenButton != null) {
			talkingVolumeOpenButton.setVisibility(openShow ? View.VISIBLE : View.GONE);
		}
	}

	private float queryIntercomAmp() {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		float amp = dbHelper.queryIntercomAmp(device.getDev_id1());
		dbHelper.close();
		// A stored value of 1 lies below the 2-5 range and is replaced by 2.
		if (amp == 1f) {
			return 2f;
		}
		return amp;
	}

	private void saveIntercomAmp(float amp) {
		ContentValues values = new ContentValues();
		values.put("intercom_amp", amp);
		try {
			// The row is picked by the device's database id; a failure is only logged, and the
			// value in memory stays changed.
			DatabaseHelper.update(this, "TabCameras", values, (int) device.get_id());
		} catch (Exception e) {
			Log.d("AudioDebug", "Exception: " + e.getMessage());
		}
	}

	private boolean queryTalkingVolumeSwitch() {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		boolean isEnable = dbHelper.queryTalkingVolumeSwitch(device.getDev_id1());
		dbHelper.close();
		return isEnable;
	}

	private void saveTalkingVolumeSwitch(boolean enable) {
		ContentValues values = new ContentValues();
		// The switch is stored as 1 or 0 in the same camera row.
		values.put("talking_volume_switch", enable ? 1 : 0);
		try {
			DatabaseHelper.update(this, "TabCameras", values, (int) device.get_id());
		} catch (Exception e) {
			Log.d("AudioDebug", "Exception: " + e.getMessage());
		}
	}

	private void updateConnectStatus(int avIoctrlMsgType) {
		if (connectStatusText == null)
			return;

		// Starts from the current text, so codes not listed below leave the status unchanged.
		String connectStatusString = connectStatusText.getText().toString();

		switch(avIoctrlMsgType) {
			case 5001:
				connectStatusString = getText(R.string.info_connecting).toString();
				break;
			case 5002:
				connectStatusString = getText(R.string.tips_no_network).toString();
				break;
			case 5003:
				connectStatusString = getText(R.string.info_connect_wrong_did).toString();
				break;
			case 5004:
				connectStatusString = getText(R.string.info_connect_wrong_pwd).toString();
				break;
			case 5006:
				disconnectCount++;
				// falls through to the connect failure text
			case 5005:
				// Battery-powered devices show the power-saving text instead of the connection
				// failure text.
				if(device.isBatterySupported())
					connectStatusString = getText(R.string.info_power_saving_mode).toString();
				else
					connectStatusString = getText(R.string.info_connect_fail).toString();
				break;
			case 204:
			case 5009:
			case 5111:
			case 5212:
				connectStatusString = getText(R.string.info_connected).toString();
				break;
			default:
				break;
		}

		// Debug mode appends the count of 5006 events.
		if(FlagHolder.enabled)
			connectStatusString += (", disconnected count = " + disconnectCount);

		connectStatusText.setText(connectStatusString);
	}

	private void updateStreamInfo(int avIoctrlMsgType) {
		if (sessionInfoText==null) {
			return;
		}

		// Codes not listed below clear the text.
		String sessionInfoString = "";

		switch(avIoctrlMsgType) {
			case 204:
			case 5001:
			case 5002:
			case 5003:
			case 5004:
			case 5005:
			case 5006:
				sessionInfoString = getText(R.string.Unknown).toString() + ", N=0, 0.00FPS";
				break;
			case 5009:
			case 5111:
			case 5212:
				if(connectionType == 0)
					sessionInfoString = getText(R.string.Direct_Connection).toString();
				else if(connectionType == 1)
					sessionInfoString = getText(R.string.Relay_Connection).toString();

				// SI units, so 1500 bytes per second shows as 1.5 kB/s.
				String speedString = formatByteSize(bytesPerSecond, true);

				// Debug mode shows the numeric frame rate; otherwise frameRateText is replaced by
				// a rating.
				if(FlagHolder.enabled) {
					sessionInfoString = String.format(Locale.getDefault(), "%s, N=%d, %sFPS, %s/s",
							sessionInfoString,
							frameCountDisplay,
							frameRateText,
							speedString);
				}
				else {
					// Up to 5 fps is Poor, above 5 up to 15 is Normal, and above 15 is Good; 12.5
					// fps therefore shows Normal.
					if(frameRate >= 0 && frameRate <= 5)
						frameRateText = getText(R.string.Poor).toString();
					else if(frameRate > 5 && frameRate <= 15)
						frameRateText = getText(R.string.Normal).toString();
					else if(frameRate > 15)
						frameRateText = getText(R.string.Good).toString();

					sessionInfoString = String.format(Locale.getDefault(), "%s, N=%d, %s, %s/s",
							sessionInfoString,
							frameCountDisplay,
							frameRateText,
							speedString);
				}
				break;
			default:
				break;
		}

		sessionInfoText.setText(sessionInfoString);
	}

	boolean saveSnapshot(String filePath, Bitmap bmp) {
		// A null or empty path returns false without touching the bitmap.
		if (filePath != null && filePath.length() > 0) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(filePath);
				// Written as JPEG at quality 80.
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
				fos.close();
				return true;
			}
			catch (Exception e) {
				// Any exception closes the stream and returns false; a partly written file is left
				// on disk.
				if (fos != null) {
					try {
						fos.close();
					}
					catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				return false;
			}
		}
		return false;
	}

	private void updateFrameRate() {
		if(device != null) {
			// Despite its name this computes the byte rate: the change in the device's running
			// total since the last one-second tick.
			long totalBytes = device.getTotalReceiveAvData();
			bytesPerSecond = totalBytes - lastTotalBytes;
			lastTotalBytes = totalBytes;
		}
	}

	private void setControlsEnabled(boolean enabled) {

		// Every control is null-checked because the layout variants and the intercom type leave
		// some of them unbound.
		if (snapshotButton != null)
			snapshotButton.setEnabled(enabled);

		if (soundButton != null)
			soundButton.setEnabled(enabled);

		if (videoButton != null)
			videoButton.setEnabled(enabled);

		if (recordButton != null)
			recordButton.setEnabled(enabled);

		if (ptzZeroButton != null)
			ptzZeroButton.setEnabled(enabled);

		if (intercomButton != null)
			intercomButton.setEnabled(enabled);

		if (speakerButton != null)
			speakerButton.setEnabled(enabled);

		if (doorOpenButton != null)
			doorOpenButton.setEnabled(enabled);

		if (doorOpenNoPowerButton != null)
			doorOpenNoPowerButton.setEnabled(enabled);

		if (cameraIndexSpinner != null) {
			cameraIndexSpinner.setEnabled(enabled);
		}
	}

	void showFirmwareAvailableDialog(String fileName) {
		// The device's firmware file path is captured now and handed to firmwareFile only when the
		// user accepts.
		final File file = new File(device.getFirmwareVersionFilePath());

		SpannableStringBuilder style=new SpannableStringBuilder();

		// The offered file name is inserted into the localised prompt, which is coloured black
		// over its whole length.
		String tip = String.format(Locale.getDefault(), getResources().getString(R.string.new_firmware_available_download), fileName);
		SpannableString message = new SpannableString(tip);

		message.setSpan(new ForegroundColorSpan(Color.BLACK), 0, tip.length(), 0);

		style.append(message);

		// OK starts the download; Cancel stores the check time on the device.
		alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
				.setTitle(getResources().getString(R.string.new_firmware_available))
				.setMessage(message)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						firmwareFile = file;

						showDownloadProgress();
					}
				})
				.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if(device != null)
							device.setLastFwVersionCheckTime(System.currentTimeMillis());
					}
				})
				.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);

		// The dialog is shown through runOnUiThread, because checkOtaServer's listener may call
		// from another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alertDialog.show();
			}
		});

		int clr = getResources().getColor(R.color.light_blue);
		// The buttons may not exist yet if show() has not run, hence the null checks before
		// colouring them.
		Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if(b!=null) {
			b.setTextColor(clr);
			b.invalidate();
		}
		b = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if(b!=null) {
			b.setTextColor(clr);
			b.invalidate();
		}

		TextView messageView = alertDialog.findViewById(android.R.id.message);
		if(messageView != null) {
			messageView.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Shares the activity's monitor with computeFrameRate's read-and-reset.
	 */
	public synchronized void incrementFrameCount() {
		++frameCounter;
	}

	public void computeFrameRate(long timeElapsed) {
		// A non-positive period is ignored and the counter is not reset.
		if(timeElapsed <= 0)
			return;

		int frameCountCurrent = 0;

		// Reading and resetting together means each frame is counted in exactly one two-second
		// window.
		synchronized(ActivityScLiveView.this) {
			frameCountCurrent = frameCounter;
			frameCounter = 0;
		}

		// frames counted over the two-second timer period, scaled by 100
		long frameRateL = (frameCountCurrent * 100) / 2;

		// The value is capped at the device's configured frame rate when that is non-zero: 25
		// frames give 1250, and a setting of 10 caps it at 1000.
		if(device != null && device.getFrameRateSetting() != 0 && frameRateL > device.getFrameRateSetting() * 100)
			frameRateL = device.getFrameRateSetting() * 100;

		// Scaled by 100, then formatted with two decimals: 1250 becomes "12.50", which is parsed
		// back as 12.5.
		frameRateText = formatFixed2(frameRateL);

		frameRate = Float.valueOf(frameRateText);
	}

	void disconnectDevice (P2PDev device){
		// The device is passed in, so a later change to the field does not change which session is
		// stopped.
		StopLiveViewTask stopLiveViewTask = new StopLiveViewTask(this,device);
		new Thread(stopLiveViewTask).start();
	}

	public void initPtzMenus() {
		// Ids 1, 3 and 5 label the record items and 2, 4 and 6 the reset items; the menus are
		// built here with empty dismiss handlers.
		ActionItem recordItem1 = new ActionItem(1, getText(R.string.tips_record_pt).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_save));
		ActionItem resetItem1 = new ActionItem(2, getText(R.string.tips_reset_pt).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_revert));
		ptzMenu1 = new QuickActionMenu(this, 1);
		ptzMenu1.addActionItem(recordItem1);
		ptzMenu1.addActionItem(resetItem1);
		ptzMenu1.setDismissListener(new QuickActionMenu.DismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		ActionItem recordItem2_1 = new ActionItem(1, getText(R.string.tips_record_pt1).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_save));
		ActionItem recordItem2_2 = new ActionItem(3, getText(R.string.tips_record_pt2).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_save));
		ActionItem recordItem2_3 = new ActionItem(5, getText(R.string.tips_record_pt3).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_save));
		ptzMenu2 = new QuickActionMenu(this, 1);
		ptzMenu2.addActionItem(recordItem2_1);
		ptzMenu2.addActionItem(recordItem2_2);
		ptzMenu2.addActionItem(recordItem2_3);
		ptzMenu2.setDismissListener(new QuickActionMenu.DismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		ActionItem resetItem2_1 = new ActionItem(2, getText(R.string.tips_reset_pt1).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_revert));
		ActionItem resetItem2_2 = new ActionItem(4, getText(R.string.tips_reset_pt2).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_revert));
		ActionItem resetItem2_3 = new ActionItem(6, getText(R.string.tips_reset_pt3).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_revert));
		ptzMenu3 = new QuickActionMenu(this, 1);
		ptzMenu3.addActionItem(resetItem2_1);
		ptzMenu3.addActionItem(resetItem2_2);
		ptzMenu3.addActionItem(resetItem2_3);
		ptzMenu3.setDismissListener(new QuickActionMenu.DismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	void handleAvMessage(Message msg) {
		// Runs the UI updates for an event code packed by updateAVInfo, updateAVInfo2,
		// updateVFrame or onRecvIOCtrlData.
		switch (msg.what) {
			// video resolution
			case 6:
				// arg1 and arg2 carry width and height.
				updateResolution(msg.arg1, msg.arg2);
				break;
			// PTZ direction notification
			case 9:{
				Bundle bundle = msg.getData();
				byte[] data = bundle.getByteArray("data");
				// getData never returns null, so the payload itself is checked; direction 1-4 is
				// read from its first byte.
				if(data != null && data.length > 0) {
					// Values other than 1-4 still hide all arrows and start the hide timer.
					showPtzArrow(data[0]);
				}
				break;
			}
			// live view busy
			case 204:
				// Busy: the status and stream info are reset, controls disabled, the busy text
				// shown and video made transparent (alpha 0) without changing its visibility.
				updateConnectStatus(msg.what);
				updateResolution(-1, -1);
				updateStreamInfo(msg.what);
				setControlsEnabled(false);
				videoBusyText.setVisibility(View.VISIBLE);
				liveView.setAlpha(0.0f);
				hwDecodeView.setAlpha(0.0f);
				updateRecordIndicator(0);
				break;
			case 5001:
				// Connecting: same as busy, except the busy text is hidden.
				updateConnectStatus(msg.what);
				updateResolution(-1, -1);
				updateStreamInfo(msg.what);
				setControlsEnabled(false);
				videoBusyText.setVisibility(View.GONE);
				liveView.setAlpha(0.0f);
				hwDecodeView.setAlpha(0.0f);
				updateRecordIndicator(0);
				break;
			case 5002:
			case 5003:
			case 5004:
			case 5005:
			case 5006:
				// Failure codes also show the offline layout; the next 5212 frame event hides it
				// again.
				updateConnectStatus(msg.what);
				updateResolution(-1, -1);
				updateStreamInfo(msg.what);
				setControlsEnabled(false);
				offlineLayout.setVisibility(View.VISIBLE);
				videoBusyText.setVisibility(View.GONE);
				liveView.setAlpha(0.0f);
				hwDecodeView.setAlpha(0.0f);

				updateRecordIndicator(0);
				break;
			case 5009:
				updateConnectStatus(msg.what);
				// Only once firstConnect is false does this code enable controls and show video.
				if(!firstConnect) {
					updateStreamInfo(msg.what);
					setControlsEnabled(true);
					videoBusyText.setVisibility(View.GONE);
					liveView.setAlpha(1.0f);
					hwDecodeView.setAlpha(1.0f);
				}
				break;
			case 5111:
				// Only refreshes the session info line.
				updateStreamInfo(msg.what);
				break;
			case 5112:
				updateResolution(msg.arg1, msg.arg2);
				break;
			// recording state
			case 5114:
				// arg2 is the recording result passed to updateRecordIndicator.
				updateRecordIndicator(msg.arg2);
				break;
			// a video frame arrived
			case 5212:
				// A frame arrived: the connected status is shown, controls enabled, offline and
				// busy indicators hidden, and the active video view made opaque and visible.
				updateConnectStatus(msg.what);
				updateStreamInfo(msg.what);
				setControlsEnabled(true);
				offlineLayout.setVisibility(View.GONE);
				videoBusyText.setVisibility(View.GONE);
				liveView.setAlpha(1.0f);
				hwDecodeView.setAlpha(1.0f);
				if (!HwH264Decoder.isUseHardwareDecoer()){
					liveView.setVisibility(View.VISIBLE);
				}else {
					hwDecodeView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Created as the activity is constructed, before any listener is registered with the device.
	 */
	private Handler avHandler = new ScLiveViewHandler(this);

	private void updateResolution(int widthPixel, int heightPixel) {

		// Negative sizes show "Unknown", a zero size leaves the text unchanged, and 1920 by 1080
		// shows 1920X1080.
		if(resolutionText == null)
			return;

		if(widthPixel >= 0 && heightPixel >= 0) {
			if(widthPixel!=0 && heightPixel!=0) {
				resolutionText.setText(String.format("%dX%d", widthPixel, heightPixel));
			}
		}
		else {
			resolutionText.setText(getText(R.string.Unknown).toString());
		}
	}

	protected String formatFixed2(long v) {
		// Inserts a decimal point before the last two digits: 1250 gives "12.50", 50 gives "0.50"
		// and 5 gives "0.05".
		StringBuffer sb = new StringBuffer(Long.toString(v));
		int len = sb.length();
		if(len > 2) {
			sb.insert(len - 2, '.');
		} else if(len == 2) {
			sb.insert(0, "0.");
		} else {
			sb.insert(0, "0.0");
		}
		return sb.toString();
	}


	private String formatByteSize(long bytes, boolean si) {
		// Values below one unit print as plain bytes (999 gives "999 B"). Otherwise the exponent
		// comes from the logarithm: SI 1500 gives exp 1 and "1.5 kB", binary 2048 gives "2.0 KiB".
		int unit = si ? 1000 : 1024;
		if (bytes < unit) return bytes + " B";
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	/** 1 為聲音開啟圖示，2 為關閉圖示。 */
	int getSoundIconRes(int genOpt121) {
		// Any option other than 1 or 2 returns -1.
		switch(genOpt121) {
			case 1:
				return R.drawable.btn_selor_sound_on;
			case 2:
				return R.drawable.btn_selor_sound_off;
			default:
				return -1;
		}
	}

	
	public void showPtzArrow(int direction) {
		// All arrows are hidden first so at most one is shown.
		hidePtzArrows();

		if(direction == 1) {
			ptArrowUp.setVisibility(View.VISIBLE);
		} else if(direction == 2) {
			ptArrowDown.setVisibility(View.VISIBLE);
		} else if(direction == 3) {
			ptArrowLeft.setVisibility(View.VISIBLE);
		} else if(direction == 4) {
			ptArrowRight.setVisibility(View.VISIBLE);
		}

		// The arrow is cleared after 300 ms; the 100 ms ticks do nothing.
		CountDownTimer countDownTimer = new CountDownTimer(300, 100) {

			@Override
			public void onTick(long arg0) {

			}

			@Override
			public void onFinish() {
				hidePtzArrows();
			}
		};

		countDownTimer.start();
	}

	/**
	 * Starts the intercom off the main thread.
	 */
	private class StartIntercommTask extends android.os.AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			// The device field is read when the task runs, on the task's background thread.
			return device.startIntercom();
		}
	}
}
