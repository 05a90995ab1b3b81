/*
 * Asks for the account whose password is to be retrieved, and offers up to three saved accounts in
 * a drop-down list under the field. onCreate loads the saved accounts from AccountHistory, puts
 * the first three names at most into an ArrayAdapter, and prefills the field with the first one.
 * showDropdown and hideDropdown switch the list, the hint and the arrow image together and keep
 * listVisible in step. updateListHeight sizes the list from itemCount.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.app.AccountHistory;
import com.uu.model.AccountRecord;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UICell;

import java.util.ArrayList;

public class CellUserRetrievePassword extends UICell {

    private ImageButton backButton;
    private ImageButton confirmButton;
    EditText accountInput;
    String accountText;
    RelativeLayout dropdownLayout;
    ListView historyList;
    ImageButton dropdownArrow;
    TextView hintText;
    /**
     * Raw list of AccountRecord entries, as returned by AccountHistory.getAccounts.
     */
    ArrayList savedAccounts;
    int itemCount = 0;
    private ArrayAdapter historyAdapter;
    ArrayList historyItems = new ArrayList();
    boolean listVisible;
    private View.OnClickListener confirmListener = new RetrievePasswordConfirmListener(this);
    private View.OnClickListener hintClickListener = new RetrievePasswordHintListener(this);
    private View.OnClickListener arrowClickListener = new RetrievePasswordArrowListener(this);
    private View.OnClickListener dropdownClickListener = new RetrievePasswordDropdownListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new RetrievePasswordItemClickListener(this);

    public CellUserRetrievePassword() {
    }

    /**
     * Reads the field into accountText first. An empty account gives account_empty, and any length
     * other than 8 gives account_length; the characters themselves are not checked.
     */
    static boolean validateAccount(CellUserRetrievePassword password) {
        password.accountText = password.accountInput.getText().toString();
        boolean valid;
        if (password.accountText.length() == 0) {
            showToast(password.getResources().getString(R.string.account_empty));
            valid = false;
        } else if (8 != password.accountText.length()) {
            showToast(password.getResources().getString(R.string.account_length));
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    static void hideDropdown(CellUserRetrievePassword password) {
        password.listVisible = false;
        password.dropdownLayout.setVisibility(View.GONE);
        password.historyList.setVisibility(View.GONE);
        password.hintText.setVisibility(View.GONE);
        password.dropdownArrow.setImageDrawable(password.getResources().getDrawable(R.drawable.arrow_down));
    }

    /**
     * Only clears listVisible, leaves the views unchanged, and always returns false.
     */
    static boolean clearListVisible(CellUserRetrievePassword password) {
        password.listVisible = false;
        return false;
    }

    /**
     * Sets the height to itemCount rows of user_history_account_line_height, capped at three rows;
     * with a 40 px line, 5 items give 120 px and 2 items give 80 px. The hint is hidden only when
     * there are three items or fewer, and with no items the height is 0.
     */
    final void updateListHeight() {
        if (itemCount > 3) {
            historyList.getLayoutParams().height = (int) (3F * getResources().getDimension(
                    R.dimen.user_history_account_line_height));
        } else {
            historyList.getLayoutParams().height = (int) (itemCount * getResources().getDimension(
                    R.dimen.user_history_account_line_height));
            hintText.setVisibility(View.GONE);
        }
    }

    static void showDropdown(CellUserRetrievePassword password) {
        password.listVisible = true;
        password.dropdownLayout.setVisibility(View.VISIBLE);
        password.historyList.setVisibility(View.VISIBLE);
        // Sizing happens once the list is visible; with three items or fewer this also hides the
        // hint text.
        password.updateListHeight();
        password.dropdownArrow.setImageDrawable(password.getResources().getDrawable(R.drawable.arrow_up));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cell_user_retrieve_password);
        ((TextView) findViewById(R.id.top_header_txt)).setText(R.string.retrieve_password);
        backButton = (ImageButton) findViewById(R.id.top_header_backbtn);
        backButton.setOnClickListener(new RetrievePasswordBackListener(this));
        confirmButton = (ImageButton) findViewById(R.id.top_header_rightbtn);
        confirmButton.setBackgroundResource(R.drawable.icon_ok);
        confirmButton.setOnClickListener(confirmListener);
        accountInput = (EditText) findViewById(R.id.accountInput);
        dropdownLayout = (RelativeLayout) findViewById(R.id.dropdownLayout);
        dropdownLayout.setOnClickListener(dropdownClickListener);
        historyList = (ListView) findViewById(R.id.historyList);
        historyList.setOnItemClickListener(itemClickListener);
        dropdownArrow = (ImageButton) findViewById(R.id.dropdownArrow);
        dropdownArrow.setOnClickListener(arrowClickListener);
        hintText = (TextView) findViewById(R.id.dropdownHint);
        hintText.setOnClickListener(hintClickListener);
        // itemCount first holds the full saved count, and updateListHeight runs before the cap
        // below; because heights above three rows are capped, the result is the same as with the
        // capped count.
        savedAccounts = AccountHistory.getAccounts();
        itemCount = savedAccounts.size();
        updateListHeight();
        if (itemCount > 0) {
            historyAdapter = null;
            historyItems.clear();
            // Only the first three saved accounts reach the list: with five saved, itemCount
            // becomes 3 and the last two are left out. Each entry is cast to AccountRecord, and
            // only its account string is kept.
            if (itemCount > 3) {
                itemCount = 3;
            }
            for (int i = 0; i < itemCount; i++) {
                historyItems.add(((AccountRecord) savedAccounts.get(i)).getAccount());
            }

            historyAdapter = new ArrayAdapter(this,
                    R.layout.cell_user_history_account, R.id.accountText, historyItems);
            historyList.setAdapter(historyAdapter);
        }
        // With at least one entry, the field is prefilled with the first one and the cursor is
        // placed at its end; with no entries the field stays empty.
        if (historyItems != null && historyItems.size() > 0) {
            accountText = (String) historyItems.get(0);
            accountInput.setText(accountText);
            accountInput.setSelection(accountText.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
