/*
 * Holds one SMTP configuration for a device. It is filled either from the device's 260-byte reply
 * through setData(byte[], int) or from the caller through the string setData, and getBytes
 * serializes it back for setEmailArmInfomation. Fetching only sends the request, so the reply must
 * be passed to setData before the getters show the device's values.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.P2PDev;


/**
 * SMTP settings. Get: 45 (8 zero bytes) -> 46; set: 43 (setEmailArmInfomation). Payload (260): server[64] @0, LE16 port @64,
 * [66] encryption (0 none, 1 SSL, 2 STARTTLS), user[64] @68, password[64] @132, receiver[64] @196.
 */
public class Ex_IOCTRLEmailSetting {
    public static final int IOCTRL_GET_REQ = 45;
    public static final int IOCTRL_SET_REQ = 43;
    /**
     * This is the total payload size, because the receiver field ends at 196 + 64.
     */
    public static final int LEN = 260;
    private final P2PDev dev;
    private String emailSvr = "";
    private int emailSvrPort;
    private int encryptedForm;
    private String username = "";
    private String password = "";
    private String recverMail = "";

    public Ex_IOCTRLEmailSetting(P2PDev dev) {
        this.dev = dev;
    }

    public void setEmailArmInfomation() {
        byte[] data = getBytes();
        dev.sendIOCtrl_outer(IOCTRL_SET_REQ, data, data.length);
    }

    /**
     * Sends through the dev argument rather than the field, so the request can go to a different
     * device than the one this object sets.
     */
    public void fetchEmailInfo(P2PDev dev) {
        dev.sendIOCtrl_outer(IOCTRL_GET_REQ, new byte[8], 8);
    }

    public void reset() {
        // Clears every field to empty strings and zeros; nothing is sent to the device.
        setData("", 0, (byte) 0, "", "", "");
    }

    public void setData(String server, int port, byte encrypted, String user, String pwd, String receiver) {
        emailSvr = server;
        emailSvrPort = port;
        encryptedForm = encrypted;
        username = user;
        password = pwd;
        recverMail = receiver;
    }

    public void setData(byte[] data, int offset) {
        emailSvr = Packet.byteArrayToString(data, offset, 64);
        // The mask reads the port as unsigned, so 0xFFFF gives 65535 rather than -1.
        emailSvrPort = Packet.byteArrayToShort_Little(data, offset + 64) & 0xffff;
        encryptedForm = data[offset + 66];
        username = Packet.byteArrayToString(data, offset + 68, 64);
        password = Packet.byteArrayToString(data, offset + 132, 64);
        recverMail = Packet.byteArrayToString(data, offset + 196, 64);
    }

    public byte[] getBytes() {
        byte[] data = new byte[LEN];
        put(data, 0, emailSvr);
        // The cast keeps the low 16 bits, so port 65535 round-trips and larger ports wrap.
        System.arraycopy(Packet.shortToByteArray_Little((short) emailSvrPort), 0, data, 64, 2);
        data[66] = (byte) encryptedForm;
        put(data, 68, username);
        put(data, 132, password);
        put(data, 196, recverMail);
        return data;
    }

    private static void put(byte[] data, int offset, String s) {
        byte[] b = s.getBytes();
        // At most 63 bytes are copied into each 64-byte field, so the last byte stays zero as a
        // terminator; a 70-byte server name is cut to 63 bytes. getBytes() encodes with the
        // platform default charset.
        System.arraycopy(b, 0, data, offset, Math.min(b.length, 63));
    }

    public String getEmailSvr() {
        return emailSvr;
    }

    public int getEmailSvrPort() {
        return emailSvrPort;
    }

    public int getEncryptedFormPos() {
        return encryptedForm;
    }

    public void setEncryptedFormPos(byte pos) {
        encryptedForm = pos;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getRecverMail() {
        return recverMail;
    }
}
