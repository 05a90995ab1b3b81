package com.uu.uueeye.uicell.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.uu.engine.user.account.AccountApi;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.account.UserApi;
import com.uu.uueeye.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.LocalServer;

/** The user screens: My UU from the main screen's user tile, login and what it leads to. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UserScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static CellUserMyUU myUU() throws Exception {
        return Steps.open(Steps.click(Steps.main(), R.id.layout_user), CellUserMyUU.class);
    }

    /** Logged out, the header of My UU opens the login screen. */
    private static CellUserLogin login() throws Exception {
        return Steps.open(Steps.click(myUU(), R.id.cell_user_page_header), CellUserLogin.class);
    }

    /** Logged in is the state a login accepted by the server leaves (no server here). */
    private static void setLoginState(int value) throws Exception {
        Field state = LoginManager.class.getDeclaredField("loginState");
        state.setAccessible(true);
        state.setInt(LoginManager.getInstance(), value);
    }

    /** The login manager outlives a test in this class loader: each test ends logged out. */
    @After
    public void tearDown() throws Exception {
        setLoginState(LoginManager.STATE_LOGGED_OUT);
        Steps.end();
    }

    /** Logged in, the header of My UU opens the user's details. */
    private static CellUserDetailInfo detailInfo() throws Exception {
        CellUserMyUU myuu = myUU();
        setLoginState(LoginManager.STATE_LOGGED_IN);
        return Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserDetailInfo.class);
    }

    private static CellUserMyAccount account() throws Exception {
        return Steps.open(Steps.click(detailInfo(), R.id.m_myaccount_layout), CellUserMyAccount.class);
    }

    @Test
    public void myUUOpensAndCloses() throws Exception {
        CellUserMyUU myuu = myUU();
        assertNotNull(myuu.findViewById(R.id.cell_user_page_nickname));
        myuu.findViewById(R.id.ImageButtonBack).performClick();
        assertTrue(myuu.isFinishing());
    }

    @Test
    public void loginOpensFromMyUUAndCloses() throws Exception {
        CellUserLogin login = login();
        assertNotNull(login.findViewById(R.id.cell_user_login_password));
        login.findViewById(R.id.ImageButtonBack).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerOpensFromLogin() throws Exception {
        CellUserLogin login = login();
        CellUserRegister register = Steps.open(Steps.click(login, R.id.cell_user_login_button), CellUserRegister.class);
        assertNotNull(register.findViewById(R.id.user_register_view_pager));
        register.findViewById(R.id.btnBack).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void forgetPasswordOpensFromLogin() throws Exception {
        CellUserLogin login = login();
        CellUserForgetPassword forget = Steps.open(Steps.click(login, R.id.cell_user_login_switch_button),
                CellUserForgetPassword.class);
        assertNotNull(forget.findViewById(R.id.user_login_web_view));
        forget.findViewById(R.id.user_login_web_imagebutton1).performClick();
        assertTrue(forget.isFinishing());
    }

    @Test
    public void detailInfoOpensWhenLoggedInAndReturns() throws Exception {
        CellUserDetailInfo info = detailInfo();
        assertNotNull(info.findViewById(R.id.m_nickname_textview));
        info.findViewById(R.id.custom_title_bar_arrow_view).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void modifyPasswordOpensFromMyAccount() throws Exception {
        CellUserMyAccount account = account();
        assertNotNull(account.findViewById(R.id.cell_user_myaccount_uucode));
        CellUserModifyPassword modify = Steps.open(Steps.click(account, R.id.cell_user_changepassword_row),
                CellUserModifyPassword.class);
        modify.findViewById(R.id.ImageButtonBack).performClick();
        assertTrue(modify.isFinishing());
    }

    @Test
    public void bindPhoneOpensFromMyAccount() throws Exception {
        CellUserBindPhone bind = Steps.open(Steps.click(account(), R.id.cell_user_bindmobile_row),
                CellUserBindPhone.class);
        View phone = bind.findViewById(R.id.phoneInput);
        phone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bind.getString(2131362165), ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.BtnNavbarBack).performClick();
        assertTrue(bind.isFinishing());
    }

    /** The account and user servers read their address once; each server test gives them its own. */
    private static void serve(LocalServer server) throws Exception {
        server.takeOverConfiguredServers();
        for (Class<?> api : new Class<?>[] {AccountApi.class, UserApi.class}) {
            Field f = api.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, as the screen's worker threads post back. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    @Test
    public void changePhoneConfirmOpensForABoundPhone() throws Exception {
        try (LocalServer server = new LocalServer()) {
            CellUserDetailInfo info = detailInfo();
            serve(server);
            server.answer(200, "{\"mobile\":\"13812345678\",\"verified\":true}");
            CellUserMyAccount account = Steps.open(Steps.click(info, R.id.m_myaccount_layout), CellUserMyAccount.class);
            await(() -> account.loadStatus == account.mode);
            CellUserChangePhoneConfirm confirm = Steps.open(Steps.click(account, R.id.cell_user_bindmobile_row),
                    CellUserChangePhoneConfirm.class);
            assertTrue(((EditText) confirm.findViewById(R.id.confirmText)).getText().toString().endsWith("13812345678"));
            Intent bind = Steps.click(confirm, R.id.confirmButton);
            assertEquals(CellUserBindPhone.class.getName(), bind.getComponent().getClassName());
            assertEquals(1, bind.getIntExtra("source", 0));
        }
    }

    /** Logs in on the login screen against the account server; the login returns to My UU. */
    private static CellUserMyUU loggedInMyUU(LocalServer server) throws Exception {
        CellUserMyUU myuu = myUU();
        CellUserLogin login = Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserLogin.class);
        serve(server);
        server.answer(201, "{\"uucode\":\"10000001\",\"access_token\":\"a1\",\"refresh_token\":\"r1\"}");
        ((EditText) login.findViewById(R.id.cell_user_login_account)).setText("10000001");
        ((EditText) login.findViewById(R.id.cell_user_login_password)).setText("secret1");
        login.findViewById(R.id.cell_user_register_button).performClick();
        await(() -> login.isFinishing());
        return myuu;
    }

    /** With the account server not answering (its port closed), login says it is a network error. */
    @Test
    public void loginWithNoServerAnswerSaysNetworkError() throws Exception {
        CellUserLogin login = login();
        try (LocalServer server = new LocalServer()) {
            serve(server);
        }
        ((EditText) login.findViewById(R.id.cell_user_login_account)).setText("10000001");
        ((EditText) login.findViewById(R.id.cell_user_login_password)).setText("secret1");
        login.findViewById(R.id.cell_user_register_button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("\u7f51\u7edc\u9519\u8bef", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headPhotoCheckShowsThePhotoTheUserTook() throws Exception {
        try (LocalServer server = new LocalServer()) {
            CellUserMyUU myuu = loggedInMyUU(server);
            CellUserDetailInfo info = Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserDetailInfo.class);
            // Take a photo for the avatar: picker, camera, crop.
            info.findViewById(R.id.m_photo_layout).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            ListView items = (ListView) picker.findViewById(R.id.listview);
            items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
            IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
            shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
            IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888));
            shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
            assertEquals(info.getString(R.string.m_edit_upload_success), ShadowToast.getTextOfLatestToast());
            // Back on My UU, the user's details open again and show the saved photo.
            info.findViewById(R.id.custom_title_bar_arrow_view).performClick();
            CellUserDetailInfo again = Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserDetailInfo.class);
            await(() -> !"".equals(again.placeholderText));
            CellUserHeadPhotoCheck photo = Steps.open(Steps.click(again, R.id.m_photo_image), CellUserHeadPhotoCheck.class);
            assertNotNull(((ImageView) photo.findViewById(R.id.m_myphoto_image)).getDrawable());
            photo.findViewById(R.id.custom_title_bar_arrow_view).performClick();
            assertTrue(photo.isFinishing());
        }
    }
}
