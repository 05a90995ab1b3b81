package com.uu.uueeye.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.util.GeoPoint;
import com.uu.uueeye.uicell.CellOtherAPPControler;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the screens rest on: a navigation URI from another app becomes start/end points
 * (CellOtherAPPControler, CellMainActivity), and DisplayUtil's text and validation rules.
 */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class NaviUriAndDisplayRulesTest {

    private Context sdkContext;

    /**
     * An unusable URI is sent as a debug log report once the log agent is set up (an earlier test
     * in this JVM may have done so); the report asks SntpClient, whose server is a public pool.
     * Without the SDK's context the agent sends nothing.
     */
    @Before
    public void keepLogReportsHome() {
        sdkContext = SolvevelManager.context;
        SolvevelManager.context = null;
    }

    @After
    public void restoreContext() {
        SolvevelManager.context = sdkContext;
    }

    /** Degrees in the map's unit, 1/2560 arc-second, truncated as the parser does. */
    private static int units(double degrees) {
        return (int) (degrees * 2560D * 3600D);
    }

    private static void assertAt(GeoPoint p, double lat, double lon) {
        assertEquals(units(lat), p.latitude);
        assertEquals(units(lon), p.longitude);
    }

    @Test
    public void anotherAppsGeoLinkReachesTheUriEntry() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.9,116.4?q=天安门"));

        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(view, 0);

        assertEquals(1, found.size());
        assertEquals(CellOtherAPPControler.class.getName(), found.get(0).activityInfo.name);
    }

    @Test
    public void geoUriGivesANamedStart() {
        NaviUriParser parser = NaviUriParser.getInstance();

        byte type = parser.parseUri(Uri.parse("geo:39.9,116.4?z=10&q=天安门"));

        assertEquals(parser.TYPE_HAVESTART, type);
        assertAt(parser.getStartPoint(), 39.9, 116.4);
        assertEquals("天安门", parser.getStartName());
        assertNull(parser.getEndPoint());
    }

    @Test
    public void mapsUriGivesRouteEndsWithLabels() {
        NaviUriParser parser = NaviUriParser.getInstance();

        // saddr is the route's first point (read by getEndPoint), daddr its last (getViaPoint);
        // a label may follow the pair in ASCII or full-width parentheses, spaces are dropped.
        byte type = parser.parseUri(Uri.parse("http://maps.google.com/maps?saddr="
                + Uri.encode("39.9, 116.4") + "&daddr=" + Uri.encode("31.2,121.5（外滩）")));

        assertEquals(parser.TYPE_HAVEEND, type);
        assertAt(parser.getEndPoint(), 39.9, 116.4);
        assertNull(parser.getEndName());
        assertAt(parser.getViaPoint(), 31.2, 121.5);
        assertEquals("外滩", parser.getViaName());
    }

    @Test
    public void nextUriStartsFromNoPoints() {
        NaviUriParser parser = NaviUriParser.getInstance();
        parser.parseUri(Uri.parse("http://ditu.google.cn/?saddr=39.9,116.4&daddr=31.2,121.5"));

        // Another host, a zero coordinate and no label: nothing usable, nothing left over.
        assertEquals(parser.TYPE_NONE, parser.parseUri(Uri.parse("http://example.invalid/maps?saddr=1,2")).byteValue());
        assertNull(parser.getEndPoint());
        assertNull(parser.getViaPoint());
        assertEquals(parser.TYPE_NONE, parser.parseUri(Uri.parse("geo:0,116.4")).byteValue());
        assertNull(parser.getStartPoint());
    }

    @Test
    public void uriWithoutSchemeIsNone() {
        NaviUriParser parser = NaviUriParser.getInstance();

        assertEquals(parser.TYPE_NONE, parser.parseUri(Uri.parse("39.9,116.4")).byteValue());
    }

    @Test
    public void distanceTextStepsDownByRange() {
        assertEquals("10m", DisplayUtil.formatDistanceText(3));
        assertEquals("90m", DisplayUtil.formatDistanceText(99));
        assertEquals("280m", DisplayUtil.formatDistanceText(299));
        assertEquals("450m", DisplayUtil.formatDistanceText(499));
        assertEquals("900m", DisplayUtil.formatDistanceText(999));
        assertEquals("3km", DisplayUtil.formatDistanceText(3050));
        assertEquals("4.5km", DisplayUtil.formatDistanceText(4567));
        assertEquals("9999km", DisplayUtil.formatDistanceText(12000000));
    }

    @Test
    public void distanceRoundsToTensBelowOneKilometre() {
        assertEquals("7m", DisplayUtil.formatDistance(7));
        assertEquals("350m", DisplayUtil.formatDistance(346));
        assertEquals("1km", DisplayUtil.formatDistance(996));
        assertEquals("13km", DisplayUtil.formatDistance(12960));
        assertEquals("12.3km", DisplayUtil.formatDistance(12340));
        assertEquals("150km", DisplayUtil.formatDistance(149600));
    }

    @Test
    public void timeShowsHoursAndMinutesAtLeastOne() {
        assertEquals("01:02", DisplayUtil.formatTime(3725));
        assertEquals("00:01", DisplayUtil.formatTime(20));
        assertEquals("123:00", DisplayUtil.formatTime(123 * 3600));
    }

    @Test
    public void compassSectorsWrapAtNorth() {
        assertEquals("由南向北", DisplayUtil.getCompassDirection(0));
        assertEquals("由南向北", DisplayUtil.getCompassDirection(350));
        assertEquals("由西向东", DisplayUtil.getCompassDirection(90));
        assertEquals("由东南向西北", DisplayUtil.getCompassDirection(337));
        assertNull(DisplayUtil.getCompassDirection(-1));
        assertTrue(DisplayUtil.isAngleWithin(350, 10, 40));
        assertFalse(DisplayUtil.isAngleWithin(350, 10, 38));
    }

    @Test
    public void municipalitiesMatchOnProvinceOthersOnCity() {
        assertTrue(DisplayUtil.isSameRegion(110105, 110228));
        assertFalse(DisplayUtil.isSameRegion(320102, 320201));
        assertEquals(110000, DisplayUtil.roundCityCode(110105));
        assertEquals(320100, DisplayUtil.roundCityCode(320102));
        assertEquals(429004, DisplayUtil.roundCityCode(429004));
    }

    @Test
    public void accountInputRules() {
        assertTrue(DisplayUtil.isValidPassword("a1!b2@c3"));
        assertFalse(DisplayUtil.isValidPassword("abc 123"));
        assertFalse(DisplayUtil.isValidPassword("abc12"));
        assertFalse(DisplayUtil.isValidPassword("密码密码密码"));
        assertTrue(DisplayUtil.isValidEmail("li.wei@mail.example.cn"));
        assertFalse(DisplayUtil.isValidEmail("li.wei@localhost"));
        assertTrue(DisplayUtil.isEightDigits("20240101"));
        assertFalse(DisplayUtil.isEightDigits("2024010"));
        assertEquals("a*****g@x.com", DisplayUtil.maskEmail("abcdefg@x.com"));
        assertEquals("a****j@x.com", DisplayUtil.maskEmail("abcdefghij@x.com"));
        assertEquals("ab@x.com", DisplayUtil.maskEmail("ab@x.com"));
        assertEquals("138******78", DisplayUtil.maskMiddle("13812345678"));
    }

    @Test
    public void placeNameParenthesesRules() {
        assertEquals("国贸", DisplayUtil.stripParenthesis("国贸(地铁站)"));
        assertEquals("地铁站", DisplayUtil.extractParenText("国贸(地铁站)"));
        assertEquals("", DisplayUtil.extractParenText("国贸(地铁站"));
        assertEquals("国贸", DisplayUtil.stripTrailingParens("国贸(地铁站)"));
        assertNull(DisplayUtil.stripTrailingParens(""));
    }
}
