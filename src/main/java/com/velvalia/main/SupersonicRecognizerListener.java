/*
 * Receives results from the sound-based data recognizer and forwards them to the add-device
 * activity's resultHandler. Message 2 signals the start, and message 1 carries text at the end. On
 * status 0, the data is decoded by info type into a string, an SSID and password, or a MAC and
 * password. Any other status sends an empty string.
 */
package com.velvalia.main;

import java.util.Arrays;

import voice.SSIDWiFiInfo;
import voice.WiFiInfo;
import voice.decoder.DataDecoder;
import voice.decoder.VoiceRecognizerListener;

class SupersonicRecognizerListener implements VoiceRecognizerListener {
    SupersonicRecognizerListener(ActivityAddDeviceSupersonic activityAddDeviceSupersonic) {
        this.activity = activityAddDeviceSupersonic;
    }

    final ActivityAddDeviceSupersonic activity;

    @Override
    public void onRecognizeEnd(float qualityIndicator, int statusCode, String chunkText) {
        String text = "";
        if (statusCode == 0) {
            // getBytes uses the platform default charset.
            byte[] source = chunkText.getBytes();
            int infoType = DataDecoder.decodeInfoType(source);
            // Type 3 is plain text, 1 an SSID/password pair, and 0 a MAC/password pair; other
            // types give "Unknow data". For example, type 1 with ssid "home" and pwd "abc" yields
            // "ssid:home,pwd:abc".
            if (infoType == 3) {
                text = DataDecoder.decodeString(statusCode, source);
            } else if (infoType == 1) {
                SSIDWiFiInfo wifiData = DataDecoder.decodeSSIDWiFi(statusCode, source);
                text = "ssid:" + wifiData.ssid + ",pwd:" + wifiData.pwd;
            } else if (infoType == 0) {
                WiFiInfo wifiInfoData = DataDecoder.decodeWiFi(statusCode, source);
                text = "mac:" + Arrays.toString(wifiInfoData.mac) + ",pwd:" + wifiInfoData.pwd;
            } else {
                text = "Unknow data";
            }
        }
        activity.resultHandler.sendMessage(activity.resultHandler.obtainMessage(1, text));
    }

    @Override
    public void onRecognizeStart(float qualityIndicator) {
        activity.resultHandler.sendMessage(activity.resultHandler.obtainMessage(2));
    }
}
