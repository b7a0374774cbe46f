/*
 * Handles the save button on the camera settings page. It reads and normalises the name and device
 * ID and lets the activity validate them. When adding, it rejects a device ID already in
 * ActivityMain.devices with a tips dialog. Otherwise it copies the name, ID and view password into
 * setting.device, marks a reconnect when the ID or password changed, and shows a yes/no
 * confirmation. The save itself happens in SettingSaveClickListener.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.util.Locale;

class SaveClickListener implements View.OnClickListener{
	final ActivitySetting setting;

	SaveClickListener(ActivitySetting setting){
		this.setting = setting;
	}

	/**
	 * Validates the input and pops up a dialog asking the user to confirm
	 * adding or updating the camera
	 * */
	@Override
	public void onClick(View v) {
		String camera_name = setting.camNameEdit.getText().toString().trim();
		// Trimmed and upper-cased, so for example " ab12 " becomes "AB12" before validation.
		String device_id = setting.devIdEdit.getText().toString().trim().toUpperCase(Locale.getDefault());

		// validateUserInput can return a changed ID. A null result means the input was rejected,
		// and nothing else is done.
		device_id = setting.validateUserInput(camera_name, device_id);
		if(device_id == null){
			return;
		}


		// The duplicate check runs only for new devices. Comparison ignores case, so "ab12"
		// matches a stored "AB12".
		if(setting.action.equals("add_device")){
			for (P2PDev dev : ActivityMain.devices) {
				if(dev.getDev_id1().equalsIgnoreCase(device_id)){
					if(setting.dialog!=null && setting.dialog.isShowing())
						setting.dialog.dismiss();
					{
						final ActivitySetting s = setting;
						CustomDialog dialog = new CustomDialog(s);
						dialog.setTitle(setting.getText(R.string.tips));
						dialog.setMessage(setting.getText(R.string.tips_same_did));
						dialog.setIcon(android.R.drawable.ic_dialog_alert);
						dialog.setRightButton(setting.getText(R.string.btn_ok), new NestedSettingClickListener(this));
						s.dialog = dialog.show2();

					}
					return;
				}
			}

			/* Initialize the 'setting.device' object for the case when user saves new device */
			setting.device = new P2PDev();
		}
		// For an action that is neither "edit_device" nor "add_device", the message stays empty
		// and buttonText stays null.
		StringBuffer buffer = new StringBuffer();
		if(setting.action.equals("edit_device")){
			buffer.append(setting.getText(R.string.comfirm_update_system));
		}else if(setting.action.equals("add_device")){
			buffer.append(setting.getText(R.string.comfirm_save_system));
		}
		String buttonText = null;
		if(setting.action.equals("edit_device")){
			buttonText = setting.getText(R.string.update).toString();
		}else if(setting.action.equals("add_device")) {
			buttonText = setting.getText(R.string.Save).toString();
		}


		setting.device.setCam_name(camera_name);
		// needReconnect is set only when the ID or the view password actually changed. Renaming
		// alone does not set it.
		if(!setting.device.getDev_id1().equals(device_id)){
			setting.device.setDev_id1(device_id);
			setting.needReconnect = true;
		}

		if(!setting.device.getView_pwd().equals(setting.viewPwdEdit.getText().toString())){
			setting.device.setView_pwd(setting.viewPwdEdit.getText().toString());
			setting.needReconnect = true;
		}

		/* The code below always display confirmation dialog */
		if(setting.dialog!=null && setting.dialog.isShowing())
			setting.dialog.dismiss();

		// The confirmation replaces setting.dialog. Its "yes" handler receives the trimmed camera
		// name.
		setting.dialog = new CustomDialog(setting);
		final CustomDialog d = setting.dialog;
		final String deviceName = camera_name;
		d.setTitle(buttonText);
		d.setMessage(buffer);
		d.setLeftButton(setting.getResources().getString(R.string.btn_no), null);
		d.setRightButton(setting.getResources().getString(R.string.btn_yes), new SettingSaveClickListener(this, deviceName));

		d.show2();
	}
}
