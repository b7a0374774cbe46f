/*
 * Drives the QR-plus-sound camera setup. AddFlow opens ActivityAddDeviceSupersonic from the main
 * screen's add choice. The test then delivers the DID as a scanned QR result, confirms the dialog,
 * returns from Wi-Fi settings and types a password. A VoiceRecognizer started beforehand decodes
 * what the screen plays, and the test checks the SSID, the password and the DID returned in the
 * result. The helpers idle the main looper after each click or scan so that dialogs and callbacks
 * exist before the next assertion.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.intcomex.xpybell.gcm.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInCamera;
import voice.SSIDWiFiInfo;
import voice.decoder.DataDecoder;
import voice.decoder.VoiceRecognizer;
import voice.decoder.VoiceRecognizerListener;

/** The QR + sound setup (ActivityAddDeviceSupersonic), from ActivityMain's add button. */
@RunWith(RobolectricTestRunner.class)
public class SupersonicSetupTest {
    /**
     * One DID serves as the camera's id, the QR text and the expected NewDeviceDID extra.
     */
    private static final String DID = "ABCD-123456-EFGHI";
    /**
     * AddFlow keeps the main-screen controller in its main field, which tearDown closes.
     */
    private final AddFlow flow = new AddFlow();

    @After
    public void tearDown() {
        TestCameras.tearDown(flow.main);
    }

    private static void idle() {
        // Runs only the tasks that are due now; simulated time does not advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRight(Dialog dialog) {
        // Presses the right button of the dialog passed in, then lets the resulting tasks run.
        dialog.findViewById(R.id.rightButton).performClick();
        idle();
    }

    /** The scanner reads the camera's QR code: the result goes to the callback the screen registered. */
    private static void scan(ActivityAddDeviceSupersonic supersonic, String text) throws ReflectiveOperationException {
        // BarcodeView keeps the screen's registered callback in a private field named callback.
        // Calling it directly produces a scan result without any camera frames.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(supersonic.barcodeView.getBarcodeView()))
                .barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Lets the screen's reaction to the scan, such as the status text and the confirm dialog,
        // run before the caller asserts.
        idle();
    }

    /** A listener near the phone: the sound-pairing decoder on the microphone, with the app's 19 tones. */
    private static String[] listen() {
        // A one-element array lets the anonymous listener store the decoded text and lets the test
        // read it later.
        String[] heard = new String[1];
        int[] freqs = new int[19];
        // Nineteen tones spaced 150 Hz apart: i = 0 gives 16000 and i = 18 gives 16000 + 18 × 150
        // = 18700.
        for (int i = 0; i < freqs.length; i++) freqs[i] = 16000 + i * 150;
        VoiceRecognizer recognizer = new VoiceRecognizer(44100);
        recognizer.setFreqs(freqs);
        recognizer.setListener(new VoiceRecognizerListener() {
            @Override
            public void onRecognizeStart(float seconds) {
            }

            @Override
            public void onRecognizeEnd(float seconds, int statusCode, String text) {
                // Keeps the text of the first recognition that ends, then stops the recognizer so
                // it does not overwrite it.
                heard[0] = text;
                recognizer.stop();
            }
        });
        // Starts listening before the setup screen opens, so it is running for the whole flow; the
        // caller polls the returned array.
        recognizer.start();
        return heard;
    }

    @Test
    public void qrAndSoundFromTheMenuChoiceToTheCameraListed() throws ReflectiveOperationException {
        // The camera's own password is 123456, separate from the Wi-Fi password sent by sound.
        StandInCamera.start(DID, "123456", "IPC-100");
        AddCameraTest.microphoneHearsTheSpeaker();
        // The SSID asserted later, HomeWifi, comes from this phone Wi-Fi setup.
        AddCameraTest.phoneOnHomeWifi();
        String[] heard = listen();
        Intent toSupersonic = flow.open(R.id.btnWayQrSound);
        // The setup screen is built from the same intent that the flow returned, and that intent
        // is passed again to flow.listed at the end.
        ActivityAddDeviceSupersonic supersonic = Robolectric.buildActivity(ActivityAddDeviceSupersonic.class, toSupersonic).setup().get();

        scan(supersonic, DID);
        // After a scan, the status reads the DID followed by " Found".
        assertEquals(DID + " Found", supersonic.statusText.getText().toString());
        clickRight(ShadowDialog.getLatestDialog());
        ShadowActivity.IntentForResult toWifiSettings = shadowOf(supersonic).getNextStartedActivityForResult();
        // Confirming the dialog must open Wi-Fi settings for a result with request code 1001.
        assertEquals(1001, toWifiSettings.requestCode);
        // Returning RESULT_CANCELED from settings is enough for the screen to go on to the Wi-Fi
        // password dialog.
        shadowOf(supersonic).receiveResult(toWifiSettings.intent, Activity.RESULT_CANCELED, null);
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etWiFiPassword)).setText("wifi-pass");
        clickRight(ShadowDialog.getLatestDialog());

        // the tones carry the phone's Wi-Fi and the typed password
        TestCameras.waitFor(() -> heard[0] != null);
        // The heard text is converted to UTF-8 bytes and decoded with 0 as the first argument of
        // decodeSSIDWiFi.
        SSIDWiFiInfo wifi = DataDecoder.decodeSSIDWiFi(0, heard[0].getBytes(StandardCharsets.UTF_8));
        assertEquals("HomeWifi", wifi.ssid);
        assertEquals("wifi-pass", wifi.pwd);
        // After playing the tones, the screen must end with RESULT_OK and the scanned DID in
        // NewDeviceDID.
        assertEquals(Activity.RESULT_OK, shadowOf(supersonic).getResultCode());
        assertEquals(DID, shadowOf(supersonic).getResultIntent().getStringExtra("NewDeviceDID"));
        // The finished screen, the intent that opened it and the DID go to AddFlow.listed to
        // complete the add.
        flow.listed(supersonic, toSupersonic, DID);
    }
}
