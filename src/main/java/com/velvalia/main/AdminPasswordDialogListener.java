package com.velvalia.main;

class AdminPasswordDialogListener implements PasswordDialog.PasswordListener {
	final ActivitySetting activity;
	private boolean sent;

	AdminPasswordDialogListener(ActivitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onPasswordSet(String oldPassword, String newPassword) {
		sent = true;
		activity.settingHelper.setAdminPassword(oldPassword, newPassword);
		activity.handleState(ActivitySetting.ActivityState.MODIFY_ADMIN_PSW_SENDING);
	}

	@Override
	public void onDismiss() {
		// Once a change is sent, the unlock is left to the reply handler, which unlocks on failure
		// (its reply may come first and set the state back to START).
		if (!sent) {
			activity.unlockAdminPassword();
		}
	}
}
