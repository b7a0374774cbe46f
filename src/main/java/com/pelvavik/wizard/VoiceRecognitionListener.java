/*
 * Receives the callbacks of SupersonicFragment's recognizer. It shows a toast when a sound
 * transmission starts, and at the end shows a decoded summary toast followed by the fragment's
 * goNext. Both UI actions are posted to the activity's UI thread and are skipped when the fragment
 * has no activity.
 */
package com.pelvavik.wizard;

import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

import java.util.Arrays;

import voice.SSIDWiFiInfo;
import voice.WiFiInfo;
import voice.decoder.DataDecoder;
import voice.decoder.VoiceRecognizerListener;

class VoiceRecognitionListener implements VoiceRecognizerListener {

    final SupersonicFragment owner;


    VoiceRecognitionListener(SupersonicFragment owner) {
        this.owner = owner;
    }


    /**
     * 开始识别数据
     */
    @Override
    public void onRecognizeStart(float sessionSec) {
        if (owner.getActivity() == null) {
            return;
        }

        owner.getActivity().runOnUiThread(() -> Toast.makeText(owner.getActivity(), owner.getText(R.string.set_wifi_info_to_camera), Toast.LENGTH_SHORT).show());
    }

    /**
     * 识别数据结束，并获得识别到的数据（byte数组的string类型）
     *
     * @param recognizeSec 识别时间
     * @param infoType     数据类型
     * @param msg          byte数组的string类型数据
     */
    @Override
    public void onRecognizeEnd(float recognizeSec, int infoType, String msg) {
        // Only infoType 0 is unpacked; any other type leaves the result empty, and nothing
        // happens. Inside it, the decoded inner type picks the decoder. An unrecognised inner type
        // still yields the non-empty "Unknow data", so it advances the wizard too.
        String result = "";
        if (infoType == 0) {
            byte[] sInfo = msg.getBytes();

            //根据收到的数据类型，来进行解包
            int ssinfoType = DataDecoder.decodeInfoType(sInfo);
            if (ssinfoType == 3) {
                result = DataDecoder.decodeString(infoType, sInfo);
            } else if (ssinfoType == 1) {
                //接收到的是ssidwifi信息
                SSIDWiFiInfo wiFiInfo = DataDecoder.decodeSSIDWiFi(infoType, sInfo);
                result = "ssid:" + wiFiInfo.ssid + ",pwd:" + wiFiInfo.pwd;
            } else if (ssinfoType == 0) {
                WiFiInfo wiFiInfo = DataDecoder.decodeWiFi(infoType, sInfo);
                result = "mac:" + Arrays.toString(wiFiInfo.mac) + ",pwd:" + wiFiInfo.pwd;
            } else {
                result = "Unknow data";
            }
        }

        if (result.isEmpty()) {
            return;
        }

        if (owner.getActivity() == null) {
            return;
        }
        // Copied into a local that is never reassigned, because the lambda needs an effectively
        // final variable.
        String message = result;
        owner.getActivity().runOnUiThread(() -> {
            Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
            owner.goNext();
        });
    }
}
