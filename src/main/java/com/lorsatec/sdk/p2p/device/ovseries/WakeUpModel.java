/*
 * Lets a caller wake a camera: the constructor turns the pattern into six MAC bytes, and run sends
 * packets from a background thread. The loop checks dev.isConnected and the cancelled flag before
 * every send, so a connection or a cancel() from any thread stops it within about a second. A
 * missing or malformed pattern makes run log and return without starting a thread.
 */
package com.lorsatec.sdk.p2p.device.ovseries;

import android.util.Log;

import com.lorsatec.sdk.p2p.device.P2PDev;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Wakes a sleeping battery camera: broadcasts a wake-on-LAN magic packet (6 x 0xFF, then the camera MAC
 * 16 times) to UDP port 9 once a second until the camera connects, cancel() is called or 30 tries pass.
 * The pattern is the stored MAC ("aa:bb:cc:dd:ee:ff", separators optional).
 */
public class WakeUpModel {
    private static final String TAG = "WakeUpModel";
    static final int PORT = 9;
    static final int TRIES = 30;
    private final P2PDev dev;
    private final byte[] mac;
    private volatile boolean cancelled;

    public WakeUpModel(P2PDev dev, String pattern) {
        this.dev = dev;
        this.mac = parseMac(pattern);
    }

    static byte[] parseMac(String pattern) {
        // All characters other than hex digits are dropped first, so colons, dashes or none all
        // work. Anything other than exactly 12 hex digits gives null.
        String hex = pattern == null ? "" : pattern.replaceAll("[^0-9A-Fa-f]", "");
        if (hex.length() != 12)
            return null;
        byte[] mac = new byte[6];
        for (int i = 0; i < 6; i++)
            mac[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        return mac;
    }

    static byte[] magicPacket(byte[] mac) {
        // 102 bytes in all: a 6-byte header of 0xFF, then the 6-byte MAC repeated 16 times.
        byte[] packet = new byte[6 + 16 * 6];
        for (int i = 0; i < 6; i++)
            packet[i] = (byte) 0xff;
        for (int i = 0; i < 16; i++)
            System.arraycopy(mac, 0, packet, 6 + i * 6, 6);
        return packet;
    }

    public void run() {
        if (mac == null) {
            Log.w(TAG, "no wake-up pattern");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] packet = magicPacket(mac);
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setBroadcast(true);
                    InetAddress to = InetAddress.getByName("255.255.255.255");
                    // At most TRIES sends, about one a second, so the loop gives up after roughly
                    // 30 seconds.
                    for (int i = 0; i < TRIES && !cancelled && !dev.isConnected(); i++) {
                        socket.send(new DatagramPacket(packet, packet.length, to, PORT));
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "wake-up failed: " + e);
                }
            }
        }, TAG).start();
    }

    public void cancel() {
        // Volatile so that the sending thread sees the change before its next send.
        cancelled = true;
    }
}
