package com.uu.uueeye.uicell.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.uu.engine.user.account.LoginManager;
import com.uu.uueeye.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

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
}
