/*
 * Packs a PT command and its argument into an 8-byte little-endian payload and sends it under one
 * of two request types; both public senders share one private send path.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * PT command. Payload (8): LE32 command @0, LE32 argument @4; sent as 4097, the "_new" form as 4098.
 * Commands: 12 move (direction / sensor position), 13 speed / go to position, 16 countdown, 17 home.
 */
public class EX_IOCTRL_PTAction {
    public static final int IOCTRL_PTZ_COMMAND = 4097;
    public static final int IOCTRL_PTZ_COMMAND_NEW = 4098;
    public static final int AVIOCTRL_PTZ_COMMAND_ZERO = 17;
    /**
     * This field is public and written on every send, so it holds the last command sent.
     */
    public int u32Cmd;
    private int u32Arg;
    private P2PDev dev;

    public EX_IOCTRL_PTAction() {
    }

    public EX_IOCTRL_PTAction(P2PDev dev) {
        this.dev = dev;
    }

    public byte[] parseContent() {
        byte[] data = new byte[8];
        // For cmd 17 with arg 0, the payload is 11 00 00 00 00 00 00 00.
        System.arraycopy(Packet.intToByteArray_Little(u32Cmd), 0, data, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(u32Arg), 0, data, 4, 4);
        return data;
    }

    public int sendIOCtrl_PTAction(int cmd, int arg) {
        return send(IOCTRL_PTZ_COMMAND, cmd, arg);
    }

    public int sendIOCtrl_PTAction_new(int cmd, int arg) {
        return send(IOCTRL_PTZ_COMMAND_NEW, cmd, arg);
    }

    private int send(int type, int cmd, int arg) {
        u32Cmd = cmd;
        u32Arg = arg;
        byte[] data = parseContent();
        // Returns the device's send result unchanged. Sending needs an instance built with a
        // P2PDev, because the no-argument constructor leaves dev unset.
        return dev.sendIOCtrl_outer(type, data, data.length);
    }
}
