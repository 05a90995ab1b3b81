package com.uu.uueeye.uicell.mall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.user.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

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
        Steps.end();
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
