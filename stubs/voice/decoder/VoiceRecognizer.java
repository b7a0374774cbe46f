// Stand-in for the sound-pairing library's voice.decoder.VoiceRecognizer (not served by any
// registry): listens through AudioRecord for FSK frames (voice.Tones) and reports their payload.
package voice.decoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import voice.Tones;

public class VoiceRecognizer {
    private static final int MAX_SILENT_WINDOWS = 25;

    private final int sampleRate;
    private int[] freqs;
    private VoiceRecognizerListener listener;
    private volatile boolean running;

    private final short[] window = new short[Tones.WINDOW];
    private int filled;
    private long samples;
    private long frameStart;
    private int lastTone = -1;
    private int prevNibble = -1;
    private int silent;
    private ByteArrayOutputStream nibbles;

    public VoiceRecognizer(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    public void setListener(VoiceRecognizerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        new Thread(this::record, "VoiceRecognizer").start();
    }

    public void stop() {
        running = false;
    }

    @SuppressWarnings("MissingPermission")
    private void record() {
        int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), Tones.WINDOW * 4);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            running = false;
            recorder.release();
            return;
        }
        recorder.startRecording();
        short[] buf = new short[size / 2];
        while (running) {
            int n = recorder.read(buf, 0, buf.length);
            if (n < 0) {
                break;
            }
            feed(buf, n);
        }
        recorder.stop();
        recorder.release();
        running = false;
    }

    /** Takes recorded samples; reports frames to the listener as they complete. */
    void feed(short[] buf, int count) {
        for (int i = 0; i < count; i++) {
            window[filled++] = buf[i];
            samples++;
            if (filled == window.length) {
                filled = 0;
                onTone(Tones.detect(window, freqs, sampleRate));
            }
        }
    }

    private void onTone(int tone) {
        if (tone < 0) {
            if (nibbles != null && ++silent > MAX_SILENT_WINDOWS) {
                end(2, "");
            }
            return;
        }
        silent = 0;
        if (tone == lastTone) {
            return;
        }
        lastTone = tone;
        if (tone == Tones.START) {
            nibbles = new ByteArrayOutputStream();
            prevNibble = -1;
            frameStart = samples;
            if (listener != null) {
                listener.onRecognizeStart(0f);
            }
        } else if (nibbles == null) {
            return;
        } else if (tone == Tones.END) {
            finishFrame();
        } else if (tone == Tones.REPEAT) {
            nibbles.write(prevNibble);
        } else {
            nibbles.write(tone);
            prevNibble = tone;
        }
    }

    private void finishFrame() {
        byte[] n = nibbles.toByteArray();
        if (n.length < 2 || n.length % 2 != 0) {
            end(1, "");
            return;
        }
        byte[] data = new byte[n.length / 2 - 1];
        int sum = 0;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ((n[i * 2] << 4) | n[i * 2 + 1]);
            sum += data[i] & 0xFF;
        }
        boolean ok = (byte) sum == (byte) ((n[n.length - 2] << 4) | n[n.length - 1]);
        end(ok ? 0 : 1, ok ? new String(data, StandardCharsets.UTF_8) : "");
    }

    private void end(int status, String text) {
        float seconds = (samples - frameStart) / (float) sampleRate;
        nibbles = null;
        lastTone = -1;
        silent = 0;
        if (listener != null) {
            listener.onRecognizeEnd(seconds, status, text);
        }
    }
}
