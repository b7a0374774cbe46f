/*
 * Carries one device event from the sending thread to a looper: a type code plus an optional
 * payload, which stays null for connection updates.
 */
package com.lorsatec.sdk.p2p.device;

public class P2PDevData {

    public static class Callback {
        private final int code;
        private final byte[] data;

        public Callback(int code, byte[] data) {
            this.code = code;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public byte[] getData() {
            return data;
        }
    }
}
