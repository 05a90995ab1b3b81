/*
 * Lets the user change a password using an old-password field, a new-password field and a
 * show-password checkbox inside a tappable row, with back and submit buttons in the header. The
 * layout is picked from the current orientation, both in onCreate and again on each configuration
 * change. After every setContentView, initViews rebinds all view fields and listeners to the new
 * layout. On rotation, readInputs copies the typed text and checkbox state into fields before the
 * layout is replaced, and those values are written back into the new views afterwards.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UICell;
import com.uu.uueeye.util.UiUtils;

public class CellUserModifyPassword extends UICell {

    private ImageButton backButton;
    private ImageButton submitButton;
    private EditText oldPasswordInput;
    /**
     * Package-private, like the other non-private fields here, so other classes in this package
     * can reach them directly.
     */
    EditText newPasswordInput;
    CheckBox showPasswordCheckBox;
    private LinearLayout showPasswordRow;
    /**
     * Filled only by readInputs, holding the text exactly as typed, untrimmed.
     */
    String oldPassword;
    String newPassword;
    private boolean passwordVisible;
    boolean modified = false;

    private View.OnClickListener rowClickListener = new ModifyPasswordRowClickListener(this);
    private CompoundButton.OnCheckedChangeListener checkListener = new ModifyPasswordCheckListener(this);
    private final TextWatcher textWatcher = new ModifyPasswordTextWatcher(this);
    private View.OnClickListener submitListener = new ModifyPasswordSubmitListener(this);

    // Reads both password fields and checks length and allowed characters
    static boolean validateInputs(CellUserModifyPassword password) {
        // Checks run in a fixed order and stop at the first failure, so at most one toast appears:
        // old empty, old length, old characters, then the same three checks for the new password.
        password.readInputs();
        Resources resources = password.getResources();
        // Length limits use the trimmed text, but isValidPassword gets the untrimmed text; for
        // example "  12345  " trims to 5 characters, fails the 6 to 16 range with
        // old_password_length, and the new password is never examined.
        int oldLength = password.oldPassword.trim().length();
        boolean valid;
        if (oldLength == 0) {
            showToast(resources.getString(R.string.old_password_empty));
            valid = false;
        } else if (6 <= oldLength && 16 >= oldLength) {
            if (!UiUtils.isValidPassword(password.oldPassword)) {
                showToast(resources.getString(R.string.old_password_invalid));
                valid = false;
            } else {
                int newLength = password.newPassword.trim().length();
                if (newLength == 0) {
                    showToast(resources.getString(R.string.new_password_empty));
                    valid = false;
                } else if (6 <= newLength && 16 >= newLength) {
                    if (!UiUtils.isValidPassword(password.newPassword)) {
                        showToast(resources.getString(R.string.new_password_invalid));
                        valid = false;
                    } else {
                        valid = true;
                    }
                } else {
                    showToast(resources.getString(R.string.new_password_length));
                    valid = false;
                }
            }
        } else {
            showToast(resources.getString(R.string.old_password_length));
            valid = false;
        }
        return valid;
    }

    /**
     * Must run after each setContentView, because the previous views are detached and fields still
     * pointing at them would go stale.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.top_header_txt)).setText(R.string.password_modify);
        backButton = (ImageButton) findViewById(R.id.top_header_backbtn);
        backButton.setOnClickListener(new ModifyPasswordBackListener(this));
        submitButton = (ImageButton) findViewById(R.id.top_header_rightbtn);
        submitButton.setBackgroundResource(R.drawable.icon_ok);
        submitButton.setOnClickListener(submitListener);
        oldPasswordInput = (EditText) findViewById(R.id.oldPasswordInput);
        // Both fields share one watcher instance, so it fires for edits in either field.
        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput = (EditText) findViewById(R.id.newPasswordInput);
        newPasswordInput.addTextChangedListener(textWatcher);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.showPasswordCheckBox);
        showPasswordCheckBox.setOnCheckedChangeListener(checkListener);
        showPasswordRow = (LinearLayout) findViewById(R.id.showPasswordRow);
        showPasswordRow.setOnClickListener(rowClickListener);
    }

    /**
     * validateInputs and onConfigurationChanged both call this before they rely on these fields.
     */
    final void readInputs() {
        oldPassword = oldPasswordInput.getText().toString();
        newPassword = newPasswordInput.getText().toString();
        passwordVisible = showPasswordCheckBox.isChecked();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        View focusedView = getCurrentFocus();
        int selectId = focusedView != null ? focusedView.getId() : View.NO_ID;// 取得焦点
        // Must come before setContentView, which replaces the old EditTexts along with their
        // contents.
        readInputs();
        super.onConfigurationChanged(configuration);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.cell_user_modify_password_vertical);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.cell_user_modify_password_fstransverse);
        }
        // With no focused view, selectId is View.NO_ID, which matches no view, so no focus is
        // requested.
        View selectView = findViewById(selectId);
        if (selectView != null) {
            selectView.requestFocus();
        }
        // The watcher is attached again here, so the setText calls below also reach it.
        initViews();
        oldPasswordInput.setText(oldPassword);
        newPasswordInput.setText(newPassword);
        showPasswordCheckBox.setChecked(passwordVisible);
        oldPasswordInput.setSelection(oldPassword.length());
        newPasswordInput.setSelection(newPassword.length());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.cell_user_modify_password_vertical);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.cell_user_modify_password_fstransverse);
        }
        initViews();
        // Runs after initViews, so checkListener is already registered and is notified if this
        // changes the checkbox state.
        showPasswordCheckBox.setChecked(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removes any group-0 items and clears the menu, then adds a single item with id 1, which
        // onOptionsItemSelected handles.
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
            // When hasActivity reports a CellMenu, finishActivitiesExcept is called with it;
            // otherwise a new CellMenu is started and this screen finishes. The superclass is
            // called for every id, including 1.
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
