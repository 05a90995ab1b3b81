package com.uu.uueeye.uicell;

import static com.uu.uueeye.uicell.SettingsScreensTest.click;
import static com.uu.uueeye.uicell.SettingsScreensTest.main;
import static com.uu.uueeye.uicell.SettingsScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.compat.Compatibility;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.user.account.UserSessionManager;
import com.uu.engine.user.message.MessageManager;
import com.uu.engine.user.message.model.SystemMessage;
import com.uu.model.FuelPriceResponse;
import com.uu.model.NewsItem;
import com.uu.model.SimpleResult;
import com.uu.model.WeatherResponse;
import com.uu.lib.uiactor.ViewPagerActor;
import com.uu.lib.uiactor.WeatherDetailsActor;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.MsgAdapter;
import com.uu.engine.place.Place;
import com.uu.uueeye.state.EngineCache;
import com.uu.uueeye.state.ServiceHolder;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.state.TimedResult;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.ugc.CellPlaceErrorHistory;
import com.uu.uueeye.uicell.user.CellUserMyUU;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import server.StandInServer;
import testsupport.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import testsupport.LocalServer;

/** The tool box tile, the weather and oil-price rows of the main screen, and the messages. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OtherScreensTest {

    @Before
    public void setUp() {
        SettingsScreensTest.mountStorageAndCreateApplication();
    }

    @After
    public void tearDown() throws Exception {
        SettingsScreensTest.reset();
        TimedResult.lastResult = null;
        ServiceHolder.fuelPrices = null;
        if (server != null) {
            server.stop();
            MoreMapScreensTest.satellites(null);
            Compatibility.clearOverrides();
        }
    }

    private StandInServer server;

    /**
     * A signed-in user's GPS fix in Beijing: the server finds the area of the position, which
     * becomes the main screen's city, the one whose weather, oil prices and restrictions it shows.
     * A fix in Langfang, whose weather, oil prices and restrictions the server lacks, shows the
     * rows' failure with a retry, no endless loading; a fix back in Beijing brings its rows back.
     */
    @Test
    public void locationFixMakesTheServersAreaTheMainScreensCity() throws Exception {
        new UserSessionManager().saveTokens("10001", "refresh", "access", "1");
        CellMainActivity main = main();
        server = LocalServer.standIn(main.getApplication());
        // Android keeps GpsStatus for apps that target R or lower (this one targets 19).
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
                Collections.singleton(LocationManager.BLOCK_GPS_STATUS_USAGE)));
        MoreMapScreensTest.gpsFix(39.91, 116.40);
        // the city as the app's city data holds it, with its weather code
        for (int i = 0; i < 100 && (EngineCache.getCity(0) == null
                || EngineCache.getCity(0).extra == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Place city = EngineCache.getCity(0);
        assertEquals(110100, city.id);
        assertEquals("北京市", city.name);
        assertEquals("101010100", city.extra);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        TextView empty = (TextView) main.findViewById(R.id.ev_main_empty);
        MoreMapScreensTest.gpsFix(39.52, 116.70);
        for (int i = 0; i < 100 && !LOAD_FAILED.equals(empty.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(LOAD_FAILED, empty.getText().toString());
        assertEquals(View.GONE, pager.getVisibility());
        MoreMapScreensTest.gpsFix(39.91, 116.40);
        for (int i = 0; i < 100 && pager.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, ((MsgAdapter) pager.getAdapter()).getItemSize());
        VersionSettingsStore.putString("user_area_info", "");
    }

    /**
     * The main screen after its city's data came in (the server's answer is set here, as a fetch
     * leaves it): one row, whose page is clicked.
     */
    private static Intent clickMainRow(CellMainActivity main) {
        Place city = new Place();
        city.id = 110000;
        city.name = "Beijing";
        EngineCache.setCity(0, city);
        EngineCache.setCity(1, city);
        main.runOnUiThread(new MainActivityRefreshRunnable(main));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        assertTrue(pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Android keeps GpsStatus listeners for an app that targets SDK 30 or lower (this one targets
     * 19); Robolectric's LocationManager refuses them on every SDK above 30, whatever the target.
     */
    @Implements(LocationManager.class)
    public static class GpsStatusLocationManager extends ShadowLocationManager {
        private final Set<GpsStatus.Listener> gpsListeners = new HashSet<GpsStatus.Listener>();

        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            gpsListeners.add(listener);
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            gpsListeners.remove(listener);
        }
    }

    private static final String LOAD_FAILED = "\u4fe1\u606f\u52a0\u8f7d\u5931\u8d25,\u8bf7\u70b9\u51fb\u5237\u65b0";

    /**
     * The main screen of a user who is not signed in, after the position lookup found the city
     * and stored it, with a fix in hand (as AddressSearchListener does), once its rows or its
     * failure show.
     */
    private static CellMainActivity mainRowsIn(String areaCode, String city) throws Exception {
        StandInServer server = LocalServer.standIn(RuntimeEnvironment.getApplication());
        try {
            return rowsOf(main(), areaCode, city);
        } finally {
            server.stop();
            // the fix and the stored city would outlive the test in this class loader
            StatusCode.setValue(0);
            VersionSettingsStore.putString("user_area_info", "");
        }
    }

    private static CellMainActivity rowsOf(CellMainActivity main, String areaCode, String city) throws Exception {
        VersionSettingsStore.putString("user_area_info", "{\"areaCode\":" + areaCode
                + ",\"provName\":\"" + city + "\",\"cityName\":\"" + city + "\",\"distName\":\"\"}");
        StatusCode.setValue(1);
        UIActivity.UIPostMe(1577);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        TextView empty = (TextView) main.findViewById(R.id.ev_main_empty);
        for (int i = 0; i < 150 && !LOAD_FAILED.equals(empty.getText().toString())
                && (pager.getAdapter() == null || pager.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(500); // a later change would show here
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Back on the main screen from the tool box, the rows of the city that the address lookup
     * stored (北京市, 110100) stay as they were: no new loading, no new requests.
     */
    @Test
    public void mainRowsStayWhenTheUserComesBack() throws Exception {
        StandInServer server = LocalServer.standIn(RuntimeEnvironment.getApplication());
        try {
            CellMainActivity main = rowsOf(main(), "110100", "\u5317\u4eac\u5e02");
            WeatherResponse shown = TimedResult.lastResult;
            assertNotNull(shown);
            CellToolBox box = open(CellToolBox.class, click(main, R.id.main_view_tile_7_layout, CellToolBox.class));
            SettingsScreensTest.mainScreen.pause().stop();
            box.finish();
            SettingsScreensTest.mainScreen.restart().start().resume();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown == TimedResult.lastResult);
            assertEquals(View.VISIBLE, main.findViewById(R.id.main_viewpager).getVisibility());
        } finally {
            server.stop();
            StatusCode.setValue(0);
            VersionSettingsStore.putString("user_area_info", "");
        }
    }

    @Test
    public void mainRowsShowWeatherOilAndRestrictionsToAUserNotSignedIn() throws Exception {
        CellMainActivity main = mainRowsIn("110000", "\u5317\u4eac\u5e02");
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, ((MsgAdapter) pager.getAdapter()).getItemSize());
        // The pager reads its page count again and again; the rows' count holds still.
        int pages = pager.getAdapter().getCount();
        assertEquals(pages, pager.getAdapter().getCount());
    }

    @Test
    public void mainRowsOfACityTheCityDataLacksFailWithARetry() throws Exception {
        CellMainActivity main = mainRowsIn("990000", "Atlantis");
        assertEquals(LOAD_FAILED, ((TextView) main.findViewById(R.id.ev_main_empty)).getText().toString());
    }

    /** Not located at first; a fix heading north at 10 m/s shows its direction, accuracy and speed. */
    @Test
    @Config(shadows = GpsStatusLocationManager.class)
    public void toolBoxOpensGpsDiagnosisWhichShowsTheFix() throws Exception {
        CellToolBox box = open(CellToolBox.class, click(main(), R.id.main_view_tile_7_layout, CellToolBox.class));
        CellDiagnoseGps gps = open(CellDiagnoseGps.class, click(box, R.id.btn_gps, CellDiagnoseGps.class));
        assertEquals("Not located", text(gps, R.id.gpsdinosedikstatus));
        try {
            MoreMapScreensTest.allowGpsStatus();
            MoreMapScreensTest.gpsFix(39.9, 116.4);
        } finally {
            Compatibility.clearOverrides();
        }
        assertEquals("北", text(gps, R.id.gpsdinosedikdirection));
        assertEquals("8", text(gps, R.id.gpsdinosedikaccuracy));
        assertEquals("36", text(gps, R.id.gpsdinosediktime));
        gps.findViewById(R.id.head_title_btn).performClick();
        assertTrue(gps.isFinishing());
    }

    /**
     * With airplane mode on and GPS off, the start's dialog says so, and its GPS row opens the
     * location settings; the GPS check's help says GPS is off too.
     */
    @Test
    @Config(shadows = GpsStatusLocationManager.class)
    public void startAndGpsCheckTellThatGpsIsOff() throws Exception {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CellMainActivity main = main();
        android.app.Dialog start = ShadowDialog.getLatestDialog();
        assertEquals("Airplane mode is on", text(start.findViewById(R.id.airlineModeLayout), R.id.tip_text));
        View gps = start.findViewById(R.id.gpsLayout);
        assertEquals("GPS is off", text(gps, R.id.tip_text));
        gps.findViewById(R.id.set_btn).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main.getApplication()).getNextStartedActivity().getAction());
        CellToolBox box = open(CellToolBox.class, click(main, R.id.main_view_tile_7_layout, CellToolBox.class));
        open(CellDiagnoseGps.class, click(box, R.id.btn_gps, CellDiagnoseGps.class));
        assertEquals("GPS is off", text(ShadowDialog.getLatestDialog().findViewById(R.id.diagnose_gps_dialog_gps_Layout), R.id.tip_text));
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** The health tab shows the city's living indexes from the server to a user not signed in. */
    @Test
    public void weatherRowOpensWeatherWhoseHealthTabShowsTheLivingIndex() throws Exception {
        CellMainActivity main = main();
        StandInServer server = LocalServer.standIn(main.getApplication());
        WeatherResponse weather = new WeatherResponse();
        weather.code = 0;
        NewsItem today = new NewsItem();
        today.title = "25";
        today.content = "Sunny";
        today.link = "tq00";
        weather.forecasts.add(today);
        TimedResult.lastResult = weather;
        Intent intent = clickMainRow(main);
        assertNotNull(intent);
        assertEquals(CellWeather.class.getName(), intent.getComponent().getClassName());
        CellWeather screen = open(CellWeather.class, intent);
        screen.findViewById(R.id.weather_health_tab).performClick();
        assertEquals(1, screen.currentTab);
        ListView index = (ListView) screen.findViewById(R.id.livindexlist);
        for (int i = 0; i < 100 && (index.getAdapter() == null || index.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        assertEquals(3, index.getAdapter().getCount());
    }

    /**
     * After the city changes to Shanghai, whose weather reloads online, the health tab opened
     * offline shows no living index: Beijing's, loaded before, is not drawn as Shanghai's.
     */
    @Test
    public void healthTabOpenedOfflineAfterACityChangeKeepsNoOldIndex() throws Exception {
        CellMainActivity main = main();
        StandInServer server = LocalServer.standIn(main.getApplication());
        try {
            WeatherResponse weather = new WeatherResponse();
            weather.code = 0;
            NewsItem today = new NewsItem();
            today.title = "25";
            today.content = "Sunny";
            today.link = "tq00";
            weather.forecasts.add(today);
            TimedResult.lastResult = weather;
            CellWeather screen = open(CellWeather.class, clickMainRow(main));
            screen.findViewById(R.id.weather_health_tab).performClick();
            ListView index = (ListView) screen.findViewById(R.id.livindexlist);
            for (int i = 0; i < 100 && (index.getAdapter() == null || index.getAdapter().getCount() == 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, index.getAdapter().getCount());
            screen.findViewById(R.id.weather_tab).performClick();
            ((WeatherDetailsActor) screen.weatherPager.getPage(0)).headerLayout.performClick();
            Intent pick = null;
            for (int i = 0; i < 100 && pick == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                pick = shadowOf(screen).getNextStartedActivity();
            }
            CellSearchCitySetting cities = open(CellSearchCitySetting.class, pick);
            // Shanghai, the second city
            assertTrue(cities.cityExpandList.performItemClick(null, 1, 1));
            shadowOf(screen).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
            for (int i = 0; i < 100 && screen.forceRefresh; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(screen.forceRefresh);
            shadowOf((ConnectivityManager) main.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            screen.findViewById(R.id.weather_health_tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, index.getAdapter().getCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void oilRowOpensOilPricesWhoseBackFinishes() throws InterruptedException {
        CellMainActivity main = main();
        FuelPriceResponse prices = new FuelPriceResponse();
        prices.code = 0;
        SimpleResult price = new SimpleResult();
        price.code = 2;
        price.message = "93";
        price.detail = "7.50";
        prices.items.add(price);
        ServiceHolder.fuelPrices = prices;
        Intent intent = clickMainRow(main);
        assertNotNull(intent);
        assertEquals(CellOilPriceAndTrafficControsl.class.getName(), intent.getComponent().getClassName());
        CellOilPriceAndTrafficControsl screen = open(CellOilPriceAndTrafficControsl.class, intent);
        screen.findViewById(R.id.BackButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void messagesOpenFromMyUUAndShowTheReceivedMessage() throws InterruptedException {
        MessageManager.getInstance().clearAll();
        SystemMessage received = new SystemMessage();
        received.setTitle("Welcome");
        received.setContext("<p>Hello</p>");
        received.setTime(System.currentTimeMillis());
        MessageManager.getInstance().add(received);
        CellUserMyUU myuu = open(CellUserMyUU.class, click(main(), R.id.layout_user, CellUserMyUU.class));
        CellSystemMessage messages = open(CellSystemMessage.class,
                click(myuu, R.id.mymessages_center_row, CellSystemMessage.class));
        messages.findViewById(R.id.headAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ListView list = (ListView) messages.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(messages.getString(R.string.unread), ((TextView) row.findViewById(R.id.readFlag)).getText().toString());
        // long press, save: the message stays listed once
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(CellSystemMessageDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, MessageManager.getInstance().getAllMessages()[0].getReadFlag());
        CellSystemMessageDetail detail = open(CellSystemMessageDetail.class, intent);
        assertNotNull(detail.findViewById(R.id.webView));
        detail.findViewById(R.id.headBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void placeRulesOpenFromMyReportsAndTheirLinkShowsThePhotoExample() throws InterruptedException {
        CellUserMyUU myuu = open(CellUserMyUU.class, click(main(), R.id.layout_user, CellUserMyUU.class));
        CellPlaceErrorHistory reports = open(CellPlaceErrorHistory.class,
                click(myuu, R.id.cell_user_page_feedback_row, CellPlaceErrorHistory.class));
        CellWebViewShow rules = open(CellWebViewShow.class, click(reports, R.id.action_rules, CellWebViewShow.class));
        WebView page = (WebView) rules.findViewById(R.id.help_webview);
        assertEquals("file:///android_asset/webview/ugc_rule.html", shadowOf(page).getLastLoadedUrl());
        // the page's link calls uu.showImage()
        ((CellWebViewShow.WebAppInterface) shadowOf(page).getJavascriptInterface("uu")).showImage();
        Intent intent = shadowOf(rules).getNextStartedActivity();
        assertEquals(CellWebViewPictureExample.class.getName(), intent.getComponent().getClassName());
        CellWebViewPictureExample example = open(CellWebViewPictureExample.class, intent);
        example.findViewById(R.id.title_goback).performClick();
        assertTrue(example.isFinishing());
    }

    /**
     * A release that brings a theme ships its pictures in the package's assets under
     * uueeye/resource/stheme; here they come in a package of their own, added to the app's assets.
     */
    private static void installThemePictures(String... names) throws Exception {
        File apk = File.createTempFile("theme", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry("assets/uueeye/resource/stheme/" + name));
                ImageIO.write(new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB), "png", zip);
                zip.closeEntry();
            }
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    }

    /**
     * Android lists the names directly under an asset folder, its files and its folders;
     * Robolectric's listing of a package's assets gives every file below it, by its path.
     */
    @Implements(AssetManager.class)
    public static class DirectAssetListing extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            Set<String> names = new LinkedHashSet<String>();
            for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
                names.add(name.split("/")[0]);
            }
            return names.toArray(new String[0]);
        }
    }

    @Test
    @Config(shadows = DirectAssetListing.class)
    public void firstStartAfterAnUpdateShowsTheThemeWhoseLastPageCloses() throws Exception {
        installThemePictures("theme_1.png", "theme_2.png");
        CellMainActivity main = main();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the theme was not shown", intent);
        assertEquals(CellThemeShow.class.getName(), intent.getComponent().getClassName());
        CellThemeShow theme = open(CellThemeShow.class, intent);
        List pages = ((ViewPagerActor) theme.findViewById(R.id.viewpager)).items;
        assertEquals(2, pages.size());
        View firstStart = ((View) pages.get(0)).findViewById(R.id.btn_guide_start_id);
        assertEquals(View.GONE, ((View) firstStart.getParent()).getVisibility());
        ((View) pages.get(1)).findViewById(R.id.btn_guide_start_id).performClick();
        assertTrue(theme.isFinishing());
    }

    /**
     * Nothing in this version opens the speed board page (see the report); its own controls: the
     * reset dialog, and the back button that saves what the page's box shows.
     */
    @Test
    public void speedBoardPageResetsAndItsBackButtonSavesItsBox() throws InterruptedException {
        main(); // a screen of a program not started through StartUp ends the program
        CellTestSpeedInfo info = Robolectric.buildActivity(CellTestSpeedInfo.class).setup().get();
        info.findViewById(R.id.headRightAction).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_confirm).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // the board is shown by default, and the page's box says so
        assertTrue(((CheckBox) info.findViewById(R.id.checkBox)).isChecked());
        info.findViewById(R.id.headBack).performClick();
        assertEquals(1, VersionSettingsStore.getInt("speed_board_show"));
        assertTrue(info.isFinishing());
    }
}
