/*
 * Turns result messages for the advanced-settings waiting thread into user feedback. What 1
 * reports a storage format outcome read from formatStorageResp, and what 2 a firmware update
 * outcome read from waitResultCode. Each known code maps to a toast, except a successful update,
 * which opens a DialogSubclass stored as secondDialog. Codes not listed, and unknown what values,
 * show nothing.
 */
package com.velvalia.main;

import android.os.Handler;
import android.os.Message;

import com.intcomex.xpybell.gcm.R;

class SettingsMessageHandler implements Handler.Callback {
	final ActivitySettingAdvanced.WaitingDialogThread thread;
	SettingsMessageHandler(ActivitySettingAdvanced.WaitingDialogThread thread) {
		this.thread = thread;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// storage format result
		case 1:
			// Each result from -1 to 4 picks its own tip string; any other value falls through
			// silently.
			int result = thread.activity.formatStorageResp.getResult();
			if (result == 0) {
				// After a successful format the device info is requested again before the success
				// tip shows.
				thread.activity.helper.getDeviceInfoFromRemoteSite();
				TipUtil.showToast(thread.activity, thread.activity.getText(R.string.tips_format_succ).toString());
			}
			else if (result == -1) {
				TipUtil.showToast(thread.activity, thread.activity.getText(R.string.tips_format_no_support).toString());
			}
			else if (result == 1) {
				TipUtil.showToast(thread.activity, thread.activity.getText(R.string.tips_format_no_sdcard).toString());
			}
			else if (result == 2) {
				TipUtil.showToast(thread.activity, thread.activity.getText(R.string.tips_format_read_only).toString());
			}
			else if (result == 3) {
				TipUtil.showToast(thread.activity, thread.activity.getText(R.string.tips_format_hardware_err).toString());
			}
			else if (result == 4) {
				TipUtil.showToast(thread.activity, thread.activity.getText(R.string.tips_format_fail).toString());
			}
			break;

		// firmware update result
		case 2:
			// Masking keeps only the low eight bits, as 0 to 255; for example -1 becomes 255,
			// which matches none of the cases below.
			result = thread.activity.waitResultCode & 0xff;
			if (result == 0) {
				// The dialog is built with this handler, the activity, the number 30 and the
				// success text.
				thread.activity.secondDialog=new DialogSubclass(this,thread.activity,30,R.string.tips_update_fw_succ);
				thread.activity.secondDialog.show();
			}
			else if (result == 1) {
				TipUtil.showToast(thread.activity, thread.activity.getText(R.string.tips_update_fw_err1).toString());
			}
			else if (result == 2){
				TipUtil.showToast(thread.activity, thread.activity.getText(R.string.tips_update_fw_err2).toString());
			}
			else if (result == 3) {
				TipUtil.showToast(thread.activity, thread.activity.getText(R.string.tips_update_fw_err3).toString());
			}
			break;
		}
		// Returning true marks every message as consumed, unmatched ones included, so the
		// Handler's own handleMessage is not called.
		return true;
	}
}
