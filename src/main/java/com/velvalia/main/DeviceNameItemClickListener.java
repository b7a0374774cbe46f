package com.velvalia.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a pick from the network-name list dialog and closes that dialog afterwards.
 */
class DeviceNameItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityScSettingAdvanced advanced;
	final AlertDialog dialog;

	DeviceNameItemClickListener(ActivityScSettingAdvanced advanced,
			AlertDialog dialog) {
		this.advanced = advanced;
		this.dialog = dialog;
	}

	/**
	 * event of selecting a network name from the pop-up dialog
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/*
		 * The password has to be entered again whenever another name is
		 * chosen from the pop-up dialog
		 */
		String moduleName = (String) advanced.moduleList.get(position);
		// Picking the name already in the field keeps the typed password; only a different name
		// clears it.
		if (!moduleName.equals(advanced.networkEdit.getText().toString())) {
			advanced.networkEdit.setText(moduleName);
			advanced.passwordEdit.setText("");
		}
		dialog.cancel();
	}
}
