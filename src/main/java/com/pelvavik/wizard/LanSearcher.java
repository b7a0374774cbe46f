/*
 * Finds devices on the local network by broadcasting one fixed 32-byte UDP probe from port 7200 to
 * port 7200 and collecting the replies. searchLan opens the socket and sends the probe. It then
 * sleeps backgroundMS before each of up to searchTimes receives and again after each one. It keeps
 * replies whose first four bytes read WAI1 and skips DIDs already listed. The list, possibly
 * empty, is returned whether or not an I/O error ended the loop.
 */
package com.pelvavik.wizard;

import android.util.Log;

import com.lorsatec.sdk.p2p.device.extend.SearchLAN_Result;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.LinkedList;

public class LanSearcher {

  private static String tag = "na";
  private static boolean debug = false;

  /**
   * For example, searchTimes 3 and backgroundMS 200 sleep 200 ms up front, then run three rounds
   * of receive plus a 200 ms sleep. That is at least 800 ms of sleeping, plus up to 500 ms of
   * waiting inside each receive.
   */
  public static LinkedList<SearchLAN_Result> searchLan(int searchTimes, int backgroundMS) {
    if (debug) Log.d(tag, "searchLAN(): ");

    byte[] RecvByteDataPack;
    int isDevice = 0;

    byte[] BroadCastData = {
            0x57,0x41,0x49,0x30,0x00,0x20,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
            0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,-0x58,-0x62,-0x4a,-0x31,0x00,0x00,0x00,0x00
    };

    InetAddress mBroadCastAddr;
    DatagramPacket mSendDatagramPacket;

    DatagramSocket client = null;
    int mClientPort = 7200;

    LinkedList<SearchLAN_Result> search_list = new LinkedList<>();

    // Open client
    if (debug) Log.d(tag, "Open socket UDP " + mClientPort);
    try {
      // Shared with a camera answering on the same port of this host.
      client = new DatagramSocket(null);
      // Address reuse has to be set while the socket is still unbound, which is why it is created
      // with a null address and bound only afterwards.
      client.setReuseAddress(true);
      client.bind(new java.net.InetSocketAddress(mClientPort));
      // With this 500 ms timeout, a receive that gets no packet throws SocketTimeoutException.
      // That is an IOException, so it ends the whole receive loop early rather than just that
      // round.
      client.setSoTimeout(500);
    } catch (SocketException e) {
      Log.w(tag, "Open socket UDP " + mClientPort + " fail! " + e.getMessage());
      if (debug) e.printStackTrace();
      if (client != null) client.close();
      client = null;
    }

    if (client == null) {
      return search_list;
    }

    try {
      // Broadcast search device
      if (debug) Log.d(tag, "Send search DID command!");

      // The target defaults to the limited broadcast address; the lan.search.address system
      // property can point the probe elsewhere.
      mBroadCastAddr = InetAddress.getByName(System.getProperty("lan.search.address", "255.255.255.255"));
      mSendDatagramPacket = new DatagramPacket(BroadCastData, BroadCastData.length, mBroadCastAddr, mClientPort);

      boolean temp_boolean = true;
      client.setBroadcast(temp_boolean);
      client.send(mSendDatagramPacket);

      // Waiting for the devices to reply.
      try {
        Thread.sleep(backgroundMS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      // Receive packets
      for (int i = 0; i < searchTimes; i++) {
        RecvByteDataPack = new byte[124];
        DatagramPacket mRecvDatagramPacket = new DatagramPacket(RecvByteDataPack, RecvByteDataPack.length);
        mRecvDatagramPacket.setLength(RecvByteDataPack.length);
        client.receive(mRecvDatagramPacket);

        String ip_address = mRecvDatagramPacket.getAddress().toString();
        ip_address = ip_address.substring(1, ip_address.length());
        int port_no = mRecvDatagramPacket.getPort();

        if (debug) Log.d(tag, "IPAddress: " + ip_address + ":" + port_no);

        String mHead = new String(mRecvDatagramPacket.getData(), 0, 4, "UTF-8").replaceAll("\0", "");

        // The reply uses fixed offsets: the DID is 17 bytes from offset 16 and the model name is
        // 16 bytes from offset 48. NUL padding is stripped from each.
        String mDID = new String(mRecvDatagramPacket.getData(), 16, 17, "UTF-8").replaceAll("\0", "");

        String mModelName = new String(mRecvDatagramPacket.getData(), 48, 16, "UTF-8").replaceAll("\0", "");

        if (debug) {
          Log.d(tag, "mHead: " + mHead);
          Log.d(tag, "mDID: " + mDID);
          Log.d(tag, "mModelName: " + mModelName);
        }

        if (mHead.equals("WAI1")) {
          SearchLAN_Result lan = new SearchLAN_Result(mDID.getBytes(), ip_address);

          // A reply is added only if no earlier result has the same DID, so a device that answers
          // several times is listed once.
          if (search_list.size() == 0) {
            search_list.add(lan);
          } else {
            isDevice = 0;
            for (SearchLAN_Result result : search_list) {
              if (mDID.equals(result.getDevId())) {
                isDevice = 1;
                break;
              }
            }

            if (isDevice == 0) {
              search_list.add(lan);
            }
          }

          if (debug) Log.d(tag, "Saved!");
        }

        try {
          Thread.sleep(backgroundMS);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    } catch (SocketException e) {
      Log.e(tag, "SocketException: Broadcast fail! " + e.getMessage());
    } catch (IOException e) {
      Log.e(tag, "IOException: Receive packet fail! " + e.getMessage());
    }

    client.close();

    if (debug) Log.d(tag, "searchLAN(): done!");
    return search_list;
  }
}
