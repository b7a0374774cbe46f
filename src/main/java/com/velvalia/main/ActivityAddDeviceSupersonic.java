/*
 * Scans a device code with the camera while also listening for an ultrasonic tone reply, as two
 * parallel ways to add a device. Wi-Fi details and dialogs live in BaseWifiActivity, whose ssid,
 * signal, security and password fields this class fills and reads. onCreate must run before
 * onResume and onPause, since those use barcodeView and voiceRecognizer, which it creates.
 * playWifiCredentials sends the saved SSID and password as sound through voicePlayer, and
 * connectHotspot registers the device by name. Scan results, recognizer events and handler
 * messages go to listener classes that get this activity.
 */
package com.velvalia.main;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.intcomex.xpybell.gcm.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.lorsatec.sdk.general.NetworkHelper;

import java.util.Arrays;
import java.util.Collection;

import voice.decoder.VoiceRecognizer;
import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

public class ActivityAddDeviceSupersonic extends BaseWifiActivity {
    private static final Collection<BarcodeFormat> supportedFormats;
    TextView statusText;
    DecoratedBarcodeView barcodeView;
    private BarcodeCallback barcodeCallback = new BarcodeResultListener(this);
    Handler resultHandler = new Handler(new AddDeviceMessageHandler(this));

    private VoicePlayer voicePlayer;
    VoiceRecognizer voiceRecognizer;

    private View.OnClickListener backClickListener = new SupersonicStopClickListener(this);

    static {
        // If the native library fails to load, the error is only logged, so class setup still
        // finishes and supportedFormats is still set.
        try {
            System.loadLibrary("voiceRecog");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        // Limits the decoder to QR and Code 39, so other barcode types are never reported to
        // barcodeCallback.
        supportedFormats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
    }

    final void showWifiSettingsDialog() {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle(this.getText(R.string.note));
        customDialog.setMessage(this.getText(R.string.tip_wifi_setting));
        customDialog.setRightButton(this.getText(R.string.btn_ok), new SupersonicWifiSettingsListener(this));
        customDialog.show2();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1001 is handled, and resultCode is not checked: the current network's
        // SSID, signal and security are read again, whatever the user did in the settings screen.
        if (requestCode == 1001) {
            NetworkHelper helper = new NetworkHelper(this);
            this.ssid = helper.getNowSSIDWithIpVisible();
            this.signal = helper.getSignalLevel();
            this.security = helper.getSecurityCapabilities(this.ssid);
            showWifiSetupDialog(new AddDeviceSaveClickListener(this), new AddDeviceCancelListener(this));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_device_supersonic);
        Intent intent = this.getIntent();
        // The "NeedToSaveInDatabase" extra fills wifiSetupDone and is false when the extra is
        // missing.
        this.wifiSetupDone = intent.getBooleanExtra("NeedToSaveInDatabase", false);
        this.statusText = (TextView) this.findViewById(R.id.tvQrCodeTiTle);
        this.statusText.setText(R.string.setting_wizard_page_scan_qrcode);
        this.barcodeView = (DecoratedBarcodeView) this.findViewById(R.id.barcode_scanner);
        this.barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(supportedFormats));
        // Continuous decoding keeps reporting codes to barcodeCallback until the view is paused.
        this.barcodeView.decodeContinuous(this.barcodeCallback);
        this.barcodeView.setVisibility(View.VISIBLE);
        ((ImageView) this.findViewById(R.id.imgBack)).setOnClickListener(this.backClickListener);
        this.dialog = new CustomDialog(this);
        // initVoice runs last, so voiceRecognizer exists before the onResume that follows onCreate
        // calls start on it.
        this.initVoice();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.barcodeView.pause();
        this.voiceRecognizer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.barcodeView.resume();
        this.voiceRecognizer.start();
    }

    private void initVoice() {
        this.setVolume();
        // 19 tones from 16 kHz upward, 150 Hz apart, shared by player and recognizer
        int[] freqs = new int[19];

        for (int i = 0; i < freqs.length; ++i) {
            // The highest tone is 16000 + 18 × 150 = 18700 Hz, below the 22050 Hz limit of the
            // 44100 Hz rate used below.
            freqs[i] = 16000 + i * 150;
        }

        this.voicePlayer = new VoicePlayer();
        this.voicePlayer.setFreqs(freqs);
        this.voiceRecognizer = new VoiceRecognizer(44100);
        this.voiceRecognizer.setFreqs(freqs);
        this.voiceRecognizer.setListener(new SupersonicRecognizerListener(this));
    }

    final void connectHotspot() {
        // Uses the second dash-separated part of deviceDid, so "AAA-0001-BB" gives "HD-0001". A
        // deviceDid with no dash throws ArrayIndexOutOfBoundsException.
        String hotspotName = "HD-" + deviceDid.split("-")[1];
        insertCamera(this, hotspotName, deviceDid, "123456");
    }

    final void playWifiCredentials() {
        byte[] encoded = DataEncoder.encodeSSIDWiFi(this.ssid, this.password);
        this.voicePlayer.play(encoded, 1, 1000);
    }

    /**
     * Sets stream 3 (AudioManager.STREAM_MUSIC) to 80% of its maximum, cut down to a whole step: a
     * maximum of 15 gives 12. The flag 0 changes the volume without showing the volume panel.
     */
    public void setVolume() {
        AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService("audio");
        int volume = audioManager.getStreamMaxVolume(3);
        volume = (int) (volume * 0.8);
        audioManager.setStreamVolume(3, volume, 0);
    }
}
