/*
 * Handles the delete button on a device list row. It reads the row's device index from the view
 * tag and builds a confirmation dialog showing the device name and a checkbox. The index and
 * checkbox go to DeleteDeviceConfirmListener, which does the deletion. The dialog is kept in the
 * activity's customDialog field.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Inner listener class to handle click on delete button
 */
class DeviceDeleteClickListener implements View.OnClickListener {
    final ActivityMain.DeviceListAdapter adapter;

    DeviceDeleteClickListener(ActivityMain.DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer set on the row's button; a negative value means no device,
        // and the click is ignored.
        int deviceIndex = ((Integer)view.getTag()).intValue();

        if (deviceIndex < 0) {
            return;
        }

        P2PDev d = ActivityMain.devices.get(deviceIndex);
        StringBuffer message = new StringBuffer();

        // For a device named Front, the message is the tips_del2 text followed by " 'Front' ?".
        message.append(this.adapter.activity.getText(R.string.tips_del2) + " '" + d.getCam_name() + "' ?");

        View dlgLayout = View.inflate(this.adapter.activity, R.layout.dlg_del_devices, null);
        TextView dlgInfo = (TextView) dlgLayout.findViewById(R.id.dlg_del_msg);
        // The checkbox is read only when the user confirms, so the view itself is passed on rather
        // than its current state.
        CheckBox dlgCheckBox = (CheckBox) dlgLayout.findViewById(R.id.dlg_del_checkBox);
        dlgInfo.setText(message.toString());
        dlgCheckBox.setText(R.string.tips_del4);

        this.adapter.activity.customDialog = new CustomDialog(this.adapter.activity);
        this.adapter.activity.customDialog.setTitle(this.adapter.activity.getResources().getString(R.string.tips_del1));
        this.adapter.activity.customDialog.setCancelable(true);
        this.adapter.activity.customDialog.setCustomContent(dlgLayout);
        this.adapter.activity.customDialog.setRightButton(this.adapter.activity.getResources().getString(R.string.btn_yes),
                new DeleteDeviceConfirmListener(this, deviceIndex, dlgCheckBox));
        // The No button has no listener.
        this.adapter.activity.customDialog.setLeftButton(this.adapter.activity.getResources().getString(R.string.btn_no), null);
        this.adapter.activity.customDialog.show2();
    }
}
