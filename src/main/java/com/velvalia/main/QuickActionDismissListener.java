/*
 * Dispatches quick-action menu choices on the main activity by actionId. 1 opens the passcode lock
 * screen. 2 and 4 show checkbox dialogs for the push-notification and hardware-decode preferences.
 * 3 shows the about dialog, 5 shows the quick action menu again, 6 the rating dialog, 7 the GPL
 * dialog and 8 an announcement. Any other id does nothing.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import popup.QuickActionMenu;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.push.ServerUtilities;

class QuickActionDismissListener implements QuickActionMenu.ActionItemClickListener {
	final ActivityMain activity;

	QuickActionDismissListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(QuickActionMenu source, int pos, int actionId) {
		// passcode lock
		if (actionId == 1) {
			Intent intent = new Intent();
			intent.setClass(activity, ActivityPasscodeLock.class);
			activity.startActivity(intent);
		}
		// event notification switch
		else if (actionId == 2) {
			// notifyEnabled is reloaded from the stored preference each time this dialog opens, so
			// the checkbox starts at the saved value. Any stored string other than value_on counts
			// as off.
			activity.notifyEnabled = activity.app.getPreference(
					"key_gcm_notification_switch")
					.equals("value_on");
			View view = View.inflate(activity,
					R.layout.check_box_text_left, null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ckbContent);
			checkBox.setText(activity.getResources().getString(
					R.string.enable_event_nofity2));
			checkBox.setChecked(activity.notifyEnabled);

			final CustomDialog notificationDialog = new CustomDialog(activity);
			notificationDialog.setTitle(activity.getResources().getString(
					R.string.notify_setting));
			notificationDialog.setCustomContent(view);

			// Cancel has no listener, so it changes no preference here.
			notificationDialog.setLeftButton(
					activity.getResources().getString(R.string.btn_cancel),
					null);
			// The checkbox is passed to the OK listener. This method does not read it again after
			// the dialog is shown.
			notificationDialog.setRightButton(
					activity.getResources().getString(R.string.btn_ok),
					new GcmNotificationSwitchListener(this, checkBox));
			notificationDialog.show2();
		}
		// hardware video decoding switch
		else if (actionId == 4) {
			// The hardware-decode state is read into a local only. Unlike the notification case,
			// it is not stored on the activity.
			boolean hwDecode = activity.app.getPreference(
					"key_liveview_hw_decode_switch").equals(
					"value_on");
			View view = View.inflate(activity,
					R.layout.check_box_text_left, null);
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.ckbContent);
			checkBox.setText(activity.getResources().getString(R.string.txtVideoHwDecodeEnable));
			checkBox.setChecked(hwDecode);

			final CustomDialog hwDecodeDialog = new CustomDialog(activity);
			hwDecodeDialog.setTitle(activity.getResources().getString(R.string.txtVideoHwDecodeEnable));
			hwDecodeDialog.setCustomContent(view);

			hwDecodeDialog.setLeftButton(
					activity.getResources().getString(R.string.btn_cancel),
					null);
			hwDecodeDialog.setRightButton(
					activity.getResources().getString(R.string.btn_ok),
					new HwDecodeClickListener(this, checkBox));
			hwDecodeDialog.show2();
		}
		// about
		else if (actionId == 3) {
			// The helper is built from the app name and the activity's version name, and no
			// reference to it is kept.
			new AboutDialogHelper(activity, activity.getText(R.string.app_name)
					.toString(), activity.getVersionName(activity));
		}
		else if (actionId == 5) {
			activity.showQuickActionMenu();
		}
		else if (actionId == 8){
			activity.showAnnouncement(false);
		}
		else if (actionId == 7){
			activity.showGplDialog();
		}
		else if (actionId == 7)
		{
			CharSequence statusStr = "regId = " + ServerUtilities.regId + "\n"
							   + "\n" + "reg_client = " + ServerUtilities.getInstance().reg_client
							   + "\n" + "\n" + "reg_mapping = " + ServerUtilities.getInstance().reg_mapping
							   + "\n ------------------------------\n"
							   + "Push server registration result = " + ServerUtilities.getServerRegistrationResult() +
					"\n ------------------------------\n"
							   + "Original server message = " + ServerUtilities.getPushMessage();
			CustomDialog pushStatusDialog = new CustomDialog(activity);
			pushStatusDialog.setTitle("Push Status");
			statusStr = activity.highlightMappingOk(statusStr.toString());
			pushStatusDialog.setMessage(statusStr);
			activity.customDialog = pushStatusDialog.show2();
		}
		else if (actionId == 6)
		{
			activity.showRatingDialog(true);
		}
	}
}
