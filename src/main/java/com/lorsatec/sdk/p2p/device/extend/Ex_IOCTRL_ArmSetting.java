package com.lorsatec.sdk.p2p.device.extend;

/**
 * Arm state (resp 189). Payload: [0] armed, [1] siren volume, [2] siren duration.
 */
public class Ex_IOCTRL_ArmSetting {
    private boolean armEnable;

    public void setData(byte[] data) {
        armEnable = data[0] != 0;
    }

    public boolean isArmEnable() {
        return armEnable;
    }
}
