// Stand-in for Vitamio's library initialisation (io.vov.vitamio, not served by Maven Central).
// This stand-in plays through android.media.MediaPlayer, so there are no native codecs to unpack.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return context != null;
    }
}
