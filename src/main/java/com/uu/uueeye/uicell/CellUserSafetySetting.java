/*
 * Binds a contact and a password, with back and submit buttons in the header. The layout is picked
 * from the current orientation in onCreate and again on each configuration change. initViews
 * rebinds the fields after every setContentView, and the typed text is carried across. onCreate
 * prefills the contact from UserSettings, and every onResume starts SafetySettingLoadTask on a new
 * thread, passing this activity. validateInputs is static and reads both fields into phoneText and
 * passwordText.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UICell;
import com.uu.uueeye.util.UiUtils;
import com.uu.uueeye.util.UserSettings;

public class CellUserSafetySetting extends UICell {

    private ImageButton backButton;
    private ImageButton submitButton;
    EditText phoneInput;
    EditText passwordInput;
    String phoneText;
    String passwordText;

    private View.OnClickListener submitListener = new SafetySettingSubmitListener(this);

    // Reads both fields and checks the contact and the password
    static boolean validateInputs(CellUserSafetySetting setting) {
        // Unlike registration, the contact is required here: blank or whitespace-only text gives
        // contact_empty before anything else is checked.
        setting.phoneText = setting.phoneInput.getText().toString();
        setting.passwordText = setting.passwordInput.getText().toString();
        Resources resources = setting.getResources();
        boolean valid;
        if (setting.phoneText != null && setting.phoneText.trim().length() > 0) {
            if (!UiUtils.isValidContact(setting.phoneText)) {
                showToast(resources.getString(R.string.contact_invalid));
                valid = false;
            } else {
                // Reached only with a valid contact. The password then needs a trimmed length of 6
                // to 16, so "abc12" fails with password_length, and its untrimmed text must pass
                // isValidPassword.
                int length = setting.passwordText.trim().length();
                if (length == 0) {
                    showToast(resources.getString(R.string.password_empty));
                    valid = false;
                } else if (6 <= length && 16 >= length) {
                    if (!UiUtils.isValidPassword(setting.passwordText)) {
                        showToast(resources.getString(R.string.password_invalid));
                        valid = false;
                    } else {
                        valid = true;
                    }
                } else {
                    showToast(resources.getString(R.string.password_length));
                    valid = false;
                }
            }
        } else {
            showToast(resources.getString(R.string.contact_empty));
            valid = false;
        }
        return valid;
    }

    /**
     * Must follow each setContentView, since the previous views are replaced and these fields
     * would otherwise point at detached ones.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.top_header_txt)).setText(R.string.safety_settings);
        backButton = (ImageButton) findViewById(R.id.top_header_backbtn);
        backButton.setOnClickListener(new SafetySettingBackListener(this));
        submitButton = (ImageButton) findViewById(R.id.top_header_rightbtn);
        submitButton.setBackgroundResource(R.drawable.icon_ok);
        submitButton.setOnClickListener(submitListener);
        phoneInput = (EditText) findViewById(R.id.bindPhoneInput);
        passwordInput = (EditText) findViewById(R.id.backupPasswordInput);
    }

    /**
     * Only a non-null, non-empty saved contact is written, with the cursor at its end; otherwise
     * the field keeps what the layout gives it.
     */
    final void restoreSavedPhone() {
        String saved = UserSettings.getSavedContact();
        if (saved != null && !"".equals(saved)) {
            phoneInput.setText(saved);
            phoneInput.setSelection(saved.length());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        View focusedView = getCurrentFocus();
        int selectId = focusedView != null ? focusedView.getId() : View.NO_ID;// 取得焦点
        // Captured before setContentView replaces the fields, and written back after initViews has
        // bound the new ones.
        phoneText = phoneInput.getText().toString();
        passwordText = passwordInput.getText().toString();
        super.onConfigurationChanged(configuration);
        // Orientations other than portrait and landscape keep the current layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.cell_user_safety_setting_vertical);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.cell_user_safety_setting_fstransverse);
        }
        // With no focused view, selectId is View.NO_ID, which matches no view, so focus is left as
        // it is.
        View selectView = findViewById(selectId);
        if (selectView != null) {
            selectView.requestFocus();
        }
        initViews();
        phoneInput.setText(phoneText);
        passwordInput.setText(passwordText);
        phoneInput.setSelection(phoneText.length());
        passwordInput.setSelection(passwordText.length());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.cell_user_safety_setting_vertical);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.cell_user_safety_setting_fstransverse);
        }
        initViews();
        // Runs after initViews because it writes into phoneInput.
        restoreSavedPhone();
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        case 1:
            if (hasActivity(CellMenu.class)) {
                finishActivitiesExcept(CellMenu.class);
            } else {
                startActivity(new Intent(this, CellMenu.class));
                finish();
            }
            break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is started on every resume, including the first one after onCreate.
        new Thread(new SafetySettingLoadTask(this)).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
