/*
 * Callbacks that P2PDev calls with event codes plus two ints, and with decoded video frames.
 */
package com.lorsatec.sdk.p2p.device;

import android.graphics.Bitmap;

public interface IAVListener {
    void updateAVInfo(int type, Object dev, int arg1, int arg2);

    void updateAVInfo2(int type, Object dev, int arg1, int arg2);

    void updateVFrame(Bitmap bmp, Object dev);
}
