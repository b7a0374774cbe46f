package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * Siren now. Status (resp 214): [0] alarming. Notification (type 12): LE32 camera index @0,
 * LE32 event type @4 (176 = hub sub-camera offline), [8] activated, [9] alarming.
 * setStart()/setStop(): 8-byte requests, [0] = 1 / 0, answered by notification 12 only (a 214 answers
 * the status request alone, as the live views switch the siren on each 214).
 */
public class Ex_IOCTRL_InstantAlarm {
    private boolean activated;
    private boolean alarming;
    private int eventType;
    private int camIndex;

    public void setData(byte[] data) {
        alarming = data[0] != 0;
    }

    public void setData_BeNotified(byte[] data) {
        camIndex = Packet.byteArrayToInt_Little(data, 0);
        eventType = Packet.byteArrayToInt_Little(data, 4);
        activated = data[8] != 0;
        alarming = data[9] != 0;
    }

    public byte[] setStart() {
        byte[] data = new byte[8];
        data[0] = 1;
        return data;
    }

    public byte[] setStop() {
        return new byte[8];
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isAlarming() {
        return alarming;
    }

    public int getEventType() {
        return eventType;
    }

    public int getCamIndex() {
        return camIndex;
    }
}
