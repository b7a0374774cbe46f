/*
 * Shows and edits one networked device's advanced settings by sending IO-control commands and
 * showing the replies. onCreate takes the device from ActivityMain.devices by the intent's index,
 * registers for its IO-control callbacks, binds the views, shows or hides each optional row by the
 * device's capability checks, and then requests device info behind a wait dialog. Device callbacks
 * are not handled where they arrive: they are wrapped as Messages and queued on uiHandler.
 * Outgoing commands are gated by commandPending and settingsReady, and most sends clear
 * settingsReady and reopen the wait dialog with a 15 s timer. The to…Index and to…Byte helpers
 * convert between device values and spinner positions.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.SettingAdvancedHelper;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinExtendSettingResp;
import com.lorsatec.sdk.p2p.device.ovseries.OTAManager;

import device.wifi.AudioEffectHelper;

import java.util.ArrayList;

/**
 * Implements the device IO-control listener, the AV listener and the helper's listener; of these
 * callbacks, getCloudStorageStatus, updateAVInfo2 and updateVFrame have empty bodies.
 */
public class ActivityScSettingAdvanced extends Activity implements
		IRecvIOCtrlListener, IAVListener,
		SettingAdvancedHelper.OnSettingAdvancedHelperListener {

	/**
	 * Holds the most recent wait dialog. requestDeviceInfo, startWifiScan and the three wait-style
	 * send methods each assign a new one, and onDestroy dismisses only the one referenced at that
	 * moment.
	 */
	LoadingWaitDialog tipDialog = null;

	ProgressDialog progressDialog;

	/**
	 * Stays -1 when the intent carries no index. p2pDev then remains null, and every device call
	 * below that is guarded by a null check is skipped.
	 */
	private int deviceIndex = -1;

	/**
	 * Each index starts at -1, before any value has been stored in it; the fields are
	 * package-visible like most state here.
	 */
	int brightnessIndex = -1;
	int powerIndex = -1;
	int ringIndex = -1;
	int framerateIndex = -1;
	int recCycleIndex = -1;
	int resolutionIndex = -1;
	int recordModeIndex = -1;
	int bitRateIndex = -1;
	int volumeIndex = -1;
	int timeFormatIndex = -1;
	int ringtoneIndex = -1;
	int environmentIndex = -1;
	int lock1Index = -1;
	int lock2Index = -1;
	int doorbellIndex = -1;
	long lastCommandTime = 0;
	String pendingViewPassword = "";
	P2PDev p2pDev = null;
	/**
	 * Set true in onCreate and by every send method before it sends. While it is true,
	 * sendByteCommand, sendDoorbellSetting, sendRelayTriggerSetting and sendDoorChimeTrack return
	 * at once, so at most one command is outstanding until it is cleared again.
	 */
	boolean commandPending = false;
	/**
	 * Cleared by requestDeviceInfo, setupFeatureVisibility and the wait-style send methods. While
	 * it is false, sends are dropped, refreshDeviceStatus does nothing and updateViews posts
	 * nothing.
	 */
	boolean settingsReady = false;
	/**
	 * Set true each time a wait or scanning dialog is shown.
	 */
	boolean tipShown = false;
	boolean initializing = false;
	boolean autoRefresh = true;
	boolean wifiAvailable = true;
	boolean wifiSetupPending = false;

	boolean ringToneChanged = false;
	boolean doorbellUpdated = false;
	boolean userTouched, spinnerTouched, userSelecting, pendingSelection, skipNextSelection, brightnessTouched,
			melodySetting, selectionPending, ignoreSelection, recordModeChanged;
	boolean wifiInfoPending = true;
	int doorChimeTrack = 0;
	boolean skipNextTip = true;

	/**
	 * Holds the countdown started after the latest request. Every assignment in this class is a 15
	 * 000 ms timer with 1 000 ms ticks.
	 */
	CountDownTimer retryTimer = null;
	SettingAdvancedHelper settingAdvancedHelper = null;
	/**
	 * Cleared at the start of each wifi scan. showDeviceListDialog passes this same list to its
	 * adapter.
	 */
	ArrayList<String> moduleList = new ArrayList<String>();
	/**
	 * Created only in checkFirmwareUpdate, which runs only when firmware update is supported;
	 * finish destroys it if it was created.
	 */
	OTAManager otaManager = null;

	private Button backButton;
	private Button wifiSetupButton;
	private Button timeSetupButton;
	private Button sensorSettingButton;
	private Button pirSettingButton;
	private Button doorbellSettingButton;
	private Button wakeButtonSettingButton;
	private Button systemSettingButton;
	Button firmwareUpdateButton;
	private Button modifyPasswordButton;
	private Button adminPasswordButton;
	private Button cloudSettingButton;

	Spinner powerSpinner;
	Spinner ringSpinner;
	Spinner framerateSpinner;
	Spinner recCycleSpinner;
	Spinner resolutionSpinner;
	Spinner recordModeSpinner;
	Spinner bitRateSpinner;
	Spinner timeFormatSpinner;
	Spinner ringtoneSpinner;
	Spinner environmentSpinner;
	Spinner doorChimeRingtoneSpinner;
	Spinner brightnessSpinner;
	Spinner volumeSpinner;
	Spinner lock1Spinner;
	Spinner lock2Spinner;
	Spinner doorbellSpinner;

	Switch notifyEnableSwitch;
	Switch pirEnableSwitch;
	Switch nightModeSwitch;
	Switch statusLedSwitch;
	Switch sdcardOverwriteSwitch;
	Switch audioAecSwitch;
	Switch remoteAccessSwitch;

	TextView wifiSsidText;
	TextView deviceTypeText;
	TextView deviceModelText;
	TextView deviceVersionText;
	TextView storageTotalText;
	TextView storageFreeText;
	TextView rssiText;
	TextView hwVersionText;
	TextView batteryLevelText;
	TextView moduleStatusText;
	TextView firmwareUpdateTipsText;

	String savedWifiName;
	String wifiName;
	String wifiPassword;

	/**
	 * releaseOnExit only starts a background thread, so finish does not wait for that work before
	 * it destroys the OTA manager and calls super.finish().
	 */
	@Override
	public void finish() {
		releaseOnExit();
		if (otaManager != null)
			otaManager.destroy();
		super.finish();
	}

	/**
	 * Routes hardware back through the on-screen back button's listener, so both exits take the
	 * same path.
	 */
	@Override
	public void onBackPressed() {
		backButton.callOnClick();
	}

	/**
	 * Order matters here. p2pDev must be set before the helper is built and before
	 * setupFeatureVisibility reads its capability checks, and bindViews must run before any code
	 * that dereferences the view fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_setting_advanced);

		deviceIndex = getIntent().getIntExtra("P2PDev_index", -1);
		if (deviceIndex >= 0) {
			p2pDev = ActivityMain.devices.get(deviceIndex);
			// The listener is also registered again in onResume, so after onCreate it is
			// registered twice in a row.
			p2pDev.regRecvIOCtrlListener(this);
		}
		// Raised before any view exists, so no command can be sent until it is cleared after the
		// first reply.
		commandPending = true;
		settingAdvancedHelper = new AdvancedSettingHelper(this, p2pDev, this);

		bindViews();
		bindButtonListeners();
		setupFeatureVisibility();
		requestDeviceInfo();
		// Lowered only after the initial request has been issued.
		initializing = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception thrown while dismissing the last wait dialog is swallowed, so teardown
		// carries on.
		try {
			if (tipDialog != null) {
				tipDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the key, so the default back handling in super.onKeyDown
			// does not also run after the listener path.
			onBackPressed();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both listeners are removed while paused and added back in onResume, so no device
		// callbacks are queued in between. The AV listener is registered only in onResume.
		if (p2pDev != null) {
			p2pDev.unregRecvIOCtrlListener(this);
			p2pDev.unregAVListener(this);
		}
	}

	@Override
	public void onRecvIOCtrlData(int type, Object evt, byte[] data) {
		// The message keeps what = IO-control type and obj = event. The raw bytes go into the
		// bundle under "data" only when present, so the handler must allow for a missing bundle.
		Message msg = uiHandler.obtainMessage();
		msg.what = type;
		msg.obj = evt;
		if (data != null) {
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);
			msg.setData(bundle);
		}

		uiHandler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (p2pDev != null) {
			p2pDev.regRecvIOCtrlListener(this);
		}
		if (p2pDev != null) {
			p2pDev.regAVListener(this);
		}
	}

	@Override
	public void getCloudStorageStatus(String status, String expire,
			int reserveEvent, boolean overwrite) {
	}

	@Override
	public void updateAVInfo(int type, Object evt, int arg1, int arg2) {
		// Carries arg1 and arg2 and no bundle. The what values share one space with IO-control
		// types on the same handler.
		Message msg = uiHandler.obtainMessage();
		msg.what = type;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = evt;
		uiHandler.sendMessage(msg);
	}

	@Override
	public void updateAVInfo2(int type, Object evt, int arg1, int arg2) {
	}

	@Override
	public void updateVFrame(Bitmap bm, Object obj) {
	}

	/**
	 * Same setup pattern as the other main-screen spinners: build an adapter from a string-array
	 * resource, attach a selection listener and a touch listener, start at position 0 and enable.
	 */
	private void setupPowerSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_powersaving_time, R.layout.simple_spinner_item_black);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		powerSpinner.setAdapter(myAdapter);
		powerSpinner
				.setOnItemSelectedListener(new SettingAdvancedItemSelectedListener(
						this));
		powerSpinner.setOnTouchListener(new SettingAdvancedTouchListener(this));
		powerSpinner.setSelection(0);
		powerSpinner.setEnabled(true);
	}

	/**
	 * Buckets with inclusive upper bounds 30, 60 and 90: 30 -> 0, 45 -> 1, 90 -> 2, 91 -> 3. Zero
	 * and negatives give 0. The bytes from toWakeDurationByte map back to positions: 30, 60, 90
	 * and 120 give 0, 1, 2 and 3.
	 */
	final int toSensitivityIndex(int size) {
		int i = 0;
		if (size <= 30)
			i = 0;
		else if (size <= 60)
			i = 1;
		else if (size <= 90)
			i = 2;
		else
			i = 3;
		return i;
	}

	final int toSizeIndex(int size) {
		// Integer division truncates toward zero and is then clamped to 0..6. For example, 100 /
		// 42 = 2, 300 / 42 = 7 becomes 6, and -50 / 42 = -1 becomes 0. It undoes toScaledByte for
		// positions 0..6, e.g. 129 -> 3.
		int i = size / 42;
		if (i < 0)
			i = 0;
		if (i >= 6)
			i = 6;
		return i;
	}

	/**
	 * Half-open buckets: below 15 -> 0, 15..29 -> 1, 30 and above -> 2; for example, 15 gives 1.
	 */
	final int toDurationIndex(int duration) {
		int i = 0;
		if (duration < 15)
			i = 0;
		else if (duration < 30)
			i = 1;
		else
			i = 2;
		return i;
	}

	private void setupRecCycleSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_reccycle, R.layout.simple_spinner_item_black);
		myAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		recCycleSpinner.setAdapter(myAdapter);
		recCycleSpinner
				.setOnItemSelectedListener(new RecordCycleSelectedListener(
						this));
		recCycleSpinner.setOnTouchListener(new AdvancedTouchListener(this));
		recCycleSpinner.setSelection(0);
		recCycleSpinner.setEnabled(true);
	}

	private void setupRecordModeSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_record_mode, R.layout.simple_spinner_item_black);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		recordModeSpinner.setAdapter(myAdapter);
		recordModeSpinner
				.setOnItemSelectedListener(new AdvancedSettingItemSelectListener(
						this));
		recordModeSpinner
				.setOnTouchListener(new ScSettingAdvancedTouchListener(this));
		recordModeSpinner.setSelection(0);
		recordModeSpinner.setEnabled(true);
	}

	/**
	 * One adapter over the relay_trigger_duration array is shared by the two lock spinners and the
	 * doorbell spinner, while each spinner gets its own listener instances.
	 */
	private void setupRelaySpinners() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.relay_trigger_duration, R.layout.simple_spinner_item_black);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lock1Spinner.setAdapter(myAdapter);
		lock1Spinner.setOnItemSelectedListener(new SettingAdvancedSpinnerListener(this));
		lock1Spinner.setOnTouchListener(new LockSpinnerTouchListener(this));
		lock1Spinner.setSelection(0);
		lock1Spinner.setEnabled(true);
		lock2Spinner.setAdapter(myAdapter);
		lock2Spinner.setOnItemSelectedListener(new SettingSpinnerListener(this));
		lock2Spinner.setOnTouchListener(new TouchActivateListener(this));
		lock2Spinner.setSelection(0);
		lock2Spinner.setEnabled(true);
		doorbellSpinner.setAdapter(myAdapter);
		doorbellSpinner.setOnItemSelectedListener(new SettingSpinnerSelectedListener(this));
		doorbellSpinner.setOnTouchListener(new DoorbellSpinnerTouchListener(this));
		doorbellSpinner.setSelection(0);
		doorbellSpinner.setEnabled(true);
	}

	private void setupResolutionSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_resolution, R.layout.simple_spinner_item_black);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		resolutionSpinner.setAdapter(myAdapter);
		resolutionSpinner
				.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
		resolutionSpinner.setOnTouchListener(new SettingTouchListener(this));
		resolutionSpinner.setSelection(0);
		resolutionSpinner.setEnabled(true);
	}

	private void setupRingSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_ring, R.layout.simple_spinner_item_black);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ringSpinner.setAdapter(myAdapter);
		ringSpinner.setOnItemSelectedListener(new AdvancedSettingSpinnerListener(this));
		ringSpinner.setOnTouchListener(new AdvancedSettingTouchListener(this));
		ringSpinner.setSelection(0);
		ringSpinner.setEnabled(true);
	}

	/**
	 * Inclusive bounds 5, 10, 15 and 30. The bytes from toPowerSavingByte map back to positions:
	 * 5, 10, 15, 30 and 60 give 0, 1, 2, 3 and 4. A value such as 20 gives 3.
	 */
	final int toIntervalIndex(int interval) {
		int i = 0;
		if (interval <= 5)
			i = 0;
		else if (interval <= 10)
			i = 1;
		else if (interval <= 15)
			i = 2;
		else if (interval <= 30)
			i = 3;
		else
			i = 4;
		return i;
	}

	private void setupRingtoneSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_ringtone, R.layout.simple_spinner_item_black);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ringtoneSpinner.setAdapter(myAdapter);
		ringtoneSpinner
				.setOnItemSelectedListener(new SettingSpinnerSelectionListener(
						this));
		ringtoneSpinner.setOnTouchListener(new SettingTouchFlagListener(this));
		ringtoneSpinner.setSelection(0);
		ringtoneSpinner.setEnabled(true);
	}

	/**
	 * Works on volumeSpinner, which fillPirDialog has just pointed at the PIR dialog's sensitivity
	 * spinner. pirSetting must be non-null, and no touch listener is attached here.
	 */
	private void setupSensitivitySpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_sensitivity, R.layout.sc_simple_spinner_item);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		volumeSpinner.setAdapter(myAdapter);
		volumeSpinner
				.setOnItemSelectedListener(new ScSettingAdvancedSpinnerListener(
						this));
		// The stored sensitivity is one-based: sensitivity 3 selects item 2, and sensitivity 1
		// selects the first item.
		volumeSpinner.setSelection(pirSetting.sensitivity - 1);
		volumeSpinner.setEnabled(true);
	}

	/**
	 * timeFormatSpinner has just been pointed at the system dialog's spinner.
	 * systemSetting.timeFormat is used directly as the position, not passed through
	 * toTimeFormatIndex.
	 */
	private void setupTimeFormatSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_time_format, R.layout.sc_simple_spinner_item);
		myAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeFormatSpinner.setAdapter(myAdapter);
		timeFormatSpinner
				.setOnItemSelectedListener(new NoOpSpinnerListener(this));
		timeFormatSpinner.setSelection(systemSetting.timeFormat);
		timeFormatSpinner.setEnabled(true);
	}

	/**
	 * volumeSpinner has just been pointed at the doorbell dialog's spinner. doorbellSetting.volume
	 * is used directly as the position.
	 */
	private void setupVolumeSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_volume, R.layout.sc_simple_spinner_item);
		myAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		volumeSpinner.setAdapter(myAdapter);
		volumeSpinner
				.setOnItemSelectedListener(new EmptySettingSelectionListener(
						this));
		volumeSpinner.setSelection(doorbellSetting.volume);
		volumeSpinner.setEnabled(true);
	}

	final void startWifiScan() {
		// 1000 * 60 * 3 = 180 000 ms, so the scanning dialog waits up to three minutes. It cannot
		// be cancelled by the user.
		tipDialog = new LoadingWaitDialog(this, 1000 * 60 * 3, R.string.tips_scanning, null);
		tipDialog.setCancelable(false);
		tipShown = true;
		tipDialog.show();

		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A new receiver is created and registered on each call, scoped to scan-result broadcasts.
		wifiScanReceiver = new WifiScanReceiver();
		IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		registerReceiver(wifiScanReceiver, intentFilter);

		// Old entries are cleared before the scan starts, so the list shows only results from this
		// scan.
		moduleList.clear();
		wifiManager.startScan();
		// A fallback after 7 000 ms. If results arrive earlier, WifiScanReceiver removes this
		// pending post and runs refreshRunnable at once.
		uiHandler.postDelayed(refreshRunnable, 1000 * 7);
	}

	/**
	 * Depends on bindViews having filled the view fields. The listener fields exist already
	 * because field initializers run at construction. The remote-access switch is wired
	 * separately, in setupFeatureVisibility.
	 */
	private void bindButtonListeners() {
		backButton.setOnClickListener(backButtonListener);
		modifyPasswordButton.setOnClickListener(modifyPasswordListener);
		adminPasswordButton.setOnClickListener(modifyAdminPasswordListener);
		cloudSettingButton.setOnClickListener(cloudSettingListener);
		wifiSetupButton.setOnClickListener(wifiSetupListener);
		timeSetupButton.setOnClickListener(timeSetupListener);
		sensorSettingButton.setOnClickListener(sensorSettingListener);
		pirSettingButton.setOnClickListener(pirSettingListener);
		doorbellSettingButton.setOnClickListener(doorbellSettingListener);
		wakeButtonSettingButton.setOnClickListener(wakeButtonSettingListener);
		systemSettingButton.setOnClickListener(systemSettingListener);
		firmwareUpdateButton.setOnClickListener(firmwareUpdateListener);
		notifyEnableSwitch.setOnClickListener(notifySwitchListener);
		pirEnableSwitch.setOnClickListener(pirEnableSwitchListener);
		nightModeSwitch.setOnClickListener(nightModeSwitchListener);
		statusLedSwitch.setOnClickListener(statusLedSwitchListener);
		sdcardOverwriteSwitch.setOnClickListener(sdcardOverwriteSwitchListener);
		audioAecSwitch.setOnClickListener(audioAecSwitchListener);
	}

	/**
	 * Each optional row is set VISIBLE or GONE from one capability check on p2pDev, so with no
	 * device every optional row is hidden. The framerate, record-cycle, resolution, power and
	 * environment spinners are always set up; other spinners are set up only when their row is
	 * shown.
	 */
	private void setupFeatureVisibility() {
		settingsReady = false;
		showRetrievingInfo();
		setupFramerateSpinner();
		setupRecCycleSpinner();
		setupResolutionSpinner();
		setupPowerSpinner();
		setupEnvironmentSpinner();

		LinearLayout ringLayout = (LinearLayout) this.findViewById(R.id.linearLayout_ring);

		if (p2pDev != null && p2pDev.isRingSupported()) {
			ringLayout.setVisibility(View.VISIBLE);
			setupRingSpinner();
		} else {
			ringLayout.setVisibility(View.GONE);
		}

		LinearLayout linearLayoutRecordMode = (LinearLayout) this.findViewById(R.id.linearLayout_recordMode);

		if (p2pDev != null && p2pDev.isPhotoRecordSupported()) {
			linearLayoutRecordMode.setVisibility(View.VISIBLE);
			setupRecordModeSpinner();
		} else {
			linearLayoutRecordMode.setVisibility(View.GONE);
		}

		LinearLayout linearLayoutBitRate = (LinearLayout) this.findViewById(R.id.linearLayout_bitRate);

		// The bit-rate row is hidden whatever the device supports, and bitRateSpinner is bound but
		// gets no adapter in this method.
		linearLayoutBitRate.setVisibility(View.GONE);

		LinearLayout PIR_Enable = (LinearLayout) this
				.findViewById(R.id.linearLayout_PIR_Enable);

		if (p2pDev != null && p2pDev.isMotionDetectSupported()) {
			PIR_Enable.setVisibility(View.VISIBLE);
		} else {
			PIR_Enable.setVisibility(View.GONE);
		}

		LinearLayout night_mode = (LinearLayout) this
				.findViewById(R.id.linearLayout_night_mode);
		if (p2pDev != null && p2pDev.isNightModeSupported()) {
			night_mode.setVisibility(View.VISIBLE);
		} else {
			night_mode.setVisibility(View.GONE);
		}

		LinearLayout status_led = (LinearLayout) this
				.findViewById(R.id.linearLayout_status_led);
		if (p2pDev != null && p2pDev.isStatusLedSupported()) {
			status_led.setVisibility(View.VISIBLE);
		} else {
			status_led.setVisibility(View.GONE);
		}

		LinearLayout sensor_setting = (LinearLayout) this
				.findViewById(R.id.linearLayout_sensor_setting);
		if (p2pDev != null && p2pDev.isSensorSettingSupported()) {
			sensor_setting.setVisibility(View.VISIBLE);
		} else {
			sensor_setting.setVisibility(View.GONE);
		}

		LinearLayout pir_setting = (LinearLayout) this
				.findViewById(R.id.linearLayout_pir_setting);
		if (p2pDev != null && p2pDev.isPirSettingSupported()) {
			pir_setting.setVisibility(View.VISIBLE);
		} else {
			pir_setting.setVisibility(View.GONE);
		}

		LinearLayout doorbell_setting = (LinearLayout) this
				.findViewById(R.id.linearLayout_doorbell_setting);
		LinearLayout sound_setting = (LinearLayout) this
				.findViewById(R.id.linearLayout_sound);
		// When doorbell settings are supported, isYaleDdv picks one of two rows. Only the
		// sound-row branch sets up the ringtone spinner and the main-screen volume spinner.
		if (p2pDev != null && p2pDev.isDoorbellSettingSupported()) {
			if (p2pDev != null && p2pDev.isYaleDdv()) {
				doorbell_setting.setVisibility(View.VISIBLE);
				sound_setting.setVisibility(View.GONE);
			} else {
				doorbell_setting.setVisibility(View.GONE);
				sound_setting.setVisibility(View.VISIBLE);

				setupRingtoneSpinner();
				setupDefaultVolumeSpinner();
			}
		} else {
			doorbell_setting.setVisibility(View.GONE);
			sound_setting.setVisibility(View.GONE);
		}

		LinearLayout wake_button_setting = (LinearLayout) this
				.findViewById(R.id.linearLayout_wake_button_setting);
		if (p2pDev != null && p2pDev.isWakeButtonSettingSupported()) {
			wake_button_setting.setVisibility(View.VISIBLE);
		} else {
			wake_button_setting.setVisibility(View.GONE);
		}

		LinearLayout system_setting = (LinearLayout) this
				.findViewById(R.id.linearLayout_system_setting);
		if (p2pDev != null && p2pDev.isSystemSettingSupported()) {
			system_setting.setVisibility(View.VISIBLE);
		} else {
			system_setting.setVisibility(View.GONE);
		}

		LinearLayout firmware_update = (LinearLayout) this
				.findViewById(R.id.linearLayout_firmware_update);
		if (p2pDev != null && p2pDev.isFirmwareUpdateSupported()) {
			firmware_update.setVisibility(View.VISIBLE);
			// Starts the local OTA check, whose result goes to OtaCheckResultListener.
			checkFirmwareUpdate();
		} else {
			firmware_update.setVisibility(View.GONE);
		}

		LinearLayout linearLayoutBrightness = (LinearLayout) this
				.findViewById(R.id.linearLayout_brightness);

		if (p2pDev != null && p2pDev.isBrightnessSupported()) {
			linearLayoutBrightness.setVisibility(View.VISIBLE);
			setupBrightnessSpinner();
		} else {
			linearLayoutBrightness.setVisibility(View.GONE);
		}

		LinearLayout audio_effect = (LinearLayout) this
				.findViewById(R.id.linearLayout_audio_effect);
		if (p2pDev != null && p2pDev.isBiDirectionalIntercomSupported()) {
			audio_effect.setVisibility(View.VISIBLE);
			// The switch reflects a setting stored on the phone through AudioEffectHelper, not a
			// value read from the device.
			boolean useAudioEffect = AudioEffectHelper.isAudioEffectEnabled(this);
			audioAecSwitch.setChecked(useAudioEffect);
		} else {
			audio_effect.setVisibility(View.GONE);
		}

		LinearLayout linearLayoutExtendInfo = (LinearLayout) this
				.findViewById(R.id.linearLayout_extendInfo);

		if (p2pDev != null && p2pDev.isGetExtendSettingSupported()) {
			linearLayoutExtendInfo.setVisibility(View.VISIBLE);
			// If brightness and extended settings are both supported, setupBrightnessSpinner runs
			// twice, and the second call replaces the adapter and listeners set by the first.
			setupBrightnessSpinner();
		} else {
			linearLayoutExtendInfo.setVisibility(View.GONE);
		}

		LinearLayout relay_trigger = (LinearLayout) this
				.findViewById(R.id.linearLayout_relay_trigger);
		if (p2pDev != null && p2pDev.isRelayTriggerSupported()) {
			relay_trigger.setVisibility(View.VISIBLE);
			setupRelaySpinners();
		} else {
			relay_trigger.setVisibility(View.GONE);
		}

		LinearLayout door_chime = (LinearLayout) this
				.findViewById(R.id.linearLayout_door_chime);
		if (p2pDev != null && p2pDev.isRF433DoorChimeSupported()) {
			door_chime.setVisibility(View.VISIBLE);
			setupDoorChimeSpinner();
		} else {
			door_chime.setVisibility(View.GONE);
		}

		LinearLayout linearLayoutRemoteAccess = (LinearLayout) this
				.findViewById(R.id.linearLayout_device_remote_access);

		if (p2pDev != null && p2pDev.isWakeUpSupported()) {
			linearLayoutRemoteAccess.setVisibility(View.VISIBLE);
			// The only place remoteAccessSwitch gets a click listener, so the switch has none on
			// devices without wake-up support.
			remoteAccessSwitch.setOnClickListener(remoteAccessSwitchListener);
		} else {
			linearLayoutRemoteAccess.setVisibility(View.GONE);
		}

	}

	private void setupEnvironmentSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_environment_mode, R.layout.simple_spinner_item_black);
		myAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		environmentSpinner.setAdapter(myAdapter);
		environmentSpinner
				.setOnItemSelectedListener(new EnvironmentModeSelectedListener(
						this));
		environmentSpinner.setOnTouchListener(new EnvironmentSpinnerTouchListener(this));
		environmentSpinner.setSelection(0);
		environmentSpinner.setEnabled(true);
	}

	private void setupFramerateSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_framerate, R.layout.simple_spinner_item_black);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		framerateSpinner.setAdapter(myAdapter);
		framerateSpinner
				.setOnItemSelectedListener(new ItemSelectedListener(this));
		framerateSpinner.setOnTouchListener(new ActivityTouchListener(this));
		framerateSpinner.setSelection(0);
		framerateSpinner.setEnabled(true);

	}

	/**
	 * Sets up the main-layout volume spinner bound in bindViews, unlike setupVolumeSpinner, which
	 * targets the doorbell dialog's spinner.
	 */
	private void setupDefaultVolumeSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_volume, R.layout.simple_spinner_item_black);
		myAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		volumeSpinner.setAdapter(myAdapter);
		volumeSpinner
				.setOnItemSelectedListener(new ScSettingAdvancedSelectListener(
						this));
		volumeSpinner.setOnTouchListener(new ScSettingTouchListener(this));
		volumeSpinner.setSelection(0);
		volumeSpinner.setEnabled(true);

	}

	/**
	 * Called once a device reply has been applied: with the settings loaded, the wait ends (with a
	 * short save tip after a change) and user actions are accepted again.
	 */
	final void updateViews() {
		// The cast holds because uiHandler is always created as a ScSettingAdvancedHandler.
		if (settingsReady)
			uiHandler.post(new SettingSaveDismissRunnable((ScSettingAdvancedHandler) uiHandler));
	}

	/**
	 * The dialog and timer start before the request goes out, and the wait is shown even when
	 * p2pDev is null. The timer runs 15 000 ms with 1 000 ms ticks.
	 */
	final void requestDeviceInfo() {
		settingsReady = false;
		tipDialog = new LoadingWaitDialog(this, 1000 * 60 * 3,
				R.string.tips_waiting);
		tipDialog.setCancelable(false);
		tipShown = true;
		tipDialog.show();
		retryTimer = new AdvanceSettingTimer(this, 1000 * 15, 1000).start();
		if (p2pDev != null) {
			p2pDev.requestDeviceInfo();
		}
	}

	final void refreshDeviceStatus() {
		// Returns without doing anything until the settings have been loaded, so no status refresh
		// thread starts during a pending request.
		if (!settingsReady)
			return;
		new RefreshDeviceStatusThread(this).start();
	}

	private void setupBrightnessSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.sc_video_brightness, R.layout.simple_spinner_item_black);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		brightnessSpinner.setAdapter(myAdapter);
		brightnessSpinner
				.setOnItemSelectedListener(new SpinnerItemListener(this));
		brightnessSpinner.setOnTouchListener(new TouchFlagListener(this));
		brightnessSpinner.setSelection(0);
		brightnessSpinner.setEnabled(true);
	}

	/**
	 * The positive button is built with a null listener, and the real one is attached after show()
	 * because getButton returns null before then. A listener set directly on the button also
	 * replaces the builder's automatic dismissal, so AlarmSettingSaveListener receives the dialog
	 * to close it itself.
	 */
	final void showSystemSettingDialog() {

		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(
				R.layout.dialog_sc_system_setting, null);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
		
		AlertDialog MyEditDialog = new AlertDialog.Builder(ctw)
				.setView(DialogView)
				.setPositiveButton(R.string.btn_save, null)
				.setNegativeButton(R.string.btn_cancel,
						new SystemSettingCancelListener(this)).create();
		MyEditDialog.setCanceledOnTouchOutside(false);
		// Must run before show(), because that is when the dialog's content view is installed.
		MyEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyEditDialog.show();

		// Reads systemSetting, which must be non-null, and re-points timeFormatSpinner and the
		// push switches at this dialog's views.
		fillSystemSettingDialog(DialogView);

		int dialogColor = getResources().getColor(
				R.color.light_blue);
		Button positiveButton = MyEditDialog
				.getButton(DialogInterface.BUTTON_POSITIVE);
		if (positiveButton != null) {
			positiveButton
					.setOnClickListener(new AlarmSettingSaveListener(this, MyEditDialog));
			positiveButton.setTextColor(dialogColor);
			positiveButton.invalidate();
		}

		Button negativeButton = MyEditDialog
				.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.setTextColor(dialogColor);
			negativeButton.invalidate();
		}

	}

	/**
	 * Back presses and touches outside are both ignored, so the dialog closes only through OK or
	 * Cancel. The message text is forced to black.
	 */
	final void showFirmwareUpdateDialog() {

		SpannableStringBuilder builder = new SpannableStringBuilder();

		String redText = getResources().getString(
				R.string.sc_update_firmware);
		SpannableString redSpannable = new SpannableString(redText);
		redSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				redText.length(), 0);
		builder.append(redSpannable);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
		
		AlertDialog MyAlertDialog = new AlertDialog.Builder(ctw)
				.setMessage(redSpannable)
				.setPositiveButton(R.string.btn_ok,
						new ClickDelegateDialogListener(this))
				.setNegativeButton(R.string.btn_cancel,
						new SettingAdvancedDialogClickListener(this)).create();
		MyAlertDialog.setCanceledOnTouchOutside(false);
		MyAlertDialog.setCancelable(false);
		MyAlertDialog.show();

		int dialogColor = getResources().getColor(
				R.color.light_blue);
		Button positiveButton = MyAlertDialog
				.getButton(DialogInterface.BUTTON_POSITIVE);
		if (positiveButton != null) {
			positiveButton.setTextColor(dialogColor);
			positiveButton.invalidate();
		}
		Button negativeButton = MyAlertDialog
				.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.setTextColor(dialogColor);
			negativeButton.invalidate();
		}

		// The message view is looked up only after show() and may be absent, hence the null check
		// before centring it.
		TextView tvMsg = (TextView) MyAlertDialog.findViewById(android.R.id.message);
		if (tvMsg != null) {
			tvMsg.setGravity(Gravity.CENTER);// 居中显示
		}

	}

	/**
	 * Built like the system dialog. fillWakeButtonDialog needs wakeButtonSetting to be non-null,
	 * and SaveTriggerSettingListener is attached after show() and receives the dialog.
	 */
	final void showWakeButtonDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(
				R.layout.dialog_sc_wake_button_setting, null);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
		
		AlertDialog MyEditDialog = new AlertDialog.Builder(ctw)
				.setView(DialogView)
				.setPositiveButton(R.string.btn_save, null)
				.setNegativeButton(R.string.btn_cancel,
						new ScSettingAdvancedDialogListener(this)).create();
		MyEditDialog.setCanceledOnTouchOutside(false);
		MyEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyEditDialog.show();

		fillWakeButtonDialog(DialogView);

		int dialogColor = getResources().getColor(
				R.color.light_blue);
		Button positiveButton = MyEditDialog
				.getButton(DialogInterface.BUTTON_POSITIVE);
		if (positiveButton != null) {
			positiveButton
					.setOnClickListener(new SaveTriggerSettingListener(this, MyEditDialog));
			positiveButton.setTextColor(dialogColor);
			positiveButton.invalidate();
		}
		Button negativeButton = MyEditDialog
				.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.setTextColor(dialogColor);
			negativeButton.invalidate();
		}
	}

	/**
	 * fillPirDialog needs pirSetting to be non-null and re-points volumeSpinner at this dialog's
	 * sensitivity spinner.
	 */
	final void showPirSettingDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(
				R.layout.dialog_sc_pir_setting, null);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);

		AlertDialog MyEditDialog = new AlertDialog.Builder(ctw)
				.setView(DialogView)
				.setPositiveButton(R.string.btn_save, null)
				.setNegativeButton(R.string.btn_cancel,
						new PirSettingCancelListener(this)).create();
		MyEditDialog.setCanceledOnTouchOutside(false);
		MyEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyEditDialog.show();

		fillPirDialog(DialogView);

		int dialogColor = getResources().getColor(
				R.color.light_blue);
		Button positiveButton = MyEditDialog
				.getButton(DialogInterface.BUTTON_POSITIVE);
		// Attached after show(), so the dialog stays open until TriggerSettingsSaveListener closes it.
		if (positiveButton != null) {
			positiveButton
					.setOnClickListener(new TriggerSettingsSaveListener(this, MyEditDialog));
			positiveButton.setTextColor(dialogColor);
			positiveButton.invalidate();
		}
		Button negativeButton = MyEditDialog
				.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.setTextColor(dialogColor);
			negativeButton.invalidate();
		}
	}

	/**
	 * Fills day values from cameraSetting and night values from nightCameraSetting, so both must
	 * be set before this opens.
	 */
	final void showSensorSettingDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(
				R.layout.dialog_sc_sensor_setting, null);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);

		AlertDialog MyEditDialog = new AlertDialog.Builder(ctw)
				.setView(DialogView)
				.setPositiveButton(R.string.btn_save, null)
				.setNegativeButton(R.string.btn_cancel,
						new SensorSettingCancelListener(this)).create();
		MyEditDialog.setCanceledOnTouchOutside(false);
		MyEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyEditDialog.show();

		fillSensorDialog(DialogView);

		int dialogColor = getResources().getColor(
				R.color.light_blue);
		Button positiveButton = MyEditDialog
				.getButton(DialogInterface.BUTTON_POSITIVE);
		// Attached after show(), so the dialog stays open until CameraSettingSaveClickListener closes
		// it.
		if (positiveButton != null) {
			positiveButton
					.setOnClickListener(new CameraSettingSaveClickListener(this, MyEditDialog));
			positiveButton.setTextColor(dialogColor);
			positiveButton.invalidate();
		}
		Button negativeButton = MyEditDialog
				.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.setTextColor(dialogColor);
			negativeButton.invalidate();
		}
	}

	/**
	 * fillDoorbellDialog re-points volumeSpinner at this dialog's volume spinner and reads
	 * doorbellSetting.
	 */
	final void showDoorbellSettingDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(
				R.layout.dialog_sc_doorbell_setting, null);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);

		AlertDialog MyEditDialog = new AlertDialog.Builder(ctw)
				.setView(DialogView)
				.setPositiveButton(R.string.btn_save, null)
				.setNegativeButton(R.string.btn_cancel,
						new DialogNoOpListener(this)).create();
		MyEditDialog.setCanceledOnTouchOutside(false);
		MyEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyEditDialog.show();

		fillDoorbellDialog(DialogView);

		int dialogColor = getResources().getColor(
				R.color.light_blue);
		Button positiveButton = MyEditDialog
				.getButton(DialogInterface.BUTTON_POSITIVE);
		// Attached after show(), so the dialog stays open until TriggerSettingSaveListener closes
		// it.
		if (positiveButton != null) {
			positiveButton
					.setOnClickListener(new TriggerSettingSaveListener(this, MyEditDialog));
			positiveButton.setTextColor(dialogColor);
			positiveButton.invalidate();
		}
		Button negativeButton = MyEditDialog
				.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.setTextColor(dialogColor);
			negativeButton.invalidate();
		}
	}

	/**
	 * The dialog is shown with show2 before fillWifiDialog wires its fields. The cancel button
	 * gets a null listener, and the OK button gets ScSettingAdvancedSaveListener.
	 */
	final void showModifyWifiDialog() {
		View DialogView = View.inflate(this, R.layout.modify_wifi, null);
		modifyWifiDialog = new CustomDialog(this);
		modifyWifiDialog.setTitle(getResources().getString(R.string.dialog_ModifyWiFi));
		modifyWifiDialog.setCustomContent(DialogView);
		modifyWifiDialog.setLeftButton(getText(R.string.btn_cancel), null);
		modifyWifiDialog.setRightButton(getText(R.string.btn_ok),
				new ScSettingAdvancedSaveListener(this), true);
		modifyWifiDialog.show2();
		fillWifiDialog(DialogView);
	}

	/**
	 * These dialog view fields are shared by the PIR, doorbell and wake-button dialogs. Each fill
	 * method reassigns them, so they always refer to the dialog filled most recently.
	 */
	Switch enableSwitch;
	Switch captureEnableSwitch;
	EditText delayCaptureEdit;
	EditText resetTimeEdit;
	Switch lcdEnableSwitch;
	Switch pushEnableSwitch;
	Switch fileDonePushSwitch;
	Switch moduleEnableSwitch;
	Switch fileDoneModuleSwitch;

	Switch sdErrorPushSwitch;
	Switch lowBatteryPushSwitch;
	Switch sdLowPushSwitch;

	Switch doorbellPushSwitch;
	Switch pirPushSwitch;
	Switch doorbellModuleSwitch;
	Switch pirModuleSwitch;

	EditText ringToneTrackEdit;
	EditText contrastEdit;
	EditText brightnessEdit;
	EditText saturationEdit;
	EditText contrastNightEdit;
	EditText brightnessNightEdit;
	EditText saturationNightEdit;
	EditText networkEdit;
	EditText passwordEdit;

	/**
	 * No assignment to these settings appears in this class, yet the dialog fill methods and their
	 * spinner setups dereference them, so they must be set before any of those dialogs opens.
	 */
	Ex_IOCTRLZenreLinExtendSettingResp.SystemSetting systemSetting;
	Ex_IOCTRLZenreLinExtendSettingResp.TriggerSetting doorbellSetting;
	Ex_IOCTRLZenreLinExtendSettingResp.TriggerSetting wakeButtonSetting;
	Ex_IOCTRLZenreLinExtendSettingResp.TriggerSetting pirSetting;
	Ex_IOCTRLZenreLinExtendSettingResp.CameraSetting cameraSetting;
	Ex_IOCTRLZenreLinExtendSettingResp.CameraSetting nightCameraSetting;

	/**
	 * Placeholder text for the version and storage fields until a reply replaces it.
	 */
	private void showRetrievingInfo() {
		deviceVersionText.setText(this.getText(R.string.tips_wifi_retrieving));
		storageTotalText.setText(this.getText(R.string.tips_wifi_retrieving));
		storageFreeText.setText(this.getText(R.string.tips_wifi_retrieving));
	}

	private void fillSystemSettingDialog(View parent) {
		// Points the field at the system dialog's spinner, so later reads of timeFormatSpinner
		// refer to this dialog.
		timeFormatSpinner = (Spinner) parent.findViewById(R.id.spinTimeFormat);
		setupTimeFormatSpinner();

		pushEnableSwitch = (Switch) parent.findViewById(R.id.switchPushEnable);
		pushEnableSwitch.setChecked(systemSetting.alarm.enable);

		lowBatteryPushSwitch = (Switch) parent
				.findViewById(R.id.switchLowBatteryPush);
		lowBatteryPushSwitch.setChecked(systemSetting.alarm.lowBattery);

		sdErrorPushSwitch = (Switch) parent
				.findViewById(R.id.switchSdErrorPush);
		sdErrorPushSwitch.setChecked(systemSetting.alarm.sdError);

		sdLowPushSwitch = (Switch) parent.findViewById(R.id.switchSdLowPush);
		sdLowPushSwitch.setChecked(systemSetting.alarm.sdLow);
	}

	private void fillWakeButtonDialog(View parent) {
		// INVISIBLE keeps the details' space in the layout while the wake button is disabled, and
		// the enable switch's listener receives this view.
		ScrollView wakeButtonShowView = (ScrollView) parent
				.findViewById(R.id.wakeButtonShowView);
		wakeButtonShowView
				.setVisibility(wakeButtonSetting.enable ? View.VISIBLE
						: View.INVISIBLE);

		enableSwitch = (Switch) parent.findViewById(R.id.switchEnable);
		enableSwitch.setChecked(wakeButtonSetting.enable);
		enableSwitch
				.setOnCheckedChangeListener(new SettingVisibilityCheckedListener(this, wakeButtonShowView));

		captureEnableSwitch = (Switch) parent
				.findViewById(R.id.switchCaptureEnable);
		captureEnableSwitch.setChecked(wakeButtonSetting.enableCapture);

		delayCaptureEdit = (EditText) parent
				.findViewById(R.id.editDelayCaptureTime);
		// All numeric edit fields in the dialogs share one focus listener instance.
		delayCaptureEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		delayCaptureEdit
				.setText(new StringBuilder().append(
						wakeButtonSetting.delayCaptureTime).toString());

		resetTimeEdit = (EditText) parent.findViewById(R.id.editResetTime);
		resetTimeEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		resetTimeEdit.setText(new StringBuilder().append(
				wakeButtonSetting.resetTime).toString());

		lcdEnableSwitch = (Switch) parent.findViewById(R.id.switchLcdEnable);
		lcdEnableSwitch.setChecked(wakeButtonSetting.lcd);

		pushEnableSwitch = (Switch) parent.findViewById(R.id.switchPushEnable);
		pushEnableSwitch.setChecked(wakeButtonSetting.getPushAlarm().enable);

		fileDonePushSwitch = (Switch) parent
				.findViewById(R.id.switchFileDonePush);
		fileDonePushSwitch
				.setChecked(wakeButtonSetting.getPushAlarm().fileDone);

		moduleEnableSwitch = (Switch) parent
				.findViewById(R.id.switchModuleEnable);
		moduleEnableSwitch.setChecked(wakeButtonSetting.getModuleAlarm().enable);

		fileDoneModuleSwitch = (Switch) parent
				.findViewById(R.id.switchFileDoneModule);
		fileDoneModuleSwitch.setChecked(wakeButtonSetting.getModuleAlarm().fileDone);

	}

	byte toScaledByte(int size) {
		// Scales a position by 43 and clamps the result to 0..255. For example, 3 -> 129 and 6 ->
		// 258, which is clamped to 255. The byte cast is signed, so 129 becomes -127 and 255
		// becomes -1, while the bit pattern is kept.
		int i = size * 43;
		if (i < 0)
			i = 0;
		if (i > 255)
			i = 255;
		return (byte) i;
	}

	/**
	 * Maps 0 -> 1 and 1 -> 2; every other position, negatives included, gives 5.
	 */
	private byte toSensorByte(int pos) {
		byte b = 0;
		if (pos == 0)
			b = 1;
		else if (1 == pos)
			b = 2;
		else
			b = 5;
		return b;
	}

	/**
	 * Only position 1 gives 2, and anything else gives 1. toModeIndex reverses this: 2 -> 1 and 1
	 * -> 0.
	 */
	byte toFlagByte(int pos) {
		byte b = 1;
		if (pos == 1) {
			b = 2;
		}
		return b;
	}

	/**
	 * Does not check commandPending or settingsReady, and the credentials go out as two separate
	 * commands. Null arguments throw at getBytes.
	 */
	void sendWifiCredentials(final String ssid,
			final String wifiPassword) {
		if (p2pDev == null)
			return;
		// Encoded with the platform default charset, and sent without a terminator; only the array
		// length is passed.
		byte[] networkData = ssid.getBytes();
		p2pDev.sendIOCtrl_outer(0xB0, networkData, networkData.length);
		try {
			// Blocks the calling thread for 100 ms between the two commands. If interrupted, it
			// prints the stack trace and still sends the password.
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		byte[] passwordData = wifiPassword.getBytes();
		p2pDev.sendIOCtrl_outer(0xB2, passwordData, passwordData.length);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param v
	 */
	void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so v must be attached to a window for the keyboard to be
		// hidden.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void fillSensorDialog(View parent) {

		contrastEdit = (EditText) parent.findViewById(R.id.editContrast);
		contrastEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		contrastEdit.setText(new StringBuilder().append(
				cameraSetting.contrast).toString());

		brightnessEdit = (EditText) parent.findViewById(R.id.editBrightness);
		brightnessEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		brightnessEdit.setText(new StringBuilder().append(
				cameraSetting.brightness).toString());

		saturationEdit = (EditText) parent.findViewById(R.id.editSaturation);
		saturationEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		saturationEdit.setText(new StringBuilder().append(
				cameraSetting.saturation).toString());

		contrastNightEdit = (EditText) parent
				.findViewById(R.id.editContrastNight);
		contrastNightEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		contrastNightEdit.setText(new StringBuilder().append(
				nightCameraSetting.contrast).toString());

		brightnessNightEdit = (EditText) parent
				.findViewById(R.id.editBrightnessNight);
		brightnessNightEdit
				.setOnFocusChangeListener(settingAdvancedFocusListener);
		brightnessNightEdit.setText(new StringBuilder().append(
				nightCameraSetting.brightness).toString());

		saturationNightEdit = (EditText) parent
				.findViewById(R.id.editSaturationNight);
		saturationNightEdit
				.setOnFocusChangeListener(settingAdvancedFocusListener);
		saturationNightEdit.setText(new StringBuilder().append(
				nightCameraSetting.saturation).toString());
	}

	/**
	 * Unlike the firmware dialogs, this one is still cancelable with back; only touches outside
	 * are ignored.
	 */
	final void showNoWifiDialog() {
		SpannableStringBuilder builder = new SpannableStringBuilder();

		String redText = getResources().getString(
				R.string.sc_null_wifi);
		SpannableString redSpannable = new SpannableString(redText);
		redSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				redText.length(), 0);
		builder.append(redSpannable);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
		
		AlertDialog MyAlertDialog = new AlertDialog.Builder(ctw)
				.setMessage(redSpannable)
				.setPositiveButton(R.string.btn_ok,
						new EmptyDialogClickListener(this)).create();
		MyAlertDialog.setCanceledOnTouchOutside(false);
		MyAlertDialog.show();

		int dialogColor = getResources().getColor(
				R.color.light_blue);
		Button positiveButton = MyAlertDialog
				.getButton(DialogInterface.BUTTON_POSITIVE);
		if (positiveButton != null) {
			positiveButton.setTextColor(dialogColor);
			positiveButton.invalidate();
		}

		TextView tvMsg = (TextView) MyAlertDialog.findViewById(android.R.id.message);
		// No null check here, unlike the firmware dialogs, so the message view is assumed present
		// after show().
		tvMsg.setGravity(Gravity.CENTER);// 居中显示
	}

	/**
	 * Back presses and touches outside are ignored, so the dialog closes only through confirm or
	 * cancel. The message is shown in black, centred.
	 */
	void showMessageDialog(String message) {
		SpannableStringBuilder builder = new SpannableStringBuilder();

		SpannableString redSpannable = new SpannableString(message);
		redSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				message.length(), 0);
		builder.append(redSpannable);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
		
		AlertDialog MyAlertDialog = new AlertDialog.Builder(ctw)
				.setMessage(redSpannable)
				.setPositiveButton(R.string.btn_confirm,
						new AdvancedSettingDialogListener(this))
				.setNegativeButton(R.string.btn_cancel,
						new ResetSelectionListener(this)).create();
		MyAlertDialog.setCanceledOnTouchOutside(false);
		MyAlertDialog.setCancelable(false);
		MyAlertDialog.show();

		int dialogColor = getResources().getColor(
				R.color.light_blue);
		Button positiveButton = MyAlertDialog
				.getButton(DialogInterface.BUTTON_POSITIVE);
		if (positiveButton != null) {
			positiveButton.setTextColor(dialogColor);
			positiveButton.invalidate();
		}
		Button negativeButton = MyAlertDialog
				.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.setTextColor(dialogColor);
			negativeButton.invalidate();
		}

		TextView tvMsg = (TextView) MyAlertDialog.findViewById(android.R.id.message);
		tvMsg.setGravity(Gravity.CENTER);// 居中显示
	}

	void sendByteCommand(int command, byte data, boolean refresh) {
		// Dropped silently while a command is outstanding or before the settings have loaded.
		// commandPending is raised before sending, so a second call in the meantime is lost.
		if (commandPending)
			return;
		if (!settingsReady)
			return;
		commandPending = true;
		// The byte is sign-extended for the log, so toScaledByte(6), which is (byte) 255, is
		// logged as "-1".
		String data_s = String.valueOf((int) data);
		Log.d("JswSetting", "Send Command=" + command + " data=" + data_s);
		if (p2pDev != null) {
			byte[] dataArray = new byte[1];
			dataArray[0] = data;
			// The payload is always a single byte.
			p2pDev.sendIOCtrl_outer(command, dataArray, dataArray.length);
		}
		if (refresh) {
			// Without refresh, settingsReady stays true, but commandPending stays raised, so later
			// sends are still refused until it is cleared.
			requestDeviceInfo();
		}
	}

	/**
	 * Same guard as sendByteCommand. Here the refresh is not optional: settingsReady is cleared
	 * and a 3-minute wait dialog opens. A 15 s ScSettingTimeoutTimer ticking every second follows
	 * the change.
	 */
	void sendDoorbellSetting(int settingId, int trackId) {
		if (commandPending)
			return;
		if (!settingsReady)
			return;
		commandPending = true;

		Log.d("JswSetting", "sendDooorBellSettingCommand");
		// With no device nothing is sent, yet the wait dialog and timer below still start.
		if (p2pDev != null) {
			p2pDev.setDoorBellSetting(settingId, trackId);
		}
		settingsReady = false;
		tipDialog = new LoadingWaitDialog(this, 1000 * 60 * 3,
				R.string.tips_waiting);
		tipDialog.setCancelable(false);
		tipShown = true;
		tipDialog.show();
		retryTimer = new ScSettingTimeoutTimer(this, 1000 * 15, 1000).start();
	}

	/**
	 * Same guard and wait flow as sendDoorbellSetting, but followed by a RelayTriggerTimeoutTimer.
	 */
	void sendRelayTriggerSetting(int mode, int relay, int duration) {
		if (commandPending)
			return;
		if (!settingsReady)
			return;
		commandPending = true;

		Log.d("JswSetting", "sendDooorBellSettingCommand");
		if (p2pDev != null) {
			p2pDev.setRelayTriggerSetting(mode, relay, duration);
		}
		settingsReady = false;
		tipDialog = new LoadingWaitDialog(this, 1000 * 60 * 3,
				R.string.tips_waiting);
		tipDialog.setCancelable(false);
		tipShown = true;
		tipDialog.show();
		retryTimer = new RelayTriggerTimeoutTimer(this, 1000 * 15, 1000).start();
	}

	/**
	 * Same guard and wait flow as sendDoorbellSetting, but followed by a DoorChimeTimeoutTimer.
	 */
	void sendDoorChimeTrack(int index) {
		if (commandPending)
			return;
		if (!settingsReady)
			return;
		commandPending = true;

		Log.d("JswSetting", "sendRF433DoorChimeTrackCommand");
		if (p2pDev != null) {
			p2pDev.setRF433DoorChimeTrack(index);
		}
		settingsReady = false;
		tipDialog = new LoadingWaitDialog(this, 1000 * 60 * 3,
				R.string.tips_waiting);
		tipDialog.setCancelable(false);
		tipShown = true;
		tipDialog.show();
		retryTimer = new DoorChimeTimeoutTimer(this, 1000 * 15, 1000).start();
	}

	/**
	 * Maps positions 0, 1 and 2 to 30, 60 and 90; anything else, including negatives, gives 120.
	 * toSensitivityIndex maps these bytes back to 0..3.
	 */
	byte toWakeDurationByte(int index) {
		byte b = 0x1e;
		if (index == 0)
			b = 0x1e;
		else if (1 == index)
			b = 0x3c;
		else if (2 == index)
			b = 0x5a;
		else
			b = 0x78;

		return b;
	}

	final void sendDelayedRefresh(int delay) {
		// A bare message with what = 65281 and no obj or bundle, delivered after delay
		// milliseconds. It shares the what space with the IO-control types from onRecvIOCtrlData.
		Message msg = uiHandler.obtainMessage();
		msg.what = 65281;
		uiHandler.sendMessageDelayed(msg, delay);
	}

	private void fillDoorbellDialog(View parent) {
		ScrollView doorbellShowView = (ScrollView) parent
				.findViewById(R.id.doorbellShowView);
		// The details stay in the layout but are not drawn while the doorbell is disabled, and
		// ScrollVisibilityListener receives this view.
		doorbellShowView.setVisibility(doorbellSetting.enable ? View.VISIBLE
				: View.INVISIBLE);

		enableSwitch = (Switch) parent.findViewById(R.id.switchEnable);
		enableSwitch.setChecked(doorbellSetting.enable);
		enableSwitch
				.setOnCheckedChangeListener(new ScrollVisibilityListener(
						this, doorbellShowView));

		captureEnableSwitch = (Switch) parent
				.findViewById(R.id.switchCaptureEnable);
		captureEnableSwitch.setChecked(doorbellSetting.enableCapture);

		// volumeSpinner now refers to the doorbell dialog's spinner, not the main-screen one,
		// until it is re-pointed again.
		volumeSpinner = (Spinner) parent.findViewById(R.id.spinVolume);
		setupVolumeSpinner();

		delayCaptureEdit = (EditText) parent
				.findViewById(R.id.editDelayCaptureTime);
		delayCaptureEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		delayCaptureEdit
				.setText(new StringBuilder().append(
						doorbellSetting.delayCaptureTime).toString());

		resetTimeEdit = (EditText) parent.findViewById(R.id.editResetTime);
		resetTimeEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		resetTimeEdit.setText(new StringBuilder().append(
				doorbellSetting.resetTime).toString());

		lcdEnableSwitch = (Switch) parent.findViewById(R.id.switchLcdEnable);
		lcdEnableSwitch.setChecked(doorbellSetting.lcd);

		ringToneTrackEdit = (EditText) parent
				.findViewById(R.id.editRingToneTrack);
		ringToneTrackEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		// The ring-tone track number is edited as free text, and its value comes from
		// doorbellSetting.track.
		ringToneTrackEdit.setText(new StringBuilder().append(
				doorbellSetting.track).toString());

		pushEnableSwitch = (Switch) parent.findViewById(R.id.switchPushEnable);
		pushEnableSwitch.setChecked(doorbellSetting.getPushAlarm().enable);

		doorbellPushSwitch = (Switch) parent
				.findViewById(R.id.switchDoorbellPush);
		doorbellPushSwitch.setChecked(doorbellSetting.getPushAlarm().doorbell);

		fileDonePushSwitch = (Switch) parent
				.findViewById(R.id.switchFileDonePush);
		fileDonePushSwitch
				.setChecked(doorbellSetting.getPushAlarm().fileDone);

		moduleEnableSwitch = (Switch) parent
				.findViewById(R.id.switchModuleEnable);
		moduleEnableSwitch.setChecked(doorbellSetting.getModuleAlarm().enable);

		doorbellModuleSwitch = (Switch) parent
				.findViewById(R.id.switchDoorbellModule);
		doorbellModuleSwitch
				.setChecked(doorbellSetting.getModuleAlarm().doorbell);

		fileDoneModuleSwitch = (Switch) parent
				.findViewById(R.id.switchFileDoneModule);
		fileDoneModuleSwitch
				.setChecked(doorbellSetting.getModuleAlarm().fileDone);

	}

	private void fillPirDialog(View parent) {

		ScrollView pirShowView = (ScrollView) parent
				.findViewById(R.id.pirShowView);
		pirShowView.setVisibility(pirSetting.enable ? View.VISIBLE
				: View.INVISIBLE);

		enableSwitch = (Switch) parent.findViewById(R.id.switchEnable);
		enableSwitch.setChecked(pirSetting.enable);
		enableSwitch
				.setOnCheckedChangeListener(new ScrollVisibilityCheckedListener(this, pirShowView));

		captureEnableSwitch = (Switch) parent
				.findViewById(R.id.switchCaptureEnable);
		captureEnableSwitch.setChecked(pirSetting.enableCapture);

		// Reuses the volumeSpinner field for the PIR sensitivity spinner, which
		// setupSensitivitySpinner then configures.
		volumeSpinner = (Spinner) parent.findViewById(R.id.spinSensitivity);
		setupSensitivitySpinner();

		delayCaptureEdit = (EditText) parent
				.findViewById(R.id.editDelayCaptureTime);
		delayCaptureEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		delayCaptureEdit
				.setText(new StringBuilder().append(
						pirSetting.delayCaptureTime).toString());

		resetTimeEdit = (EditText) parent.findViewById(R.id.editResetTime);
		resetTimeEdit.setOnFocusChangeListener(settingAdvancedFocusListener);
		resetTimeEdit.setText(new StringBuilder().append(
				pirSetting.resetTime).toString());

		lcdEnableSwitch = (Switch) parent.findViewById(R.id.switchLcdEnable);
		lcdEnableSwitch.setChecked(pirSetting.lcd);

		pushEnableSwitch = (Switch) parent.findViewById(R.id.switchPushEnable);
		pushEnableSwitch.setChecked(pirSetting.getPushAlarm().enable);

		pirPushSwitch = (Switch) parent.findViewById(R.id.switchPirPush);
		pirPushSwitch.setChecked(pirSetting.getPushAlarm().pir);

		fileDonePushSwitch = (Switch) parent
				.findViewById(R.id.switchFileDonePush);
		fileDonePushSwitch.setChecked(pirSetting.getPushAlarm().fileDone);

		moduleEnableSwitch = (Switch) parent
				.findViewById(R.id.switchModuleEnable);
		moduleEnableSwitch.setChecked(pirSetting.getModuleAlarm().enable);

		pirModuleSwitch = (Switch) parent.findViewById(R.id.switchPirModule);
		pirModuleSwitch.setChecked(pirSetting.getModuleAlarm().pir);

		fileDoneModuleSwitch = (Switch) parent
				.findViewById(R.id.switchFileDoneModule);
		fileDoneModuleSwitch.setChecked(pirSetting.getModuleAlarm().fileDone);

	}

	/**
	 * Cannot be dismissed by back or by touching outside. OK goes to FirmwareDownloadClickListener
	 * and Cancel to NoOpDialogListener.
	 */
	final void showFirmwareDownloadDialog() {

		SpannableStringBuilder builder = new SpannableStringBuilder();

		String redText = getResources().getString(
				R.string.sc_download_image);
		SpannableString redSpannable = new SpannableString(redText);
		redSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				redText.length(), 0);
		builder.append(redSpannable);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
		
		AlertDialog MyAlertDialog = new AlertDialog.Builder(ctw)
				.setMessage(redSpannable)
				.setPositiveButton(R.string.btn_ok,
						new FirmwareDownloadClickListener(this))
				.setNegativeButton(R.string.btn_cancel,
						new NoOpDialogListener(this)).create();
		MyAlertDialog.setCanceledOnTouchOutside(false);
		MyAlertDialog.setCancelable(false);
		MyAlertDialog.show();

		int dialogColor = getResources().getColor(
				R.color.light_blue);
		Button positiveButton = MyAlertDialog
				.getButton(DialogInterface.BUTTON_POSITIVE);
		if (positiveButton != null) {
			positiveButton.setTextColor(dialogColor);
			positiveButton.invalidate();
		}
		Button negativeButton = MyAlertDialog
				.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.setTextColor(dialogColor);
			negativeButton.invalidate();
		}

		TextView tvMsg = (TextView) MyAlertDialog.findViewById(android.R.id.message);
		if (tvMsg != null) {
			tvMsg.setGravity(Gravity.CENTER);// 居中显示
		}
	}

	/**
	 * Has only an OK button and cannot be dismissed by back or by touching outside.
	 */
	final void showNoSdCardDialog() {

		SpannableStringBuilder builder = new SpannableStringBuilder();

		String redText = getResources().getString(
				R.string.no_sd_card_for_firmware_update);
		SpannableString redSpannable = new SpannableString(redText);
		redSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				redText.length(), 0);
		builder.append(redSpannable);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
		
		AlertDialog MyAlertDialog = new AlertDialog.Builder(ctw)
				.setMessage(redSpannable)
				.setPositiveButton(R.string.btn_ok,
						new NoOpDialogClickListener(this)).create();
		MyAlertDialog.setCanceledOnTouchOutside(false);
		MyAlertDialog.setCancelable(false);
		MyAlertDialog.show();

		int dialogColor = getResources().getColor(
				R.color.light_blue);
		Button positiveButton = MyAlertDialog
				.getButton(DialogInterface.BUTTON_POSITIVE);
		if (positiveButton != null) {
			positiveButton.setTextColor(dialogColor);
			positiveButton.invalidate();
		}
		TextView tvMsg = (TextView) MyAlertDialog.findViewById(android.R.id.message);
		if (tvMsg != null) {
			tvMsg.setGravity(Gravity.CENTER);// 居中显示
		}
	}

	private void releaseOnExit() {
		// Runs AdminPasswordUnlockRunnable on a new plain thread, so the caller does not wait for
		// it.
		new Thread(new AdminPasswordUnlockRunnable(this)).start();
	}

	/**
	 * The list sits inside a LinearLayout as the dialog's view. Its adapter is built over
	 * moduleList, and the item-click listener is attached after show() with the dialog passed in.
	 */
	final void showDeviceListDialog() {
		final LinearLayout linearLayout = new LinearLayout(
				new ContextThemeWrapper(this, R.style.CustomListView));
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ListView listView = new ListView(this);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 设置ListView背景为白色
		listView.setBackgroundColor(Color.WHITE);
		// 设置divider颜色为黑色
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.black)));
		// 设置divider为2个像素高
		listView.setDividerHeight(2);
		listView.setFadingEdgeLength(1);

		ArrayAdapter<String> arrayAdapter = new ColoredArrayAdapter(this, this,
				android.R.layout.simple_list_item_1, moduleList);
		listView.setAdapter(arrayAdapter);
		linearLayout.addView(listView);

		AlertDialog MyAlertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.ListDialogCustom))
				.setView(linearLayout)
				.setNegativeButton(R.string.btn_cancel,
						new DialogCancelListener(this)).create();
		MyAlertDialog.setCanceledOnTouchOutside(false);
		MyAlertDialog.show();
		Log.d("JswSetting", "Listsize=" + moduleList.size());

		listView.setOnItemClickListener(new DeviceNameItemClickListener(
				this, MyAlertDialog));
	}

	/**
	 * The constructor is private, so only the enclosing activity creates receivers. As an inner
	 * class, each receiver holds the activity and its uiHandler.
	 */
	class WifiScanReceiver extends BroadcastReceiver {
		private WifiScanReceiver() {
		}

		@Override
		public void onReceive(Context c, Intent intent) {
			// Dropping the pending fallback post and posting again runs refreshRunnable
			// immediately instead of after the 7 s delay.
			uiHandler.removeCallbacks(refreshRunnable);
			uiHandler.post(refreshRunnable);
		}
	}

	private void checkFirmwareUpdate() {
		// Needs p2pDev; setupFeatureVisibility calls this only after checking that p2pDev is
		// non-null.
		otaManager = new OTAManager(this, p2pDev);
		otaManager.checkLocal(new OtaCheckResultListener(this));
	}

	/**
	 * Only statuses 0 and 1 have text; any other value returns null, so callers must handle null.
	 */
	final String getModuleStatusText(int status) {
		switch (status) {
			case 0:
				return getText(R.string.txtModuleStatusNoJoin).toString();
			case 1:
				return getText(R.string.txtModuleStatusJoin).toString();
			default:
				return null;
		}
	}

	private void fillWifiDialog(View parent) {
		networkEdit = (EditText) parent.findViewById(R.id.editNetwork);
		// The SSID is taken from the text currently displayed, not from the wifiName field. The
		// password comes from wifiPassword, and a null value leaves the field empty.
		networkEdit.setText(this.wifiSsidText.getText().toString());
		networkEdit.setOnFocusChangeListener(new NetworkHintFocusListener(this));

		passwordEdit = (EditText) parent.findViewById(R.id.editPassword);
		passwordEdit.setText(wifiPassword);
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));

		ImageButton btnSearchWifi = (ImageButton) parent
				.findViewById(R.id.btnSearchWifi);
		btnSearchWifi.setOnClickListener(new AdvancedSettingClickListener(this));

		ImageButton btnShowPassword = (ImageButton) parent
				.findViewById(R.id.btnShowPassword);
		btnShowPassword.setOnClickListener(new PasswordVisibilityClickListener(this, btnShowPassword));
	}

	/**
	 * Uses the same touch listener type as the doorbell relay spinner, but a separate instance.
	 */
	private void setupDoorChimeSpinner() {
		ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this,
				R.array.rf433_door_chime_ringtone, R.layout.simple_spinner_item_black);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		doorChimeRingtoneSpinner.setAdapter(myAdapter);
		doorChimeRingtoneSpinner
				.setOnItemSelectedListener(new DoorChimeTrackSelectedListener(this));
		doorChimeRingtoneSpinner
				.setOnTouchListener(new DoorbellSpinnerTouchListener(this));
		doorChimeRingtoneSpinner.setSelection(0);
		doorChimeRingtoneSpinner.setEnabled(true);

	}

	/**
	 * Binds only main-layout views. Dialog views such as timeFormatSpinner are bound by the fill
	 * methods, and volumeSpinner starts out on the main layout's spinVolume.
	 */
	private void bindViews() {
		backButton = (Button) this.findViewById(R.id.btn_back);
		wifiSetupButton = (Button) this.findViewById(R.id.btnWiFiSetup);
		timeSetupButton = (Button) this.findViewById(R.id.btnTimeSetup);
		sensorSettingButton = (Button) this.findViewById(R.id.btnSensorSetting);
		pirSettingButton = (Button) this.findViewById(R.id.btnPirSetting);
		doorbellSettingButton = (Button) this
				.findViewById(R.id.btnDoorbellSetting);
		wakeButtonSettingButton = (Button) this
				.findViewById(R.id.btnWakeButtonSetting);
		systemSettingButton = (Button) this.findViewById(R.id.btnSystemSetting);
		firmwareUpdateButton = (Button) this
				.findViewById(R.id.btnFirmwareUpdate);
		modifyPasswordButton = (Button) this.findViewById(R.id.btnModifyPasswd);
		adminPasswordButton = (Button) this.findViewById(R.id.btnAdminPasswd);
		cloudSettingButton = (Button) this.findViewById(R.id.btnCloudSetting);
		notifyEnableSwitch = (Switch) this
				.findViewById(R.id.switch_Notify_Enable);
		pirEnableSwitch = (Switch) this.findViewById(R.id.switch_PIR_Enable);
		nightModeSwitch = (Switch) this.findViewById(R.id.switchNightMode);
		statusLedSwitch = (Switch) this.findViewById(R.id.switchStatusLed);
		sdcardOverwriteSwitch = (Switch) this
				.findViewById(R.id.switch_sdcard_overwrite_Enable);
		audioAecSwitch = (Switch) this.findViewById(R.id.switch_audio_aec);
		remoteAccessSwitch = (Switch) this
				.findViewById(R.id.switch_device_remote_access);
		wifiSsidText = (TextView) this.findViewById(R.id.txtWiFiSSID);
		deviceTypeText = (TextView) this.findViewById(R.id.txtDeviceType);
		deviceModelText = (TextView) this.findViewById(R.id.txtDeviceModel);
		deviceVersionText = (TextView) this.findViewById(R.id.txtDeviceVersion);
		storageTotalText = (TextView) this
				.findViewById(R.id.txtStorageTotalSize);
		storageFreeText = (TextView) this.findViewById(R.id.txtStorageFreeSize);
		rssiText = (TextView) this.findViewById(R.id.txtRssi);
		hwVersionText = (TextView) this.findViewById(R.id.txtHwVer);
		batteryLevelText = (TextView) this.findViewById(R.id.txtBatteryLevel);
		moduleStatusText = (TextView) this.findViewById(R.id.txtModuleStatus);
		firmwareUpdateTipsText = (TextView) this
				.findViewById(R.id.txtFirmwareUpdateTips);
		brightnessSpinner = (Spinner) this.findViewById(R.id.spinBrightness);
		powerSpinner = (Spinner) this.findViewById(R.id.spinPower);
		ringSpinner = (Spinner) this.findViewById(R.id.spinRing);
		framerateSpinner = (Spinner) this.findViewById(R.id.spinFramerate);
		recCycleSpinner = (Spinner) this.findViewById(R.id.spinRecCycle);
		resolutionSpinner = (Spinner) this.findViewById(R.id.spinResolution);
		recordModeSpinner = (Spinner) this.findViewById(R.id.spinRecordMode);
		bitRateSpinner = (Spinner) this.findViewById(R.id.spinBitRate);
		environmentSpinner = (Spinner) this
				.findViewById(R.id.spinEnvironmentMode);
		ringtoneSpinner = (Spinner) this.findViewById(R.id.spinRingtone);
		volumeSpinner = (Spinner) this.findViewById(R.id.spinVolume);

		lock1Spinner = (Spinner) this.findViewById(R.id.spinLock1);
		lock2Spinner = (Spinner) this.findViewById(R.id.spinLock2);
		doorbellSpinner = (Spinner) this.findViewById(R.id.spinDoorbell);

		doorChimeRingtoneSpinner = (Spinner) this
				.findViewById(R.id.spinDoorChimeRingtone);
	}

	/**
	 * The listener fields are initialized at construction, before onCreate runs, and each listener
	 * receives this activity.
	 */
	private View.OnClickListener timeSetupListener = new SyncTimeClickListener(this);

	private View.OnClickListener wifiSetupListener = new SettingsRefreshListener(this);

	InputFilter wifiPasswordFilter = new ScWifiPasswordFilter(this);

	private View.OnClickListener cloudSettingListener = new CloudSettingClickListener(this);

	private View.OnClickListener sensorSettingListener = new AdvancedSettingEClickListener(this);

	private View.OnClickListener pirSettingListener = new AdvancedSettingBClickListener(this);

	private View.OnClickListener doorbellSettingListener = new AdvancedSettingXClickListener(this);

	private View.OnClickListener wakeButtonSettingListener = new AdvancedSettingHClickListener(this);

	private View.OnClickListener systemSettingListener = new SettingAdvancedClickListener(this);

	private View.OnClickListener firmwareUpdateListener = new FirmwareButtonClickListener(this);

	private View.OnFocusChangeListener settingAdvancedFocusListener = new SettingAdvancedFocusListener(this);

	private View.OnClickListener notifySwitchListener = new SettingAdvancedCheckClickListener(this);

	private View.OnClickListener pirEnableSwitchListener = new SettingCheckbox31ClickListener(this);

	private View.OnClickListener nightModeSwitchListener = new SettingCheckbox186ClickListener(this);

	private View.OnClickListener statusLedSwitchListener = new SettingCheckbox220ClickListener(this);

	private View.OnClickListener sdcardOverwriteSwitchListener = new SettingSwitchCommandListener(this);

	private View.OnClickListener audioAecSwitchListener = new WifiSwitchClickListener(this);

	private View.OnClickListener remoteAccessSwitchListener = new RemoteAccessSwitchListener(this);

	private View.OnClickListener backButtonListener = new ScSettingAdvancedClickListener(this);

	private View.OnClickListener modifyPasswordListener = new ModifyPasswordClickListener(this);

	private View.OnClickListener modifyAdminPasswordListener = new ModifyAdminPasswordClickListener(this);

	WifiManager wifiManager;
	WifiScanReceiver wifiScanReceiver;

	/**
	 * Created at construction. Device callbacks, scan refreshes and delayed messages are all
	 * queued on this handler.
	 */
	private Handler uiHandler = new ScSettingAdvancedHandler(this);

	/**
	 * Posted 7 s after a scan starts, and reposted at once when scan results arrive.
	 */
	private Runnable refreshRunnable = new WifiScanRunnable(this);

	CustomDialog modifyWifiDialog;

	/**
	 * Maps 1 -> 2 and 2 -> 3; any other position gives 1. toTimeFormatIndex maps 1, 2 and 3 back
	 * to 0, 1 and 2.
	 */
	final byte toTriggerByte(int pos) {
		byte b = 1;
		if (pos == 1)
			b = 2;
		else if (pos == 2)
			b = 3;
		return b;
	}

	/**
	 * Maps positions 0 to 3 to 5, 10, 15 and 30; any other position, negatives included, gives 60.
	 */
	byte toPowerSavingByte(int pos) {
		byte b = 0;
		if (pos == 0)
			b = 5;
		else if (1 == pos)
			b = 10;
		else if (2 == pos)
			b = 15;
		else if (3 == pos)
			b = 30;
		else
			b = 60;
		return b;
	}

	/**
	 * Maps 1 -> 3 and 2 -> 5; every other position gives 1. toResolutionIndex maps 1, 3 and 5 back
	 * to 0, 1 and 2.
	 */
	byte toRecordByte(int pos) {
		byte b = 1;
		switch (pos) {
		case 1:
			b = 3;
			break;
		case 2:
			b = 5;
			break;
		}

		return b;
	}

	/**
	 * Inclusive upper bounds 512, 1024, 1536, 2048 and 3072. For example, 1500 gives 2, 3072 gives
	 * 4 and 4000 gives 5.
	 */
	final int toBitRateIndex(int bitRate) {
		int i = 0;
		if (bitRate <= 512)
			i = 0;
		else if (bitRate <= 1024)
			i = 1;
		else if (bitRate <= 1536)
			i = 2;
		else if (bitRate <= 2048)
			i = 3;
		else if (bitRate <= 3072)
			i = 4;
		else
			i = 5;
		return i;
	}

	/**
	 * Only mode 2 selects the second entry; every other value selects the first.
	 */
	final int toModeIndex(int mode) {
		int i = 0;
		if (mode == 2)
			i = 1;
		return i;
	}

	/**
	 * Maps 1, 2 and 3 to 0, 1 and 2; 0 and any other value fall back to 0.
	 */
	final int toTimeFormatIndex(int timeFormat) {
		int i = 0;
		switch (timeFormat) {
		case 1:
			i = 0;
			break;
		case 2:
			i = 1;
			break;
		case 3:
			i = 2;
			break;
		}
		return i;
	}

	/**
	 * Maps only 1, 3 and 5 to distinct positions; any other value, such as 2, gives 0.
	 */
	final int toResolutionIndex(int resolution) {
		int i = 0;
		switch (resolution) {
		case 1:
			i = 0;
			break;
		case 3:
			i = 1;
			break;
		case 5:
			i = 2;
			break;
		}
		return i;
	}
}
