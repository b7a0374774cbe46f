package com.lorsatec.sdk.p2p.device;

public class AVIOCTRLDEFs {
    /** Wrapper type of the extended IO-controls: payload = LE32 inner type + inner payload. */
    public static final int IOTYPE_EX_IOCTRL = 0x7F00;
    public static final int AVIOCTRL_ENTER_LIVEVIEW_RESULT_USED = 1;
}
