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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.account.AccountApi;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.account.UserApi;
import com.uu.engine.user.message.MessageManager;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.CellSystemMessage;
import com.uu.uueeye.uicell.CellSystemMessageDetail;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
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
        assertEquals(bind.getString(R.string.phone_empty), ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.BtnNavbarBack).performClick();
        assertTrue(bind.isFinishing());
    }

    /** The stand-in server of this test, started by standIn(). */
    private StandInServer server;
    private PrintStream console;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Starts the stand-in server and keeps what it prints (the SMS a phone would get). */
    private void standIn() throws Exception {
        console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));
        server = LocalServer.standIn(RuntimeEnvironment.getApplication());
        freshClients();
    }

    /** Drops the login, the clients and the message store, which keep the application and the server they first had. */
    private static void freshClients() throws Exception {
        for (Class<?> api : new Class<?>[] {LoginManager.class, AccountApi.class, UserApi.class, MessageManager.class}) {
            Field f = api.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void stopStandIn() {
        if (server != null) {
            server.stop();
            System.setOut(console);
        }
    }

    /** The last captcha the stand-in printed. */
    private String captcha() {
        Matcher m = Pattern.compile("captcha (\\d+)").matcher(printed.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Runs the main looper until the condition holds, as the screen's worker threads post back. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.call());
    }

    /** Waits for the toast with the text. */
    private static void awaitToast(String text) throws Exception {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePhoneConfirmOpensForABoundPhone() throws Exception {
        standIn();
        CellUserMyAccount account = loggedInAccount("13800000001", "uu1234");
        await(() -> account.loadStatus == account.mode);
        CellUserChangePhoneConfirm confirm = Steps.open(Steps.click(account, R.id.cell_user_bindmobile_row),
                CellUserChangePhoneConfirm.class);
        assertTrue(((EditText) confirm.findViewById(R.id.confirmText)).getText().toString().endsWith("13800000001"));
        Intent bind = Steps.click(confirm, R.id.confirmButton);
        assertEquals(CellUserBindPhone.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("source", 0));
    }

    /** Logs in on the login screen against the stand-in; the login returns to My UU. */
    private static CellUserMyUU loggedInMyUU(String account, String password) throws Exception {
        CellUserMyUU myuu = myUU();
        CellUserLogin login = Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserLogin.class);
        logIn(login, account, password, "登录成功");
        await(() -> login.isFinishing());
        return myuu;
    }

    /** An account with no nickname: back on the main screen, its user tile names it as My UU does. */
    @Test
    public void mainTileShowsTheLoggedInAccount() throws Exception {
        standIn();
        CellMainActivity main = Steps.main();
        CellUserMyUU myuu = Steps.open(Steps.click(main, R.id.layout_user), CellUserMyUU.class);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        logIn(Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserLogin.class), "20000002", "uu5678", "登录成功");
        myuu.findViewById(R.id.ImageButtonBack).performClick();
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        TextView tile = (TextView) main.findViewById(R.id.uu_login);
        await(() -> "悠悠20000002".equals(tile.getText().toString()));
    }

    /** With the account server not answering (its port closed), login says it is a network error. */
    @Test
    public void loginWithNoServerAnswerSaysNetworkError() throws Exception {
        try (LocalServer closed = new LocalServer()) {
            closed.serveNetworkLayer(RuntimeEnvironment.getApplication());
        }
        freshClients();
        logIn(login(), "13800000001", "uu1234", "\u7f51\u7edc\u9519\u8bef");
    }

    private static void logIn(CellUserLogin login, String account, String password, String toast) throws Exception {
        ((EditText) login.findViewById(R.id.cell_user_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.cell_user_login_password)).setText(password);
        login.findViewById(R.id.cell_user_register_button).performClick();
        awaitToast(toast);
    }

    @Test
    public void phoneAccountRegistersWithThePrintedCaptcha() throws Exception {
        standIn();
        CellUserLogin login = login();
        CellUserRegister register = Steps.open(Steps.click(login, R.id.cell_user_login_button), CellUserRegister.class);
        register.phoneEdit.setText("13912345678");
        register.btnGetCode.performClick();
        awaitToast("验证码发送成功");
        register.codeEdit.setText(captcha());
        register.passwordEdit.setText("secret1");
        register.pager.findViewById(R.id.uurigster_get_uu_button).performClick();
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        CellUserLogin again = Steps.open(Steps.started(register), CellUserLogin.class);
        logIn(again, "13912345678", "secret1", "登录成功");
        assertEquals(register.registerLabel, LoginManager.getInstance().getUucode());
    }

    /** The phone tab refuses a password longer than the 16 characters that login takes, before it makes the account. */
    @Test
    public void phoneRegistrationRefusesAPasswordLoginWouldRefuse() throws Exception {
        CellUserLogin login = login();
        CellUserRegister register = Steps.open(Steps.click(login, R.id.cell_user_login_button), CellUserRegister.class);
        register.phoneEdit.setText("13912345678");
        register.codeEdit.setText("482913");
        register.passwordEdit.setText("secret1secret1sec");
        register.pager.findViewById(R.id.uurigster_get_uu_button).performClick();
        awaitToast("\u5bc6\u7801\u5fc5\u987b\u4e3a6-16\u4f4d");
    }

    @Test
    public void uuNumberRegistersWithThePrintedPictureCaptcha() throws Exception {
        standIn();
        CellUserMyUU myuu = myUU();
        CellUserLogin login = Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserLogin.class);
        CellUserRegister register = Steps.open(Steps.click(login, R.id.cell_user_login_button), CellUserRegister.class);
        register.findViewById(1).performClick(); // the UU tab: its view id is its page
        register.pager.findViewById(R.id.uu_bt_login).performClick();
        await(() -> register.accountEdit.length() == 8);
        String uucode = register.accountEdit.getText().toString();
        register.passwordConfirmEdit.setText("secret1");
        register.pager.findViewById(R.id.uu_submit_infor).performClick();
        // The server asks for a captcha: the dialog shows its picture, whose code the stand-in printed.
        await(() -> register.loadingDialog != null && String.valueOf(register.loadingDialog.captchaId).matches("\\d+"));
        register.loadingDialog.input.setText(captcha());
        register.loadingDialog.findViewById(R.id.btnConfirm).performClick();
        awaitToast(register.getString(R.string.register_success));
        CellUserBindPhone bind = Steps.open(Steps.started(register), CellUserBindPhone.class);
        // Leaving the binding asks to skip it, not to unbind a phone that is not there.
        bind.findViewById(R.id.BtnNavbarBack).performClick();
        Dialog skip = ShadowDialog.getLatestDialog();
        assertEquals("Skip binding a phone?", ((TextView) skip.findViewById(R.id.dialog_text)).getText().toString());
        skip.findViewById(R.id.negative_button).performClick();
        // The new account binds its phone here and stands logged in with it.
        ((EditText) bind.findViewById(R.id.phoneInput)).setText("13612345678");
        bind.findViewById(R.id.buttonAskVerifyCode).performClick();
        awaitToast(bind.getString(R.string.sending_phone));
        ((EditText) bind.findViewById(R.id.codeInput)).setText(captcha());
        bind.findViewById(R.id.btnBindMailSubmit).performClick();
        awaitToast(bind.getString(R.string.bind_phone_success));
        assertEquals(uucode, LoginManager.getInstance().getUucode());
        CellUserDetailInfo info = Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserDetailInfo.class);
        CellUserMyAccount account = Steps.open(Steps.click(info, R.id.m_myaccount_layout), CellUserMyAccount.class);
        TextView phone = (TextView) account.findViewById(R.id.cell_user_myaccount_profile_label);
        await(() -> "136******78".equals(phone.getText().toString()));
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneLogsInAndOut() throws Exception {
        standIn();
        CellUserMyUU myuu = myUU();
        CellUserLogin login = Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserLogin.class);
        logIn(login, "20000001", "wrong1", "帐号或密码错误");
        logIn(login, "20000001", "uu1234", "登录成功");
        CellUserDetailInfo info = Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserDetailInfo.class);
        info.findViewById(R.id.m_save_button).performClick();
        TextView logOut = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel);
        assertEquals("OK", logOut.getText().toString());
        logOut.performClick();
        assertEquals(LoginManager.STATE_LOGGED_OUT, LoginManager.getInstance().getLoginState());
    }

    private static CellUserMyAccount loggedInAccount(String uucode, String password) throws Exception {
        CellUserMyUU myuu = loggedInMyUU(uucode, password);
        CellUserDetailInfo info = Steps.open(Steps.click(myuu, R.id.cell_user_page_header), CellUserDetailInfo.class);
        return Steps.open(Steps.click(info, R.id.m_myaccount_layout), CellUserMyAccount.class);
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldPassword() throws Exception {
        standIn();
        CellUserModifyPassword modify = Steps.open(Steps.click(loggedInAccount("20000001", "uu1234"),
                R.id.cell_user_changepassword_row), CellUserModifyPassword.class);
        ((EditText) modify.findViewById(R.id.cell_user_password_input_oldpassword)).setText("wrong1");
        ((EditText) modify.findViewById(R.id.cell_user_password_input_password)).setText("newpw1");
        modify.findViewById(R.id.title_right_text).performClick();
        awaitToast("旧密码不正确");
        ((EditText) modify.findViewById(R.id.cell_user_password_input_oldpassword)).setText("uu1234");
        modify.findViewById(R.id.title_right_text).performClick();
        awaitToast(modify.getString(R.string.user_change_password_resetsuccess));
        // The screen logs in again with the new password and closes once the server takes it.
        await(() -> modify.isFinishing());
    }

    @Test
    public void phoneBindsWithThePrintedCaptcha() throws Exception {
        standIn();
        CellUserBindPhone bind = Steps.open(Steps.click(loggedInAccount("20000002", "uu5678"), R.id.cell_user_bindmobile_row),
                CellUserBindPhone.class);
        ((EditText) bind.findViewById(R.id.phoneInput)).setText("13712345678");
        bind.findViewById(R.id.buttonAskVerifyCode).performClick();
        awaitToast(bind.getString(R.string.sending_phone));
        ((EditText) bind.findViewById(R.id.codeInput)).setText(captcha());
        ((EditText) bind.findViewById(R.id.editVerifyPassword)).setText("uu5678");
        bind.findViewById(R.id.btnBindMailSubmit).performClick();
        awaitToast(bind.getString(R.string.bind_phone_success));
        assertEquals("13712345678", UserApi.getInstance().getCurrentAccount().getOption().getName());
    }

    /** The program ends and starts again: its login is made anew from what it stored. */
    private static CellUserMyUU restart() throws Exception {
        Steps.end();
        freshClients();
        CellUserMyUU myuu = myUU();
        await(() -> LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_IN);
        return myuu;
    }

    @Test
    public void nicknameSignatureAndHeadPhotoOutliveARestart() throws Exception {
        standIn();
        CellUserMyUU myuu = loggedInMyUU("20000001", "uu1234");
        ActivityController<CellUserDetailInfo> screen = Robolectric.buildActivity(CellUserDetailInfo.class,
                Steps.click(myuu, R.id.cell_user_page_header)).setup();
        CellUserDetailInfo info = screen.get();
        // The user edits once the screen shows the stored profile, which it loads off the UI thread.
        TextView shown = (TextView) info.findViewById(R.id.m_nickname_textview);
        await(() -> "试用帐号".equals(shown.getText().toString()));
        info.findViewById(R.id.m_nickname_layout).performClick();
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.nickname_editText)).setText("小路");
        nickname.findViewById(R.id.confirm_cancel).performClick();
        info.findViewById(R.id.m_kinder_layou).performClick();
        Dialog signature = ShadowDialog.getLatestDialog();
        ((EditText) signature.findViewById(R.id.signature_editText)).setText("慢行");
        signature.findViewById(R.id.confirm_cancel).performClick();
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
        // Leaving the screen saves the profile, which goes to the server.
        info.findViewById(R.id.custom_title_bar_arrow_view).performClick();
        screen.pause().stop().destroy();
        await(() -> "小路".equals(UserApi.getInstance().getUserProfile().getInfo().getSubtitle())
                && "慢行".equals(UserApi.getInstance().getUserProfile().getInfo().getImageUrl())
                && UserApi.getInstance().getUserProfile().getInfo().getIconUrl() != null);
        CellUserDetailInfo again = Steps.open(Steps.click(restart(), R.id.cell_user_page_header), CellUserDetailInfo.class);
        TextView shownAgain = (TextView) again.findViewById(R.id.m_nickname_textview);
        await(() -> "小路".equals(shownAgain.getText().toString()));
        // each row shows its own field beside its label
        assertEquals("慢行", rowValue(again, R.id.m_kinder_layou, R.string.user_myinfo_edit_signature));
        assertEquals("1980-01-01", rowValue(again, R.id.m_signature_layout, R.string.user_myinfo_edit_birthday));
        CellUserHeadPhotoCheck photo = Steps.open(Steps.click(again, R.id.m_photo_image), CellUserHeadPhotoCheck.class);
        assertNotNull(((ImageView) photo.findViewById(R.id.m_myphoto_image)).getDrawable());
        // The photo fills the viewer's width, beside controls that show their words.
        assertEquals(photo.getWindow().getDecorView().getWidth(), photo.findViewById(R.id.m_myphoto_image).getWidth());
        assertEquals("Back", ((TextView) photo.findViewById(R.id.custom_title_bar_arrow_view)).getText().toString());
    }

    /** The value a row of the user's details shows, after checking the row's label. */
    private static String rowValue(Activity screen, int row, int label) {
        ViewGroup r = (ViewGroup) screen.findViewById(row);
        assertEquals(screen.getString(label), ((TextView) r.getChildAt(0)).getText().toString());
        return ((TextView) r.getChildAt(1)).getText().toString();
    }

    @Test
    public void systemMessagesAreReadOpenedSavedAndDeleted() throws Exception {
        standIn();
        CellSystemMessage messages = Steps.open(Steps.click(myUU(), R.id.mymessages_center_row), CellSystemMessage.class);
        ListView list = (ListView) messages.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(2, MessageManager.getInstance().getUnreadCount());
        CellSystemMessageDetail detail = Steps.open(Steps.started(messages), CellSystemMessageDetail.class);
        assertNotNull(detail.findViewById(R.id.webView));
        detail.findViewById(R.id.headBack).performClick();
        // Back on the list, which is in front again.
        UIActivity.gCurrentActivity = messages;
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        await(() -> list.getAdapter().getCount() == 3); // saved once, not as a second copy
        messages.findViewById(R.id.headAction).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        await(() -> list.getAdapter().getCount() == 0);
    }
}
