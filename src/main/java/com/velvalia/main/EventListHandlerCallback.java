/*
 * Runs on the event page's handler and turns each message's what code, plus the optional "data"
 * byte array from its Bundle, into page updates: appending parsed event records, finishing
 * removals, counting download frames, ending downloads and reacting to connection loss. It keeps
 * no state of its own; counters, lists and download values live on ActivityEventList and are read
 * and written here.
 */
package com.velvalia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.extend.Ex_DayTime_t;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLPlayRecordResp;

/**
 * Handles the camera replies and connection codes that ActivityEventList posts to its handler:
 * the event list (11), removals (107, 109), a download (8, 5115) and its end (5211, 5215),
 * and the connection codes.
 */
class EventListHandlerCallback implements Handler.Callback {
    final ActivityEventList activity;

    EventListHandlerCallback(ActivityEventList activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Stays null when the message has no Bundle or no "data" entry; only cases 11 and 8 read
        // it, and both break on null.
        byte[] data = null;
        Bundle bundle = message.getData();
        if (bundle != null) data = bundle.getByteArray("data");
        switch (message.what) {
            case 11:
                // The footer goes before the length check, so a short or empty reply still removes
                // it.
                activity.listView.removeFooterView(activity.footerView);
                if (data == null || data.length < 12) break;
                // Header: 0-3 channel (little-endian), 9 end flag, 10 count, 11 UTC flag; then
                // 12-byte records: 8 bytes of time, event type, read status.
                int channel = Packet.byteArrayToInt_Little(data, 0);
                activity.filterEventType = data[9];
                int count = data[10] & 0xFF;
                boolean utc = data[11] == 1;
                // Stops at count or at the first record that would run past the array. With 36
                // bytes and a count of 3, i=0 needs 23 and i=1 needs 35, both within 36, but i=2
                // needs 47, so two records are read.
                for (int i = 0; i < count && 12 + i * 12 + 11 <= data.length; i++) {
                    int base = 12 + i * 12;
                    byte[] timeData = new byte[8];
                    System.arraycopy(data, base, timeData, 0, 8);
                    Ex_DayTime_t dayTime = new Ex_DayTime_t(timeData);
                    dayTime.month--;
                    // Records are appended rather than replacing earlier ones, so later pages
                    // extend the list.
                    activity.eventList.add(activity.new EventItem(channel, data[base + 8], dayTime.getTimeInMillis(utc), data[base + 9]));
                }
                activity.adapter.notifyDataSetChanged();
                if (activity.filterEventType == -1) {
                    CustomDialog dialog = new CustomDialog(activity);
                    dialog.setTitle(activity.getText(R.string.tips));
                    dialog.setMessage(activity.getText(R.string.tips_same_did));
                    dialog.setRightButton(activity.getText(R.string.btn_ok), null);
                    dialog.show2();
                } else if (activity.eventList.size() == 0) {
                    Toast.makeText(activity, activity.getText(R.string.toast_search_no_event), Toast.LENGTH_SHORT).show();
                }
                break;
            case 109:
                // Each removal reply counts; after the last one the list keeps the unchecked items.
                activity.pendingCount++;
                // The loadedCount > 0 check keeps a zero target from matching the first reply;
                // with loadedCount 3, the third 109 reply triggers the rebuild.
                if (activity.pendingCount >= activity.loadedCount && activity.loadedCount > 0) {
                    activity.eventList.clear();
                    // A null selectedItems leaves the list empty.
                    if (activity.selectedItems != null) activity.eventList.addAll(activity.selectedItems);
                    activity.adapter.notifyDataSetChanged();
                    activity.dismissDeleteProgress();
                }
                break;
            case 107:
                activity.dismissDeleteProgress();
                break;
            case 5115:
                activity.countFrame();
                break;
            case 8:
                // Download replies of startAV(3, ...): 16 start (file size), 15 progress, 20 done;
                // a playback screen's replies (lifecycleState other than 3) are not this page's.
                if (data == null || data.length < 12 || ActivityMain.lifecycleState != 3) break;
                Ex_IOCTRLPlayRecordResp resp = new Ex_IOCTRLPlayRecordResp(data, 0);
                if (resp.getCmd() == 16) activity.totalSize = resp.getFileSize();
                if (resp.getCmd() == 15) activity.countFrame();
                // Command 20 falls through into case 5211, so a finished download shares its stop,
                // refresh and success toast; any other command ends here.
                if (resp.getCmd() != 20) break;
            case 5211:
                activity.stopDownload();
                activity.adapter.notifyDataSetChanged();
                Toast.makeText(activity, activity.getText(R.string.playback_download_success), Toast.LENGTH_SHORT).show();
                break;
            // Unlike 5211, a timeout stops the download without refreshing the list.
            case 5215:
                activity.stopDownload();
                Toast.makeText(activity, R.string.tips_download_timeout, Toast.LENGTH_SHORT).show();
                break;
            // These codes also leave the page, while 5003 to 5005 keep it open and only clean up.
            case 5002:
            case 5006:
                Toast.makeText(activity, activity.getText(R.string.toast_sys_offline), Toast.LENGTH_LONG).show();
                activity.stopDownload();
                activity.exitPage();
                break;
            case 5003:
            case 5004:
            case 5005:
                activity.listView.removeFooterView(activity.footerView);
                Toast.makeText(activity, activity.getText(R.string.toast_sys_offline), Toast.LENGTH_SHORT).show();
                activity.dismissDeleteProgress();
                break;
            default:
                break;
        }
        // Every code, known or not, is reported as handled.
        return true;
    }
}
