/*
 * Receives IO-control packets read by P2PDev, as the type plus its payload.
 */
package com.lorsatec.sdk.p2p.device;

public interface IRecvIOCtrlListener {
    void onRecvIOCtrlData(int ioType, Object dev, byte[] data);
}
