/*
 * startSearch runs one search on a new thread. It broadcasts the fixed probe once, then reads
 * replies for 1.5 seconds, and hands the listener each distinct device id found together with the
 * sender's address. The listener is called even when the list is empty or the socket failed. The
 * target address can be replaced through the lan.search.address system property.
 */
package com.lorsatec.sdk.p2p.device;

import com.lorsatec.sdk.p2p.device.extend.SearchLAN_Result;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/** UDP LAN search ("WAI0" probe to port 7200, "WAI1" replies); results on a worker thread. */
public class LanSearchManager {
    private static final int PORT = 7200;
    private static final byte[] PROBE = {
            0x57, 0x41, 0x49, 0x30, 0x00, 0x20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, -0x58, -0x62, -0x4a, -0x31, 0, 0, 0, 0};

    private OnSearchListener listener;

    public interface OnSearchListener {
        void onSearch(LinkedList<SearchLAN_Result> results);
    }

    public void setOnSearchListener(OnSearchListener l) {
        listener = l;
    }

    public void startSearch() {
        new Thread(() -> {
            LinkedList<SearchLAN_Result> results = search(1500);
            // The listener is read when the search ends, not when it starts.
            if (listener != null) listener.onSearch(results);
        }, "LanSearch").start();
    }

    private static LinkedList<SearchLAN_Result> search(int waitMs) {
        LinkedList<SearchLAN_Result> results = new LinkedList<>();
        LinkedList<String> dids = new LinkedList<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            // The short receive timeout lets the loop check the deadline between replies instead
            // of blocking past it.
            socket.setSoTimeout(200);
            InetAddress address = InetAddress.getByName(System.getProperty("lan.search.address", "255.255.255.255"));
            socket.send(new DatagramPacket(PROBE, PROBE.length, address, PORT));
            long end = System.currentTimeMillis() + waitMs;
            // Replies longer than 124 bytes are cut to this buffer; only the first 33 bytes are
            // used.
            byte[] buf = new byte[124];
            while (System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // Accepts only replies of at least 33 bytes that start with "WAI1", which is
                // enough to hold the id field at bytes 16 to 32.
                if (packet.getLength() < 33 || !new String(buf, 0, 4, StandardCharsets.US_ASCII).equals("WAI1")) continue;
                // The id is a 17-byte ASCII field; NUL padding is removed, so shorter ids come out
                // without zero bytes.
                String did = new String(buf, 16, 17, StandardCharsets.US_ASCII).replace("\0", "");
                // Repeated replies from one device are listed once.
                if (dids.contains(did)) continue;
                dids.add(did);
                results.add(new SearchLAN_Result(did.getBytes(), packet.getAddress().getHostAddress()));
            }
        } catch (Exception e) {
            // Any failure ends the search early, but what was found so far is still returned.
            android.util.Log.w("LanSearchManager", "search failed: " + e.getMessage());
        }
        return results;
    }
}
