// Device stand-in: the in-process link of one P2P session between the PPPP_APIs stand-in (app side)
// and a StandInCamera (device side): byte streams per channel in each direction.
package standin;

public final class Link {
  public static final int CHANNELS = 8;
  final Pipe[] toDevice = new Pipe[CHANNELS];
  final Pipe[] toApp = new Pipe[CHANNELS];
  volatile boolean closed;

  Link() {
    for (int i = 0; i < CHANNELS; i++) {
      toDevice[i] = new Pipe();
      toApp[i] = new Pipe();
    }
  }

  /** App side: returns bytes written or -1 when closed. */
  public int appWrite(int ch, byte[] data, int len) {
    if (closed) return -1;
    toDevice[ch].write(data, 0, len);
    return len;
  }

  /** App side: reads exactly n bytes; returns n, 0 on timeout, -1 when closed. */
  public int appRead(int ch, byte[] data, int n, int timeoutMs) {
    return toApp[ch].read(data, n, timeoutMs, this);
  }

  public int appAvailable(int ch) {
    return toApp[ch].available();
  }

  public void close() {
    closed = true;
    for (int i = 0; i < CHANNELS; i++) {
      toDevice[i].wake();
      toApp[i].wake();
    }
  }

  public boolean isClosed() {
    return closed;
  }

  void deviceWrite(int ch, byte[] data) {
    if (!closed) toApp[ch].write(data, 0, data.length);
  }

  int deviceRead(int ch, byte[] data, int n, int timeoutMs) {
    return toDevice[ch].read(data, n, timeoutMs, this);
  }

  static final class Pipe {
    private byte[] buf = new byte[4096];
    private int len;

    synchronized void write(byte[] d, int off, int n) {
      if (len + n > buf.length) buf = java.util.Arrays.copyOf(buf, Math.max(buf.length * 2, len + n));
      System.arraycopy(d, off, buf, len, n);
      len += n;
      notifyAll();
    }

    synchronized int read(byte[] d, int n, int timeoutMs, Link link) {
      long end = System.currentTimeMillis() + timeoutMs;
      while (len < n && !link.closed) {
        long wait = end - System.currentTimeMillis();
        if (wait <= 0) return 0;
        try {
          wait(wait);
        } catch (InterruptedException e) {
          return -1;
        }
      }
      if (len < n) return -1;
      System.arraycopy(buf, 0, d, 0, n);
      System.arraycopy(buf, n, buf, 0, len - n);
      len -= n;
      return n;
    }

    synchronized int available() {
      return len;
    }

    synchronized void wake() {
      notifyAll();
    }
  }
}
