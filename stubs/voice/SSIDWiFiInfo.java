// Stand-in for the sound-pairing library's voice.SSIDWiFiInfo (not served by any registry): a
// network name and password received by sound.
package voice;

public class SSIDWiFiInfo {
    public String ssid;
    public String pwd;
}
