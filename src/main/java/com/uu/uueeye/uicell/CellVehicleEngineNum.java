/*
 * Edits the engine number of the OilConfig passed in the "vehicleInfo" extra and shows how many of
 * 24 characters remain. initViews loads the saved number, puts the cursor at its end and hooks the
 * clear, save and back listeners. The text watcher and updateCharCount keep the counter current.
 * validateEngineNum accepts six or more characters and otherwise shows a toast.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.model.OilConfig;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellVehicleEngineNum extends UIActivity {
    private LinearLayout clearRow;
    private LinearLayout inputRow;
    private RelativeLayout counterContainer;
    ImageView clearIcon;
    ImageView clearButton;
    EditText engineNumInput;
    OilConfig vehicleInfo;
    private TextView charCountText;
    private int remainingChars;

    View.OnTouchListener inputTouchListener = new EngineNumTouchListener(this);

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen;
     * hideKeyboardForInput below passes 0 and uses the input field's token instead.
     */
    final void hideKeyboard() {
        InputMethodManager mgr = (InputMethodManager) this.inputRow.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(this.inputRow.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initViews() {
        // Requires the intent to carry extras with a "vehicleInfo" entry; if that entry is
        // missing, this line or the engineNumber check below fails.
        this.vehicleInfo = (OilConfig) this.getIntent().getExtras().getSerializable(
                "vehicleInfo");
        this.clearRow = (LinearLayout) this.findViewById(R.id.Rview45);
        this.clearRow.setOnClickListener(new EngineNumRowClickListener(this));
        // Uses the same id as clearRow, so one view carries both the click listener and the touch
        // listener.
        this.inputRow = (LinearLayout) this.findViewById(R.id.Rview45);
        this.inputRow.setOnTouchListener(this.inputTouchListener);
        this.counterContainer = (RelativeLayout) this.findViewById(R.id.Rview90);
        this.clearIcon = (ImageView) this.findViewById(R.id.icon_del);
        this.clearIcon.setOnClickListener(new EngineNumDeleteClickListener(this));
        this.clearButton = (ImageView) this.findViewById(R.id.btnShare);
        this.clearButton.setOnClickListener(new EngineNumButtonClickListener(this));
        this.charCountText = (TextView) this.findViewById(R.id.tv_txt_num);
        ((TextView) this.findViewById(R.id.title_text)).setText("发动机号");
        TextView confirmButton = (TextView) this.findViewById(R.id.right_title_text);
        confirmButton.setVisibility(View.VISIBLE);
        ((ImageButton) this.findViewById(R.id.right_title_btn)).setVisibility(View.GONE);
        ImageButton backButton = (ImageButton) this.findViewById(R.id.back_button);
        this.engineNumInput = (EditText) this.findViewById(R.id.etInput);
        // The watcher is added before the saved number is set, so that setText passes through it.
        this.engineNumInput.addTextChangedListener(new EngineNumTextWatcher(this));
        if (!TextUtils.isEmpty(this.vehicleInfo.engineNumber)) {
            this.engineNumInput.setText(this.vehicleInfo.engineNumber);
            this.engineNumInput.setSelection(this.vehicleInfo.engineNumber.length());
        }
        confirmButton.setOnClickListener(new EngineNumSaveClickListener(this));
        backButton.setOnClickListener(new EngineNumBackClickListener(this));
        // Sets the counter once for the initial text, which covers the case where the saved number
        // was empty.
        this.updateCharCount();
    }

    /**
     * Example: "ABC123" leaves 18 and shows the counter; an empty field leaves 24 and hides the
     * counter's container with INVISIBLE, which keeps its space.
     */
    final void updateCharCount() {
        this.remainingChars = 24 - this.engineNumInput.getText().length();
        this.charCountText.setText("" + this.remainingChars);
        if (this.remainingChars == 24) {
            this.counterContainer.setVisibility(View.INVISIBLE);
        } else {
            this.counterContainer.setVisibility(View.VISIBLE);
        }
    }

    final void hideKeyboardForInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.engineNumInput.getWindowToken(), 0);
    }

    /**
     * Example: "AB12C" (5 characters) shows the alert toast and returns false, while "AB12CD"
     * returns true. Only the length is checked, not which characters are used.
     */
    final boolean validateEngineNum() {
        String txt = this.engineNumInput.getText().toString();
        if (txt != null && !"".equals(txt) && txt.length() >= 6) {
            return true;
        } else {
            UIActivity.showToast(this.getResources().getString(R.string.route_oil_consumption_settings_engine_num_settings_alert));
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ui_vehicle_information);
        this.initViews();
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
