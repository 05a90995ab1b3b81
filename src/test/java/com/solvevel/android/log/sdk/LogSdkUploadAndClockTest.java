package com.solvevel.android.log.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.location.Location;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.config.Configure;
import com.solvevel.android.log.sdk.ntp.LogUtil;
import com.solvevel.android.log.sdk.ntp.SntpClient;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.sdk.search.AliveReporter;
import com.solvevel.android.log.sdk.search.ExceptionReporter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.LocalServer;

/**
 * The log SDK: an exception report reaches the configured log host, and the SNTP clock the
 * reports are stamped with asks a time server on 127.0.0.1 (port 123, as the client always uses).
 */
// A plain application: GlobalApplication ends the process when a second test creates it again.
// SntpClient builds its shared instance at class load against a public pool; the shadow keeps
// that from running and hands out the client each test builds against 127.0.0.1.
@Config(application = Application.class, shadows = LogSdkUploadAndClockTest.ShadowSntpClient.class,
        instrumentedPackages = "com.solvevel.android.log.sdk.ntp")
@RunWith(RobolectricTestRunner.class)
public class LogSdkUploadAndClockTest {

    @Implements(className = "com.solvevel.android.log.sdk.ntp.SntpClient", isInAndroidSdk = false)
    public static class ShadowSntpClient {
        static SntpClient current;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static SntpClient getInstance() {
            return current;
        }
    }

    private static final long NTP_EPOCH_OFFSET = 2208988800L;
    private static final long HOUR = 3600000L;

    private LocalServer server;
    private Application app;
    private DatagramSocket ntp;
    private Thread ntpThread;
    private final AtomicInteger ntpRequests = new AtomicInteger();
    private volatile long serverAheadBy = HOUR;
    private volatile boolean answerTime = true;
    private volatile byte firstRequestByte;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SolvevelManager.initContext(app);
        server = new LocalServer().answer(200, "success");
        server.takeOverConfiguredServers();
        // Log reports go under /log/, which LocalServer leaves out of its list; a prefix keeps them.
        Configure.getConfigure().setLogURL(server.base() + "/sdk/");
        startTimeServer();
        ShadowSntpClient.current = newClient(2000);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        ntp.close();
        ntpThread.join(2000);
    }

    private static SntpClient newClient(int timeout) throws Exception {
        Constructor<SntpClient> c = SntpClient.class.getDeclaredConstructor(String.class, int.class);
        c.setAccessible(true);
        return c.newInstance("127.0.0.1", timeout);
    }

    private static void writeTimestamp(byte[] b, int offset, long millis) {
        long seconds = millis / 1000 + NTP_EPOCH_OFFSET;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte) (seconds >> (24 - 8 * i));
            b[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    /** An SNTP server: echoes the client's transmit time as originate, answers with its clock. */
    private void startTimeServer() throws SocketException {
        ntp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 123));
        ntpThread = new Thread(() -> {
            byte[] buf = new byte[48];
            while (!ntp.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    ntp.receive(p);
                    if (ntpRequests.incrementAndGet() == 1) {
                        firstRequestByte = buf[0];
                    }
                    if (!answerTime) {
                        continue;
                    }
                    byte[] reply = new byte[48];
                    reply[0] = 0x1c;
                    System.arraycopy(buf, 40, reply, 24, 8);
                    long now = System.currentTimeMillis() + serverAheadBy;
                    writeTimestamp(reply, 32, now);
                    writeTimestamp(reply, 40, now);
                    ntp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                } catch (Exception e) {
                    return;
                }
            }
        }, "test-sntp");
        ntpThread.start();
    }

    private List<LocalServer.Request> awaitRequests(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.requests().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        return server.requests();
    }

    @Test
    public void clockTakesTheServersOffset() {
        long offset = LogUtil.currentTimeMillis() - System.currentTimeMillis();

        assertTrue("offset " + offset, Math.abs(offset - HOUR) < 1000);
        assertEquals("client mode, version 3", 0x1b, firstRequestByte);
    }

    @Test
    public void clockBehindTheServerIsCorrectedToo() throws Exception {
        serverAheadBy = -2 * HOUR;
        ShadowSntpClient.current = newClient(2000);

        long offset = ShadowSntpClient.current.getTime().getTime() - System.currentTimeMillis();

        assertTrue("offset " + offset, Math.abs(offset + 2 * HOUR) < 1000);
    }

    @Test
    public void answerIsReusedWithinTheHour() {
        ShadowSntpClient.current.getTime();
        ShadowSntpClient.current.getTime();

        assertEquals(1, ntpRequests.get());
    }

    @Test
    public void silentServerLeavesTheLocalClock() throws Exception {
        answerTime = false;
        SntpClient client = newClient(300);

        long offset = client.getTime().getTime() - System.currentTimeMillis();

        assertTrue("offset " + offset, Math.abs(offset) < 1000);
        // Constructor and getTime each asked once more (the first request came from setUp).
        assertEquals(3, ntpRequests.get());
    }

    @Test
    public void exceptionReportIsUploadedOnce() throws Exception {
        new ExceptionReporter(app, "uuid-7", new IllegalStateException("map tile broken"), 42L, "error").report();

        List<LocalServer.Request> seen = awaitRequests(1);
        assertEquals(seen.toString(), 1, seen.size());
        LocalServer.Request r = seen.get(0);
        assertEquals("POST /sdk/log/mobile/exception_batch.pb", r.toString());
        assertTrue(r.body, r.body.contains("exception"));
        assertTrue(r.body, r.body.contains("uuid-7"));
        assertTrue(r.body, r.body.contains("IllegalStateException: map tile broken"));
        assertTrue(r.body, r.body.contains("error"));
    }

    @Test
    public void causeIsUploadedOnce() throws Exception {
        new ExceptionReporter(app, "uuid-7", new IllegalStateException("map", new RuntimeException("tile broken")), 42L, "error").report();

        String body = awaitRequests(1).get(0).body;
        assertEquals(body, body.indexOf("RuntimeException: tile broken"), body.lastIndexOf("RuntimeException: tile broken"));
    }

    @Test
    public void refusedReportIsTriedThreeTimes() throws Exception {
        server.answer(200, "busy");

        new ExceptionReporter(app, "uuid-7", "trace", 42L, "debug").report();

        assertEquals(3, awaitRequests(3).size());
    }

    @Test
    public void aliveIsReportedWhenTheNetworkStateChanges() throws Exception {
        // The manifest carries no app key, and without one nothing is reported; give it one.
        Bundle meta = new Bundle();
        meta.putString("TORDAVIK_APP_KEY", "k-1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        Location fix = new Location("gps");
        // Already in map coordinates: no call into the native transform, which another test
        // class's sandbox has loaded.
        Bundle extras = new Bundle();
        extras.putBoolean("decrypted", true);
        fix.setExtras(extras);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        Field last = SolvevelLocationManager.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        last.set(null, fix);
        AliveReporter alive = AliveReporter.getInstance();
        Field state = AliveReporter.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(alive, (byte) -1);
        alive.init(app, "uuid-7", 42L);

        alive.resume();
        alive.resume();
        alive.pause();

        List<LocalServer.Request> seen = awaitRequests(2);
        assertEquals(seen.toString(), 2, seen.size());
        assertEquals("POST /sdk/log/event.json", seen.get(0).toString());
        JSONObject first = new JSONObject(seen.get(0).body);
        assertEquals("k-1", first.getString("key"));
        assertEquals("alive", first.getString("label"));
        assertEquals(1, first.getJSONObject("context").getInt("net_status"));
        assertEquals(39.9, first.getJSONObject("location").getDouble("lat"), 1e-4);
        assertEquals(0, new JSONObject(seen.get(1).body).getJSONObject("context").getInt("net_status"));
    }

    @Test
    public void offlineReportIsDropped() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));

        new ExceptionReporter(app, "uuid-7", "trace", 42L, "debug").report();

        Thread.sleep(500);
        assertTrue(server.requests().isEmpty());
    }
}
