/*
 * Holds one shared client that sends a single SNTP request to a fixed pool host when the class
 * loads, then serves network-corrected time. requestTime fills the volatile fields from the server
 * reply; getTime adds the wall-clock time elapsed since that reply to the stored network time.
 * getTime re-requests when there is no result yet, when the result is over an hour old, or when
 * the device clock has moved back past the reply time. If that request fails it returns plain
 * device time.
 */
package com.solvevel.android.log.sdk.ntp;

import android.os.SystemClock;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * Simple SNTP client class for retrieving network time.
 */
public class SntpClient {

  /**
   * The constructor sends a request and blocks, so the first touch of this class waits for a reply
   * or for the 3000 ms receive timeout.
   */
  private static final SntpClient instance = new SntpClient("pool.ntp.org", 3000);

  public static SntpClient getInstance() {
    return instance;
  }

  /**
   * Network-corrected time in ms since 1970 at the moment the reply arrived; 0 means no request
   * has succeeded yet, which getTime checks.
   */
  private volatile long ntpTime;
  private volatile long referenceElapsed;
  /**
   * Device wall-clock time taken just after a successful reply; getTime measures age and
   * extrapolates from it.
   */
  private volatile long responseWallClock;
  private volatile long roundTripDelay;
  private final String host;
  private final int timeout;

  private SntpClient(String host, int timeout) {
    this.host = host;
    this.timeout = timeout;
    requestTime();
  }

  private boolean requestTime() {
    DatagramSocket socket = null;
    try {
      socket = new DatagramSocket();
      socket.setSoTimeout(timeout);
      InetAddress address = InetAddress.getByName(host);
      byte[] buffer = new byte[48];
      DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
      // 0x1b is the SNTP first byte for no leap warning, version 3, client mode.
      buffer[0] = 0x1b;
      long requestTicks = System.currentTimeMillis();
      long requestElapsed = SystemClock.elapsedRealtime();
      // Puts the local send time in the transmit field, offset 40; the server echoes it back as
      // the originate timestamp at offset 24.
      writeNtpTimestamp(buffer, 40, requestTicks);
      socket.send(request);

      // read the response
      DatagramPacket response = new DatagramPacket(buffer, buffer.length);
      socket.receive(response);
      long responseRealtime = SystemClock.elapsedRealtime();
      // Arrival time is derived from the monotonic elapsed clock, so a wall-clock change during
      // the exchange cannot skew it; e.g. sent at 1000 with 40 ms elapsed gives 1040.
      long responseTicks = requestTicks + (responseRealtime - requestElapsed);
      socket.close();
      long originateTime;
      long receiveTime;
      long transmitTime;
      originateTime = readNtpMillis(buffer, 24);
      receiveTime = readNtpMillis(buffer, 32);
      transmitTime = readNtpMillis(buffer, 40);
      // Adds the clock offset ((T1-T0)+(T2-T3))/2 to arrival T3; e.g. T0=1000, T1=1520, T2=1530,
      // T3=1040 gives (520+490)/2=505, so ntpTime=1545.
      ntpTime = (receiveTime - originateTime + (transmitTime - responseTicks)) / 2 + responseTicks;
      referenceElapsed = responseRealtime;
      // Round trip time = (T3 - T0) - (T2 - T1)
      roundTripDelay = (responseRealtime - requestElapsed) - (transmitTime - receiveTime);// rtt
      responseWallClock = System.currentTimeMillis();
      return true;
    } catch (Exception e) {
      Log.d("SntpClient", "request time failed: " + e);
      if (socket != null) {
        socket.close();
      }
      return false;
    }
  }

  /**
   * Gets the current time, corrected by the last NTP response.
   */
  public synchronized Date getTime() {
    // Perform request if there's been no response yet
    // Or if result is over 1 hour old
    long time = System.currentTimeMillis() - responseWallClock;
    // A negative age means the device clock was set back, which forces a new request. If that
    // request fails, device time is returned even when an older result exists.
    if ((ntpTime != 0L && time >= 0 && time <= 3600000) || requestTime()) {
      return new Date(ntpTime + (System.currentTimeMillis() - responseWallClock));
    } else {
      return new Date();
    }
  }

  /**
   * Reads an unsigned 32 bit big endian number from the given offset in the
   * buffer.
   */
  private long readNtpTimestamp(byte[] buffer, int offset) {
    // Java bytes are signed, so each ternary maps negatives to 128..255; e.g. byte 0xF0 reads as
    // -16, and (-16 & 0x7F) + 0x80 = 240.
    int seconds = buffer[offset];
    int secondsFraction = buffer[offset + 1];
    int fractions = buffer[offset + 2];
    int millisFractions = buffer[offset + 3];
    seconds = (seconds & 0x80) == 0x80 ? (seconds & 0x7F) + 0x80 : seconds;
    secondsFraction = (secondsFraction & 0x80) == 0x80 ? (secondsFraction
        & 0x7F) + 0x80 : secondsFraction;
    fractions = (fractions & 0x80) == 0x80 ? (fractions & 0x7F) + 0x80
        : fractions;
    millisFractions = (millisFractions & 0x80) == 0x80 ? (millisFractions
        & 0x7F) + 0x80 : millisFractions;
    return ((long) seconds << 24) + ((long) secondsFraction << 16) + ((long) fractions << 8) + (long) millisFractions;
  }

  private long readNtpMillis(byte[] buffer, int offset) {
    long seconds = readNtpTimestamp(buffer, offset);
    long fraction = readNtpTimestamp(buffer, offset + 4);
    // 2208988800 is the seconds between the 1900 NTP epoch and 1970; the 32-bit fraction is scaled
    // to ms, so 0x80000000 gives 500.
    return (seconds - 2208988800l) * 1000 + (fraction * 1000 / 0x100000000l);
  }

  /**
   * Writes system time (milliseconds since January 1, 1970)
   * as an NTP timestamp at the given offset in the buffer (Big endian).
   */
  private void writeNtpTimestamp(byte[] buffer, int offset, long time) {
    long seconds = time / 1000;
    long seconfractiondsFraction = time - seconds * 1000;
    seconds += 2208988800l; // seconds since 1/1/1900
    buffer[offset++] = (byte) (seconds >> 24);
    buffer[offset++] = (byte) (seconds >> 16);
    buffer[offset++] = (byte) (seconds >> 8);
    buffer[offset++] = (byte) (seconds >> 0);
    // Scales the leftover ms (0..999 for non-negative time) to a 2^32 fraction; 500 ms gives
    // 0x80000000.
    long fractions = (seconfractiondsFraction * 0x100000000l) / 1000;
    buffer[offset++] = (byte) (fractions >> 24);
    buffer[offset++] = (byte) (fractions >> 16);
    buffer[offset++] = (byte) (fractions >> 8);
    // The lowest fraction byte is filled with a random value from 0 to 254 instead of the computed
    // low byte.
    buffer[offset++] = (byte) (Math.random() * 255.0);
  }

}
