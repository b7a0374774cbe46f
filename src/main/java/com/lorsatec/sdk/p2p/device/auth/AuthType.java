/*
 * Defines integer codes for authentication message kinds, 0 for unknown through 4 for failed, read
 * only through the getters of the static Companion instance.
 */
package com.lorsatec.sdk.p2p.device.auth;

public final class AuthType {

    public static final Companion Companion = new Companion();
    private static final int AUTH_TYPE_UNKNOWN = 0;
    private static int AUTH_TYPE_REQ = 1;
    private static int AUTH_TYPE_RESP = 2;
    private static int AUTH_TYPE_OK = 3;
    private static int AUTH_TYPE_FAILED = 4;

    public static final class Companion {
        /**
         * The private constructor leaves the Companion field as the only instance.
         */
        private Companion() {
        }

        public final int getAUTH_TYPE_UNKNOWN() {
            return AuthType.AUTH_TYPE_UNKNOWN;
        }

        public final int getAUTH_TYPE_REQ() {
            return AuthType.AUTH_TYPE_REQ;
        }

        public final int getAUTH_TYPE_RESP() {
            return AuthType.AUTH_TYPE_RESP;
        }

        public final int getAUTH_TYPE_OK() {
            return AuthType.AUTH_TYPE_OK;
        }

        public final int getAUTH_TYPE_FAILED() {
            return AuthType.AUTH_TYPE_FAILED;
        }
    }

    static {
        // Assigns the same values given at declaration, so the codes stay 1 to 4.
        AUTH_TYPE_REQ = 1;
        AUTH_TYPE_RESP = 2;
        AUTH_TYPE_OK = 3;
        AUTH_TYPE_FAILED = 4;
    }
}
