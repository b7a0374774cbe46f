package com.lorsatec.sdk.p2p.device.extend;

/**
 * OV relay triggers (resp 255 after a relay change). Payload: [0] relay 1, [1] relay 2, [2] relay 3.
 */
public class Ex_IOCTRLOvRelayTrigger {

    public static RelayTrigger setByte(byte[] data) {
        RelayTrigger trigger = new RelayTrigger();
        trigger.relay1 = data[0] & 0xff;
        trigger.relay2 = data[1] & 0xff;
        trigger.relay3 = data[2] & 0xff;
        return trigger;
    }

    public static class RelayTrigger {
        public int relay1;
        public int relay2;
        public int relay3;
    }
}
