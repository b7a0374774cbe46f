/*
 * Runs a multi-page flow for adding a camera: the pages listed in pageLayouts sit in one
 * ViewAnimator, and handleStep runs each step's work and shows its page, while setStep records the
 * step that the back key reads. A Wi-Fi scan keeps only camera access points that are not yet
 * added. A countdown timer then joins the chosen one and polls until a LAN search reports the
 * device, or shows the not-found page after 30 seconds. Once a device ID is known, connectDevice
 * opens a P2P connection whose callbacks drive the password change and the device's Wi-Fi dialog.
 * SUCCESS saves the device, returns its list index in the result intent and finishes; onDestroy
 * releases the receiver and any connection whose device was not added.
 */
package com.pelvavik.wizard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.SettingHelper;
import com.lorsatec.sdk.general.CountDownTimer;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.P2PDevData;
import com.lorsatec.sdk.p2p.device.P2PDevHandler;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;
import com.lorsatec.sdk.p2p.device.extend.SearchLAN_Result;
import com.velvalia.main.ActivityMain;
import com.velvalia.main.CustomDialog;
import com.velvalia.main.LoadingWaitDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityWizard extends Activity {

	/**
	 * The order here is the child order in pageAnimator, because inflatePages adds the views in
	 * this order. Each WizardStep.displayedChild from 0 to 6 therefore names the page at the same
	 * index.
	 */
	private static final int[] pageLayouts = { R.layout.setting_wizard_page_add_device, R.layout.setting_wizard_page_manual_selection, R.layout.activity_sc_first_guide_on, R.layout.setting_wizard_page_searching_device,
			R.layout.setting_wizard_page_found_device, R.layout.setting_wizard_page_device_has_in_the_list, R.layout.setting_wizard_page_found_no_device };

	/**
	 * Each step carries the animator child that shows it and its layout. Steps with displayedChild
	 * -1, or 7 and above, run only logic or dialogs in handleStep and leave the current page on
	 * screen.
	 */
	enum WizardStep {

		START(-1, -1), 
		ADD_DEVICE(0, pageLayouts[0]), // add or cancel, add by Wi-Fi Direct or manual
		MANUAL_SELECTION(1, pageLayouts[1]), // add by manual
		SC_FIRST_GUIDE(2, pageLayouts[2]),
		SEARCHING_WIFI_DIRECT(3, pageLayouts[3]),
		FOUND_WIFI_DIRECT(4, pageLayouts[4]), 
		DEVICE_HAS_IN_LIST(5, pageLayouts[5]),
		FOUND_NO_WIFI_DIRECT(6, pageLayouts[6]), 
		CHOOSE_IPC_SC_DIALOG(7,-1),
		CHANGE_DEVICE_PASSWD(8, -1), 
		SELECT_WIFI_AP_MODE(9, -1), 
		GET_DEVICE_WIFI_LIST(10, -1),
		CHANGE_DEVICE_WIFI(11, -1), 
		SEARCHING_LAN(-1, -1), 
		FOUND_LAN(-1, -1),
		FOUND_NO_LAN(-1, -1), 
		SUCCESS(-1, -1),
		EXIT(-1, -1);

		public final int displayedChild;
		public final int pageLayoutId;

		private WizardStep(int displayedChild, int pageLayoutId) {
			this.displayedChild = displayedChild;
			this.pageLayoutId = pageLayoutId;
		}
	}

	private ViewGroup addDevicePage;
	private ViewGroup manualSelectionPage;
	private ViewGroup foundDevicePage;
	private ViewGroup foundNoDevicePage;
	private ViewGroup deviceInListPage;
	private ViewGroup searchingPage;

	/**
	 * Only setStep writes this; onBackPressed reads it to choose where the back key goes.
	 */
	private WizardStep currentStep = WizardStep.START;

	EditText ssidEditText = null;
	CustomDialog alertDialog;
	LoadingWaitDialog progressDialog = null;

	private ConnectivityManager connectivityManager = null;
	private WifiManager wifiManager = null;
	/**
	 * The receiver is registered only while a scan is pending; its callback being non-null marks
	 * that state for onDestroy.
	 */
	private ScanResultReceiver scanReceiver = new ScanResultReceiver();
	private IntentFilter scanFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

	/**
	 * Non-null only while a Wi-Fi Direct search runs; onTick and onBackPressed null it out when
	 * the search ends.
	 */
	WifiDirectTimer wifiDirectTimer = null;
	/**
	 * Set to the single scan hit in onScanFinished and cleared on each new manual scan. handleStep
	 * reads its SSID for the found pages, the dialog choice and the device name.
	 */
	ScanResult selectedScanResult = null;
	SearchLAN_Result lanSearchResult = null;
	private String deviceDid = null;
	String devicePassword = null;
	P2PDev p2pDevice = null;

	ArrayList<Ex_SWifiAp> wifiApList = new ArrayList<Ex_SWifiAp>();
	private ArrayAdapter<String> ssidAdapter = null;
	private P2PCallbackHandler p2pHandler = null;
	/**
	 * Set by changeDevicePassword after each attempt: false after a successful change, true after
	 * a failed one.
	 */
	private boolean passwordPending = true;
	/**
	 * Cleared by callback code 22 and by add_method 2. Once it is false, code 5009 no longer
	 * starts a password change.
	 */
	private boolean autoChangePassword = true;
	/**
	 * True only after addDevice returned a real position. onDestroy uses it to keep the connection
	 * of a saved device open.
	 */
	private boolean deviceAdded = false;
	private WifiScanListener scanListener = new WifiScanListener();

	private View.OnClickListener nextClickListener = new NextClickListener(this);
	private View.OnClickListener backClickListener = new FinishClickListener(this);
	private View.OnClickListener searchClickListener = new WifiCameraAddClickListener(this);
	private View.OnClickListener batteryKitClickListener = new BatteryCameraAddClickListener(this);
	private View.OnClickListener manualSearchClickListener = new SettingsAddClickListener(this);
	private View.OnClickListener liveViewClickListener = new ChooseIpcDialogClickListener(this);
	private View.OnClickListener backToMainClickListener = new ExitButtonClickListener(this);

	private Animation.AnimationListener inAnimationListener = new PlayAnimationListener(this);
	private Animation.AnimationListener outAnimationListener = new StopAnimationListener(this);

	ViewAnimator pageAnimator;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning here also skips the call to super for a null intent.
		if (data == null) {// intent reference can be null, it will crash
			return;
		}
		switch (requestCode) {
		// Only request code 0x01 is handled. The add_method extra chooses the branch, and 0 is
		// used when the extra is missing.
		case 0x01:
			if (resultCode == Activity.RESULT_OK) {

				// The result is passed on first, so it reaches the caller even if no device is
				// connected. With a non-empty ID and password, SUCCESS saves the device and
				// finishes the activity; EXIT then runs in every case.
				if (data.getIntExtra("add_method", 0) == 1002) {
					setResult(Activity.RESULT_OK, data);
					
					String did = data.getStringExtra("NewDeviceDID");
					String pwd = data.getStringExtra("NewDevicePwd");
					
					if (did != null && !did.isEmpty() && pwd != null && !pwd.isEmpty()) {

						deviceDid = did;
						devicePassword = pwd;
						connectDevice(deviceDid, devicePassword);
						handleStep(WizardStep.SUCCESS);
					}
					handleStep(WizardStep.EXIT);
				} else if (data.getIntExtra("add_method", 0) == 2) {
					// Turning off autoChangePassword before connecting keeps callback 5009 from
					// overwriting the password this result supplied.
					autoChangePassword = false;

					deviceDid = data.getStringExtra("NewDeviceDID");
					devicePassword = data.getStringExtra("NewDevicePwd");
					connectDevice(deviceDid, devicePassword);

					handleStep(WizardStep.SUCCESS);
					handleStep(WizardStep.EXIT);
				} else if (data.getIntExtra("add_method", 0) == 1) {
					// The menu's search for the camera's Wi-Fi continues on this wizard's pages.
					setStep(WizardStep.MANUAL_SELECTION);
					handleStep(WizardStep.MANUAL_SELECTION);
				} else {
					// ActivitySetting has added the camera: its index goes back to ActivityMain.
					setResult(Activity.RESULT_OK, data);
					handleStep(WizardStep.EXIT);
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Only an explicit back_to_main flag leaves the wizard; any other cancel returns
				// to the first page.
				if (data.getBooleanExtra("back_to_main", false)) {
					setResult(Activity.RESULT_CANCELED, data);
					handleStep(WizardStep.EXIT);
					finish();
				} else {
					setStep(WizardStep.ADD_DEVICE);
					showPreviousPage(WizardStep.ADD_DEVICE);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The back key is resolved from the recorded step, not from the page on screen.
		switch (this.currentStep) {
		
		// From the first page the wizard is left. showPreviousPage returns at once here because
		// child 0 is already shown, and super.onBackPressed finishes the activity.
		case START:
		case ADD_DEVICE:
			setStep(WizardStep.EXIT);
			showPreviousPage(WizardStep.EXIT);
			super.onBackPressed();
			break;
		case DEVICE_HAS_IN_LIST:
		case FOUND_WIFI_DIRECT:
		case FOUND_NO_WIFI_DIRECT:
		case SEARCHING_WIFI_DIRECT:
			// Stopping the poller and the countdown prevents a late tick from moving the wizard to
			// a result page after the user has gone back.
			if (wifiDirectTimer != null) {
				wifiDirectTimer.finishPolling();
				wifiDirectTimer.cancel();
				wifiDirectTimer = null;
			}
			setStep(WizardStep.ADD_DEVICE);
			showPreviousPage(WizardStep.ADD_DEVICE);
			break;
		case MANUAL_SELECTION:
			setStep(WizardStep.ADD_DEVICE);
			showPreviousPage(WizardStep.ADD_DEVICE);
			break;
		// Steps without a page, such as dialog steps, ignore the back key apart from the result
		// below.
		default:
			break;
		}
		// Runs for every branch, so a back press always leaves RESULT_CANCELED as the pending
		// result.
		setResult(RESULT_CANCELED);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStep(WizardStep.START);
		setContentView(R.layout.setting_wizard);

		// pageAnimator must be bound before inflatePages fills it, and the page fields must exist
		// before listeners are attached to them.
		bindAnimator();
		inflatePages();
		bindPageClickListeners();
	}

	@Override
	protected void onDestroy() {
		// A scan still pending holds the receiver registered.
		if (this.scanReceiver.callback != null) {
			this.scanReceiver.setCallback(null);
			unregisterReceiver(this.scanReceiver);
		}
		// A device connected but not added is disconnected however the wizard is left.
		if (this.p2pDevice != null && !this.deviceAdded) {
			this.p2pDevice.unregAVListener(this.p2pHandler);
			this.p2pDevice.unregRecvIOCtrlListener(this.p2pHandler);
			this.p2pDevice.stopConn(true);
		}
		super.onDestroy();
	}

	private void inflatePages() {
		LayoutInflater layoutInflater = getLayoutInflater();
		// Clearing the animator first keeps the child indexes equal to the pageLayouts indexes
		// even if this runs again.
		pageAnimator.removeAllViews();
		for (int i = 0; i < pageLayouts.length; i++) {
			View view = layoutInflater.inflate(pageLayouts[i], null);
			pageAnimator.addView(view);

			// Pages are matched by their root view ID. A layout whose root ID has no case here,
			// such as the first-guide page, is still added as a child but gets no field.
			switch (view.getId()) {
			case R.id.rlSettingWizardPageAddDevice:
				addDevicePage = (ViewGroup) view;
				break;
			case R.id.rlSettingWizardPageManualSelection:
				manualSelectionPage = (ViewGroup) view;
				// The SSID field is looked up once, here, because the manual page is inflated only
				// in this method.
				ssidEditText = (EditText) this.manualSelectionPage.findViewById(R.id.editCameraSsid);
				break;
			case R.id.rlSettingWizardPageSearchingDevice:
				searchingPage = (ViewGroup) view;
				break;
			case R.id.rlSettingWizardPageFoundDevice:
				foundDevicePage = (ViewGroup) view;
				break;
			case R.id.rlSettingWizardPageDeviceHasInTheList:
				deviceInListPage = (ViewGroup) view;
				break;
			case R.id.rlSettingWizardPageFoundNoDevice:
				foundNoDevicePage = (ViewGroup) view;
				break;
			}
		}
	}

	/**
	 * Each block is skipped when inflatePages found no page with the matching root ID. The search
	 * listener is shared by the add-device page and the not-found page's reconnect button.
	 */
	private void bindPageClickListeners() {
		if (this.addDevicePage != null) {
			this.addDevicePage.findViewById(R.id.imgBack).setOnClickListener(backClickListener);
			// auto search device
			this.addDevicePage.findViewById(R.id.ivSettingWizardPageAddDeviceTipsSearchWifiDirect).setOnClickListener(searchClickListener);
			this.addDevicePage.findViewById(R.id.ivSettingWizardPageAddBatteryCameraKit).setOnClickListener(batteryKitClickListener);
		}
		if (this.manualSelectionPage != null) {
			this.manualSelectionPage.findViewById(R.id.btnSettingWizardPageManualSelectionSearchSsid).setOnClickListener(scanListener);
			this.manualSelectionPage.findViewById(R.id.ivSettingWizardPageManualSelectionNext).setOnClickListener(nextClickListener);
		}
		if (this.foundDevicePage != null) {
			this.foundDevicePage.findViewById(R.id.ivSettingWizardPageFoundDeviceToLiveView).setOnClickListener(liveViewClickListener);
		}
		if (this.foundNoDevicePage != null) {
			this.foundNoDevicePage.findViewById(R.id.ivSettingWizardPageFoundNoDeviceMenualSearch).setOnClickListener(manualSearchClickListener);
			this.foundNoDevicePage.findViewById(R.id.ivSettingWizardPageFoundNoDeviceToReconnect).setOnClickListener(searchClickListener);
		}
		if (this.deviceInListPage != null) {
			this.deviceInListPage.findViewById(R.id.ivSettingWizardPageDeviceInTheListToMain).setOnClickListener(backToMainClickListener);
			this.deviceInListPage.findViewById(R.id.ivSettingWizardPageDeviceInTheListMenualSearch).setOnClickListener(manualSearchClickListener);
		}
	}

	/**
	 * Receives the P2P device's callbacks and turns selected codes into wizard steps. Codes that
	 * are not listed are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private class P2PCallbackHandler extends P2PDevHandler {

		@Override
		public void onCallback(P2PDevData.Callback callback) {
			switch (callback.getCode()) {
			case 5009: {
				// Code 5009 starts the password change only while autoChangePassword is still set.
				if (autoChangePassword) {
					setStep(WizardStep.CHANGE_DEVICE_PASSWD);
					handleStep(WizardStep.CHANGE_DEVICE_PASSWD);
				}
				break;
			}
			case 5001:
			case 5003:
			case 5004:
			case 5005: {
				// Of the grouped codes, only 5004 stops the connection; the others are ignored.
				if (callback.getCode() == 5004 && p2pDevice != null) {
					p2pDevice.stopConn(true);
				}
				break;
			}
			case 22: {
				// After code 22 the password is no longer changed automatically.
				// SELECT_WIFI_AP_MODE chains straight into the request for the device's Wi-Fi
				// list.
				autoChangePassword = false;
				setStep(WizardStep.SELECT_WIFI_AP_MODE);
				handleStep(WizardStep.SELECT_WIFI_AP_MODE);
				break;
			}
			case 28: {
				// Wi-Fi AP list reported by the device
				setStep(WizardStep.CHANGE_DEVICE_WIFI);
				handleStep(WizardStep.CHANGE_DEVICE_WIFI);

				wifiApList.clear();
				wifiApList.addAll(Ex_SWifiAp.getListFromData(callback.getData(), false));

				ssidAdapter.clear();
				for (int i = 0; i < wifiApList.size(); ++i) {
					// The SSID arrives as a byte array. trim removes trailing characters at or
					// below a space, including NUL padding.
					ssidAdapter.add(new String(wifiApList.get(i).ssid).trim());
				}
				ssidAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		}

		@Override
		public void updateVFrame(Bitmap bitmap, Object dev) {
			P2PDev p2pDevice = (P2PDev) dev;
			// Frames are ignored unless the device has been asked for a real picture. The frame is
			// stored as the snapshot, and message 5210 carries the device to this handler's own
			// handler.
			if (!p2pDevice.isGetRealPic()) {
				return;
			}
			p2pDevice.setSnapshot(bitmap);

			Message msg = getHandler().obtainMessage();
			msg.what = 5210;
			msg.obj = dev;
			getHandler().sendMessage(msg);
		}
	}

	/**
	 * Builds a new-password dialog with the old-password row and the rule hints hidden. It can
	 * only be closed through OK, where SetPasswordClickListener reads both password fields.
	 */
	private void showChangePasswordDialog() {
		// Show dialog to set the password
		View setPasswdView = LayoutInflater.from(this).inflate(R.layout.modify_dev_passwd, null);
		LinearLayout linoutOldPassword = (LinearLayout) setPasswdView.findViewById(R.id.layoutOldPassword);
		EditText edtNewPassword = (EditText) setPasswdView.findViewById(R.id.edtNewPassword);
		EditText edtConfirmPassword = (EditText) setPasswdView.findViewById(R.id.edtConfirmPassword);
		LinearLayout linoutPSW = (LinearLayout) setPasswdView.findViewById(R.id.linoutPasswordJudgmentCondition);

		linoutPSW.setVisibility(View.GONE);
		linoutOldPassword.setVisibility(View.GONE);

		CustomDialog noticDialog = new CustomDialog(this);
		noticDialog.setTitle(getText(R.string.dialog_ModifyDevPasswd));
		noticDialog.setCustomContent(setPasswdView);
		noticDialog.setCanceledOnTouchOutside(false);
		noticDialog.setRightButton(getText(R.string.btn_ok), new SetPasswordClickListener(this, edtNewPassword, edtConfirmPassword));

		noticDialog.show2();
	}
	
	/**
	 * Returns false, with no animation, when the first page is already shown. Otherwise it plays
	 * the backward animations and shows the target step's child.
	 */
	private boolean showPreviousPage(WizardStep targetStep) {
		if (this.pageAnimator.getDisplayedChild() == 0) {
			return false;
		}
			this.pageAnimator.setInAnimation(this, R.anim.setting_wizard_prev_for_in);
			this.pageAnimator.setOutAnimation(this, R.anim.setting_wizard_prev_for_out);

			this.pageAnimator.getInAnimation().setAnimationListener(inAnimationListener);
			this.pageAnimator.getOutAnimation().setAnimationListener(outAnimationListener);

			this.pageAnimator.setDisplayedChild(targetStep.displayedChild);
			return true;
	}

	private void bindAnimator() {
		this.pageAnimator = (ViewAnimator) findViewById(R.id.viewAnimatorSettingWizard);
	}

	/**
	 * Runs the work of nextStep and then plays the forward animations. Only steps with
	 * displayedChild from 0 to 6 change the page; for example FOUND_NO_WIFI_DIRECT (6) shows the
	 * not-found page, while CHOOSE_IPC_SC_DIALOG (7) leaves the current page shown.
	 */
	void handleStep(WizardStep nextStep) {
		switch (nextStep) {
		case FOUND_WIFI_DIRECT: {
			View view = foundDevicePage.findViewById(R.id.tvSettingWizardPageFoundDeviceName);
			if (view instanceof TextView) {
				((TextView) view).setText(getString(R.string.setting_wizard_page_found_device_hint) + ActivityWizard.this.selectedScanResult.SSID);
			}
			break;
		}
		case DEVICE_HAS_IN_LIST: {
			View view = deviceInListPage.findViewById(R.id.tvSettingWizardPageDeviceInTheListName);
			if (view instanceof TextView) {
				((TextView) view).setText(getString(R.string.setting_wizard_page_found_device_hint) + ActivityWizard.this.selectedScanResult.SSID);
			}
			break;
		}
		// An SSID starting with "HD-" goes straight to the password dialog; any other camera SSID
		// first gets the setup-or-skip dialog.
		case CHOOSE_IPC_SC_DIALOG: {
			if (isHdSsid(ActivityWizard.this.selectedScanResult.SSID)) {
				showChangePasswordDialog();
			} else {
				showSkipWizardDialog(ActivityWizard.this.selectedScanResult.SSID);
			}
			break;
		}
		case CHANGE_DEVICE_PASSWD: {
			changeDevicePassword();
			break;
		}
		case SELECT_WIFI_AP_MODE: {
			setStep(WizardStep.GET_DEVICE_WIFI_LIST);
			handleStep(WizardStep.GET_DEVICE_WIFI_LIST);
			break;
		}
		case GET_DEVICE_WIFI_LIST: {
			// The loading dialog cannot be cancelled. It stays open until the code 28 callback
			// runs CHANGE_DEVICE_WIFI, or until its own 60 limit.
			progressDialog = new LoadingWaitDialog(this, 60, R.string.tips_setting_wizard_connecting_to_device, null);
			progressDialog.setCancelable(false);
			progressDialog.show();

			// Command 0 asks the device for its access point list, which the handler receives as
			// code 28.
			sendDeviceCommand(p2pDevice, 0);
			break;
		}
		case CHANGE_DEVICE_WIFI: {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			showWifiApDialog(selectedScanResult.SSID, devicePassword);
			break;
		}
		case SUCCESS: {
			String sDeviceName = null;
			String sDevicePWD = null;
			// Without a scanned SSID, the name is built from the second dash-separated part of the
			// device ID. For example an ID "ABC-123456-XYZ" gives "HD-123456". The ID therefore
			// needs at least one dash here.
			if (ActivityWizard.this.selectedScanResult != null) {
				sDeviceName = ActivityWizard.this.selectedScanResult.SSID;
			} else {
				String[] tmp = deviceDid.split("-");
				String sTmpID = tmp[1];
				sDeviceName = "HD-" + sTmpID;
			}
			if (ActivityWizard.this.devicePassword == null) {
				sDevicePWD = ActivityWizard.this.getResources().getString(R.string.device_default_security_psw);
			} else {
				sDevicePWD = ActivityWizard.this.devicePassword;
			}

			SettingHelper adder = new SettingHelper(p2pDevice);
			p2pDevice.setCam_name(sDeviceName);
			p2pDevice.setView_pwd(sDevicePWD);
			int position = addDevice(sDeviceName, adder);
			// addDevice returns -1 for a duplicate. That keeps deviceAdded false, so onDestroy
			// still disconnects, and the caller receives index -1.
			deviceAdded = position != -1;

			// The launching intent is reused as the result, with the new device's index and a
			// countdown flag added.
			Intent intent = getIntent();
			intent.putExtra("P2PDev_index", position);
			intent.putExtra("needToCountdown", true);

			setResult(RESULT_OK, intent);
			// falls through: the wizard is finished after a successful add
		}
		case EXIT: {
			// After SUCCESS this detaches the listeners and finishes the activity; the connection
			// of a saved device stays open.
			disconnectAndFinish();
			break;
		}
		default:
			break;
		}
		if (ActivityWizard.this.pageAnimator != null) {
			ActivityWizard.this.pageAnimator.setInAnimation(ActivityWizard.this, R.anim.setting_wizard_next_for_in);
			ActivityWizard.this.pageAnimator.setOutAnimation(ActivityWizard.this, R.anim.setting_wizard_next_for_out);

			ActivityWizard.this.pageAnimator.getInAnimation().setAnimationListener(inAnimationListener);
			ActivityWizard.this.pageAnimator.getOutAnimation().setAnimationListener(outAnimationListener);

			if (nextStep.displayedChild < pageLayouts.length && nextStep.displayedChild > -1) {
				ActivityWizard.this.pageAnimator.setDisplayedChild(nextStep.displayedChild);
			}
		}
	}

	/**
	 * Offers setup or skip for a camera whose SSID lacks the "HD-" prefix. Both buttons receive
	 * the SSID, and touches outside the dialog do not close it.
	 */
	private void showSkipWizardDialog(String ssid) {

		View connectDeviceView = LayoutInflater.from(this).inflate(R.layout.skip_wizard, null);
		
		CustomDialog noticeDialog = new CustomDialog(this);
		noticeDialog.setCustomContent(connectDeviceView);
		noticeDialog.setCanceledOnTouchOutside(false);
		
		noticeDialog.setRightButton(getText(R.string.btn_setup),
				new OpenFirstGuideClickListener(this, ssid));
		noticeDialog.setLeftButton(getText(R.string.btn_skip),
				new OpenMainClickListener(this, ssid));
		
		noticeDialog.show2();
	}

	/**
	 * The match is case-sensitive on the literal prefix.
	 */
	private boolean isZenreLinSsid(String ssid) {
		if (ssid.startsWith("ZenreLin-")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does nothing without a device and only shows a toast when the connection is gone. The
	 * default password is sent as the old one and devicePassword as the new one.
	 */
	private void changeDevicePassword() {

		if (this.p2pDevice != null) {
			if (!this.p2pDevice.isConnected()) {
				Toast.makeText(ActivityWizard.this, getString(R.string.tips_setting_wizard_connecting_lost), Toast.LENGTH_SHORT).show();
				return;
			}
			String oldPassword = this.getString(R.string.device_default_security_psw);
			String newPassword = this.devicePassword;

			// The payload has two 32-byte fields, zero-filled. For example, a 6-byte old password
			// fills bytes 0 to 5, and the new password starts at byte 32, so each password must
			// fit in 32 bytes.
			byte[] data = new byte[64];
			Arrays.fill(data, (byte) 0);

			// old password at offset 0, new password at offset 32
			byte[][] tmp = new byte[][] { oldPassword.getBytes(), newPassword.getBytes(), };
			for (int idx = 0; idx < tmp.length; ++idx) {
				switch (idx) {
				case 0:
					System.arraycopy(tmp[idx], 0, data, 0, tmp[idx].length);
					break;
				case 1:
					System.arraycopy(tmp[idx], 0, data, 32, tmp[idx].length);
					break;
				}
			}

			// I/O control 21 carries the change. Any positive return counts as success and closes
			// a loading dialog if one is open.
			int result = this.p2pDevice.sendIOCtrl_outer(21, data, data.length);
			if (result > 0) {

				this.passwordPending = false;
				Toast.makeText(this, this.getText(R.string.change_password_success), Toast.LENGTH_SHORT).show();

				if (this.progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

			} else {

				this.passwordPending = true;
				Toast.makeText(this, this.getText(R.string.change_password_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns null both for a null view and for a view without the scanning image.
	 */
	ImageView findScanningImage(View v) {
		if (v == null) {
			return null;
		}
		ImageView image = (ImageView) v.findViewById(R.id.ivSettingWizardPageSearchingScanning);
		if (image instanceof ImageView) {
			return image;
		}
		return null;
	}

	void setStep(WizardStep step) {
		this.currentStep = step;
	}

	private int addDevice(String camera_name, SettingHelper adder) {

		// The ID is compared case-insensitively against every device in ActivityMain.devices. The
		// first match stops the add with a toast and returns -1.
		for (P2PDev device : ActivityMain.devices) {
			if (device.getDev_id1().equalsIgnoreCase(this.p2pDevice.getDev_id1())) {
				Toast.makeText(this, this.getText(R.string.tips_same_did), Toast.LENGTH_SHORT).show();
				return -1;
			}
		}

		// Otherwise the position returned by the database update becomes the device's index in the
		// result.
		return adder.updateDatabase(this, this.p2pDevice, camera_name, "add_device", ActivityMain.devices, -1);
	}

	void connectWithDefaultPassword(String devID) {

		connectDevice(devID, this.getString(R.string.device_default_security_psw));
	}

	/**
	 * Each call creates a new handler and device, replacing any earlier ones. The UID is assembled
	 * from the ID before the listeners are registered and the connection starts, and a null or
	 * empty password falls back to the default one.
	 */
	private void connectDevice(String devID, String password) {
		this.p2pHandler = new P2PCallbackHandler();
		this.p2pDevice = new P2PDev();
		this.p2pDevice.setDev_id1(devID);
		if (password == null || password.isEmpty()) {
			password = this.getString(R.string.device_default_security_psw);
		}
		this.p2pDevice.setView_pwd(password);
		this.p2pDevice.assembleUID();
		this.p2pDevice.regAVListener(this.p2pHandler);
		this.p2pDevice.regRecvIOCtrlListener(this.p2pHandler);
		this.p2pDevice.startConn(0);
	}

	/**
	 * Serves as both the manual-search button listener and the scan callback. Each click clears
	 * the previous results and selection before a new scan starts.
	 */
	private class WifiScanListener implements View.OnClickListener, ScanResultCallback {

		private List<ScanResult> scanResults = null;

		@Override
		public void onClick(View v) {
			this.scanResults = null;
			selectedScanResult = null;
			startWifiScan(scanListener);
		}

		@Override
		public void onScanResults(List<ScanResult> scanResults) {
			this.scanResults = scanResults;
			onScanFinished(this.scanResults);
		}

	}

	/**
	 * Shows a non-cancellable loading dialog, registers the receiver and then attaches the
	 * callback, so onDestroy sees a non-null callback only while the receiver is registered. Wi-Fi
	 * is switched on if it is off before the scan starts.
	 */
	private boolean startWifiScan(ScanResultCallback callback) {
		this.progressDialog = new LoadingWaitDialog(this, 60, R.string.tips_scanning, null);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();

		this.wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (null == this.wifiManager) {
			return false;
		}

		// register receiver to get scan results
		registerReceiver(this.scanReceiver, scanFilter);
		this.scanReceiver.setCallback(callback);

		if (this.wifiManager.isWifiEnabled() == false) {
			this.wifiManager.setWifiEnabled(true);
		}

		this.wifiManager.startScan();
		return true;
	}

	/**
	 * Lists several scan hits in a dialog that only the item click or Cancel can close.
	 * WifiItemClickListener receives the same list to resolve the chosen row.
	 */
	private void showSearchResultDialog(List<ScanResult> scanResults) {
		View view = View.inflate(this, R.layout.search_dev, null);

		ListView listView = (ListView) view.findViewById(R.id.lstSearchResult);
		listView.setAdapter(new WifiScanResultAdapter(this, this, android.R.layout.simple_list_item_1, scanResults, scanResults));

		this.alertDialog = new CustomDialog(this);
		this.alertDialog.setTitle(this.getText(R.string.device_ap_scanning_result));
		this.alertDialog.setCustomContent(view);
		this.alertDialog.setCancelable(false);
		this.alertDialog.setLeftButton(this.getText(R.string.btn_cancel), null);
		this.alertDialog.show2();

		listView.setOnItemClickListener(new WifiItemClickListener(this, scanResults));
	}

	private boolean isHdSsid(String ssid) {
		if (ssid.startsWith("HD-")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Filters each scan broadcast in place and hands the remaining camera access points to the
	 * pending callback.
	 */
	private final class ScanResultReceiver extends BroadcastReceiver {

		private ScanResultCallback callback;

		public void setCallback(ScanResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wifiManager == null) {
				return;
			}

			// keep only camera access points that are not added yet
			List<ScanResult> scanResults = wifiManager.getScanResults();
			int i = 0;
			// The index moves on only when an entry is kept, because removing one shifts the next
			// into the same slot. For example, in [A, B] where A is removed, B becomes index 0 and
			// is checked next.
			while (i < scanResults.size()) {

				ScanResult s = scanResults.get(i);
				// SSIDs shorter than 3 characters and SSIDs without either camera prefix are
				// dropped before the list of added devices is searched.
				if (s.SSID.length() < 3) {
					scanResults.remove(s);
					continue;
				}
				if (!isHdSsid(s.SSID) && !isZenreLinSsid(s.SSID)) {
					scanResults.remove(s);
					continue;
				}
				boolean alreadyAdded = false;
				for (P2PDev device : ActivityMain.devices) {
					// A scan hit counts as added when its SSID equals a stored device ID exactly.
					if (s.SSID.equals(device.getDev_id1())) {
						alreadyAdded = true;
					}
				}
				if (alreadyAdded) {
					scanResults.remove(s);
					continue;
				}
				++i;
			}
			// An empty filtered list also reaches the callback, which shows the not-found page.
			if (scanResults != null) {
				if (this.callback instanceof ScanResultCallback) {
					this.callback.onScanResults(scanResults);
				}
			}
		}
	}

	private interface ScanResultCallback {
		public void onScanResults(List<ScanResult> scanResults);
	}

	/**
	 * Ends the scan by detaching the callback, unregistering the receiver and closing the loading
	 * dialog. The result count then picks the path: exactly one hit is selected and joined through
	 * the countdown, several open a choice dialog, and none shows the not-found page.
	 */
	private boolean onScanFinished(List<ScanResult> scanResults) {

		this.scanReceiver.setCallback(null);
		unregisterReceiver(this.scanReceiver);

		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}

		DebugName.Debug(DebugName.WIZARD, "stopScanning", "ActivityWizard", "\n my AP List = " + scanResults + "\n size = " + scanResults.size());

		if (scanResults != null && scanResults.size() != 0) {
			if (scanResults.size() == 1) {
				this.selectedScanResult = scanResults.get(0);
				// 30 seconds with a tick every 2 seconds gives about 15 attempts to join and
				// confirm the access point.
				this.wifiDirectTimer = new WifiDirectTimer(30 * 1000, 2000);
				this.wifiDirectTimer.start();
				setStep(WizardStep.SEARCHING_WIFI_DIRECT);
				handleStep(WizardStep.SEARCHING_WIFI_DIRECT);
			} else {
				showSearchResultDialog(scanResults);
			}
		} else {

			setStep(WizardStep.FOUND_NO_WIFI_DIRECT);
			handleStep(WizardStep.FOUND_NO_WIFI_DIRECT);
		}
		return true;
	}

	/**
	 * Ticks until the LAN search result is known and gives up when time runs out. The target
	 * access point is fixed from selectedScanResult when the timer is created.
	 */
	class WifiDirectTimer extends CountDownTimer {

		final ActivityWizard wizard = ActivityWizard.this;

		boolean wifiDirectFound = false;
		boolean deviceInList = false;
		private ScanResult targetScanResult = selectedScanResult;
		SsidPoller stopPoller;
		private int retryCount = 0;

		public WifiDirectTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			setStep(WizardStep.FOUND_NO_WIFI_DIRECT);
			handleStep(WizardStep.FOUND_NO_WIFI_DIRECT);
			finishPolling();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick first checks the two flags. A finding moves to its page, drops the timer
			// reference, stops the poller and cancels the countdown; otherwise the Wi-Fi state is
			// polled again.
			if (this.deviceInList) {
				setStep(WizardStep.DEVICE_HAS_IN_LIST);
				handleStep(WizardStep.DEVICE_HAS_IN_LIST);
				wifiDirectTimer = null;
				finishPolling();
				cancel();
			} else if (this.wifiDirectFound) {
				setStep(WizardStep.FOUND_WIFI_DIRECT);
				handleStep(WizardStep.FOUND_WIFI_DIRECT);
				wifiDirectTimer = null;
				finishPolling();
				cancel();
			} else {
				this.pollWifiState();
			}
		}

		/**
		 * Only marks the poller as stopped when one was started; it always returns true.
		 */
		private boolean finishPolling() {
			if (this.stopPoller != null) {
				this.stopPoller.setStopped(true);
			}
			return true;
		}

		private boolean pollWifiState() {
			wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (wifiManager == null || connectivityManager == null) {
				return false;
			}
			String currentSsid = wifiManager.getConnectionInfo().getSSID();
			String targetSsid = this.targetScanResult.SSID;
			String targetPassword = getString(R.string.device_default_wifi_direct_ap_psw);

			// The current SSID is compared with both values stripped of quotes, because the
			// connection info may report the name in quotes.
			if (currentSsid.replaceAll("\"", "").equals(targetSsid.replaceAll("\"", ""))) {
				// check network connected
				NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// The LAN search starts only once per timer, when Wi-Fi is connected to the target
				// network and no poller exists yet.
				if (info.isConnected() && this.stopPoller == null) {
					this.stopPoller = new SsidPoller();
					this.stopPoller.setCallback(new SearchLanResultCallback(this));
					this.stopPoller.setSearchParams(10, 50, 5000);
					this.stopPoller.start();
				}

			} else {
				// retryCount runs from 0 to 5 here, so at most six join attempts are made before
				// polling only waits.
				if (retryCount <= 5) {
					this.connectWifiAp(this.targetScanResult.SSID, this.targetScanResult.BSSID, targetPassword);
					++retryCount;

				}
			}

			return true;
		}

		/**
		 * Adds a network configuration for the access point and enables it. The result is true
		 * only when both enabling and reconnecting succeed.
		 */
		private boolean connectWifiAp(String ssid, String bssid, String password) {

			wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null) {
				return false;
			}
			WifiConfiguration conf = new WifiConfiguration();
			conf.BSSID = bssid;
			conf.SSID = "\"" + ssid + "\"";
			conf.status = WifiConfiguration.Status.ENABLED;

			// A 64-digit hex key is stored as a raw key; any other password is quoted as a
			// passphrase.
			if (password.matches("[0-9A-Fa-f]{64}")) {
				conf.preSharedKey = password;
			} else {
				conf.preSharedKey = "\"" + password + "\"";
			}
			int netId = wifiManager.addNetwork(conf);
			boolean ret = false;
			if (netId > -1) {
				ret = wifiManager.enableNetwork(netId, true);
			}
			else if (netId == -1) {
				// If adding the network fails on the sixth attempt (retryCount still 5), the count
				// is reset and the system Wi-Fi settings are opened.
				if (retryCount == 5) {
					retryCount = 0;
					// let the user connect manually after repeated failures
					startActivity(new Intent("android.settings.WIFI_SETTINGS"));
				}
			}
			ret &= wifiManager.reconnect();
			return ret;
		}

	}

	/**
	 * Sends I/O control 27 with an 8-byte payload whose first byte is the command. For command 0
	 * all eight bytes are zero.
	 */
	private int sendDeviceCommand(P2PDev p2pDevice, int command) {
		byte[] data = new byte[8];
		Arrays.fill(data, (byte) 0);
		data[0] = (byte) command;
		return p2pDevice.sendIOCtrl_outer(27, data, data.length);
	}

	private void disconnectAndFinish() {
		if (this.p2pDevice != null) {
			this.p2pDevice.unregAVListener(this.p2pHandler);
			this.p2pDevice.unregRecvIOCtrlListener(this.p2pHandler);
		}
		this.finish();
	}
	
	/**
	 * Builds the device Wi-Fi dialog from the current wifiApList and stores its adapter in
	 * ssidAdapter for the code 28 refill. The spinner selection updates the signal and security
	 * labels.
	 */
	private void showWifiApDialog(String ssid, String wifi_rf) {
		DebugName.Debug(DebugName.WIZARD, "startModifyWiFiAP", "ActivityWizard", "m_wifiList size =" + wifiApList.size());
		final View view = View.inflate(this, R.layout.manage_device_wifi, null);

		this.alertDialog = new CustomDialog(this);
		this.alertDialog.setTitle(getResources().getString(R.string.dialog_ManagWiFiNetworks));
		this.alertDialog.setCustomContent(view);
		this.alertDialog.setCancelable(false);

		final Spinner spinner = (Spinner) view.findViewById(R.id.spinWiFiSSID);
		final TextView tvSignal = (TextView) view.findViewById(R.id.tvWiFiSignal);
		final TextView tvEnctype = (TextView) view.findViewById(R.id.tvWiFiSecurity);
		final EditText etPassword = (EditText) view.findViewById(R.id.etWiFiPassword);
		final CheckBox cbShowPassword = (CheckBox) view.findViewById(R.id.cbShowHiddenPassword);

		String[] stringArray = new String[wifiApList.size()];
		for (int i = 0; i < wifiApList.size(); ++i) {
			stringArray[i] = new String(wifiApList.get(i).ssid).trim();
		}
		ssidAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new ArrayList<String>(Arrays.asList(stringArray)));
		ssidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(ssidAdapter);
		spinner.setOnItemSelectedListener(new WifiApSelectedListener(this,tvEnctype, tvSignal));

		// Adds 5 dp of left padding to the show-password box; at a density of 2.0 that is 10
		// pixels.
		float d = getResources().getDisplayMetrics().density;
		cbShowPassword.setPadding(cbShowPassword.getPaddingLeft() + (int) (5.0f * d), cbShowPassword.getPaddingTop(), cbShowPassword.getPaddingRight(), cbShowPassword.getPaddingBottom());
		cbShowPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(this, etPassword));

		// OK hands the password field and spinner to WifiSettingSubmitListener, which reads the
		// chosen network from them.
		this.alertDialog.setRightButton(getResources().getString(R.string.btn_ok), new WifiSettingSubmitListener(this, etPassword, spinner));
		this.alertDialog.setLeftButton(getResources().getString(R.string.btn_cancel), new NoOpClickListener(this));
		this.alertDialog.setLeftButton(getResources().getString(R.string.btn_cancel), new CancelClickListener(this));
		this.alertDialog.show2();
	}
}
