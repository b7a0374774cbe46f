/*
 * Decodes a device-info response from a raw byte array and keeps editable copies of its doorbell,
 * relay and recording settings. The constructor parses the bytes once into the SDK response object
 * and copies values out of it. The setters change only those copies, so later reads of deviceInfo
 * still see the values parsed at construction; the log lines and getFreeSpace both read it.
 */
package app.protocol;

import android.util.Log;

import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinDeviceInfoResp;

public class DeviceInfoOv
{
  Ex_IOCTRLZenreLinDeviceInfoResp deviceInfo = new Ex_IOCTRLZenreLinDeviceInfoResp();
  int doorbellTrack;
  int doorbellVolume;
  int relay1Trigger;
  int relay2Trigger;
  int relay3Trigger;
  int recordMode;

  public DeviceInfoOv(byte[] data)
  {
    this.deviceInfo.setData(data, 0);
    // The track is kept one lower than the device reports, so a device track of 3 is stored as 2;
    // setDoorbellRingtoneAndVolume applies the same offset.
    this.doorbellTrack = (-1 + this.deviceInfo.getDoorBellTrack());
    this.doorbellVolume = this.deviceInfo.getDoorBellVolume();
    this.relay1Trigger = toRelayMode(this.deviceInfo.getRelayTrigger(0));
    this.relay2Trigger = toRelayMode(this.deviceInfo.getRelayTrigger(1));
    this.relay3Trigger = toRelayMode(this.deviceInfo.getRelayTrigger(2));
    this.recordMode = this.deviceInfo.getRecordMode();
  }

  public void setRecordMode(int recordMode)
  {
    this.recordMode = recordMode;
  }

  // Maps a device trigger value to the relay mode index: 3 -> 1, 5 -> 2, others -> 0
  private int toRelayMode(int trigger)
  {
    switch (trigger)
    {
    default:
      return 0;
    case 3:
      return 1;
    case 5:
    }
    return 2;
  }

  public void setDoorbellRingtoneAndVolume(int track, int volume)
  {
    Log.v("hsc", "DeviceInfoOV: setDoorbellRingtoneAndVolume = " + this.deviceInfo.getDoorBellTrack());
    this.doorbellTrack = (track - 1);
    this.doorbellVolume = volume;
  }

  public void setRelayTrigger(int trigger1, int trigger2, int trigger3)
  {
    Log.v("hsc", "DeviceInfoOV: setRelayTrigger = " + this.deviceInfo.getRelayTrigger(0));
    this.relay1Trigger = toRelayMode(trigger1);
    this.relay2Trigger = toRelayMode(trigger2);
    this.relay3Trigger = toRelayMode(trigger3);
  }

  public long getFreeSpace()
  {
    return this.deviceInfo.getFree();
  }
}
