// Stand-in for the sound-pairing library's voice.encoder.DataEncoder (not served by any registry).
// A payload is one type byte (1 = SSID and password) then UTF-8 text fields split by a 0 byte, so
// it stays valid UTF-8 when the recognizer hands it over as a String.
package voice.encoder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class DataEncoder {

    public static byte[] encodeSSIDWiFi(String ssid, String pwd) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        out.writeBytes(ssid.getBytes(StandardCharsets.UTF_8));
        out.write(0);
        out.writeBytes(pwd.getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
