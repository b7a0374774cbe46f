// Stand-in for the sound-pairing library's voice.WiFiInfo (not served by any registry): a router
// MAC address and password received by sound.
package voice;

public class WiFiInfo {
    public byte[] mac;
    public String pwd;
}
