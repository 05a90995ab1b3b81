package com.uu.engine.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uu.engine.weather.WeatherParser;
import com.uu.model.FuelPriceResponse;
import com.uu.model.HintMessage;
import com.uu.model.LimitResponse;
import com.uu.model.NewsItem;
import com.uu.model.SimpleResult;
import com.uu.model.WeatherResponse;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.LocalServer;

/** The weather, oil price and traffic control requests the main screen shows, end to end. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class ScreenQueriesTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        Application app = RuntimeEnvironment.getApplication();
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
    public void forecastFillsTheWeatherModel() {
        server.answer(200, "{\"code\":0,\"message\":\"ok\",\"time\":1700000000,\"data\":["
                + "{\"temp\":\"3~12\",\"wind\":\"北风\",\"weather\":\"晴\",\"code\":\"00\",\"sun\":\"06:50\"}]}");

        WeatherResponse r = WeatherParser.parseForecast("dev-1", "101010100", "uc");

        assertEquals(0, r.code);
        assertEquals(1700000000L, r.timestamp);
        NewsItem day = (NewsItem) r.forecasts.get(0);
        assertEquals("3~12", day.title);
        assertEquals("北风", day.source);
        assertEquals("晴", day.content);
        assertEquals("00", day.link);
        assertEquals("06:50", day.date);
        assertTrue(onlyRequest().uri.contains("weather_code=101010100"));
    }

    @Test
    public void oilPricesFillTheFuelModel() {
        server.answer(200, "{\"code\":0,\"time\":5,\"data\":[{\"id\":2,\"name\":\"93汽油\",\"value\":\"7.12\"}]}");

        FuelPriceResponse r = OilPriceQuery.queryOilPrices("dev-1", "110000", "uc");

        assertEquals(0, r.code);
        SimpleResult price = (SimpleResult) r.items.get(0);
        assertEquals(2, price.code);
        assertEquals("93汽油", price.message);
        assertEquals("7.12", price.detail);
        String uri = onlyRequest().uri;
        assertTrue(uri, uri.startsWith("/apollo/oil?") && uri.contains("city=110000") && uri.contains("uuid=dev-1"));
    }

    @Test
    public void trafficControlsFillTheLimitModel() {
        server.answer(200, "{\"code\":0,\"data\":[{\"id\":1,\"name\":\"尾号限行\",\"value\":\"3和8\"}]}");

        LimitResponse r = TrafficControlQuery.queryTrafficControls("dev-1", "110000", "uc");

        assertEquals(0, r.code);
        HintMessage rule = (HintMessage) r.items.get(0);
        assertEquals(1, rule.code);
        assertEquals("尾号限行", rule.title);
        assertEquals("3和8", rule.content);
        String uri = onlyRequest().uri;
        assertTrue(uri, uri.startsWith("/apollo/tool?") && uri.contains("city=110000"));
    }

    @Test
    public void refusedCodeKeepsTheServerMessageAndNoItems() {
        server.answer(200, "{\"code\":5,\"message\":\"城市不支持\",\"data\":[{\"id\":1}]}");

        LimitResponse r = TrafficControlQuery.queryTrafficControls("dev-1", "110000", "uc");

        assertEquals(5, r.code);
        assertEquals("城市不支持", r.message);
        assertTrue(r.items.isEmpty());
    }

    @Test
    public void malformedAnswerGivesNoResponse() {
        server.answer(200, "[1,2]");

        assertNull(OilPriceQuery.queryOilPrices("dev-1", "110000", "uc"));
    }

    @Test
    public void unreachableServerGivesNoResponse() {
        server.close();

        assertNull(WeatherParser.parseForecast("dev-1", "101010100", "uc"));
    }

    @Test
    public void missingCityIsNotSent() {
        assertNull(OilPriceQuery.queryOilPrices("dev-1", "", "uc"));
        assertTrue(server.requests().isEmpty());
    }
}
