/*
 * Plays back one recorded event, as a video or a photo, taken from one of three sources chosen by
 * the "type" extra: 1 asks the P2P camera for the record, 2 downloads it from the bound cloud
 * drive, and 3 opens a local file directly. onCreate reads the intent extras, shows a progress
 * dialog that cannot be cancelled with the back key, builds the views and then starts the chosen
 * source. Drive callbacks reach the UI through runOnUiThread tasks, and device AV and IO-control
 * callbacks are posted as Messages to messageHandler. filePath is shared state: the cloud download
 * or the intent sets it, togglePlayback plays it, and exit deletes it unless the type is 3.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.drive.JswDriveFileEnum;
import com.lorsatec.sdk.cloud.drive.JswDriveFileInfo;
import com.lorsatec.sdk.cloud.drive.JswDriveFolderInfo;
import com.lorsatec.sdk.cloud.drive.JswDriveManager;
import com.lorsatec.sdk.cloud.drive.OnJswDriveListener;
import com.lorsatec.sdk.general.DisplayInformation;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLPlayRecord;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The device and the drive manager call back into this object; the work those callbacks trigger is
 * passed on through messageHandler or runOnUiThread.
 */
public class ActivityScPlayBack extends Activity implements IAVListener,
		IRecvIOCtrlListener,OnJswDriveListener {

	CountDownTimer playbackTimer = null;
	CountDownTimer statusTimer = null;

	ProgressDialog progressDialog;

	private int viewMode = 1;

	/* view object */
	private LinearLayout videoArea = null;

	private LinearLayout functionsLayout = null;

	private LinearLayout titleLayout;

	private TextView titleView;

	private LinearLayout cameraInfoLayout;
	private RelativeLayout rootLayout = null;

	VideoView videoView = null;
	private TextView cameraNameView = null;
	TextView connectStatusView = null;
	Button pauseButton = null;
	Button soundButton = null;
	private Button backButton = null;
	private Button downloadButton = null;

	ImageView imageView = null;

	private boolean initialized = true;

	/* data object */

	boolean soundOn = true;

	private int pendingCount = 0;
	private int retryCount = 0;
	private int errorCount = 0;
	private int progressValue = 0;

	/**
	 * landscapeWidth holds the longer screen side and portraitWidth the shorter one, so a
	 * 1080x1920 screen gives 1920 and 1080 in either orientation.
	 */
	private int landscapeWidth = 0;
	int portraitWidth = 0;

	/* counter object */
	private int frameCount = 0;
	private String durationText = "0.00";
	private long startTime = 0;
	private volatile boolean busy = false;
	public long totalBytes = 0;
	public float speed = 0;
	public boolean finished = false;
	/**
	 * Remote location from the "url" extra, used as the source of the cloud download.
	 */
	private String fileUrl = "";
	/**
	 * Event time in epoch milliseconds; it is shown in the status text, used in the cloud file
	 * name and sent in the record request.
	 */
	long playTime = 0;
	private JswDriveManager driveManager = null;
	/**
	 * Local file to play; it stays empty until the cloud download or a type 3 intent sets it.
	 */
	String filePath = "";
	/**
	 * paused, replay and sourceSet make up togglePlayback's state; replay true means the next
	 * press starts again from position 0.
	 */
	private boolean paused = false;
	boolean replay = false;
	boolean sourceSet = false;
	/**
	 * deviceIndex indexes ActivityMain.devices; playType is 1 for device record, 2 for cloud and 3
	 * for local file; eventType 1 marks a photo in the cloud path.
	 */
	int deviceIndex = -1, playType = -1, eventType = 0, photoNumber = 0;

	private String driveBinding = "";
	/**
	 * Height-to-width ratio for portrait sizing; the default 0.75 turns a width of 1080 into a
	 * height of 810, and a known device replaces it.
	 */
	float ratio = 0.75f;
	private View.OnClickListener pauseListener = new PlaybackClickListener(this);
	private View.OnClickListener soundListener = new ScPlaybackSoundClickListener(this);
	private View.OnClickListener downloadListener = new ScPlaybackDownloadClickListener(this);
	private View.OnClickListener backListener = new ScPlaybackBackClickListener(this);

	/**
	 * Device callbacks arrive here as Messages whose what field carries the callback type.
	 */
	private Handler messageHandler = new PlaybackHandler(this);
	MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(
			this);

	/**
	 * Set in onPause only when the video was playing, so that onResume restarts it.
	 */
	private boolean wasPlaying = false;
	P2PDev device = null;
	/**
	 * True from onPause until onResume; it decides whether device listeners are registered again.
	 */
	boolean inBackground = false;

	/**
	 * Public Interface function
	 **/

	public void OnDownloadFail(int errorCode) {
		// A failed download only dismisses the progress dialog; no message is shown.
		runOnUiThread(new DismissProgressTask(this));

	}

	/**
	 * Called by the drive manager for type 2, and directly from onCreate for type 3 with the path
	 * from the intent.
	 */
	public void OnDownloadFinish(String filename) {

		Log.d("JswPlaybck", "Filename=" + filename);
		runOnUiThread(new LoadPlaybackPreviewTask(this, filename));
	}

	public void OnDownloadProgress(int pos) {
		if (progressDialog != null)
			progressDialog.setProgress((int) pos);
	}

	/**
	 * The folder, file-list and init callbacks have no effect; only the download callbacks drive
	 * this screen.
	 */
	public void OnGetFileFail(int errorCode) {

	}

	public void OnGetFileSuccess(List<JswDriveFileInfo> infolist) {
	}

	@Override
	public void OnGetFolderFail(int errorCode) {

	}

	@Override
	public void OnGetFolderSuccess(JswDriveFolderInfo info) {

	}

	@Override
	public void OnInitFail(int errorCode) {

	}

	@Override
	public void OnInitSuccess() {

	}

	/* life cycle */
	@Override
	public void onBackPressed() {
		// Types 1 and 2 leave a downloaded copy, so it is deleted; a type 3 file is left alone. If
		// filePath is still empty, delete returns false.
		if (playType != 3) {
			File temp = new File(filePath);
			temp.delete();
		}

		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Both branches relayout the same way because updateLayoutForOrientation checks the
		// orientation itself; any other orientation value leaves the layout as it is.
		int orientation = this.getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			updateLayoutForOrientation();

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			updateLayoutForOrientation();

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Without Vitamio this returns before any dialog or view is set up.
		if (!Vitamio.isInitialized(getApplicationContext())){

            return;

        }
		if (progressDialog != null)
			progressDialog.dismiss();
		// Because setCancelable(false) is set, the dialog's Cancel button, handled by
		// StopDownloadDialogListener, is the only way to react to it.
		progressDialog = new ProgressDialog(this,
				android.R.style.Theme_Holo_Light_Dialog);
		progressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressNumberFormat(null);
		progressDialog.setCancelable(false);
		progressDialog.setProgress(0);
		progressDialog.setButton(getResources().getString(R.string.btn_cancel),
				new StopDownloadDialogListener(this));
		progressDialog.setMessage(getResources().getString(
				R.string.tips_waiting));
		progressDialog.show();
		TextView message = (TextView) progressDialog
				.findViewById(android.R.id.message);
		if (message != null)
			message.setGravity(Gravity.CENTER);

		// getInt without a default gives 0, so a missing "index" selects the first device.
		Bundle bundle = this.getIntent().getExtras();
		fileUrl = bundle.getString("url");
		playTime = bundle.getLong("time");
		deviceIndex = bundle.getInt("index");
		eventType = bundle.getInt("eventType", 0);
		photoNumber = bundle.getInt("photoNumber", 0);
		playType = bundle.getInt("type", -1);
		driveBinding = bundle.getString("bindingDrive");

		if (deviceIndex >= 0) {
			Log.d("JswPlayback", "Device Index" + deviceIndex);
			device = ActivityMain.devices.get(deviceIndex);
			ratio = device.getFrameAspectRatio();
		}

		// For example, a portrait 1080x1920 screen gives landscapeWidth 1920 and portraitWidth
		// 1080.
		boolean isPortrait = DisplayInformation.isPortrait(ActivityScPlayBack.this);

		final DisplayMetrics metrics = DisplayInformation.geDisplayMetrics(this);
		landscapeWidth = isPortrait?metrics.heightPixels:metrics.widthPixels;
		portraitWidth =  isPortrait?metrics.widthPixels:metrics.heightPixels;

		// initViews must run first, because updatePlaybackTime writes into connectStatusView.
		initViews(viewMode);

		updatePlaybackTime(playTime);

		switch (playType) {
		case 1:
			// eventType and photoNumber are passed on as the two values of the record request.
			startRecordPlayback(eventType, photoNumber);

			break;
		case 2:
			startCloudDownload();
			break;
		case 3:
			// A local file skips any download and goes straight to the finish callback.
			filePath = bundle.getString("filePath");
			this.OnDownloadFinish(filePath);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// onBackPressed may already have deleted the file; a second delete just returns false.
		if (playType != 3) {
			File temp = new File(filePath);
			temp.delete();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {

		// The back key is routed through onBackPressed so the temporary file is removed, and the
		// event is consumed.
		case KeyEvent.KEYCODE_BACK:

			onBackPressed();

			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {

		super.onPause();

		releaseResources();

		inBackground = true;
		// The video is left alone if the user paused it or it is waiting to be replayed; otherwise
		// it is paused and marked for onResume.
		if (!replay && !paused && videoView.isPlaying()) {
			videoView.pause();
			wasPlaying = true;
		}
		// Device callbacks are stopped while the screen is in the background.
		if (device != null) {
			device.unregAVListener(this);
			device.unregRecvIOCtrlListener(this);
		}
	}

	@Override
	public void onRecvIOCtrlData(int Type, Object Data, byte[] ExtendData) {

		// Extra bytes travel in the message bundle under "data"; if there are none, the bundle is
		// not set.
		Message msg = messageHandler.obtainMessage();
		msg.what = Type;
		msg.obj = Data;

		if (ExtendData != null) {
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", ExtendData);
			msg.setData(bundle);
		}

		messageHandler.sendMessage(msg);
	}

	public void onResume() {
		super.onResume();

		// Only while the record is still awaited: once downloaded (filePath set), the handler has
		// unregistered them for good.
		if (inBackground && device != null && playType == 1 && filePath.isEmpty()) {
			device.regAVListener(this);
			device.regRecvIOCtrlListener(this);
		}
		inBackground = false;

		if (wasPlaying) {
			videoView.start();
			wasPlaying = false;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/* implemented objects / methods */

	public void updateAVInfo(int type, Object obj, int resultCode, int value) {
		// Result code and value go into arg1 and arg2, the same as in updateAVInfo2.
		Message msg = messageHandler.obtainMessage();
		msg.what = type;
		msg.arg1 = resultCode;
		msg.arg2 = value;
		msg.obj = obj;
		messageHandler.sendMessage(msg);

	}

	@Override
	public void updateAVInfo2(int type, Object obj, int resultCode, int value) {
		Message msg = messageHandler.obtainMessage();
		msg.what = type;
		msg.arg1 = resultCode;
		msg.arg2 = value;
		msg.obj = obj;
		messageHandler.sendMessage(msg);
	}

	public void updateVFrame(Bitmap bitmap, Object v) {

		// Frames are counted but not drawn here.
		countFrame();

	}

	/* internal methods */

	private void requestPlayRecord(int time, int floor) {

		// The record request is sent only while external storage is mounted; otherwise a toast is
		// shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// The request combines the "CamIndex" extra (0 if absent), playTime and the two
			// values, and is sent as command 188 with its full length.
			byte[] request = Ex_IOCTRLPlayRecord.parseSensorConent(getIntent().getIntExtra("CamIndex", 0), playTime ,time,floor);
			device.sendIOCtrl_outer(
					188, request,
					request.length);

		} else {
			Toast.makeText(this, R.string.tips_save1, Toast.LENGTH_SHORT)
					.show();
		}

	}

	private void startCloudDownload() {
		// The listener is registered before the download starts so that the progress and finish
		// callbacks reach this activity.
		driveManager = JswDriveManager.getInstatnce(this, driveBinding);
		driveManager.setListener(this);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(playTime);
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.US);
		sdFormat.setTimeZone(TimeZone.getDefault());
		JswDriveFileInfo file = null;
		// The name is a photo_ or video_ prefix plus the local time as yyyyMMddHHmmss; 09:05:03
		// gives a name ending in 090503.
		if (eventType == 1) {
			file = new JswDriveFileInfo("photo_" + sdFormat.format(cal.getTime()), "", fileUrl, "", JswDriveFileEnum.IMAGE);
		} else {
			file = new JswDriveFileInfo("video_"+sdFormat.format(cal.getTime()), "", fileUrl, "", JswDriveFileEnum.VIDEO);
		}
		// Needs a device, so a type 2 launch depends on deviceIndex being valid.
		String path = device.getCloudFolderPath();

		File f = new File(path);
		if(!f.exists()){
			// mkdirs returns false on failure instead of throwing; only a SecurityException stops
			// the download.
			try{
				 f.mkdirs();
			}catch(SecurityException e){
				return;
			}
		}
		String post = ".mp4";
		// The suffix is ".mp4", or for photos "-N.jpg"; photoNumber 2 gives "-2.jpg".
		if(eventType == 1){
			post = "-"+photoNumber+".jpg";
		}

		// filePath is set before the download, so leaving the screen deletes a partly written file
		// as well.
		filePath = path + "/" + file.getTitle() +post;
		driveManager.startDownloadFile(filePath, file);

		Log.d("JswPlayback", "Url =   " + fileUrl);

	}

	/**
	 * The null checks let this run before initViews has filled the fields.
	 */
	final void hideControls() {
		if (progressDialog != null)
			progressDialog.dismiss();
		if (pauseButton != null)
		pauseButton.setVisibility(View.GONE);
		if (soundButton != null)
		soundButton.setVisibility(View.GONE);
		if (downloadButton != null)
		downloadButton.setVisibility(View.GONE);

	}

	/**
	 * Portrait keeps the bars and sizes the video by ratio (1080 wide gives 810 high at 0.75);
	 * landscape goes fullscreen and fills the whole screen whatever the ratio.
	 */
	private void updateLayoutForOrientation() {
		if (DisplayInformation.isPortrait(ActivityScPlayBack.this)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleLayout.setVisibility(View.VISIBLE);
			cameraInfoLayout.setVisibility(View.VISIBLE);
			functionsLayout.setVisibility(View.VISIBLE);
			rootLayout.setBackgroundColor(Color.WHITE);
			resizeVideoViews(portraitWidth, (int) (portraitWidth*ratio));
		}else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			titleLayout.setVisibility(View.GONE);
			cameraInfoLayout.setVisibility(View.GONE);
			functionsLayout.setVisibility(View.GONE);
			rootLayout.setBackgroundColor(Color.BLACK);
			resizeVideoViews(landscapeWidth, portraitWidth);
		}
		String tvTitle = String.format("%s(%s)", getText(R.string.app_name)
				.toString(), getText(R.string.liveview_type_playback)
				.toString());
		this.titleView.setText(tvTitle);
		// The sound button appears only for a known device, and its icon follows soundOn.
		if (device != null) {
			this.cameraNameView.setText(device.getCam_name());

			this.soundButton.setVisibility(View.VISIBLE);
			if (soundOn) {
				this.soundButton
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_selor_sound_on));

			} else {
				this.soundButton
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_selor_sound_off));
			}
		}
	}

	/**
	 * The container, the video and the image all get the same size, so the image covers exactly
	 * the video area.
	 */
	final void resizeVideoViews(int vwidth, int vheight) {
		ViewGroup.LayoutParams lp = videoArea.getLayoutParams();
		lp.width = vwidth;
		lp.height = vheight;
		videoArea.setLayoutParams(lp);
		lp = videoView.getLayoutParams();
		lp.width = vwidth;
		lp.height = vheight;
		videoView.setLayoutParams(lp);
		 lp = imageView.getLayoutParams();
		lp.width = vwidth;
		lp.height = vheight;
		imageView.setLayoutParams(lp);
	}

	/**
	 * The count is increased under the activity's lock.
	 */
	public synchronized void countFrame() {

		frameCount += 1;

	}
	
	 /**
	  * Formats playTime in the default time zone into the status line.
	  */
	 private void updatePlaybackTime(long time) {
	        final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
	        cal.setTimeInMillis(time);
	        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	        sdFormat.setTimeZone(TimeZone.getDefault());
	        connectStatusView.setText(getText(R.string.playback_playing).toString() + " " + sdFormat.format(cal.getTime()));
	    }

	private void initViews(int layout) {

		// Every view reference used elsewhere is set here; the final updateLayoutForOrientation
		// applies the orientation layout and the sizes.
		this.setContentView(R.layout.scplayback);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		rootLayout = (RelativeLayout) findViewById(R.id.relaoutViewParent);

		videoArea = (LinearLayout) findViewById(R.id.linoutViewArea);

		functionsLayout = (LinearLayout) findViewById(R.id.linoutFunctionsSet);

		cameraNameView = (TextView) findViewById(R.id.txvCameraName);

		connectStatusView = (TextView) findViewById(R.id.txvConnectStatus);

		soundButton = (Button) findViewById(R.id.btnSound);

		videoView = (VideoView) findViewById(R.id.videoView);

		imageView = (ImageView) findViewById(R.id.imageView);

		backButton = (Button) findViewById(R.id.btnBack);

		pauseButton = (Button) findViewById(R.id.btnPause);

		downloadButton = (Button) findViewById(R.id.btnDownload);

		this.titleLayout = (LinearLayout) findViewById(R.id.linoutTitle);

		this.titleView = (TextView) findViewById(R.id.tvTitle);

		this.cameraInfoLayout = (LinearLayout) findViewById(R.id.linoutCameraInfoSet);

		this.soundButton.setOnClickListener(this.soundListener);

		this.backButton.setOnClickListener(this.backListener);

		pauseButton.setOnClickListener(this.pauseListener);

		downloadButton.setOnClickListener(this.downloadListener);

		updateLayoutForOrientation();

	}

	public void updateButtonsEnabled() {

		if (device != null) {
			// controls are disabled while the connection is in state 5005 or 5006
			if (device.getConnInfo() != 5005
					&& device.getConnInfo() != 5006) {
				pauseButton.setEnabled(true);
				soundButton.setEnabled(true);

			} else {
				pauseButton.setEnabled(false);
				soundButton.setEnabled(false);
			}
		}
	}

	private void releaseResources() {

	}
	
	/**
	 * A press either restarts from 0 (replay), resumes (paused) or pauses; the button then shows
	 * the action for the next press.
	 */
	final void togglePlayback(){
		if (replay) {

			Log.d("JswPlayback", "Replay file=" + filePath);
			replay = false;
			// The source and completion listener are set only once; later replays just seek back
			// to 0 and start.
			if (!sourceSet) {
				videoView.setVideoPath(filePath);
				videoView.setOnCompletionListener(completionListener);
				sourceSet = true;
			}

			videoView.seekTo(0);
			videoView.start();

			pauseButton
					.setBackgroundResource(R.drawable.btn_selor_playback_pause);

		} else if (paused) {
			Log.d("JswPlayback", "Video Resume");
			paused = false;
			videoView.start();

			pauseButton
					.setBackgroundResource(R.drawable.btn_selor_playback_pause);

		} else {
			Log.d("JswPlayback", "Video Pause");
			paused = true;
			videoView.pause();
			pauseButton
					.setBackgroundResource(R.drawable.btn_selor_playback_play);
		}
	}
	
	private void startRecordPlayback(int minOff, int secOff) {
		// Without a device index nothing is requested and the dialog stays up.
		if(deviceIndex >= 0){
		// Listeners are registered before the support check, so they stay registered after the
		// early return; onPause drops them and onResume adds them back.
		device.regAVListener(this);
		device.regRecvIOCtrlListener(this);
		
		// Devices that don't support file download get a toast, and no request is sent.
		if(!device.isDownloadFileSupported()){
			Toast.makeText(this,
					getText(R.string.playback_download_fail),
					Toast.LENGTH_SHORT).show();
			return;
		}

		requestPlayRecord(minOff, secOff);
		}
	}
}
