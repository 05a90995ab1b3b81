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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;
import testsupport.LocalServer;

/**
 * The weather, oil price and traffic control requests the main screen shows, end to end: the
 * stand-in server answers Beijing from its data and Langfang (131000), which its data lacks, as
 * not supported.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class ScreenQueriesTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.standIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void forecastFillsTheWeatherModel() {
        WeatherResponse r = WeatherParser.parseForecast("dev-1", "101010100", "uc");

        assertEquals(0, r.code);
        assertTrue(r.timestamp > 0);
        assertEquals(3, r.forecasts.size());
        NewsItem day = (NewsItem) r.forecasts.get(0);
        assertTrue(day.link, day.link.startsWith("tq"));
        assertTrue(day.title, day.title.endsWith("℃"));
        assertTrue(day.date, day.date.endsWith("级"));
    }

    @Test
    public void oilPricesFillTheFuelModel() {
        FuelPriceResponse r = OilPriceQuery.queryOilPrices("dev-1", "110000", "uc");

        assertEquals(0, r.code);
        SimpleResult price = (SimpleResult) r.items.get(1);
        assertEquals(2, price.code);
        assertEquals(OilPriceQuery.getOilTypeName(2), price.message);
        assertEquals("7.93", price.detail);
    }

    @Test
    public void trafficControlsFillTheLimitModelForTodayAndTomorrow() {
        LimitResponse r = TrafficControlQuery.queryTrafficControls("dev-1", "110000", "uc");

        assertEquals(0, r.code);
        assertEquals(2, r.items.size());
        assertEquals(1, ((HintMessage) r.items.get(0)).code);
        assertEquals(2, ((HintMessage) r.items.get(1)).code);
    }

    @Test
    public void unsupportedCityKeepsTheServerMessageAndNoItems() {
        LimitResponse r = TrafficControlQuery.queryTrafficControls("dev-1", "131000", "uc");

        assertEquals(5, r.code);
        assertEquals("该城市暂不支持", r.message);
        assertTrue(r.items.isEmpty());
        assertEquals(5, WeatherParser.parseForecast("dev-1", "131000", "uc").code);
    }

    @Test
    public void malformedAnswerGivesNoResponse() throws Exception {
        try (LocalServer canned = new LocalServer()) {
            canned.serveNetworkLayer(RuntimeEnvironment.getApplication());
            canned.answer(200, "[1,2]");

            assertNull(OilPriceQuery.queryOilPrices("dev-1", "110000", "uc"));
        }
    }

    @Test
    public void unreachableServerGivesNoResponse() {
        server.stop();

        assertNull(WeatherParser.parseForecast("dev-1", "101010100", "uc"));
    }

    @Test
    public void missingCityIsNotSent() {
        assertNull(OilPriceQuery.queryOilPrices("dev-1", "", "uc"));
    }
}
