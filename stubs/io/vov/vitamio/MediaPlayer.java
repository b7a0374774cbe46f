// Stand-in for Vitamio's MediaPlayer (io.vov.vitamio, not served by Maven Central): wraps
// android.media.MediaPlayer; only the completion callback the app uses.
package io.vov.vitamio;

public class MediaPlayer {

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }
}
