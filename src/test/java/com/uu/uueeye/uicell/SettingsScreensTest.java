package com.uu.uueeye.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvevel.android.config.Configure;
import com.uu.engine.audio.AudioProvider;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.recommend.MarketRecommender;
import com.uu.engine.recommend.SettingKeys;
import com.uu.model.PoiHolder;
import com.uu.uueeye.R;
import com.uu.uueeye.StartUp;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.user.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.StandInServer;
import testsupport.LocalServer;

/** The settings tile of the main screen, and the settings, help and about screens behind it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SettingsScreensTest {

    @Before
    public void setUp() {
        SettingsScreensTest.mountStorageAndCreateApplication();
    }

    /** Each test is a fresh start of the program, as a new process would be. */
    @After
    public void tearDown() {
        reset();
        if (server != null) {
            server.stop();
        }
    }

    private StandInServer server;

    /**
     * External storage is there before the program starts, as on a device; the application is
     * created after it, as the first of a fresh process.
     */
    static void mountStorageAndCreateApplication() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        reset();
        RuntimeEnvironment.getApplication();
    }

    static void reset() {
        Steps.end();
        EngineState.currentVehicle = new PoiHolder();
    }

    static Intent click(Activity parent, int id, Class<?> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = parent.findViewById(id);
        assertNotNull("no view " + id, v);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(parent).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Starts the program at StartUp and opens the main screen from the intent StartUp sends. */
    static CellMainActivity main() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartUp startUp = Robolectric.buildActivity(StartUp.class, launch).setup().get();
        Intent main = null;
        for (int i = 0; i < 200 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main = shadowOf(startUp).getNextStartedActivity();
            if (main == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull("StartUp never opened the main screen", main);
        mainScreen = Robolectric.buildActivity(CellMainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return mainScreen.get();
    }

    /** The main screen that main() opened, to take it to the back and to the front again. */
    static ActivityController<CellMainActivity> mainScreen;

    private CellAppSetting openSettings() throws InterruptedException {
        CellMainActivity main = main();
        return open(CellAppSetting.class, click(main, R.id.main_view_tile_5_layout, CellAppSetting.class));
    }

    @Test
    public void settingsOpenFromMainTileAndClose() throws InterruptedException {
        CellAppSetting setting = openSettings();
        setting.findViewById(R.id.close).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void volumeSettingPicksALevel() throws InterruptedException {
        CellAppSetting setting = openSettings();
        CellAppSettingVolume volume = open(CellAppSettingVolume.class,
                click(setting, R.id.app_setting_volume_layout, CellAppSettingVolume.class));
        volume.findViewById(R.id.layout_low).performClick();
        assertTrue(((RadioButton) volume.findViewById(R.id.radio_low)).isChecked());
        assertTrue(!((RadioButton) volume.findViewById(R.id.radio_high)).isChecked());
        volume.findViewById(R.id.head_text_save).performClick();
        // the level is kept across a restart
        reset();
        setting = openSettings();
        volume = open(CellAppSettingVolume.class,
                click(setting, R.id.app_setting_volume_layout, CellAppSettingVolume.class));
        assertTrue(((RadioButton) volume.findViewById(R.id.radio_low)).isChecked());
    }

    /** Mute silences the speech and High brings it back, each kept across a restart. */
    @Test
    public void volumeMuteSilencesTheSpeechAndHighBringsItBack() throws Exception {
        Field muted = AudioProvider.class.getDeclaredField("muted");
        muted.setAccessible(true);
        for (int[] row : new int[][] {{R.id.layout_mute, R.id.radio_mute}, {R.id.layout_high, R.id.radio_high}}) {
            CellAppSettingVolume volume = open(CellAppSettingVolume.class,
                    click(openSettings(), R.id.app_setting_volume_layout, CellAppSettingVolume.class));
            volume.findViewById(row[0]).performClick();
            volume.findViewById(R.id.head_text_save).performClick();
            reset();
            volume = open(CellAppSettingVolume.class,
                    click(openSettings(), R.id.app_setting_volume_layout, CellAppSettingVolume.class));
            assertTrue(((RadioButton) volume.findViewById(row[1])).isChecked());
            assertEquals(row[0] == R.id.layout_mute, muted.getBoolean(ProviderHub.getInstance().getAudioProvider()));
        }
    }

    private CellHelp openHelp() throws InterruptedException {
        CellAppSetting setting = openSettings();
        return open(CellHelp.class, click(setting, R.id.app_setting_help_layout, CellHelp.class));
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings, its help row, then the help list's last row (check for updates). */
    private CellAbout openAbout() throws InterruptedException {
        CellHelp help = openHelp();
        ListView list = (ListView) help.findViewById(R.id.help_list_activity_list);
        clickRow(list, list.getAdapter().getCount() - 1);
        Intent aboutIntent = shadowOf(help).getNextStartedActivity();
        assertEquals(CellAbout.class.getName(), aboutIntent.getComponent().getClassName());
        return open(CellAbout.class, aboutIntent);
    }

    @Test
    public void helpOpensAboutWhoseLinkOpensTheWebView() throws InterruptedException {
        CellAbout about = openAbout();
        Intent web = click(about, R.id.detail_product, CellCommonWebView.class);
        CellCommonWebView webView = open(CellCommonWebView.class, web);
        assertNotNull(webView.getWindow().getDecorView());
        // its refresh button loads the page again and leaves the screen open
        View refresh = webView.findViewById(R.id.imageBtnRefresh);
        assertTrue(refresh.getWidth() > 0 && refresh.getContentDescription().length() > 0);
        assertTrue(refresh.performClick());
        assertTrue(!webView.isFinishing());
        assertEquals(web.getStringExtra("webViewUrl"), shadowOf(webView.webView).getLastLoadedUrl());
    }

    @Test
    public void aboutTapSequenceAsksForTheLogPasswordAgainAfterAWrongOne() throws Exception {
        CellAbout about = openAbout();
        server = LocalServer.standIn(about.getApplication());
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 3; i++) {
                about.findViewById(R.id.updateTitle).performClick();
                about.findViewById(R.id.updateStop).performClick();
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.passwordText)).setText("wrong");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!dialog.isShowing());
        }
    }

    /** The help rows' email, Weibo, WeChat and QQ are the product's contacts that its server gives. */
    @Test
    public void helpRowsShowTheContactsTheServerGives() throws Exception {
        server = LocalServer.standIn(RuntimeEnvironment.getApplication());
        ListView list = (ListView) openHelp().findViewById(R.id.help_list_activity_list);
        for (int i = 0; i < 50 && "Email".equals(subtitle(list, 2)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("service@uueye.example", subtitle(list, 2));
        assertEquals("@UU\u7535\u5b50\u773c\u670d\u52a1", subtitle(list, 3));
        assertEquals("uueye_service", subtitle(list, 4));
        assertEquals("800012345", subtitle(list, 5));
    }

    private static String subtitle(ListView list, int row) {
        View shown = list.getAdapter().getView(row, null, list);
        return ((android.widget.TextView) shown.findViewById(R.id.help_list_item_undertitle)).getText().toString();
    }

    @Test
    public void helpShareRowSendsTheTextToTheChosenApp() throws InterruptedException {
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "org.example.notes";
        notes.activityInfo.name = "org.example.notes.Share";
        notes.activityInfo.applicationInfo = new ApplicationInfo();
        notes.activityInfo.applicationInfo.packageName = "org.example.notes";
        notes.nonLocalizedLabel = "Notes";
        CellHelp help = openHelp();
        shadowOf(help.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);
        clickRow((ListView) help.findViewById(R.id.help_list_activity_list), 0);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        clickRow(share.listView, 0);
        Intent sent = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.notes.Share", sent.getComponent().getClassName());
        assertNotNull(sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The help list's market row offers the market app that opens the product's page with the
     * setting's action, by its name, with the icon the system gives it (an adaptive icon here).
     */
    @Test
    public void helpMarketRowOffersTheAppThatOpensThePageWithTheAction() throws InterruptedException {
        Uri page = Uri.parse("market://details?id=com.uu.uueeye");
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "org.example.market";
        market.activityInfo.name = "org.example.market.Details";
        market.activityInfo.applicationInfo = new ApplicationInfo();
        market.activityInfo.applicationInfo.packageName = "org.example.market";
        market.nonLocalizedLabel = "Market";
        CellHelp help = openHelp();
        shadowOf(help.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), market);
        MarketRecommender.packageNames.add("org.example.market");
        MarketRecommender.uris.add(page.toString());
        MarketRecommender.actions.add(Intent.ACTION_VIEW);
        try {
            clickRow((ListView) help.findViewById(R.id.help_list_activity_list), 1);
            AppChooserDialog chooser = (AppChooserDialog) ShadowDialog.getLatestDialog();
            assertTrue(chooser.isShowing());
            assertEquals(1, chooser.listView.getAdapter().getCount());
            View row = chooser.listView.getAdapter().getView(0, null, chooser.listView);
            assertEquals("Market", ((TextView) row.findViewById(R.id.menu_title)).getText().toString());
        } finally {
            MarketRecommender.packageNames.clear();
            MarketRecommender.uris.clear();
            MarketRecommender.actions.clear();
        }
    }

    /**
     * The about screen's tap sequence asks for the log password, which the product server's
     * settings hold as its MD5; the password the README names opens the developer log screen.
     */
    private CellDoLog openDeveloperLog() throws Exception {
        CellAbout about = openAbout();
        server = LocalServer.standIn(about.getApplication());
        // a fresh process has fetched no settings yet
        Field cache = SettingKeys.class.getDeclaredField("settingsCache");
        cache.setAccessible(true);
        cache.set(null, "");
        for (int i = 0; i < 3; i++) {
            about.findViewById(R.id.updateTitle).performClick();
            about.findViewById(R.id.updateStop).performClick();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordText)).setText("uu-log");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertNotNull("the log password was not accepted", next);
        assertEquals(CellDoLog.class.getName(), next.getComponent().getClassName());
        return open(CellDoLog.class, next);
    }

    @Test
    public void logPasswordOpensDeveloperLogWhoseClearRowClearsTheMapData() throws Exception {
        CellDoLog log = openDeveloperLog();
        log.findViewById(R.id.clear_map_data_layout).performClick();
        assertTrue(((CheckBox) log.findViewById(R.id.clear_map_data)).isChecked());
        assertEquals("\u5220\u9664\u5730\u56FE\u6570\u636E\u6210\u529F!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void developerLogOpensServerAddressAndBatchLogScreens() throws Exception {
        CellDoLog log = openDeveloperLog();
        assertEquals("Server address", ((Button) log.findViewById(R.id.start)).getText().toString());
        assertEquals("Send test logs", ((Button) log.findViewById(R.id.stop)).getText().toString());
        CellServerIP ip = open(CellServerIP.class, click(log, R.id.start, CellServerIP.class));
        String typed = "http://127.0.0.1:" + server.port();
        ((EditText) ip.findViewById(R.id.cell_setting_serverip_address_edit)).setText(typed);
        assertTrue(ip.findViewById(R.id.cell_setting_serverip_confirm_button).performClick());
        assertTrue(ip.isFinishing());
        assertEquals(typed, Configure.getConfigure().getHttpURL1());
        assertEquals(typed + "/", Configure.getConfigure().getlogURL());
        CellBatchAddLog batch = open(CellBatchAddLog.class, click(log, R.id.stop, CellBatchAddLog.class));
        assertEquals("Send 500 location logs", ((Button) batch.findViewById(R.id.bt3)).getText().toString());
        batch.findViewById(R.id.bt3).performClick();
        assertTrue(UIActivity.pd.isShowing());
        for (int i = 0; i < 100 && UIActivity.pd.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the batch never finished", !UIActivity.pd.isShowing());
    }

    /** With no newer version named by the product server, checking for updates says so. */
    @Test
    public void checkForUpdatesFindsNoNewerVersion() throws Exception {
        CellAbout about = openAbout();
        server = LocalServer.standIn(about.getApplication());
        assertEquals("Check for updates", ((Button) about.findViewById(R.id.feedback)).getText().toString());
        about.findViewById(R.id.feedback).performClick();
        String noUpdate = "Already the latest version";
        for (int i = 0; i < 100 && !noUpdate.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(noUpdate, ShadowToast.getTextOfLatestToast());
    }
}
