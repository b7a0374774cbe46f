// Stand-in for the sound-pairing library's voice.decoder.VoiceRecognizerListener (not served by
// any registry).
package voice.decoder;

public interface VoiceRecognizerListener {

    void onRecognizeStart(float seconds);

    /** statusCode 0: text holds the payload; otherwise the frame was damaged or cut off. */
    void onRecognizeEnd(float seconds, int statusCode, String text);
}
