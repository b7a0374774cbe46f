/*
 * Handles device responses for the SD-card event list screen. It parses event-list pages into the
 * activity's list, tracks file downloads and batch deletions, and reacts to the session dropping.
 * The payload comes from the bundle's "data" byte array and the device from message.obj. The
 * activity's fields (events, dialogs, counters, selected event) are shared state that this handler
 * reads and changes.
 */
package com.velvalia.main;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_DayTime_t;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLPlayRecordResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLRemoveEventResq;

class EventListHandler extends Handler {
    final ActivityScEventListSD activity;

    EventListHandler(ActivityScEventListSD activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        P2PDev device = (P2PDev) message.obj;
        byte[] data = null;
        Bundle bundle = message.getData();
        // A missing bundle leaves data null, so each case checks the length before parsing.
        if (bundle != null) data = bundle.getByteArray("data");

        // This runs for every message, so any reply ends the loading footer; the search button
        // stays disabled while the list is in edit mode.
        activity.eventList.removeFooterView(activity.loadingFooter);
        if (!activity.editMode) activity.searchBtn.setEnabled(true);

        switch (message.what) {
            case 8:
                if (activity.downloadState == 1 || activity.downloadState == 2) break;
                // No response object is built while downloadState is 1 or 2, or from a payload
                // under 12 bytes.
                if (data == null || data.length < 12) break;

                Ex_IOCTRLPlayRecordResp resp = new Ex_IOCTRLPlayRecordResp(data, 0);
                // Command 16 only records the file size in totalSize; nothing is shown yet.
                if (resp.getCmd() == 16) {
                    activity.totalSize = resp.getFileSize();
                    System.out.println("ActivityEventList, download start totalcount=" + activity.totalSize);
                    break;
                }
                // Command 20 ends a successful download: the list is redrawn and the toast shows
                // the SD folder path with the external storage root removed, e.g.
                // "/storage/emulated/0/App/SD" becomes "/App/SD".
                if (resp.getCmd() == 20) {
                    activity.adapter.notifyDataSetChanged();
                    activity.dismissDownloadDialog();
                    String downloadPath = activity.device.getSdFolderPath();
                    downloadPath = downloadPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
                    Toast.makeText(activity, activity.getText(R.string.playback_download_success) + downloadPath, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Commands 22 and 19 close the download dialog and show the integrity-failure or
                // cancelled message.
                if (resp.getCmd() == 22) {
                    activity.dismissDownloadDialog();
                    Toast.makeText(activity, R.string.download_fail_integrity, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (resp.getCmd() == 19) {
                    activity.dismissDownloadDialog();
                    Toast.makeText(activity, R.string.tips_download_cancel, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Progress is applied and addBytes is called only while a dialog exists, so
                // progress arriving after dismissal is dropped.
                if (resp.getCmd() == 15) {
                    if (activity.downloadDialog != null) {
                        activity.downloadDialog.setProgress(resp.getPercentage());
                        activity.addBytes();
                    }
                    break;
                }
                if (resp.getCmd() == 240) {
                    activity.dismissDownloadDialog();
                    // A void file also closes the screen.
                    Toast.makeText(activity, R.string.playback_void_file, Toast.LENGTH_LONG).show();
                    activity.closeActivity();
                    break;
                }
                // Commands 241 and 255 close the dialog but, unlike 240, leave the screen open.
                if (resp.getCmd() == 241) {
                    activity.dismissDownloadDialog();
                    Toast.makeText(activity, R.string.toast_systembusy, Toast.LENGTH_LONG).show();
                    break;
                }
                if (resp.getCmd() == 255) {
                    activity.dismissDownloadDialog();
                    Toast.makeText(activity, R.string.playback_unknow_error, Toast.LENGTH_SHORT).show();
                }
                // Any other sub-command has no effect.
                break;

            // The removal-list response is only logged.
            case 107:
                System.out.println(" IOCTRL_TYPE_REMOVE_EVENTLIST_RESP");
                break;

            case 109:
                Log.v("ssssssssssssssssssssss", "ssssssssssssssssssssss");
                System.out.println(" IOCTRL_TYPE_REMOVE_EVENT_RESP 1");
                // Each removal reply is counted; once the count reaches a positive pageIndex, the
                // list is replaced with pendingEvents and the delete dialog closes. With pageIndex
                // 3, the third reply does the swap, and because the check is >=, every later reply
                // repeats it.
                activity.totalCount++;
                if (activity.totalCount >= activity.pageIndex && activity.pageIndex > 0) {
                    activity.events.clear();
                    // A null pendingEvents leaves the list empty after the clear.
                    if (activity.pendingEvents != null) {
                        activity.events.addAll(activity.pendingEvents);
                    }
                    System.out.print("OPT_MENU_ITEM_BATCH_DELFILES, size=" + activity.events.size());
                    activity.adapter.notifyDataSetChanged();

                    if (activity.deleteDialog != null) activity.dismissDeleteDialog();
                }
                // The removal result needs 16 bytes and is only logged; it does not change the
                // list.
                if (data != null && data.length >= 16) {
                    Ex_IOCTRLRemoveEventResq removeResp = new Ex_IOCTRLRemoveEventResq();
                    removeResp.setData(data, 0);
                    System.out.println(" IOCTRL_TYPE_REMOVE_EVENT_RESP 2, result=" + removeResp.getResult() + ",files=" + removeResp.getRemovedFiles() + ",dirs=" + removeResp.getRemovedDirs());
                }
                break;

            case 1:
            case 173:
                if (data == null || data.length < 3) return;
                // The channel is read little-endian from bytes 1 and 2: bytes 0x34, 0x12 give
                // 0x1234 = 4660.
                int channel = (data[1] & 0xFF) | ((data[2] & 0xFF) << 8);
                // The download setup runs on its own thread and reads the activity's
                // selectedEvent, which it expects to be set already.
                new ZenreLinDownloadThread(this, channel).start();
                return;

            default:
                break;

            case 11:
                Log.d("JswEvet", "ListEvent Resp");
                // Header layout: bytes 0-3 hold the device id (little-endian), byte 8 the count's
                // high byte on Ov-serial devices, byte 9 the end flag, byte 10 the count's low
                // byte and byte 11 the UTC flag; records start at offset 12.
                if (data != null && data.length >= 12) {
                    int deviceId = Packet.byteArrayToInt_Little(data, 0);
                    activity.listEndFlag = data[9];
                    int eventCount = data[10] & 0xFF;
                    // For example, byte 8 = 1 and byte 10 = 5 give 261 events on an Ov-serial
                    // device; other devices use byte 10 alone, so at most 255.
                    if (activity.device.isOvSerial()) eventCount += data[8] << 8;

                    Log.d("JswEvet", "ListEvent Resp End Count= " + eventCount + " flag=" + activity.listEndFlag);
                    int isUtcTime = data[11] & 0xFF;
                    boolean bUTCTime = isUtcTime == 1;
                    System.out.println(" Handler(), num=" + eventCount + ", bUTCTime=" + bUTCTime + ", endFlag=" + activity.listEndFlag);
                    if (eventCount > 0) {
                        int i = 0;
                        // Each record is 12 bytes; the loop stops once a record's bytes up to
                        // offset 10 would run past the payload, so a short packet yields fewer
                        // items than the count says.
                        while (i < eventCount && 12 + i * 12 + 11 <= data.length) {
                            byte[] timeData = new byte[8];
                            int base = 12 + i * 12;
                            System.arraycopy(data, base, timeData, 0, 8);
                            Ex_DayTime_t dayTime = new Ex_DayTime_t(timeData);
                            // The record's month is lowered by one before the timestamp is built.
                            dayTime.month--;

                            // Ov-serial records also carry a file index in byte 10, and their time
                            // is always converted with the UTC flag false; other devices use the
                            // header's UTC flag.
                            if (activity.device.isOvSerial()) {
                                byte eventType = data[base + 8];
                                byte status = data[base + 9];
                                int fileIndex = data[base + 10] & 0xFF;
                                System.out.println(" cam:" + deviceId + ", event:" + eventType + ", status: " + status + " -> "
                                        + dayTime.year + "/" + dayTime.month + "/" + dayTime.day + " "
                                        + dayTime.hour + ":" + dayTime.minute + ":" + dayTime.second + ") ");
                                ActivityScEventListSD.EventItem item = activity.new EventItem(deviceId, eventType, dayTime.getTimeInMillis(false), status, fileIndex);
                                activity.events.add(item);
                            } else {
                                byte eventType = data[base + 8];
                                byte status = data[base + 9];
                                System.out.println(" cam:" + deviceId + ", event:" + eventType + ", status: " + status + " -> "
                                        + dayTime.year + "/" + dayTime.month + "/" + dayTime.day + " "
                                        + dayTime.hour + ":" + dayTime.minute + ":" + dayTime.second + ") ");
                                ActivityScEventListSD.EventItem item = activity.new EventItem(deviceId, eventType, dayTime.getTimeInMillis(bUTCTime), status);
                                activity.events.add(item);
                            }
                            i++;
                        }
                        // Items are appended to the existing list rather than replacing it.
                        activity.adapter.notifyDataSetChanged();
                    }
                    // An end flag of -1 replaces any open dialog with the tips_same_did notice;
                    // otherwise a list still empty after this page brings a no-events toast.
                    if (activity.listEndFlag == -1) {
                        if (activity.customDialog != null && activity.customDialog.isShowing())
                            activity.customDialog.dismiss();
                        CustomDialog dialog = new CustomDialog(activity);
                        dialog.setTitle(activity.getText(R.string.tips));
                        dialog.setMessage(activity.getText(R.string.tips_same_did));
                        dialog.setIcon(android.R.drawable.ic_dialog_alert);
                        dialog.setRightButton(activity.getText(R.string.btn_ok), new DialogDismissClickListener(this));
                        activity.customDialog = dialog.show2();
                    } else if (activity.events.size() == 0) {
                        Toast.makeText(activity, activity.getText(R.string.toast_search_no_event), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // A timed-out download closes the dialog but keeps the screen.
            case 5215:
                activity.dismissDownloadDialog();
                Toast.makeText(activity, R.string.tips_download_timeout, Toast.LENGTH_SHORT).show();
                break;

            // A closed session closes both the download dialog and the screen.
            case 5002:
            case 5006:
                System.out.println("ActivityEventList, P2PDev.CONN_INFO_SESSION_CLOSED, " + device.getDev_id1());
                Toast.makeText(activity, activity.getText(R.string.toast_sys_offline), Toast.LENGTH_LONG).show();
                activity.dismissDownloadDialog();
                activity.closeActivity();
                return;

            // These three codes only warn and close the delete dialog, keeping the screen open.
            case 5003:
            case 5004:
            case 5005:
                Toast.makeText(activity, activity.getText(R.string.toast_sys_offline), Toast.LENGTH_SHORT).show();
                activity.dismissDeleteDialog();
                break;
        }
    }
}
