/*
 * Stores and reads one boolean echo-cancellation flag in a private SharedPreferences file. Both
 * accessors open the same file through prefs, so a value saved by the setter is what later reads
 * return.
 */
package device.wifi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the phone-side echo cancellation (AEC) choice for intercom audio.
 */
public class AudioEffectHelper {
    private static final String PREFS = "audio_effect";
    private static final String KEY_AEC = "aec_enabled";

    public static boolean isAudioEffectEnabled(Context context) {
        // Reads false until a value has been saved.
        return prefs(context).getBoolean(KEY_AEC, false);
    }

    public static void setAudioEffectEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_AEC, enabled).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
