/*
 * Gathers an account, a password, an optional contact and a verification code for registration,
 * and runs the registration request on a background thread. startRegistration stamps a
 * RegisterRequest with the current time, keeps the same stamp in requestTime, and passes the
 * request and this activity to RegisterRequestTask. onCreate starts one request at once without a
 * progress dialog, and refreshRequest starts one with the dialog. finishRegistration dismisses the
 * dialog and closes the screen, opening CellUserEditInfo first when successCheckBox is checked.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.app.AppState;
import com.uu.engine.user.UserManager;
import com.uu.engine.user.data.AccountInfo;
import com.uu.engine.user.data.RegisterRequest;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.base.UICell;
import com.uu.uueeye.util.UiUtils;

public class CellUserRegister extends UICell {

    /**
     * Holds the timestamp of the latest startRegistration call, which is also stored on that
     * call's request.
     */
    long requestTime;
    private ImageButton backButton;
    private ImageButton registerButton;
    EditText accountInput;
    EditText passwordInput;
    EditText emailInput;
    private Button sendCodeButton;
    private LinearLayout agreeRow;
    private LinearLayout loginRow;
    CheckBox agreeCheckBox;
    CheckBox successCheckBox;
    EditText codeInput;
    Button getCodeButton;
    private TextView statusText;
    String account;
    String password;
    String email;
    String verifyCode;
    Bitmap backgroundBitmap;

    /**
     * Set to false in the constructor and again on every onResume.
     */
    boolean requestPending;

    private View.OnClickListener agreeRowListener = new RegisterAgreeRowListener(this);
    private CompoundButton.OnCheckedChangeListener agreeCheckListener = new RegisterAgreeCheckListener(this);
    private View.OnClickListener loginRowListener = new RegisterLoginRowListener(this);
    private View.OnClickListener sendCodeListener = new RegisterSendCodeListener(this);
    private View.OnClickListener getCodeListener = new RegisterGetCodeListener(this);
    private View.OnClickListener registerListener = new RegisterSubmitListener(this);
    private final TextWatcher textWatcher = new RegisterTextWatcher(this);

    public CellUserRegister() {
        requestPending = false;
    }

    /**
     * isRefresh only decides whether a progress dialog is shown; the request is built and started
     * the same way in both cases. Each call starts a new thread and overwrites requestTime.
     */
    private void startRegistration(boolean isRefresh) {
        RegisterRequest registerTask = new RegisterRequest();
        requestTime = System.currentTimeMillis();
        registerTask.setRequestTime(requestTime);
        if (!isRefresh) {
            Resources rs = getResources();
            showProgressDialog(this, rs.getString(R.string.register_request),
                    rs.getString(R.string.wait_a_minute), false);
        }
        new Thread(new RegisterRequestTask(this, registerTask)).start();
    }

    static void refreshRequest(CellUserRegister register) {
        // Passes false, so this path shows the register_request progress dialog before the request
        // starts.
        register.startRegistration(false);
    }

    // Reads all fields and checks account, password, optional contact and code
    static boolean validateInputs(CellUserRegister register) {
        // The values are stored on the activity, so they keep the submitted input after this
        // returns. Checks stop at the first failure and show one toast each: account, then
        // password, then contact, then code.
        register.account = register.accountInput.getText().toString();
        register.password = register.passwordInput.getText().toString();
        register.email = register.emailInput.getText().toString();
        register.verifyCode = register.codeInput.getText().toString();
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccount(register.account);
        Resources resources = register.getResources();
        boolean valid;
        if (register.account.length() == 0) {
            showToast(resources.getString(R.string.account_empty));
            valid = false;
        } else if (8 != register.account.length()) {
            showToast(resources.getString(R.string.account_length));
            valid = false;
        } else if (!UserManager.isValidAccount(accountInfo)) {
            showToast(resources.getString(R.string.account_invalid));
            valid = false;
        } else {
            // The range uses the trimmed length, 6 to 16 inclusive, while isValidPassword sees the
            // untrimmed text.
            int length = register.password.trim().length();
            if (length == 0) {
                showToast(resources.getString(R.string.password_empty));
                valid = false;
            } else if (6 <= length && 16 >= length) {
                if (!UiUtils.isValidPassword(register.password)) {
                    showToast(resources.getString(R.string.password_invalid));
                    valid = false;
                } else if (register.email != null && register.email.trim().length() > 0
                        && !UiUtils.isValidContact(register.email)) {
                    showToast(resources.getString(R.string.contact_invalid));
                    valid = false;
                } else if (register.verifyCode != null && register.verifyCode.trim().length() != 0) {
                    valid = true;
                } else {
                    showToast(resources.getString(R.string.verify_code_empty));
                    valid = false;
                }
            } else {
                showToast(resources.getString(R.string.password_length));
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public final void finishRegistration() {
        super.finishRegistration();
        UIActivity.dismissProgressDialog();
        if (successCheckBox.isChecked() == true) {
            startActivity(new Intent(this, CellUserEditInfo.class));

        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cell_user_register);
        ((TextView) findViewById(R.id.top_header_txt)).setText(R.string.register);
        backButton = (ImageButton) findViewById(R.id.top_header_backbtn);
        backButton.setOnClickListener(new RegisterBackListener(this));
        registerButton = (ImageButton) findViewById(R.id.top_header_rightbtn);
        registerButton.setBackgroundResource(R.drawable.icon_ok);
        registerButton.setOnClickListener(registerListener);

        accountInput = (EditText) findViewById(R.id.account);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordInput.addTextChangedListener(textWatcher);
        emailInput = (EditText) findViewById(R.id.email);
        sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
        sendCodeButton.setOnClickListener(sendCodeListener);

        agreeRow = (LinearLayout) findViewById(R.id.agreePact);
        agreeRow.setOnClickListener(agreeRowListener);
        loginRow = (LinearLayout) findViewById(R.id.loginButton);
        loginRow.setOnClickListener(loginRowListener);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreePactCheckBox);
        agreeCheckBox.setOnCheckedChangeListener(agreeCheckListener);
        agreeCheckBox.setClickable(true);
        // setClickable(false) stops taps from toggling this box, so the state that
        // finishRegistration reads changes only through code.
        successCheckBox = (CheckBox) findViewById(R.id.loginButtonCheckBox);
        successCheckBox.setClickable(false);

        codeInput = (EditText) findViewById(R.id.verifyCode);
        codeInput.addTextChangedListener(textWatcher);

        getCodeButton = (Button) findViewById(R.id.getCode);
        getCodeButton.setOnClickListener(getCodeListener);
        statusText = (TextView) findViewById(R.id.status);
        // Kept in a field so onDestroy can recycle it.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_register);
        getCodeButton.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        UiUtils.setHighlightedText(getResources().getString(R.string.clear), getResources()
                .getString(R.string.quick_register), statusText, View.GONE);
        // Set after agreeCheckListener is attached, so the listener is notified if this changes
        // the state.
        agreeCheckBox.setChecked(true);
        // Shows the password as plain text instead of masking it.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        startRegistration(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu.size() != 0) {
            menu.removeGroup(0);
        }
        menu.clear();
        menu.add(0, 1, 1, getResources().getString(R.string.menu)).setIcon(R.drawable.menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null and isRecycled checks mean recycle is only called on an existing bitmap that
        // has not been recycled yet.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent keyEvent) {
        boolean flag = true;
        // When hasActivity reports a CellUserLogin, finishActivitiesExcept is called; otherwise a
        // new login screen is started and this one finishes. For Back the superclass is skipped
        // and false is returned.
        if (key == KeyEvent.KEYCODE_BACK) {
            if (hasActivity(CellUserLogin.class)) {
                finishActivitiesExcept(CellUserLogin.class);
            } else {
                startActivity(new Intent(this, CellUserLogin.class));
                finish();
            }
            flag = false;
        } else {
            flag = super.onKeyDown(key, keyEvent);
        }
        return flag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            // On first use, the menu item opens CellFU instead of the menu. The static hasActivity
            // and finishActivitiesExcept are called through the CellUserEditInfo class name.
            if (AppState.isFirstUse()) {
                Intent intent = new Intent();
                intent.setClass(this, CellFU.class);
                startActivity(intent);
                finish();
            } else if (CellUserEditInfo.hasActivity(CellMenu.class)) {
                CellUserEditInfo.finishActivitiesExcept(CellMenu.class);
            } else {
                startActivity(new Intent(this, CellMenu.class));
                this.finish();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestPending = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
