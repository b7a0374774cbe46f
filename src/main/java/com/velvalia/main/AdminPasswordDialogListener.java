package com.velvalia.main;

class AdminPasswordDialogListener implements PasswordDialog.PasswordListener {
	final ActivitySetting activity;

	AdminPasswordDialogListener(ActivitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onPasswordSet(String oldPassword, String newPassword) {
		activity.settingHelper.setAdminPassword(oldPassword, newPassword);
		activity.handleState(ActivitySetting.ActivityState.MODIFY_ADMIN_PSW_SENDING);
	}

	@Override
	public void onDismiss() {
		// Once a change is being sent, the unlock is left to the reply handler, which unlocks on
		// failure.
		if (activity.state != ActivitySetting.ActivityState.MODIFY_ADMIN_PSW_SENDING) {
			activity.unlockAdminPassword();
		}
	}
}
