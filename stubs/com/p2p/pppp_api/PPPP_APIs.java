// Stand-in for the native PPPP P2P library: sessions by DID go to the in-process stand-in camera
// registered for that DID (stubs/standin), over byte streams per channel.
package com.p2p.pppp_api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import standin.Link;
import standin.StandInCamera;

public class PPPP_APIs {
  public static final int ERROR_PPPP_SUCCESSFUL = 0;
  public static final int ERROR_PPPP_NOT_INITIALIZED = -1;
  public static final int ERROR_PPPP_TIME_OUT = -3;
  public static final int ERROR_PPPP_INVALID_ID = -4;
  public static final int ERROR_PPPP_INVALID_PARAMETER = -5;
  public static final int ERROR_PPPP_DEVICE_NOT_ONLINE = -6;
  public static final int ERROR_PPPP_INVALID_SESSION_HANDLE = -11;
  public static final int ERROR_PPPP_SESSION_CLOSED_REMOTE = -12;

  public static int ms_verAPI = 0x03050100;

  private static volatile boolean initialized;
  private static final Map<Integer, Link> sessions = new ConcurrentHashMap<>();
  private static final AtomicInteger nextHandle = new AtomicInteger(1);

  /**
   * The parameter, the library's init string, is ignored here.
   */
  public static int PPPP_Initialize(byte[] parameter) {
    initialized = true;
    return ERROR_PPPP_SUCCESSFUL;
  }

  public static int PPPP_DeInitialize() {
    for (Integer h : sessions.keySet()) PPPP_Close(h);
    initialized = false;
    return ERROR_PPPP_SUCCESSFUL;
  }

  /**
   * enableLanSearch and udpPort are ignored here, while the library uses them for LAN search and
   * its local UDP port.
   */
  public static int PPPP_Connect(String did, byte enableLanSearch, int udpPort) {
    if (!initialized) return ERROR_PPPP_NOT_INITIALIZED;
    if (did == null || did.isEmpty()) return ERROR_PPPP_INVALID_ID;
    StandInCamera camera = StandInCamera.find(did);
    if (camera == null) return ERROR_PPPP_INVALID_ID;
    Link link = camera.accept();
    if (link == null) return ERROR_PPPP_DEVICE_NOT_ONLINE;
    int handle = nextHandle.getAndIncrement();
    sessions.put(handle, link);
    return handle;
  }

  public static int PPPP_Close(int handle) {
    Link link = sessions.remove(handle);
    if (link == null) return ERROR_PPPP_INVALID_SESSION_HANDLE;
    link.close();
    return ERROR_PPPP_SUCCESSFUL;
  }

  public static int PPPP_Check_Buffer(int handle, byte channel, int[] writeSize, int[] readSize) {
    Link link = sessions.get(handle);
    if (link == null) return ERROR_PPPP_INVALID_SESSION_HANDLE;
    if (link.isClosed()) return ERROR_PPPP_SESSION_CLOSED_REMOTE;
    // Always 0 here, while the library reports the bytes still queued for sending.
    if (writeSize != null) writeSize[0] = 0;
    if (readSize != null) readSize[0] = link.appAvailable(channel);
    return ERROR_PPPP_SUCCESSFUL;
  }

  public static int PPPP_Write(int handle, byte channel, byte[] data, int size) {
    Link link = sessions.get(handle);
    if (link == null) return ERROR_PPPP_INVALID_SESSION_HANDLE;
    if (channel < 0 || channel >= Link.CHANNELS) return ERROR_PPPP_INVALID_PARAMETER;
    int n = link.appWrite(channel, data, size);
    return n < 0 ? ERROR_PPPP_SESSION_CLOSED_REMOTE : n;
  }

  /** Reads exactly size[0] bytes; on timeout returns ERROR_PPPP_TIME_OUT with size[0] = 0. */
  public static int PPPP_Read(int handle, byte channel, byte[] data, int[] size, int timeoutMs) {
    Link link = sessions.get(handle);
    if (link == null) return ERROR_PPPP_INVALID_SESSION_HANDLE;
    if (channel < 0 || channel >= Link.CHANNELS) return ERROR_PPPP_INVALID_PARAMETER;
    int n = link.appRead(channel, data, size[0], timeoutMs);
    if (n < 0) return ERROR_PPPP_SESSION_CLOSED_REMOTE;
    if (n == 0 && size[0] > 0) {
      size[0] = 0;
      return ERROR_PPPP_TIME_OUT;
    }
    return ERROR_PPPP_SUCCESSFUL;
  }
}
