// Device stand-in: an IP camera / video doorbell reached by DID through the PPPP_APIs stand-in.
// It keeps its own state (passwords, name, model, Wi-Fi, settings, events, SD files, sensors,
// schedules, locks, lights), answers IO-control requests (LE32 type, LE32 length, payload) on
// channel 0, streams JPEG frames on channel 1 and silent PCM on channel 2 while started, takes
// intercom audio on channel 3, sends files on channel 4, and answers the UDP LAN search.
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInCamera {
  static final int CH_CMD = 0, CH_VIDEO = 1, CH_AUDIO = 2, CH_TALK = 3, CH_FILE = 4;
  static final int LOGIN = 0, SET_BASE = 0x7000, EX_IOCTRL = 0x7F00, ENTER_LIVEVIEW = 0x7F20,
      FIRMWARE_CHUNK = 0x7F30, MANUAL_RECORD = 0x7F40;
  static final int LAN_PORT = 7200;

  private static final Map<String, StandInCamera> cameras = new ConcurrentHashMap<>();
  private static DatagramSocket lanSocket;

  private final String did;
  private volatile String viewPassword, adminPassword = "admin", name, model, wifiSsid = "", wifiPassword = "";
  /** The home network a run or test gave it; until it joins that network it is only on its own AP. */
  private volatile String homeSsid, homePassword;
  private volatile boolean joined;
  private final boolean ov;
  /** Payload of each get reply, keyed by reply type; set requests change it. */
  private final Map<Integer, byte[]> settings = new ConcurrentHashMap<>();
  private final List<Event> events = new CopyOnWriteArrayList<>();
  private final Map<Integer, byte[]> schedules = new ConcurrentHashMap<>();
  /** RF sensor records of 28 bytes; the app uses indices 3..22. */
  private final byte[] sensors = new byte[23 * 28];
  /** OV device-info bytes @96 (brightness ... record mode) and the extended settings (resp 235). */
  private final byte[] ovInfo = {2, 1, 1, 15, 1, 2, 0, 1, 1, 2, 0, 0, 0, 1, 1, 1, 0, 0, 1, 0};
  private final byte[] extended = new byte[51];
  private final Map<Integer, byte[]> subCameras = new ConcurrentHashMap<>();
  private final Set<Integer> offlineSubCameras = ConcurrentHashMap.newKeySet();
  private final List<Session> sessions = new CopyOnWriteArrayList<>();
  private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
  private volatile Session adminHolder, liveViewHolder;
  private volatile boolean recording, formatPending;
  private volatile int nextScheduleId = 1, nextSensorId = 0x1001;
  private volatile long clockOffsetMs, chimeBusyUntil;

  static final class Event {
    final long time;
    final int type, channel, fileIndex;
    final byte[] file;

    Event(long time, int type, int channel, int fileIndex, byte[] file) {
      this.time = time;
      this.type = type;
      this.channel = channel;
      this.fileIndex = fileIndex;
      this.file = file;
    }
  }

  private StandInCamera(String did, String viewPassword, String model) {
    this.did = did;
    this.viewPassword = viewPassword == null ? "123456" : viewPassword;
    this.model = model == null ? "" : model;
    this.name = did;
    ov = did.startsWith("OVDB") || did.startsWith("DDV") || did.startsWith("RVDP") || did.startsWith("ZRLN");
    put(18, new byte[]{1, 1, 0, 0, 0, 0, 0, 0});
    put(26, new byte[]{4, 0, 0, 0, 0, 0, 0, 0});
    byte[] motion = new byte[8];
    motion[0] = 50;
    motion[4] = 2;
    put(68, motion);
    put(34, motion);
    put(46, new byte[260]);
    byte[] zone = new byte[16];
    System.arraycopy("GMT+00:00".getBytes(StandardCharsets.US_ASCII), 0, zone, 0, 9);
    put(57, zone);
    put(72, new byte[]{1, 0, 0, 0, 0, 0, 0, 0});
    put(78, new byte[]{50, 50, 0, 0, 0, 0, 0, 0});
    byte[] status = new byte[128];
    putString(status, 16, name, 64);
    put(82, status);
    put(101, new byte[32]);
    put(115, new byte[]{1, 0, 0, 1, 0, 0, 0, 0});
    put(129, new byte[8]);
    put(153, new byte[]{1, 5, 0, 0, 0, 0, 0, 0});
    put(157, new byte[8]);
    put(163, new byte[16]);
    put(189, new byte[]{0, 2, 1, 0, 0, 0, 0, 0});
    put(193, new byte[8]);
    put(197, new byte[]{1, 1, 0, 0, 0, 0, 0, 0});
    put(201, new byte[]{2, 0, 0, 0, 0, 0, 0, 0});
    put(205, new byte[8]);
    put(211, new byte[84]);
    put(214, new byte[8]);
    put(231, new byte[]{1, 2});
    put(255, new byte[]{0, 0, 0});
    put(257, new byte[]{1});
    put(539, new byte[8]);
    byte[] cloud = new byte[68];
    putString(cloud, 4, "NONE", 32);
    put(0x7F63, cloud);
    put(34304, new byte[]{15, 0, 0, 0});
    put(41472, new byte[]{0, 0, 0, 0});
    extended[0] = -55;
    extended[5] = 90;
    for (int at = 9; at < 15; at++) extended[at] = 50;
    if (this.model.toUpperCase().startsWith("HUB")) {
      for (int ch = 0; ch < 2; ch++) {
        byte[] params = new byte[40];
        params[0] = (byte) ch;
        params[5] = 50;
        putString(params, 8, "Cam " + (ch + 1), 32);
        subCameras.put(ch, params);
      }
    }
    long now = System.currentTimeMillis() / 1000 * 1000;
    // Every new camera starts with three recorded events, one, two and three hours back; the
    // oldest has type 1 and the others type 0. Each event's file is a small single-colour JPEG
    // made here, whereas a real camera's events come from what it detects and records.
    for (int i = 1; i <= 3; i++) events.add(new Event(now - i * 3600_000L, i == 3 ? 1 : 0, 0, i, jpeg(i * 40, 64, 48)));
  }

  public static synchronized StandInCamera start(String did, String viewPassword, String model) {
    StandInCamera camera = new StandInCamera(did, viewPassword, model);
    StandInCamera old = cameras.put(did, camera);
    if (old != null) old.stop();
    if (lanSocket == null) startLanResponder();
    return camera;
  }

  public static StandInCamera find(String did) {
    return did == null ? null : cameras.get(did);
  }

  public static synchronized void stopAll() {
    for (StandInCamera c : cameras.values()) c.stop();
    cameras.clear();
    if (lanSocket != null) lanSocket.close();
    lanSocket = null;
  }

  public String getViewPassword() { return viewPassword; }
  public String getModel() { return model; }
  public void setHomeNetwork(String ssid, String password) { homeSsid = ssid; homePassword = password; joined = false; }

  /** The web setup on the access point of the camera that has not joined its home network. */
  public static boolean setWifiOverAp(String ssid, String password) {
    for (StandInCamera c : cameras.values()) {
      if (c.homeSsid == null || c.joined) continue;
      c.wifiSsid = ssid;
      c.wifiPassword = password;
      c.joined = c.homeSsid.equals(ssid) && c.homePassword.equals(password);
      return true;
    }
    return false;
  }
  public String getName() { return name; }
  public String getAdminPassword() { return adminPassword; }
  /** An owner who changed the default admin password. */
  public void setAdminPassword(String password) { adminPassword = password; }
  public String getWifiSsid() { return wifiSsid; }
  public String getWifiPassword() { return wifiPassword; }
  public int getEventCount() { return events.size(); }
  public int getScheduleCount() { return schedules.size(); }
  /** The stored payload of a get reply or command (e.g. 57 time zone, 115 time stamp, 154 next melody track), or null. */
  public byte[] getSetting(int replyType) {
    byte[] payload = settings.get(replyType);
    return payload == null ? null : payload.clone();
  }
  /** The RF sensor record at index (3..22): id @0, [4] enable, [5] type, name @10. */
  public byte[] getSensor(int index) { return Arrays.copyOfRange(sensors, index * 28, index * 28 + 28); }

  /** Records an event on channel 0 with the given file (the next file index). */
  public void addEvent(long time, int type, byte[] file) {
    events.add(new Event(time, type, 0, events.size() + 1, file));
  }

  /** Hub: its camera on channel ch goes offline; each session gets notification 12 (LE32 channel, LE32 event 176, not activated). */
  public void takeSubCameraOffline(int ch) {
    offlineSubCameras.add(ch);
    byte[] note = new byte[12];
    putInt(note, 0, ch);
    putInt(note, 4, 176);
    for (Session s : sessions) s.send(12, note);
  }

  private void put(int replyType, byte[] payload) {
    settings.put(replyType, payload);
  }

  private void stop() {
    for (Session s : sessions) s.link.close();
    sessions.clear();
  }

  /** A new session for the PPPP_APIs stand-in (null while off its home network); the camera serves it on its own threads. */
  public Link accept() {
    if (homeSsid != null && !joined) return null;
    Link link = new Link();
    Session s = new Session(link);
    sessions.add(s);
    new Thread(s::serve, "StandIn-" + did).start();
    return link;
  }

  // ---- LAN search ----

  private static void startLanResponder() {
    try {
      lanSocket = bindLan();
    } catch (Exception e) {
      android.util.Log.w("StandInCamera", "LAN search port busy: " + e.getMessage());
      return;
    }
    final DatagramSocket first = lanSocket;
    new Thread(() -> {
      DatagramSocket socket = first;
      byte[] buf = new byte[64];
      while (socket != null && !socket.isClosed()) {
        DatagramPacket probe = new DatagramPacket(buf, buf.length);
        try {
          socket.receive(probe);
          if (probe.getLength() < 4 || !new String(buf, 0, 4, StandardCharsets.US_ASCII).equals("WAI0")) continue;
          // A searcher bound to our port on all addresses gets the reply by the loopback broadcast
          // address, which our own socket, bound to 127.0.0.1, does not take.
          boolean samePort = probe.getPort() == LAN_PORT;
          try (DatagramSocket out = new DatagramSocket()) {
            out.setBroadcast(true);
            InetAddress to = samePort ? InetAddress.getByName("127.255.255.255") : probe.getAddress();
            for (StandInCamera c : cameras.values()) {
              byte[] reply = new byte[124];
              putString(reply, 0, "WAI1", 5);
              putString(reply, 16, c.did, 18);
              putString(reply, 48, c.model, 16);
              out.send(new DatagramPacket(reply, reply.length, to, probe.getPort()));
            }
          }
        } catch (Exception e) {
          if (socket.isClosed()) return;
        }
      }
    }, "StandInLan").start();
  }

  private static DatagramSocket bindLan() throws Exception {
    DatagramSocket s = new DatagramSocket(null);
    s.setReuseAddress(true);
    s.bind(new InetSocketAddress("127.0.0.1", LAN_PORT));
    return s;
  }

  // ---- one P2P session ----

  private final class Session {
    final Link link;
    volatile boolean video, audio, talk, admin, loggedIn;
    private final Object writeLock = new Object();

    Session(Link link) {
      this.link = link;
    }

    void send(int type, byte[] payload) {
      byte[] p = new byte[8 + payload.length];
      putInt(p, 0, type);
      putInt(p, 4, payload.length);
      System.arraycopy(payload, 0, p, 8, payload.length);
      synchronized (writeLock) {
        link.deviceWrite(CH_CMD, p);
      }
    }

    void serve() {
      byte[] head = new byte[8];
      try {
        while (!link.isClosed()) {
          int r = link.deviceRead(CH_CMD, head, 8, 1000);
          if (r == 0) continue;
          if (r < 0) break;
          byte[] data = new byte[readInt(head, 4)];
          if (data.length > 0 && link.deviceRead(CH_CMD, data, data.length, 5000) <= 0) break;
          int type = readInt(head, 0);
          if (type == LOGIN) {
            loggedIn = string(data, 32, 32).equals(viewPassword);
            send(LOGIN, new byte[]{(byte) (loggedIn ? 0 : 1), 0, 0, 0});
            if (!loggedIn) break;
          } else if (loggedIn) {
            handle(type, data);
          }
        }
      } finally {
        video = audio = talk = false;
        link.close();
        sessions.remove(this);
      }
    }

    void handle(int type, byte[] d) {
      Integer ovIndex = OV_BYTES.get(type);
      if (ov && ovIndex != null && d.length >= 1) {
        ovInfo[ovIndex] = d[0];
        return;
      }
      if (ov && EXTENDED_AT.containsKey(type)) {
        System.arraycopy(d, 0, extended, EXTENDED_AT.get(type), Math.min(d.length, 51 - EXTENDED_AT.get(type)));
        return;
      }
      switch (type) {
        case 234:
          send(235, extended.clone());
          return;
        case 176: {
          if (ov) break;
          send(177, pairing(1, null));
          // A new sensor of the type asked is found while the sensor table has a free slot.
          byte sensorType = d.length > 5 ? d[5] : 0;
          int at = 3 * 28;
          while (at < sensors.length && sensors[at + 4] != 0) at += 28;
          if (at == sensors.length) return;
          new Thread(() -> {
            sleep(2000);
            byte[] found = new byte[28];
            putInt(found, 0, nextSensorId++);
            found[4] = 1;
            found[5] = sensorType;
            send(177, pairing(0, found));
          }, "StandInPairing-" + did).start();
          return;
        }
        case 178:
          if (ov) break;
          send(179, addSensor(d));
          return;
        case 0xA000:
        case 0xA001:
        case 0xA003: {
          int ch = d.length > 0 ? d[0] : 0;
          if (type == 0xA001) subCameras.remove(ch);
          else subCameras.put(ch, Arrays.copyOf(d, 40));
          send(type, Arrays.copyOf(d, 16));
          return;
        }
        case 5:
        case 79:
          send(6, deviceInfo());
          if (type == 5 && !ov) send(82, settings.get(82).clone());
          return;
        case 100:
          byte[] users = new byte[32];
          putInt(users, 0, sessions.size());
          send(101, users);
          return;
        case 21: {
          boolean ok = string(d, 0, 32).equals(viewPassword);
          if (ok) viewPassword = string(d, 32, 32);
          send(22, new byte[]{(byte) (ok ? 0 : 1), 0, 0, 0});
          return;
        }
        case 49: {
          boolean ok = string(d, 0, 32).equals(adminPassword);
          if (ok) adminPassword = string(d, 32, 32);
          send(50, new byte[]{(byte) (ok ? 0 : 1), 0, 0, 0});
          return;
        }
        case 47: {
          String pwd = string(d, 0, 32);
          boolean lockedByOther = adminHolder != null && adminHolder != this && sessions.contains(adminHolder);
          admin = !pwd.isEmpty() && pwd.equals(adminPassword) && !lockedByOther;
          if (admin) adminHolder = this;
          else if (pwd.isEmpty() && adminHolder == this) adminHolder = null;
          send(48, new byte[]{(byte) (pwd.isEmpty() || admin ? 0 : 1), (byte) (lockedByOther ? 1 : 0), 0, 0});
          return;
        }
        case 186: {
          String pwd = string(d, 8, 32);
          boolean ok = pwd.isEmpty() ? admin : pwd.equals(adminPassword);
          if (ok) System.arraycopy(d, 0, settings.get(189), 0, 3);
          int during = Arrays.asList(10, 30, 60, 90).indexOf((int) d[2]);
          if (ok && during >= 0) settings.get(189)[2] = (byte) during;
          send(187, new byte[]{(byte) (ok ? 0 : 1), 0, 0, 0});
          return;
        }
        case 0xA006: {
          int ch = d.length > 0 ? d[0] : 0;
          boolean online = subCameras.containsKey(ch) && !offlineSubCameras.contains(ch);
          send(type, new byte[]{(byte) ch, (byte) (online ? 0 : 1), (byte) (online ? 80 : 100), 0});
          return;
        }
        case 0x7F60:
          new Thread(() -> {
            sleep(500);
            // A reboot here only closes every open session after 500 ms. No settings, events or
            // passwords are reset, and the camera takes new sessions at once.
            stop();
          }, "StandInReboot-" + did).start();
          return;
        case 0x7F61: {
          byte[] image = firmware.toByteArray();
          boolean ok = readInt(d, 0) == image.length && string(d, 4, 33).equalsIgnoreCase(md5(image));
          if (ok) {
            send(111, new byte[4]);
          } else {
            byte[] r = new byte[40];
            r[36] = (byte) (readInt(d, 0) == image.length ? 5 : 3);
            send(86, r);
          }
          return;
        }
        case 0x7F64:
          settings.get(0x7F63)[0] = d[0];
          settings.get(0x7F63)[1] = d[1];
          send(0x7F63, settings.get(0x7F63).clone());
          return;
        case EX_IOCTRL:
          if (d.length >= 72 && readInt(d, 0) == 49) {
            admin = string(d, 40, 32).equals(adminPassword);
            send(50, new byte[]{(byte) (admin ? 0 : 1), 0, 0, 0});
          }
          return;
        case 4097:
        case 4098:
          if (readInt(d, 0) == 12) send(9, new byte[]{(byte) readInt(d, 4), 0, 0, 0});
          return;
        case 27:
          send(28, wifiList());
          return;
        case 29:
          wifiSsid = string(d, 0, 32);
          wifiPassword = string(d, 32, 64);
          send(30, new byte[]{0, 0, 0, 0});
          return;
        case 142: {
          String pwd = string(d, 8, 16);
          boolean granted = pwd.isEmpty() ? admin : pwd.equals(adminPassword);
          send(143, new byte[]{d[0], 0, (byte) (granted ? 1 : 0), 0, 0, 0, 0, 0});
          return;
        }
        case 10:
          send(11, eventList(d));
          return;
        case 106:
        case 108:
          send(type + 1, removeEvents(type, d));
          return;
        case 7:
          playControl(d);
          return;
        case 173:
        case 188:
          if (ov) {
            download(d, type == 173);
            return;
          }
          break;
        case 120:
          send(121, new byte[]{d[0], 0, 0, 0});
          return;
        case 180:
          send(181, sensors.clone());
          return;
        case 0xA002:
          send(0xA002, hubList());
          return;
        case 0xA004: {
          byte[] params = subCameras.get(d.length > 0 ? (int) d[0] : 0);
          byte[] r = params == null ? new byte[40] : params.clone();
          r[0] = d.length > 0 ? d[0] : 0;
          r[1] = (byte) (params == null ? 1 : 0);
          send(type, r);
          return;
        }
        case 0xA005: {
          byte[] r = new byte[16];
          r[0] = d.length > 0 ? d[0] : 0;
          send(type, r);
          return;
        }
        case 516:
        case 518:
        case 520:
        case 522:
          schedule(type, d);
          return;
        case 0x1FF:
          if (!video) {
            video = true;
            new Thread(this::streamVideo, "StandInVideo-" + did).start();
          }
          return;
        case 0x2FF:
          video = false;
          return;
        case 0x300:
          if (!audio) {
            audio = true;
            new Thread(this::streamAudio, "StandInAudio-" + did).start();
          }
          return;
        case 0x301:
          audio = false;
          return;
        case 0x350:
          if (!talk) {
            talk = true;
            new Thread(this::drainTalk, "StandInTalk-" + did).start();
          }
          return;
        case 0x351:
          talk = false;
          return;
        case ENTER_LIVEVIEW: {
          // used while another open session holds the live view
          boolean used = liveViewHolder != null && liveViewHolder != this && sessions.contains(liveViewHolder);
          send(ENTER_LIVEVIEW + 1, new byte[]{(byte) (used ? 1 : 0), 0, 0, 0});
          if (!used) liveViewHolder = this;
          return;
        }
        case MANUAL_RECORD:
          recording = !recording;
          send(MANUAL_RECORD + 1, new byte[]{(byte) (recording ? 1 : 0), 0, 0, 0});
          if (!recording && formatPending) handle(39, d);
          return;
        case FIRMWARE_CHUNK:
          // Firmware chunks are only collected so that 0x7F61 can check the total length and MD5.
          // The image is never installed, so deviceInfo keeps reporting the same fixed version
          // afterwards.
          firmware.write(d, 4, d.length - 4);
          return;
        case 244:
          send(245, new byte[4]);
          return;
        case 85: {
          firmware.reset();
          byte[] r = new byte[40];
          r[36] = 1;
          send(86, r);
          return;
        }
        case 110:
          send(111, new byte[4]);
          return;
        case 39:
          // The card is busy (5) while the camera records to it; the format runs once recording stops.
          formatPending = recording;
          if (!recording) events.clear();
          send(40, new byte[]{(byte) (recording ? 5 : 0), 0, 0, 0});
          return;
        case 61:
          clockOffsetMs = dayTimeMillis(d, 0, false) - System.currentTimeMillis();
          return;
      }
      if (set(type, d)) return;
      byte[] reply = settings.get(type + 1);
      if (reply != null) send(type + 1, reply.clone());
    }

    /** Set requests: change the stored reply payload; true when type was one. */
    boolean set(int type, byte[] d) {
      if (type > SET_BASE && type < EX_IOCTRL) {
        int r = type - SET_BASE;
        byte[] cur = settings.getOrDefault(r, new byte[8]).clone();
        switch (r) {
          case 115:
            for (int i = 0; i < 5 && i * 4 + 3 < d.length; i++) cur[i] = (byte) readInt(d, i * 4);
            break;
          case 197:
            cur[2] = (byte) readInt(d, 0);
            cur[0] = (byte) readInt(d, 4);
            cur[1] = (byte) readInt(d, 8);
            break;
          case 201:
            cur[readInt(d, 0)] = (byte) readInt(d, 4);
            break;
          case 193:
            cur[0] = d[0];
            break;
          case 214: {
            cur[0] = d[0];
            byte[] alarm = new byte[12];
            alarm[8] = 1;
            alarm[9] = d[0];
            for (Session s : sessions) s.send(12, alarm);
            put(r, cur);
            return true;
          }
          case 231:
            cur = d.clone();
            ovInfo[8] = d[0];
            ovInfo[9] = d[1];
            break;
          case 18:
            System.arraycopy(d, 0, cur, 0, Math.min(d.length, cur.length));
            break;
          default:
            cur = d.clone();
        }
        put(r, cur);
        send(r, cur.clone());
        return true;
      }
      switch (type) {
        case 23:
          settings.get(26)[0] = d[2];
          return true;
        case 43:
          put(46, d.clone());
          return true;
        case 65:
          put(68, d.clone());
          put(34, d.clone());
          return true;
        case 69:
          put(72, d.clone());
          return true;
        case 81:
          name = string(d, 16, 64);
          put(82, d.clone());
          send(82, d.clone());
          return true;
        case 97:
          settings.get(153)[0] = d[0];
          send(98, new byte[]{d[0], 0, 0, 0});
          return true;
        case 151:
          settings.get(153)[0] = d[0];
          settings.get(153)[1] = d[1];
          return true;
        case 158:
          settings.get(157)[0] = d[0];
          return true;
        case 159:
          settings.get(157)[1] = d[1];
          return true;
        case 160: {
          byte[] mask = new byte[16];
          System.arraycopy(d, 0, mask, 0, Math.min(8, d.length));
          put(163, mask);
          send(161, mask.clone());
          return true;
        }
        case 202:
          settings.get(205)[0] = d[0];
          send(203, new byte[4]);
          return true;
        case 254:
          System.arraycopy(d, 0, ovInfo, 10, Math.min(3, d.length));
          put(255, Arrays.copyOf(d, 3));
          send(255, Arrays.copyOf(d, 3));
          return true;
        case 256: {
          // The chime plays a new track for 5 s; a change meanwhile is answered busy (255).
          boolean busy = System.currentTimeMillis() < chimeBusyUntil;
          if (!busy) {
            ovInfo[13] = d[0];
            put(257, new byte[]{d[0]});
            chimeBusyUntil = System.currentTimeMillis() + 5000;
          }
          send(257, new byte[]{busy ? (byte) 255 : d[0]});
          return true;
        }
        case 34304:
          put(34304, Arrays.copyOf(d, 4));
          send(34305, Arrays.copyOf(d, 4));
          return true;
        case 41472:
          put(41472, new byte[]{d[0], 0, 0, 0});
          send(41473, new byte[]{d[0], 0, 0, 0});
          return true;
        case 176:
        case 178:
          if (ov) {
            if (type == 176) wifiSsid = string(d, 0, d.length);
            else wifiPassword = string(d, 0, d.length);
            return true;
          }
          return false;
        case 64:
        case 73:
        case 154:
        case 0x7F10:
        case 0x7F11:
          put(type, d.clone());
          return true;
      }
      return false;
    }

    void streamVideo() {
      int shade = 0;
      while (video && !link.isClosed()) {
        // Each frame is a single solid colour whose red part rises by 8 and blue part falls by 8
        // per frame, wrapping at 256. A real camera would send the picture it captures.
        byte[] frame = jpeg(shade, 160, 120);
        shade = (shade + 8) % 256;
        byte[] p = new byte[4 + frame.length];
        putInt(p, 0, frame.length);
        System.arraycopy(frame, 0, p, 4, frame.length);
        link.deviceWrite(CH_VIDEO, p);
        sleep(100);
      }
    }

    void streamAudio() {
      byte[] p = new byte[4 + 1600];
      putInt(p, 0, 1600);
      while (audio && !link.isClosed()) {
        // Only the length prefix of p is ever written, so every packet carries the same 1600 zero
        // bytes, one packet each 100 ms.
        link.deviceWrite(CH_AUDIO, p);
        sleep(100);
      }
    }

    void drainTalk() {
      byte[] head = new byte[4];
      while (talk && !link.isClosed()) {
        if (link.deviceRead(CH_TALK, head, 4, 200) <= 0) continue;
        byte[] pcm = new byte[readInt(head, 0)];
        // The intercom audio is read only to keep the channel drained and is then dropped, whereas
        // a real doorbell would play it.
        link.deviceRead(CH_TALK, pcm, pcm.length, 1000);
      }
    }

    byte[] deviceInfo() {
      if (ov) {
        byte[] b = new byte[116];
        putString(b, 0, model, 16);
        putInt(b, 16, 0x01020304);
        putInt(b, 20, 0x01000000);
        putInt(b, 24, 30000);
        putInt(b, 28, 30000 - events.size() * 10);
        putString(b, 32, wifiSsid, 32);
        putString(b, 64, wifiPassword, 32);
        System.arraycopy(ovInfo, 0, b, 96, ovInfo.length);
        return b;
      }
      byte[] b = new byte[40];
      putString(b, 0, model, 16);
      putInt(b, 16, 0x01020304);
      putInt(b, 20, 30000);
      putInt(b, 24, 30000 - events.size() * 10);
      return b;
    }

    /** Pairing / add answer: [0] result, [1] type, [2] node, [3] misc, id @4, [8] position, [9] enable, [10] alarm. */
    byte[] pairing(int result, byte[] record) {
      byte[] b = new byte[16];
      b[0] = (byte) result;
      if (record != null) {
        b[1] = record[5];
        b[2] = record[7];
        b[3] = record[8];
        System.arraycopy(record, 0, b, 4, 4);
        b[8] = record[9];
        b[9] = record[4];
        b[10] = record[6];
      }
      return b;
    }

    /** 178: [0] add/delete, [1] enable, [2] index, [3] type, id @4, [8] node, [9] misc, [10] position, [11] alarm, name @12. */
    byte[] addSensor(byte[] d) {
      int index = Math.max(3, Math.min(22, d[2]));
      byte[] rec = new byte[28];
      if (d[0] != 0) {
        System.arraycopy(d, 4, rec, 0, 4);
        rec[4] = d[1];
        rec[5] = d[3];
        rec[6] = d[11];
        rec[7] = d[8];
        rec[8] = d[9];
        rec[9] = d[10];
        System.arraycopy(d, 12, rec, 10, Math.min(18, d.length - 12));
      }
      System.arraycopy(rec, 0, sensors, index * 28, 28);
      return Arrays.copyOf(pairing(0, rec), 32);
    }

    /** 0xA002: LE32 count, then 60-byte entries: channel, name[32], model[16], LE32 fw, LE32 mcu, updateable. */
    byte[] hubList() {
      byte[] b = new byte[Math.max(64, 4 + 60 * subCameras.size())];
      putInt(b, 0, subCameras.size());
      int at = 4;
      for (byte[] params : subCameras.values()) {
        b[at] = params[0];
        System.arraycopy(params, 8, b, at + 1, 32);
        putString(b, at + 33, "SAPP-TAS", 16);
        putInt(b, at + 49, 0x01000000);
        at += 60;
      }
      return b;
    }

    byte[] wifiList() {
      String[] ssids = {"HomeNet", "Office", wifiSsid};
      int n = wifiSsid.isEmpty() ? 2 : 3;
      byte[] b = new byte[4 + 36 * n];
      putInt(b, 0, n);
      for (int i = 0; i < n; i++) {
        int at = 4 + i * 36;
        putString(b, at, ssids[i], 32);
        b[at + 32] = (byte) (90 - i * 20);
        b[at + 34] = 6;
        b[at + 35] = (byte) (i == 2 ? 1 : 0);
      }
      return b;
    }

    byte[] eventList(byte[] d) {
      int channel = readInt(d, 0);
      long from = dayTimeMillis(d, 4, true), to = dayTimeMillis(d, 12, true);
      List<Event> found = new ArrayList<>();
      for (Event e : events) if (e.channel == channel && e.time >= from && e.time <= to) found.add(e);
      // Newest first, one page a request: as many as the count byte(s) hold; the end flag when all fit.
      found.sort((x, y) -> Long.compare(y.time, x.time));
      int page = ov ? 0xFFFF : 0xFF;
      boolean end = found.size() <= page;
      if (!end) found = found.subList(0, page);
      byte[] b = new byte[12 + 12 * found.size()];
      putInt(b, 0, channel);
      b[8] = (byte) (found.size() >> 8);
      b[9] = (byte) (end ? 1 : 0);
      b[10] = (byte) found.size();
      b[11] = (byte) (ov ? 0 : 1);
      for (int i = 0; i < found.size(); i++) {
        Event e = found.get(i);
        // OV cameras list their events in local time (the app reads them so, whatever byte 11 says).
        putDayTime(b, 12 + i * 12, ov ? e.time + TimeZone.getDefault().getOffset(e.time) : e.time);
        b[12 + i * 12 + 8] = (byte) e.type;
        b[12 + i * 12 + 10] = (byte) e.fileIndex;
      }
      return b;
    }

    byte[] removeEvents(int type, byte[] d) {
      long from = dayTimeMillis(d, 4, true), to = type == 106 ? dayTimeMillis(d, 12, true) : from;
      int removed = 0;
      for (Event e : events) {
        if (e.channel == readInt(d, 0) && e.time >= from && e.time <= to) {
          events.remove(e);
          removed++;
        }
      }
      byte[] b = new byte[16];
      putInt(b, 4, removed);
      return b;
    }

    Event findEvent(int channel, long time) {
      for (Event e : events) if (e.channel == channel && Math.abs(e.time - time) < 1000) return e;
      return null;
    }

    /** Request 7: LE32 cmd @0 (0 play: frames and the file, 1 pause, 2 resume, 3 stop, 16 download), LE32 channel @4, LE64 time @8. */
    void playControl(byte[] d) {
      int cmd = readInt(d, 0);
      long time = readLong(d, 8);
      Event e = findEvent(readInt(d, 4), time);
      if (cmd == 16) {
        sendFile(e);
      } else if (cmd == 0) {
        send(8, playResp(e == null ? 240 : 0, 0, e == null ? 0 : e.file.length));
        if (e != null && !video) {
          video = true;
          new Thread(this::streamVideo, "StandInPlayback-" + did).start();
          new Thread(() -> {
            sleep(5000);
            video = false;
            send(8, playResp(4, 100, e.file.length));
          }, "StandInPlaybackEnd-" + did).start();
          sendFile(e);
        }
      } else if (cmd == 1 || cmd == 2) {
        boolean wasOn = video;
        video = cmd == 2;
        if (video && !wasOn) new Thread(this::streamVideo, "StandInPlayback-" + did).start();
        send(8, playResp(cmd, 0, 0));
      } else if (cmd == 3) {
        video = false;
      }
    }

    /**
     * OV download (173 with cam @8 type @12 file index @16: reply 173 names the channel; then 173
     * with LE64 time @0 alone: the file on it) / playback (188).
     */
    void download(byte[] d, boolean isDownload) {
      Event e = null;
      if (isDownload) {
        long time = readLong(d, 0);
        for (Event ev : events) if (e == null && Math.abs(ev.time - time) < 1000) e = ev;
        if (d.length >= 20) {
          send(173, new byte[]{0, (byte) (e == null ? 0 : CH_FILE), 0, 0});
          return;
        }
        sendFile(e);
      } else {
        e = findEvent(readInt(d, 0), dayTimeMillis(d, 4, true));
        send(173, new byte[]{0, (byte) (e == null ? 0 : CH_FILE), 0, 0});
      }
    }

    void sendFile(Event e) {
      if (e == null) {
        send(8, playResp(21, 0, 0));
        return;
      }
      int size = e.file.length;
      send(8, playResp(16, 0, size));
      byte[] head = new byte[4];
      putInt(head, 0, size);
      link.deviceWrite(CH_FILE, head);
      for (int at = 0; at < size; at += 1024) {
        int n = Math.min(1024, size - at);
        byte[] chunk = new byte[4 + n];
        putInt(chunk, 0, n);
        System.arraycopy(e.file, at, chunk, 4, n);
        link.deviceWrite(CH_FILE, chunk);
        send(8, playResp(15, (at + n) * 100 / size, size));
      }
      send(8, playResp(20, 100, size));
    }

    byte[] playResp(int cmd, int percent, int size) {
      byte[] b = new byte[16];
      putInt(b, 0, cmd);
      putInt(b, 4, percent);
      putInt(b, 8, size);
      putInt(b, 12, size);
      return b;
    }

    /** Schedules: records of 52 bytes; id LE32 @0 of the record. */
    void schedule(int type, byte[] d) {
      byte[] r = new byte[8];
      switch (type) {
        case 516: {
          int id = nextScheduleId++;
          byte[] rec = Arrays.copyOf(d, 52);
          putInt(rec, 0, id);
          schedules.put(id, rec);
          putInt(r, 4, id);
          send(517, r);
          return;
        }
        case 518: {
          byte[] b = new byte[8 + 52 * schedules.size()];
          putInt(b, 0, schedules.size());
          int at = 8;
          for (byte[] rec : schedules.values()) {
            System.arraycopy(rec, 0, b, at, 52);
            at += 52;
          }
          send(519, b);
          return;
        }
        case 520:
          if (schedules.containsKey(readInt(d, 0))) schedules.put(readInt(d, 0), Arrays.copyOf(d, 52));
          else r[0] = 1;
          send(521, r);
          return;
        default:
          schedules.remove(readInt(d, 0));
          send(523, r);
      }
    }
  }

  // ---- bytes ----

  private static final Map<Integer, Integer> OV_BYTES = new HashMap<>();
  private static final Map<Integer, Integer> EXTENDED_AT = new HashMap<>();

  static {
    int[][] ovBytes = {{130, 0}, {184, 1}, {190, 2}, {150, 3}, {206, 6}, {69, 14}, {166, 4}, {148, 7}, {31, 15}, {186, 16}, {220, 17}, {258, 18}, {164, 19}};
    for (int[] p : ovBytes) OV_BYTES.put(p[0], p[1]);
    int[][] extendedAt = {{226, 9}, {228, 15}, {230, 27}, {232, 39}, {236, 1}};
    for (int[] p : extendedAt) EXTENDED_AT.put(p[0], p[1]);
  }

  static String md5(byte[] data) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
      return hex.toString();
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  static byte[] jpeg(int shade, int w, int h) {
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bmp.eraseColor(Color.rgb(shade, 96, 255 - shade));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
    bmp.recycle();
    return out.toByteArray();
  }

  /** Ex_DayTime_t: LE16 year, month 1-12, day, weekday, hour, minute, second. */
  static long dayTimeMillis(byte[] b, int at, boolean utc) {
    if (b.length < at + 8) return 0;
    Calendar c = Calendar.getInstance(utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
    c.clear();
    c.set((b[at] & 0xff) | (b[at + 1] & 0xff) << 8, b[at + 2] - 1, b[at + 3], b[at + 5], b[at + 6], b[at + 7]);
    return c.getTimeInMillis();
  }

  static void putDayTime(byte[] b, int at, long millis) {
    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    c.setTimeInMillis(millis);
    b[at] = (byte) c.get(Calendar.YEAR);
    b[at + 1] = (byte) (c.get(Calendar.YEAR) >> 8);
    b[at + 2] = (byte) (c.get(Calendar.MONTH) + 1);
    b[at + 3] = (byte) c.get(Calendar.DAY_OF_MONTH);
    b[at + 4] = (byte) (c.get(Calendar.DAY_OF_WEEK) - 1);
    b[at + 5] = (byte) c.get(Calendar.HOUR_OF_DAY);
    b[at + 6] = (byte) c.get(Calendar.MINUTE);
    b[at + 7] = (byte) c.get(Calendar.SECOND);
  }

  static void putInt(byte[] b, int at, int v) {
    for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
  }

  static int readInt(byte[] b, int at) {
    if (b.length < at + 4) return 0;
    return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
  }

  static long readLong(byte[] b, int at) {
    if (b.length < at + 8) return 0;
    return (readInt(b, at) & 0xffffffffL) | (long) readInt(b, at + 4) << 32;
  }

  static void putString(byte[] b, int at, String s, int max) {
    byte[] src = s.getBytes(StandardCharsets.UTF_8);
    System.arraycopy(src, 0, b, at, Math.min(src.length, max - 1));
  }

  static String string(byte[] b, int at, int max) {
    int end = at;
    while (end < Math.min(b.length, at + max) && b[end] != 0) end++;
    return end <= at ? "" : new String(b, at, end - at, StandardCharsets.UTF_8);
  }

  static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException ignored) {
    }
  }
}
