package com.solvevel.android.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.request2.FeedbackRequest;
import com.solvevel.android.search.weather.WeatherQueryType1;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.LocalServer;

/** A request code goes through EndpointRegistry and NetManager to the configured server. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().answer(200, "sunny");
        app = RuntimeEnvironment.getApplication();
        server.serveNetworkLayer(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private LocalServer.Request onlyRequest() {
        List<LocalServer.Request> seen = server.requests();
        assertEquals(seen.toString(), 1, seen.size());
        return seen.get(0);
    }

    @Test
    public void weatherCodeIsFetchedFromTheConfiguredHost() {
        ReturnResult r = new WeatherQueryType1().query("u-1", "101010100", "uc");

        assertEquals(0, r.code);
        assertArrayEquals("sunny".getBytes(StandardCharsets.UTF_8), r.data);
        LocalServer.Request q = onlyRequest();
        assertEquals("GET", q.method);
        assertTrue(q.uri, q.uri.startsWith(
                "/apollo/weather/forecast?weather_code=101010100&uuid=u-1&uucode=uc&vercode="));
    }

    @Test
    public void gzipAnswerIsUnpacked() {
        server.answer(200, "{\"t\":\"晴\"}").gzip();

        ReturnResult r = new WeatherQueryType1().query("u-1", "101010100", "uc");

        assertEquals("{\"t\":\"晴\"}", new String(r.data, StandardCharsets.UTF_8));
    }

    @Test
    public void postCodeSendsItsQueryAsFormBody() throws Exception {
        ReturnResult r = new FeedbackRequest().submitFeedback("k", "u-1", "路口 a=b&c", "2.0", null);

        assertEquals(0, r.code);
        LocalServer.Request q = onlyRequest();
        assertEquals("POST /feedbacks/client", q.toString());
        assertTrue(q.body, URLDecoder.decode(q.body, "UTF-8").contains("context=路口 a=b&c&"));
    }

    @Test
    public void trafficCodeIsFetchedUnderItsPrefix() throws Exception {
        NetManager.getInstance().requestBytes("10020001x=1");

        String q = onlyRequest().toString();
        assertTrue(q, q.startsWith("GET /bottle_tmc/view?x=1"));
    }

    @Test
    public void noNetworkSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

        ReturnResult r = new WeatherQueryType1().query("u-1", "101010100", "uc");

        assertEquals(3, r.code);
        assertNull(r.data);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void refusedConnectionIsReportedAsFailure() {
        server.close();

        ReturnResult r = new WeatherQueryType1().query("u-1", "101010100", "uc");

        assertEquals(1, r.code);
    }
}
