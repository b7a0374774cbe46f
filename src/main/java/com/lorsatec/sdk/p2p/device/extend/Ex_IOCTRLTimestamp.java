/*
 * Holds the OSD time-stamp settings decoded by setData, which reads five single bytes unsigned and
 * treats any nonzero enable byte as true. Every getter returns 0 or false until the first setData.
 */
package com.lorsatec.sdk.p2p.device.extend;

/**
 * OSD time stamp (resp 115, 8 bytes). Payload: [0] enable, [1] position, [2] background colour,
 * [3] font colour, [4] format (index into FORMATS).
 */
public class Ex_IOCTRLTimestamp {
    static final String[] FORMATS = {"YYYY/MM/DD hh:mm:ss", "MM/DD/YYYY hh:mm:ss", "DD/MM/YYYY hh:mm:ss"};
    private boolean osdEnable;
    private int position;
    private int boardColor;
    private int fontColor;
    private int osdFormat;

    public void setData(byte[] data) {
        osdEnable = data[0] != 0;
        position = data[1] & 0xff;
        boardColor = data[2] & 0xff;
        fontColor = data[3] & 0xff;
        osdFormat = data[4] & 0xff;
    }

    public boolean getOsdEnable() {
        return osdEnable;
    }

    public int getPosition() {
        return position;
    }

    public int getBoardColor() {
        return boardColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getOsdFormat() {
        return osdFormat;
    }

    public String getOsdFormatString() {
        // A format byte of 3 or more yields an empty string rather than an index error. The byte
        // was read unsigned, so the index is never negative.
        return osdFormat < FORMATS.length ? FORMATS[osdFormat] : "";
    }
}
