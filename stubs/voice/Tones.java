// Part of the stand-in for the sound-pairing library (voice.*, not served by any registry): the
// FSK line code shared by VoicePlayer and VoiceRecognizer. Of the 19 tones, 0-15 carry a nibble,
// 16 starts a frame, 17 ends it and 18 repeats the previous nibble (so no tone follows itself).
// Each tone lasts two detection windows; the frame ends with a one-byte sum of the payload.
package voice;

public final class Tones {
    public static final int SAMPLE_RATE = 44100;
    public static final int WINDOW = 882;
    public static final int START = 16;
    public static final int END = 17;
    public static final int REPEAT = 18;
    private static final int RAMP = 88;

    private Tones() {
    }

    /** The tone sequence of a frame carrying the data. */
    public static int[] symbols(byte[] data) {
        int[] out = new int[data.length * 2 + 6];
        int n = 0;
        out[n++] = START;
        int prev = -1;
        int sum = 0;
        byte[] all = java.util.Arrays.copyOf(data, data.length + 1);
        for (byte b : data) {
            sum += b & 0xFF;
        }
        all[data.length] = (byte) sum;
        for (byte b : all) {
            for (int nibble : new int[] {(b >> 4) & 0xF, b & 0xF}) {
                out[n] = nibble == prev && out[n - 1] != REPEAT ? REPEAT : nibble;
                n++;
                prev = nibble;
            }
        }
        out[n++] = END;
        return java.util.Arrays.copyOf(out, n);
    }

    /** 16-bit PCM of the frame, at SAMPLE_RATE. */
    public static short[] modulate(byte[] data, int[] freqs) {
        int[] symbols = symbols(data);
        int len = WINDOW * 2;
        short[] pcm = new short[symbols.length * len];
        for (int s = 0; s < symbols.length; s++) {
            double step = 2 * Math.PI * freqs[symbols[s]] / SAMPLE_RATE;
            for (int i = 0; i < len; i++) {
                double gain = Math.min(1.0, Math.min(i, len - 1 - i) / (double) RAMP);
                pcm[s * len + i] = (short) (Math.sin(step * i) * 20000 * gain);
            }
        }
        return pcm;
    }

    /** The tone that clearly dominates the window, or -1. */
    public static int detect(short[] window, int[] freqs, int sampleRate) {
        double energy = 0;
        for (short x : window) {
            energy += (double) x * x;
        }
        if (energy / window.length < 100 * 100) {
            return -1;
        }
        int best = -1;
        double bestPower = 0;
        double secondPower = 0;
        for (int t = 0; t < freqs.length; t++) {
            double coeff = 2 * Math.cos(2 * Math.PI * freqs[t] / sampleRate);
            double s1 = 0;
            double s2 = 0;
            for (short x : window) {
                double s0 = x + coeff * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
            if (power > bestPower) {
                secondPower = bestPower;
                bestPower = power;
                best = t;
            } else if (power > secondPower) {
                secondPower = power;
            }
        }
        boolean strong = bestPower > 0.25 * (window.length / 2.0) * energy;
        return strong && bestPower > 4 * secondPower ? best : -1;
    }
}
