// Stand-in for the sound-pairing library's voice.decoder.DataDecoder (not served by any
// registry): unpacks payloads made as in voice.encoder.DataEncoder. Types: 0 MAC (12 hex digits)
// and password, 1 SSID and password, 3 text.
package voice.decoder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import voice.SSIDWiFiInfo;
import voice.WiFiInfo;

public class DataDecoder {

    public static int decodeInfoType(byte[] data) {
        return data == null || data.length == 0 ? -1 : data[0];
    }

    public static String decodeString(int statusCode, byte[] data) {
        return new String(data, 1, data.length - 1, StandardCharsets.UTF_8);
    }

    public static SSIDWiFiInfo decodeSSIDWiFi(int statusCode, byte[] data) {
        String[] fields = fields(data);
        SSIDWiFiInfo info = new SSIDWiFiInfo();
        info.ssid = fields[0];
        info.pwd = fields[1];
        return info;
    }

    public static WiFiInfo decodeWiFi(int statusCode, byte[] data) {
        String[] fields = fields(data);
        WiFiInfo info = new WiFiInfo();
        info.mac = new byte[fields[0].length() / 2];
        for (int i = 0; i < info.mac.length; i++) {
            info.mac[i] = (byte) Integer.parseInt(fields[0].substring(i * 2, i * 2 + 2), 16);
        }
        info.pwd = fields[1];
        return info;
    }

    /** The two 0-separated fields after the type byte. */
    private static String[] fields(byte[] data) {
        int split = 1;
        while (split < data.length && data[split] != 0) {
            split++;
        }
        String first = new String(data, 1, split - 1, StandardCharsets.UTF_8);
        byte[] rest = split < data.length ? Arrays.copyOfRange(data, split + 1, data.length) : new byte[0];
        return new String[] {first, new String(rest, StandardCharsets.UTF_8)};
    }
}
