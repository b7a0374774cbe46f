/*
 * Round-trip checks for the tone data link. A payload from DataEncoder is turned into 16-bit
 * samples by Tones.modulate over FREQS and fed to a VoiceRecognizer set to the same FREQS. Each
 * result its listener reports is kept in results as "status:text". JUnit builds a new instance for
 * each test, so the list starts empty every time.
 */
package voice.decoder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import voice.SSIDWiFiInfo;
import voice.Tones;
import voice.encoder.DataEncoder;

public class VoiceCodecTest {
    private static final int[] FREQS = new int[19];

    static {
        for (int i = 0; i < FREQS.length; i++) {
            // FREQS runs from 16000 Hz (i = 0) to 18700 Hz (i = 18) in 150 Hz steps, and both the
            // modulator and the recognizer are given this same table.
            FREQS[i] = 16000 + i * 150;
        }
    }

    private final List<String> results = new ArrayList<>();

    private VoiceRecognizer recognizer() {
        VoiceRecognizer r = new VoiceRecognizer(44100);
        r.setFreqs(FREQS);
        r.setListener(new VoiceRecognizerListener() {
            @Override
            public void onRecognizeStart(float seconds) {
            }

            @Override
            public void onRecognizeEnd(float seconds, int statusCode, String text) {
                results.add(statusCode + ":" + text);
            }
        });
        return r;
    }

    /** Tones played at an offset inside a window, with noise, come back as the same SSID and password. */
    @Test
    public void wifiCredentialsSurviveTheToneRoundTrip() {
        byte[] sent = DataEncoder.encodeSSIDWiFi("Home Net 5G", "pässw00rd!!");
        short[] pcm = Tones.modulate(sent, FREQS);
        short[] heard = new short[pcm.length + 1500];
        java.util.Random noise = new java.util.Random(1);
        for (int i = 0; i < heard.length; i++) {
            // The frame starts 333 samples in and is followed by silence. Every sample also gets
            // noise from -1000 to 999, and seed 1 makes that noise the same on each run.
            int x = (i >= 333 && i - 333 < pcm.length ? pcm[i - 333] : 0) + noise.nextInt(2000) - 1000;
            heard[i] = (short) x;
        }
        recognizer().feed(heard, heard.length);

        assertEquals(1, results.size());
        String[] r = results.get(0).split(":", 2);
        assertEquals("0", r[0]);
        byte[] got = r[1].getBytes();
        assertEquals(1, DataDecoder.decodeInfoType(got));
        SSIDWiFiInfo info = DataDecoder.decodeSSIDWiFi(0, got);
        assertEquals("Home Net 5G", info.ssid);
        assertEquals("pässw00rd!!", info.pwd);
    }

    @Test
    public void aDamagedFrameIsReportedAsFailed() {
        short[] pcm = Tones.modulate(DataEncoder.encodeSSIDWiFi("ab", "cd"), FREQS);
        int symbol = Tones.WINDOW * 2;
        short[] tone = Tones.modulate(new byte[] {0x77}, FREQS);
        // One symbol's length of samples from another tone sequence overwrites the frame's fourth
        // symbol, so the recognizer gets a whole frame with one wrong symbol.
        System.arraycopy(tone, symbol * 2, pcm, symbol * 3, symbol);
        recognizer().feed(pcm, pcm.length);

        assertEquals(1, results.size());
        assertEquals("1:", results.get(0));
    }
}
