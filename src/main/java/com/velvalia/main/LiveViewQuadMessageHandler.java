/*
 * Handler callback for the quad live view that applies device messages to the matching cell. Each
 * message carries the sending P2PDev in obj, which is used to find its cell. It may also carry a
 * byte array under the key "data" in its bundle, while what selects the action and arg1 and arg2
 * carry small values for some codes. Every case that touches a cell checks it for null first, and
 * every message, known or not, is reported as handled.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import common.text.TextStyler;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLGetOnetDevInfoResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLSensorSetup;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraList;

import java.util.Locale;

class LiveViewQuadMessageHandler implements Handler.Callback
{
    final ActivityLiveViewQuad owner;

    LiveViewQuadMessageHandler(ActivityLiveViewQuad owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // msg.obj must be a P2PDev or null, since it is cast before the switch for every code,
        // including 100 and 101, which never use it.
        P2PDev device = (P2PDev) msg.obj;

        final ActivityLiveViewQuad.LiveViewCell cell = owner.findCell(device);
        byte[] data = null;
        // data stays null when the bundle has no entry named data, and each case that reads it
        // checks for null.
        Bundle b = msg.getData();

        if (b != null)
            data = b.getByteArray("data");

        switch (msg.what)
        {
            case 100:
            {
                // Passes arg1 and arg2 straight to toggleFullScreen; no cell or data is needed.
                owner.toggleFullScreen(msg.arg1, msg.arg2);
                break;
            }

            case 101:
            {
                // A reply shorter than 32 bytes is ignored. With enough bytes, a user_active count
                // of 3 or more opens a connection-full dialog that touching outside does not
                // close, while a count of 2 does nothing.
                if (data != null && data.length >= 32)
                {
                    Ex_IOCTRLGetOnetDevInfoResp resp = new Ex_IOCTRLGetOnetDevInfoResp(data, 0);

                    int user_active = resp.getUser_active();

                    if (user_active >= 3)
                    {
                        AlertDialog dialog = new AlertDialog.Builder(owner.context, AlertDialog.THEME_HOLO_LIGHT)
                                .setMessage(R.string.tips_connection_full)
                                .setPositiveButton(TextStyler.style(owner.getText(R.string.btn_ok)),
                                new PositiveDialogListener(this))
                                .create();

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
                break;
            }

            // These four codes only refresh the cell's connection status, passing the code itself.
            case 5002:
            case 5003:
            case 5004:
            case 5005:
            {
                if (cell != null)
                {
                    owner.updateConnectionStatus(cell, msg.what);
                }
                break;
            }

            // Same status refresh, then the cell's device is told of an abnormal disconnect.
            case 5006:
            {
                if (cell != null)
                {
                    owner.updateConnectionStatus(cell, msg.what);
                    if (cell.device != null)
                    {
                        cell.device.abnormalDisconn();
                    }
                }
                break;
            }

            // Handled like 5002 to 5005, as a plain status refresh.
            case 5009:
            {
                if (cell != null)
                {
                    owner.updateConnectionStatus(cell, msg.what);
                }
                break;
            }

            case 5114:
            {
                // SD card state is applied only while ActivityMain.lifecycleState is 1.
                if (ActivityMain.lifecycleState == 1)
                {
                    if (cell != null)
                    {
                        // arg2 is stored as the SD card state. A value of 0 hides the recording
                        // icon, 1 shows it when the device supports record-now or reports SD
                        // capacity above 0, and any other value hides it. With 1 but no device,
                        // the icon is left as it was.
                        cell.sdcardStatus = msg.arg2;

                        if (cell.recordingIcon != null)
                        {
                            switch (msg.arg2)
                            {
                                case 0:
                                {
                                    cell.recordingIcon.setVisibility(View.INVISIBLE);
                                    break;
                                }

                                case 1:
                                {
                                    if (cell.device != null)
                                    {
                                        if (cell.device.mParam.isSupportRecordNow())
                                        {
                                            cell.recordingIcon.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            // Without record-now support the capacity decides: 0
                                            // or less hides the icon, and 1 or more shows it.
                                            long totalSDCardCapacity = cell.device.getDeviceInfo().getTotalSDCardCapacity();

                                            if (totalSDCardCapacity > 0)
                                            {
                                                cell.recordingIcon.setVisibility(View.VISIBLE);
                                            }
                                            else
                                            {
                                                cell.recordingIcon.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                    break;
                                }

                                default:
                                {
                                    cell.recordingIcon.setVisibility(View.INVISIBLE);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 5115:
            {
                if (cell != null)
                {
                    // This code hides the offline panel if it is showing, then counts a frame for
                    // the cell and refreshes its info.
                    if (cell.offlinePanel.getVisibility() == View.VISIBLE)
                    {
                        cell.offlinePanel.setVisibility(View.GONE);
                    }

                    owner.countFrame(cell);
                    owner.updateCellInfo(cell);
                }
                break;
            }

            case 5213:
            {
                if (cell != null)
                {
                    // Shows the offline panel; code 5115 hides it again.
                    cell.offlinePanel.setVisibility(View.VISIBLE);
                }
                break;
            }

            case 5212:
            {
                if (cell != null)
                {
                    if (cell.device != null)
                    {
                        cell.device.mParam.isSupportRecordNow();
                    }
                }
                break;
            }

            case 5111:
            {
                if (cell != null)
                {
                    // arg1 is stored as sessionCount and arg2 as connectionType. When viewMode and
                    // pendingMode are both non-zero, the label shows them as "%dX%d", so 1280 and
                    // 720 give 1280X720; otherwise updateCellInfo fills the cell.
                    cell.sessionCount = msg.arg1;
                    cell.connectionType = msg.arg2;

                    if (cell.viewMode != 0 && cell.pendingMode != 0)
                    {
                        String desc = String.format(Locale.US, "%dX%d", cell.viewMode, cell.pendingMode);
                        cell.resolutionText.setText(desc);
                    }
                    else
                    {
                        owner.updateCellInfo(cell);
                    }
                }
                break;
            }

            case 5112:
            {
                if (cell != null)
                {
                    // Both values change together, and only when arg1 and arg2 are positive and
                    // each differs from the stored value. For example, stored 1280 and 720 with a
                    // message of 1920 and 720 leave both as they were, because arg2 matches.
                    if (msg.arg1 > 0)
                    {
                        if (msg.arg1 != cell.viewMode)
                        {
                            if (msg.arg2 > 0)
                            {
                                if (msg.arg2 != cell.pendingMode)
                                {
                                    cell.viewMode = msg.arg1;
                                    cell.pendingMode = msg.arg2;
                                }
                            }
                        }
                    }

                    // The label is rewritten even when nothing changed, as long as both values are
                    // non-zero.
                    if (cell.viewMode != 0 && cell.pendingMode != 0)
                    {
                        String desc = String.format(Locale.US, "%dX%d", cell.viewMode, cell.pendingMode);

                        if (desc != null)
                        {
                            cell.resolutionText.setText(desc);
                        }
                    }
                }
                break;
            }

            case 143:
            {
                // Needs at least 3 bytes. A byte 2 of 0 shows the rejected toast, 1 shows the
                // granted toast, and any other value shows nothing.
                if (data == null || data.length < 3)
                {
                    break;
                }

                if (data[2] == 0)
                {
                    Toast.makeText(owner.context, R.string.toast_rvdp_door_lock_action_rejected, Toast.LENGTH_SHORT).show();
                }
                else if (data[2] == 1)
                {
                    Toast.makeText(owner.context, R.string.toast_rvdp_door_lock_action_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case Ex_IOCTRLSensorSetup.GET_RF_DEVICE_LIST_RESP:
            {
                if (data != null && cell != null)
                {
                    // Each list reply replaces the cell's sensors with a fresh parse of the whole
                    // payload.
                    cell.sensors = new Ex_IOCTRLSensorSetup().getStoredPositionList(data);
                }
                break;
            }

            case 12:
            {
                if (data != null && owner.instantAlarm != null)
                {
                    owner.instantAlarm.setData_BeNotified(data);
                    // Activated alarms choose the toast by alarming state: alarming shows the
                    // instant-alarm text, and anything else shows the release text.
                    if (owner.instantAlarm.isActivated())
                    {
                        if (owner.instantAlarm.isAlarming())
                        {
                            TipUtil.showToast(owner, owner.getString(R.string.txtInstantAlarm));
                        }
                        else
                        {
                            TipUtil.showToast(owner, owner.getString(R.string.txtReleaseAlarm));
                        }
                    }
                    else
                    {
                        // Event type 176 on a camera hub updates the broken icon only when the
                        // alarm's camera index is the one in focus and the cell's list holds it.
                        if (owner.instantAlarm.getEventType() == 176 && cell != null
                                && cell.device.getParam().isCameraHub())
                        {
                            // The size check keeps the get call inside multiDevices; for example,
                            // focusIndex 2 with a list of 2 is skipped.
                            if (cell.focusIndex == owner.instantAlarm.getCamIndex()
                                    && cell.focusIndex < cell.multiDevices.size())
                            {
                                owner.showBrokenLink(cell,
                                        ((Ex_IOCTRLRemoteCameraList.MultiDeviceInfo) cell.multiDevices.get(cell.focusIndex)).getDeviceModel());
                            }
                        }
                    }
                }
                break;
            }

            case 193:
            {
                if (data != null)
                {
                    // lightSwitch is updated whenever data is present, even if no cell matches.
                    // The cell then gets true when getLightStatus returns 1 and false for any
                    // other value.
                    owner.lightSwitch.setData(data);
                }

                if (data != null && cell != null)
                {
                    cell.applyLightSwitchState(owner.lightSwitch.getLightStatus() == 1);
                }
                // The debug log runs for every 193 message, with or without data.
                DebugName.Debug(DebugName.LIGHT_SWITCH, "EXTERN_GPIO_CTRL_RESP", "ActivityLiveView");
                break;
            }

            case 214:
            {
                if (data != null && owner.instantAlarm != null && cell != null)
                {
                    // Toggles the alarm. If isAlarming is true after setData, a stop request is
                    // sent and the release toast shown; otherwise a start request is sent and the
                    // instant-alarm toast shown.
                    owner.instantAlarm.setData(data);

                    if (owner.instantAlarm.isAlarming())
                    {
                        cell.device.sendIOCtrl_InstantAlarm(owner.instantAlarm.setStop());
                        TipUtil.showToast(owner, owner.getString(R.string.txtReleaseAlarm));
                    }
                    else
                    {
                        cell.device.sendIOCtrl_InstantAlarm(owner.instantAlarm.setStart());
                        TipUtil.showToast(owner, owner.getString(R.string.txtInstantAlarm));
                    }
                }
                break;
            }

            case 211:
            {
                if (data != null && cell != null)
                {
                    cell.lighting.setData(data);
                    // Each lighting reply moves the brightness bar to the reported brightness
                    // before the icon is refreshed.
                    cell.brightnessBar.setProgress(cell.lighting.getBrightness());
                    cell.updateLightIcon();
                }
                break;
            }

            default:
            {
                break;
            }
        }
        return true;
    }
}
