package com.uu.uueeye.uicell.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.account.UserSessionManager;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.user.Steps;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import testsupport.LocalServer;

/** The mall, from the main screen's mall tile, and its payment result page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MallScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static CellMall mall() throws Exception {
        return Steps.open(Steps.click(Steps.main(), R.id.layout_mall), CellMall.class);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        Steps.end();
    }

    private StandInServer server;

    /** A text the server answers at the path, for the method. */
    private static String fetch(String url, String method) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A signed-in user pays the mall page's first item with Alipay: the page (whose script the
     * host runs no JavaScript for, so its steps are taken here) orders it from the mall server and
     * hands the order to the app's uumall bridge, and the unpaid order ends in the failure toast.
     */
    @Test
    public void mallItemPaidWithAlipayEndsUnpaid() throws Exception {
        CellMainActivity main = Steps.main();
        new UserSessionManager().saveTokens("10001", "refresh", "access", "1");
        server = LocalServer.standIn(main.getApplication());
        CellMall mall = Steps.open(Steps.click(main, R.id.layout_mall), CellMall.class);
        WebView web = (WebView) ((ViewGroup) mall.findViewById(R.id.webViewContainer)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // the page starts loading as the WebView reports it
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        String page = fetch(url, "GET");
        Matcher item = Pattern.compile("pay\\('(\\d+)','alipay'\\)").matcher(page);
        assertTrue(page, item.find());
        String order = fetch(url + "/mall/orders?item=" + item.group(1)
                + "&method=alipay&token=access", "POST");
        ((CellMall.UUMallInterface) shadowOf(web).getJavascriptInterface("uumall")).aliSDKPay(order);
        for (int i = 0; i < 100 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mall).getNextStartedActivity());
    }

    /**
     * A signed-in user's mall page that has no token asks the uumall bridge for one: the session is
     * refreshed with the account server and its token handed to the page.
     */
    @Test
    public void mallPageAskingForTheTokenGetsTheSignedInUsers() throws Exception {
        CellMainActivity main = Steps.main();
        server = LocalServer.standIn(main.getApplication());
        LoginManager.getInstance().login("20000001", null, "uu1234");
        try {
            CellMall mall = Steps.open(Steps.click(main, R.id.layout_mall), CellMall.class);
            WebView web = (WebView) ((ViewGroup) mall.findViewById(R.id.webViewContainer)).getChildAt(0);
            String url = shadowOf(web).getLastLoadedUrl();
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            ((CellMall.UUMallInterface) shadowOf(web).getJavascriptInterface("uumall")).getToken();
            for (int i = 0; i < 200 && url.equals(shadowOf(web).getLastLoadedUrl()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String token = LoginManager.getInstance().getAccessToken();
            assertTrue(token.length() > 0);
            assertEquals("javascript:window.webViewUserInfo('{\"token\":\"" + token + "\"}')",
                    shadowOf(web).getLastLoadedUrl());
        } finally {
            // a fresh install for the next test: the phone keeps no account that signed in
            StoragePaths.getNewAccountHistoryFile().delete();
        }
    }

    @Test
    public void mallOpensFromMainScreenAndCloses() throws Exception {
        CellMall mall = mall();
        assertNotNull(mall.findViewById(R.id.progressBar));
        mall.findViewById(R.id.btnClose).performClick();
        assertTrue(mall.isFinishing());
    }

    @Test
    public void mallPageReportingPaymentOpensResult() throws Exception {
        CellMall mall = mall();
        WebView web = (WebView) ((ViewGroup) mall.findViewById(R.id.webViewContainer)).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/mall/paySuccess");
        CellMallPaySuccee result = Steps.open(Steps.started(mall), CellMallPaySuccee.class);
        assertTrue(mall.isFinishing());
        result.findViewById(R.id.pay_result_continue_btn).performClick();
        assertTrue(result.isFinishing());
    }
}
