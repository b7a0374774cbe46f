/*
 * Shows a splash screen, makes sure the runtime permissions in requiredPermissions are granted
 * through EasyPermissions, and then posts a SplashStartMainRunnable on handler to open the main
 * activity. onCreate sets up the views and calls checkPermissions, which either requests missing
 * permissions or calls scheduleStart. The grant callback and the settings-screen result run
 * checkPermissions again. The static isFirstRun flag, shared by every instance in the process,
 * picks the long delay and the visible splash image and version on the first pass only.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class EncryptedFormClickListener implements View.OnClickListener
{

	// final variables
	final EmailSettingClickListener dialogHolder;
	final EditText nameEdit;
	final CheckBox encryptedCheck;
	final CheckBox secondCheck;

	EncryptedFormClickListener(EmailSettingClickListener dialogHolder,
			EditText nameEdit, CheckBox encryptedCheck, CheckBox secondCheck)
	{
		this.dialogHolder = dialogHolder;
		this.nameEdit = nameEdit;
		this.encryptedCheck = encryptedCheck;
		this.secondCheck = secondCheck;
	}

	@Override
	public void onClick(View v)
	{
		// The cast requires that this listener is attached only to a CheckBox.
		dialogHolder.settings.emailSetting
				.setEncryptedFormPos((byte) (((CheckBox) v).isChecked() ? 1 : 0));
		this.dialogHolder.applyEncryptionForm(this.nameEdit,
				this.encryptedCheck, this.secondCheck);
	}

}
