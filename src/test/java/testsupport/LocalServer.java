package testsupport;

import com.solvevel.android.config.Configure;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPOutputStream;

/** An HTTP server on 127.0.0.1 at a free port that records requests and gives one set answer, or forwards them. */
public final class LocalServer implements AutoCloseable {

    /** One request as it arrived: method, path with query, body. */
    public static final class Request {
        public final String method;
        public final String uri;
        public final String body;

        Request(String method, String uri, String body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + uri;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<Request>();
    private volatile int status = 200;
    private volatile byte[] answer = new byte[0];
    private volatile boolean gzip;
    private volatile CountDownLatch held;
    private volatile String forward;

    public LocalServer() throws IOException {
        keepDnsLookupsLocal();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * HttpClientFactory asks the DNS servers directly before the system resolver, even for
     * "127.0.0.1"; point that lookup at a closed local port so that it fails without leaving.
     */
    private static void keepDnsLookupsLocal() throws IOException {
        try (DatagramSocket closed = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
            System.setProperty("java.naming.provider.url", "dns://127.0.0.1:" + closed.getLocalPort());
        }
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Starts the app's network layer afresh (NetworkMonitor keeps the first ConnectivityManager it
     * sees, so each test gives it its own) and points the configured servers at this server.
     */
    public void serveNetworkLayer(android.app.Application app) throws Exception {
        startNetworkLayer(app);
        takeOverConfiguredServers();
    }

    /**
     * Starts the stand-in server of stubs/server on a free port, starts the app's network layer
     * afresh and points the configured servers at the stand-in.
     */
    public static StandInServer standIn(android.app.Application app) throws Exception {
        keepDnsLookupsLocal();
        StandInServer server = StandInServer.start(0);
        startNetworkLayer(app);
        pointConfiguredServersAt("http://127.0.0.1:" + server.port());
        return server;
    }

    private static void startNetworkLayer(android.app.Application app) throws Exception {
        Field cm = com.solvevel.android.net.util.NetworkMonitor.class.getDeclaredField("connectivityManager");
        cm.setAccessible(true);
        cm.set(null, null);
        com.solvevel.android.net.util.NetworkMonitor.init(app);
        com.solvevel.android.SolvevelManager.initContext(app);
        com.solvevel.android.net.NetManager.init(app);
    }

    /**
     * The shipped config points every server at this machine; each configured address keeps its
     * host and path and takes this server's port instead of the one the config names.
     */
    public void takeOverConfiguredServers() throws IllegalAccessException {
        pointConfiguredServersAt(base());
    }

    private static void pointConfiguredServersAt(String base) throws IllegalAccessException {
        Configure conf = Configure.getConfigure();
        for (Field f : Configure.class.getDeclaredFields()) {
            if (f.getType() != String.class || Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            String url = (String) f.get(conf);
            if (url != null && url.startsWith("http://")) {
                if (!url.startsWith("http://127.0.0.1:")) {
                    throw new AssertionError("config names a server off this machine: " + url);
                }
                f.set(conf, url.replaceFirst("^http://127\\.0\\.0\\.1:\\d+", base));
            }
        }
    }

    public LocalServer answer(int status, String body) {
        this.status = status;
        this.answer = body.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    /** Keeps each answer back, once its request is recorded, until the returned latch counts down. */
    public CountDownLatch hold() {
        held = new CountDownLatch(1);
        return held;
    }

    /** Answers each request with what the server at the base answers to it (the stand-in's own answer, once held). */
    public LocalServer forwardTo(String base) {
        forward = base;
        return this;
    }

    public LocalServer gzip() {
        gzip = true;
        return this;
    }

    /** Requests seen so far, leaving out the app's own log reports under /log/. */
    public synchronized List<Request> requests() {
        return new ArrayList<Request>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        if (!ex.getRequestURI().getPath().startsWith("/log/")) {
            synchronized (this) {
                requests.add(new Request(ex.getRequestMethod(), ex.getRequestURI().toString(), body));
            }
        }
        CountDownLatch wait = held;
        if (wait != null) {
            try {
                wait.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] out = answer;
        int code = status;
        if (forward != null) {
            java.net.HttpURLConnection to = (java.net.HttpURLConnection) new java.net.URL(forward + ex.getRequestURI()).openConnection();
            to.setRequestMethod(ex.getRequestMethod());
            for (java.util.Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                for (String v : h.getValue()) {
                    to.addRequestProperty(h.getKey(), v);
                }
            }
            if (raw.length > 0) {
                to.setDoOutput(true);
                to.getOutputStream().write(raw);
            }
            code = to.getResponseCode();
            java.io.InputStream in = code < 400 ? to.getInputStream() : to.getErrorStream();
            out = in == null ? new byte[0] : in.readAllBytes();
            if (to.getContentEncoding() != null) {
                ex.getResponseHeaders().add("Content-Encoding", to.getContentEncoding());
            }
        }
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
                z.write(out);
            }
            out = zipped.toByteArray();
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
