/*
 * Builds the 72-byte admin password check payload from the mode, user and password set beforehand;
 * user and password default to empty strings when not set.
 */
package com.lorsatec.sdk.p2p.device;

import java.nio.charset.StandardCharsets;

/** Admin password check, sent wrapped in AVIOCTRLDEFs.IOTYPE_EX_IOCTRL; the camera answers 50. */
public class IOCTRL_IOIN_PASSWD_CHECK_req {
    private static final int IOTYPE = 49;
    public static final int MODE_PASSWD = 0;

    private int mode;
    private String passwd = "";
    private String user = "";

    public void setPasswd(int mode, String passwd) {
        this.mode = mode;
        this.passwd = passwd;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /** LE32 IOTYPE, then mode, user[32], password[32]. */
    public byte[] parseContent() {
        byte[] b = new byte[4 + 4 + 32 + 32];
        // Only the low byte is written; IOTYPE 49 fits in it, and the other three bytes stay zero,
        // as little-endian order needs.
        b[0] = (byte) IOTYPE;
        b[4] = (byte) mode;
        byte[] u = user.getBytes(StandardCharsets.UTF_8), p = passwd.getBytes(StandardCharsets.UTF_8);
        // Each text is cut to 31 bytes so its 32-byte field keeps a terminating zero; a cut can
        // split a multi-byte UTF-8 character.
        System.arraycopy(u, 0, b, 8, Math.min(u.length, 31));
        System.arraycopy(p, 0, b, 40, Math.min(p.length, 31));
        return b;
    }
}
