// Stand-in for the sound-pairing library's voice.encoder.VoicePlayer (not served by any registry):
// plays a payload as FSK tones (voice.Tones) through AudioTrack on a background thread.
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import voice.Tones;

public class VoicePlayer {
    private int[] freqs;

    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    /** Plays the data playCount times with muteInterval ms of silence after each. */
    public void play(byte[] data, final int playCount, final int muteInterval) {
        // 16-bit little-endian PCM bytes, as AudioTrack takes them from a byte array
        final short[] samples = Tones.modulate(data, freqs);
        final byte[] pcm = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            pcm[i * 2] = (byte) samples[i];
            pcm[i * 2 + 1] = (byte) (samples[i] >> 8);
        }
        final byte[] silence = new byte[Tones.SAMPLE_RATE * muteInterval / 1000 * 2];
        new Thread(() -> {
            @SuppressWarnings("deprecation")
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, Tones.SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(AudioTrack.getMinBufferSize(Tones.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT), Tones.WINDOW * 4), AudioTrack.MODE_STREAM);
            track.play();
            for (int i = 0; i < playCount; i++) {
                track.write(pcm, 0, pcm.length);
                track.write(silence, 0, silence.length);
            }
            track.stop();
            track.release();
        }, "VoicePlayer").start();
    }
}
