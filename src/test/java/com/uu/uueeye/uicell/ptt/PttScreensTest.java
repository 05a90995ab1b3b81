package com.uu.uueeye.uicell.ptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.config.Configure;
import com.uu.engine.user.account.UserSessionManager;
import com.uu.engine.user.evaluation.db.PttMessageRepository;
import com.uu.uueeye.R;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.user.Steps;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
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

/**
 * The one-key service screens: the message list that the PTT push notification opens, the map of
 * a message, and the payment screens behind the list's pay button. The stand-in server answers
 * the service for a signed-in user; the account's bound phone comes from the accounts server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PttScreensTest {

    /** The account's bound phone, as the accounts server answers /user/mobile. */
    private static final String MOBILE = "{\"mobile\":\"13812345678\",\"verified\":true}";

    /** One accounts server for the class: the account client keeps the first address it reads. */
    private static LocalServer accounts;

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (accounts == null) {
            accounts = new LocalServer();
        }
        accounts.answer(200, MOBILE);
    }

    @AfterClass
    public static void closeServer() {
        accounts.close();
        accounts = null;
    }

    @After
    public void tearDown() {
        server.stop();
        PttMessageRepository.getInstance().deleteAll();
        AppSession.currentUser = null;
        AppSession.userSettings = null;
        Steps.end();
    }

    /** Runs the main looper until the condition holds, while the screens' threads answer. */
    private static void until(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("never: " + what);
    }

    /**
     * A PTT push reaches the screen in front as message 1587: it posts the notification, and
     * tapping it opens the message list, which syncs the messages and the service state.
     */
    private CellPTTMessages messages() throws Exception {
        Activity main = Steps.main();
        Application app = main.getApplication();
        new UserSessionManager().saveTokens("10001", "refresh", "access", "1");
        server = LocalServer.standIn(app);
        Configure.getConfigure().setUsrURL(accounts.base());
        UIActivity.UIPostMe(1587);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        shown.get(0).contentIntent.send();
        CellPTTMessages messages = Steps.open(shadowOf(app).getNextStartedActivity(), CellPTTMessages.class);
        ListView list = messages.findViewById(R.id.msg_list);
        until("messages listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && messages.findViewById(R.id.msg_pay_panel).getVisibility() == View.VISIBLE);
        return messages;
    }

    /** The list's pay button checks the account's bound phone and opens the pay screen with it. */
    private CellPTTPay pay() throws Exception {
        CellPTTMessages messages = messages();
        messages.findViewById(R.id.msg_pay).performClick();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(messages).getNextStartedActivity();
        }
        assertNotNull("pay never opened: " + ShadowToast.getTextOfLatestToast(), started);
        CellPTTPay pay = Steps.open(started, CellPTTPay.class);
        until("pay info shown", () -> pay.findViewById(R.id.pay_layout).getVisibility() == View.GONE);
        return pay;
    }

    @Test
    public void messagesOpenFromThePushNotification() throws Exception {
        CellPTTMessages messages = messages();
        assertEquals("您还没有开通一键通服务", ((TextView) messages.findViewById(R.id.msg_title_msg)).getText().toString());
        assertEquals("立即开通", ((TextView) messages.findViewById(R.id.msg_pay)).getText().toString());
        // Both messages' rows are drawn on the screen, under the title and pay bars.
        assertEquals(2, ((ListView) messages.findViewById(R.id.msg_list)).getChildCount());
        messages.findViewById(R.id.msg_close).performClick();
        assertTrue(messages.isFinishing());
    }

    @Test
    public void mapOpensFromAMessageAndStepsToTheNext() throws Exception {
        CellPTTMessages messages = messages();
        ListView list = messages.findViewById(R.id.msg_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CellPTTMessagesMap map = Steps.open(Steps.started(messages), CellPTTMessagesMap.class);
        assertFalse(map.findViewById(R.id.traffic_map_prev_button).isEnabled());
        map.findViewById(R.id.traffic_map_next_button).performClick();
        assertTrue(map.findViewById(R.id.traffic_map_prev_button).isEnabled());
        assertFalse(map.findViewById(R.id.traffic_map_next_button).isEnabled());
        map.findViewById(R.id.traffic_map_back_button).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void payOpensFromTheMessagesPayButton() throws Exception {
        CellPTTPay pay = pay();
        assertEquals("一键通包月 10元", ((TextView) pay.findViewById(R.id.pay_service_price)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_res_layout).getVisibility());
        Intent call = Steps.click(pay, R.id.pay_res);
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:4006000000", call.getDataString());
    }

    @Test
    public void payOrderOpensFromPayAndAnUnpaidOrderFails() throws Exception {
        CellPTTPay pay = pay();
        CellPTTPayOrder order = Steps.open(Steps.click(pay, R.id.pay_order_service), CellPTTPayOrder.class);
        assertEquals("138****5678", ((TextView) order.findViewById(R.id.order_phone)).getText().toString());
        assertEquals("￥10", ((TextView) order.findViewById(R.id.order_pay)).getText().toString());
        order.findViewById(R.id.payment_order).performClick();
        until("payment answered", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(order).getNextStartedActivity());
        order.findViewById(R.id.ptt_pay_order_wxpay_layout).performClick();
        assertEquals("wxpay", order.paymentMethod);
    }
}
