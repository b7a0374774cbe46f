package com.velvalia.main;

import android.content.Intent;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.drive.DriveObject;
import com.lorsatec.sdk.cloud.web.DIDStatus;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.lorsatec.sdk.cloud.web.OnGetDIDStatusListener;
import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Opens the event list of the row's camera: the OV-series list for OV cameras, the plain one
 * otherwise. The OV list gets the camera's cloud drive, read from the cloud server first.
 */
class DeviceItemClickListener implements View.OnClickListener, OnGetDIDStatusListener {
    final ActivityMain.DeviceListAdapter adapter;
    private int index;

    DeviceItemClickListener(ActivityMain.DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        index = (Integer) v.getTag();
        if (index < 0) return;

        P2PDev dev = ActivityMain.devices.get(index);
        if (!dev.isOvSerial()) {
            startEventList(ActivityEventList.class, null);
        } else if (!dev.isCloudSupported()) {
            startEventList(ActivityScEventList.class, new DriveObject(-2, "", ""));
        } else {
            JswOmgWebController controller = JswOmgWebController.getWebController(adapter.activity,
                    adapter.activity.getString(R.string.config_cloud_server_domain));
            controller.setDid(dev.getDev_id1());
            controller.getDIDStatus(this);
        }
    }

    /** type: the drive type of a bound camera, -1 not bound, other values no answer. */
    @Override
    public void onResponse(int type, DIDStatus status) {
        DriveObject drive = type >= 0 ? new DriveObject(0, String.valueOf(type), status.getAccessToken())
                : new DriveObject(type == -1 ? -2 : type, "", "");
        startEventList(ActivityScEventList.class, drive);
    }

    private void startEventList(Class<?> screen, DriveObject drive) {
        Intent intent = new Intent(adapter.activity, screen);
        intent.putExtra("P2PDev_index", index);
        if (drive != null) intent.putExtra("DriveObject", drive);
        adapter.activity.startActivity(intent);
    }
}
