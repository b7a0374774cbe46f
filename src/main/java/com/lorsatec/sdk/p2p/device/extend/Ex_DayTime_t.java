/*
 * Converts a device date-time between byte layouts and fields. The constructor reads an 8-byte
 * record: a two-byte year, then one byte each for month, day, weekday, hour, minute and second.
 * getTimeInMillis turns the fields into epoch milliseconds in GMT or the default zone.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

import java.util.Calendar;
import java.util.TimeZone;

public class Ex_DayTime_t
{

	public short year;
	public byte month;
	public byte day;
	public byte wday;
	public byte hour;
	public byte minute;
	public byte second;

	/**
	 * Needs at least 8 bytes, or indexing throws.
	 */
	public Ex_DayTime_t(byte[] data)
	{
		int idx = 0;
		year = Packet.byteArrayToShort_Little(data, idx);
		idx += 2;
		month = data[idx++];
		day = data[idx++];
		wday = data[idx++];
		hour = data[idx++];
		minute = data[idx++];
		second = data[idx++];
	}

    public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
        int idx = 0;
        byte[] data = new byte[8];
        System.arraycopy(Packet.shortToByteArray_Little((short)year), 0, data, idx, 2);
        idx += 2;
        data[idx++] = (byte) month;
        data[idx++] = (byte) day;
        data[idx++] = (byte) wday;
        data[idx++] = (byte) hour;
        data[idx++] = (byte) minute;
        data[idx++] = (byte) second;
        return data;
    }

    /**
     * Builds 7 bytes: tmp's low byte, then its high byte, then single bytes for year, month, day,
     * hour and minute; the year keeps only its low 8 bits, so 2024 becomes 0xE8.
     */
    public static byte[] parseContentZenreLin(int tmp, int year, int month, int day, int hour, int minute) {
        int idx = 0;
        byte[] data = new byte[7];
        data[idx++] = (byte) (tmp&0xff);
        data[idx++] = (byte) ((tmp>>8)&0xff);
        data[idx++] = (byte) year;
        data[idx++] = (byte) month;
        data[idx++] = (byte) day;
        data[idx++] = (byte) hour;
        data[idx++] = (byte) minute;

        return data;
    }

    public long getTimeInMillis(boolean get_utc)
	{

		Calendar cal = null;
		if (get_utc)
		{
			cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		}
		else
		{
			cal = Calendar.getInstance();
		}

		// Fields pass to Calendar.set unchanged, so month is read as Calendar's own month number;
		// wday plays no part.
		cal.set(year, month, day, hour, minute, second);
		return cal.getTimeInMillis();
	}
}
