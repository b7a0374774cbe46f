/*
 * Routes ActivityMain's messages by msg.what. These cover device info saves, replies to a
 * view-password change, arm status, connection state changes, waiting for an access-point
 * connection, and the PIN lock check. The device travels in msg.obj and any payload in the
 * bundle's "data" byte array. Most connection codes end in updateDeviceStatus and then
 * refreshDeviceList. Several branches act only while activity.isForeground. Every path returns
 * true, so each message counts as handled.
 */
package com.velvalia.main;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.p2p.device.P2PDev;

class MainMessageHandler implements Handler.Callback {
    final ActivityMain activity;

    MainMessageHandler(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast is done for every message. Codes sent without a device give a null tmpDev,
        // which most branches check for.
        P2PDev tmpDev = (P2PDev) msg.obj;
        byte[] dataByte = null;
        Bundle bundle = msg.getData();
        if (bundle != null) {
            // dataByte stays null when there is no bundle or no "data" key. Case 189 passes it on
            // as is.
            dataByte = bundle.getByteArray("data");
        }

        switch (msg.what) {
            case 6:
                activity.saveDeviceInfo(tmpDev);
                if (activity.isForeground)
                    activity.refreshDeviceList();
                if (tmpDev != null && tmpDev.isOvSerial() && tmpDev.isCloudSupported())
                    activity.checkDidStatus(tmpDev);
                break;
            case 22:
                if (dataByte != null && activity.isForeground) {
                    // Trace: a first byte of 0 with a device saves the new password in memory and
                    // in the database. A first byte of 0 with no device falls through to the
                    // generic failure toast. A first byte of 1 reports a wrong security password.
                    if (dataByte[0] == 0 && tmpDev != null) {
                        tmpDev.setView_pwd(activity.newViewPassword);
                        ContentValues values = new ContentValues();
                        values.put("view_pwd", DatabaseHelper.encodeString(activity.newViewPassword));
                        try {
                            // The row ID is narrowed to int for DatabaseHelper.update. The success
                            // toast appears only if the update does not throw.
                            DatabaseHelper.update(activity, "TabCameras", values, (int) tmpDev.get_id());
                            Toast.makeText(activity, R.string.toast_change_success, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (dataByte[0] == 1) {
                        Toast.makeText(activity, R.string.toast_wrong_security_passwd, Toast.LENGTH_SHORT).show();
                    } else {
                        TipUtil.showToast(activity, activity.getText(R.string.tips_fail_set_password).toString());
                    }
                }
                break;
            case 189:
                if (activity.isForeground) {
                    activity.mainHelper.setArmSettingStatus(activity.mainHelper.getEx_IOCTRL_ArmSetting(tmpDev), dataByte);
                    activity.refreshDeviceList();
                }
                break;
            case 225:
                if (activity.isForeground)
                    activity.refreshDeviceList();
                break;
            case 5001:
            case 5003:
            case 5005:
                if (tmpDev != null) {
                    // A device waiting for its access point keeps its status, but the list is
                    // still refreshed.
                    if (!tmpDev.getWaitApConnected()) {
                        activity.updateDeviceStatus(tmpDev, msg.what, 0);
                    }
                    activity.refreshDeviceList();
                }
                break;
            case 5004:
                if (tmpDev != null) {
                    // The connection is stopped on its own thread, so the status update below does
                    // not wait for it.
                    Thread stopConnection = new Thread(new StopConnectionRunnable(this, tmpDev));
                    stopConnection.start();

                    if (!tmpDev.getWaitApConnected()) {
                        activity.updateDeviceStatus(tmpDev, msg.what, 0);
                    }
                    activity.refreshDeviceList();

                }
                break;
            case 5006:
                if (tmpDev != null) {
                    System.out.println("ActivityMain, will abnormalDisconn, " + tmpDev.getDev_id1());

                    // A device whose connInfo is already 5004 is left as it is, and the list is
                    // not refreshed.
                    if (tmpDev.getConnInfo() == 5004)
                        return true;

                    if (!tmpDev.getWaitApConnected()) {
                        activity.updateDeviceStatus(tmpDev, msg.what, 0);
                    }
                    activity.refreshDeviceList();
                }
                break;
            case 5008:
                if (tmpDev != null) {
                    int time = msg.arg1;

                    if (tmpDev.isConnected()) {
                        tmpDev.stopConn(true);
                    }

                    tmpDev.setWaitApConnected(true);

                    // Example: arg1 = 30 gives a 30000 ms timer that ticks every 1000 ms. Case
                    // 5009 cancels it through activity.countDownTimer.
                    activity.countDownTimer = new WaitApConnectTimer(this, time * 1000, 1000L, time, tmpDev).start();

                    // The reconnect is posted 50000 ms later whatever arg1 was. It is not
                    // cancelled when case 5009 arrives.
                    new Handler().postDelayed(new StartConnRunnable(this, tmpDev), 50000L);
                }
                break;
            case 5009:
                if (tmpDev == null)
                    break;
                // Clearing the wait flag and cancelling the timer here ends a wait that case 5008
                // started.
                if (tmpDev.getWaitApConnected()) {
                    tmpDev.setWaitApConnected(false);

                    if (activity.countDownTimer != null) {
                        activity.countDownTimer.cancel();
                        activity.countDownTimer = null;
                    }
                }

                activity.updateDeviceStatus(tmpDev, msg.what, 0);

                // Devices for which isOvSerial() is true sync time and take a snapshot in one
                // background task. All others sync time on this thread, take a picture unless they
                // are a camera hub, and query arm status.
                if (tmpDev.isOvSerial()) {
                    Thread syncTimeSnapshot = new Thread(new SyncTimeAndSnapshotTask(this, tmpDev));

                    syncTimeSnapshot.start();
                } else {
                    tmpDev.syncDateTime();

                    if (!tmpDev.mParam.isCameraHub())
                        new Thread(new PicCaptureRunnable(this, tmpDev)).start();

                    activity.queryArmStatus(tmpDev);
                }

                break;
            case 5210:
                activity.refreshDeviceList();
                break;
            case 5214:
                break;
            case 6000:
                // Verify the PIN code typed into the lock screen
                String enteredPinCode = activity.pinHiddenEdit.getText().toString();

                // A wrong PIN clears all four digit boxes and the hidden field and resets
                // pinIndex, so entry starts again from the first box.
                if (!activity.pinCodeManager.equalsPinCode(activity, enteredPinCode)) {
                    activity.pinIndex = 0;

                    for (int i = 0; i < 4; i++) {
                        activity.pinEdits[i].setText("");
                    }

                    activity.pinHiddenEdit.setText("");

                    TipUtil.showToast(activity, activity.getText(R.string.pin_lock_wrong_pin).toString());

                    return true;
                }

                if (activity.pinHiddenEdit != null) {
                    // The keyboard is hidden before startupFlow runs.
                    InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                    im.hideSoftInputFromWindow(activity.pinHiddenEdit.getWindowToken(), 0);
                }

                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                if (activity.customDialog != null && activity.customDialog.isShowing()) {
                    activity.customDialog.dismiss();
                }

                // The lock is hidden before startupFlow runs.
                activity.dismissCustomDialog();
                activity.startupFlow();
                break;
            default:
                break;
        }

        return true;
    }
}
