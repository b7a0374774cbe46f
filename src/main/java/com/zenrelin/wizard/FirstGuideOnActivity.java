/*
 * Guide screen that checks mobile data and the smart network switch each time it resumes, and
 * shows a full-screen dialog sending the user to the matching settings when both could interfere.
 * Layout, action bar and next button are built only when the "isOvSerial" extra is true; without
 * it the activity has no content and finishes on resume once the check passes. Two helpers test
 * whether the phone is joined to the camera's own Wi-Fi, deriving SSIDs from the device id.
 * showDialog and dismissDialog share one dialog field.
 */
package com.zenrelin.wizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.NetworkInformation;
import com.lorsatec.sdk.general.WifiInformation;
import com.lorsatec.sdk.p2p.device.P2PDev;

public class FirstGuideOnActivity extends Activity {
	private boolean isOvSerial;
    private Dialog dialog;

	private void setupNextButton() {
		Button nextButton = (Button) findViewById(R.id.btnNext);
		nextButton.setOnClickListener(new CameraWifiClickListener(this));
	}

	private int getLayoutId() {
		Log.d("Quinn", "getContentView: ");
		// Chooses the rvdp layout when the saved device id passes checkDdv.
		if (P2PDev.checkDdv(CameraSaver.getDeviceId()))	return R.layout.activity_sc_first_guide_on_rvdp;
		else return R.layout.activity_sc_first_guide_on;
	}

    private void showAutoSwitchDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogContent = layoutInflater.inflate(R.layout.dialog_disable_auto_network_switch, null);
        TextView guideTextView = (TextView) dialogContent.findViewById(R.id.textViewGuide);
        // Inserts the device's name for the switch setting into the guide text through its format
        // placeholder.
        guideTextView.setText(String.format(
                getText(R.string.disable_auto_network_switch_guide).toString(),
                        NetworkInformation.Companion.getSmartNetworkSwitchControlSettingName(this))
        );
        dialogContent.findViewById(R.id.btnGoToSettings).setOnClickListener(new WifiSettingsClickListener(this));
        showDialog(dialogContent);
    }

    private void showMobileDataDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogContent = layoutInflater.inflate(R.layout.dialog_disable_mobile_network, null);
        dialogContent.findViewById(R.id.btnGoToSettings).setOnClickListener(new SettingsClickListener(this));
        showDialog(dialogContent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Absent extra means false, so nothing is drawn by onCreate.
		isOvSerial = getIntent().getBooleanExtra("isOvSerial", false);
		if (isOvSerial) {
			setContentView(getLayoutId());
			setupActionBar();
			setupNextButton();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		int smartSwitchState = NetworkInformation.Companion.getSmartNetworkSwitchStatus(this);
		// Nothing to warn about when mobile data is off or the switch state is 0; for example,
		// data off with state 1 returns here too.
		if (!NetworkInformation.Companion.isMobileDataEnabled(this) || smartSwitchState == 0) {
			if (!isOvSerial) {
				finish();
			}
            return;
        }
        // Reached with data on and a non-zero state. Only state 1 with a supported control gets
        // the auto-switch guide; state 2, or 1 without support, gets the mobile-data guide.
        if (smartSwitchState == 1 &&
            NetworkInformation.Companion.isSmartNetworkSwitchControlSupported(this)) {
            showAutoSwitchDialog();
        } else {
            showMobileDataDialog();
        }
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.actionbar_sc_title, null);
		ImageButton imgBtnBack = (ImageButton) actionBarLayout.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(new BackClickListener(this));
		TextView textTitle = (TextView) actionBarLayout.findViewById(R.id.textTitle);
		textTitle.setText(R.string.sc_title_sensor);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(actionBarLayout, layout);
		actionBar.setDisplayShowCustomEnabled(true);
	}

	/**
	 * Needs a device id of at least 11 characters, since characters 4 to 10 are cut out; shorter
	 * ids throw.
	 */
	boolean isCameraWifiConnected(String deviceId) {
		if (P2PDev.checkMpTest(deviceId)) {
			// Example: id "ABCD1234567" gives "DDV1234567" and "RVDP1234567", and being joined to
			// either one returns true.
			String daySsid = "DDV" + deviceId.substring(4, 11);
			String nightSsid = "RVDP" + deviceId.substring(4, 11);
			return WifiInformation.isConnectedToSpecificSsid(this, daySsid)
					|| WifiInformation.isConnectedToSpecificSsid(this, nightSsid);
		}
		return false;
	}
	/**
	 * Checks only the DDV name; ids failing checkDdv return false before any substring is taken.
	 */
	final boolean isDdvWifiConnected(String deviceId) {
		if (!P2PDev.checkDdv(deviceId)) {
			return false;
		}
		String cameraWifiSsid = "DDV" + deviceId.substring(4, 11);
		return WifiInformation.isConnectedToSpecificSsid(this, cameraWifiSsid);
	}

    private void showDialog(View content) {
        // Closes any earlier dialog first, so repeated resumes replace the dialog instead of
        // stacking them.
        dismissDialog();
        // The translucent, title-less theme lets the inflated view cover the screen.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(content);
        // Back and outside taps can't close it; only code, such as dismissDialog, can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    final void dismissDialog() {
        // Does nothing when no dialog exists yet or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
