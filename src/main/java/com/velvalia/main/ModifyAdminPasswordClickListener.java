/*
 * Opens the change-admin-password dialog on click. It inflates the form with its condition row
 * hidden, colors the old, new and confirm fields black, and passes all three fields to
 * AdminPasswordClickListener for the OK button. The cancel button has no listener.
 */
package com.velvalia.main;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;

class ModifyAdminPasswordClickListener implements View.OnClickListener {
	final ActivityScSettingAdvanced activity;

	ModifyAdminPasswordClickListener(ActivityScSettingAdvanced activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View view = View.inflate(activity, R.layout.modify_admin_passwd, null);
		view.findViewById(R.id.linoutPasswordJudgmentCondition).setVisibility(View.GONE);

		// The dialog goes into the activity's modifyWifiDialog field, replacing whatever dialog
		// that field held.
		activity.modifyWifiDialog = new CustomDialog(activity);
		activity.modifyWifiDialog.setTitle(activity.getResources().getString(R.string.dialog_ModifyAdminPasswd));
		activity.modifyWifiDialog.setCustomContent(view);

		final EditText oldPasswordEdit = view.findViewById(R.id.edtOldPassword);
		// The text color is set in code, so the fields are black whatever the layout or theme
		// gives them.
		oldPasswordEdit.setTextColor(Color.BLACK);
		final EditText newPasswordEdit = view.findViewById(R.id.edtNewPassword);
		newPasswordEdit.setTextColor(Color.BLACK);
		final EditText confirmPasswordEdit = view.findViewById(R.id.edtConfirmPassword);
		confirmPasswordEdit.setTextColor(Color.BLACK);

		activity.modifyWifiDialog.setRightButton(activity.getResources().getString(R.string.btn_ok),
                new AdminPasswordClickListener(this, oldPasswordEdit, newPasswordEdit, confirmPasswordEdit));
		activity.modifyWifiDialog.setLeftButton(activity.getResources().getString(R.string.btn_cancel), null);
		activity.modifyWifiDialog.show2();
	}
}
