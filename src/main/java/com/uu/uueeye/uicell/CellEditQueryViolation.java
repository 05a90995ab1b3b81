/*
 * Collects the fields of a traffic-violation query (province, city, plate number, plate type,
 * engine and frame numbers) and keeps them in the shared AppState.violationQuery. onCreate binds
 * the views to listener classes that receive this screen, then pre-fills each field whose stored
 * value is non-empty. The static helpers take the screen as an argument and show three popups: a
 * full-screen grid and a type list, both built once and reused, and a history dropdown rebuilt
 * from QueryHistoryStore on every call. checkInput copies the form into the shared query, and
 * onActivityResult applies results for request codes 0 and 1.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.uu.data.QueryHistoryStore;
import com.uu.model.QueryRecord;
import com.uu.uueeye.R;
import com.uu.uueeye.common.AppState;
import com.uu.uueeye.common.UiUtils;
import com.uu.uueeye.uicell.base.UICell;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Popup and form state live in package-visible fields so the static helpers and the listener
 * classes can reach them through the screen instance.
 */
public class CellEditQueryViolation extends UICell {
	RelativeLayout plateContainer;
    View secondAnchorView;
    View dropdownAnchorView;
    private RelativeLayout plateTypeContainer;
    private RelativeLayout provinceContainer;
    private TextView locationText;
    TextView cityNameText;
    EditText plateNumberEdit;
    EditText engineNumberEdit;
    ImageView engineClearIcon;
    EditText frameNumberEdit;
    ImageView vehicleClearIcon;
    RelativeLayout typeContainer;
    ScrollView scrollView;
    PopupWindow gridPopup;
    PopupWindow listPopup;
    /**
     * Labels of the history dropdown, one per stored record, rebuilt on each showHistoryPopup
     * call.
     */
    String[] listItems;
    ListView listPopupList;
    boolean pending = false;
    TextView typeText;
    /**
     * Interrupted and cleared in onPause when still set and not yet interrupted.
     */
    private Thread queryThread;
    /**
     * Default plate type name and code, kept as a pair; onCreate replaces both with stored values
     * and onActivityResult replaces both with a chosen type.
     */
    String plateTypeName = "小型汽车号牌";
    String plateTypeCode = "02";
    /**
     * Grid popup labels, loaded in onCreate from the violation_type_value array.
     */
    String[] itemTexts;
    /**
     * Filled with the display size in onCreate; the grid popup size and all popup x offsets depend
     * on it, so popups must not be shown before onCreate.
     */
    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Type list labels, loaded in onCreate from the violation_type array.
     */
    String[] typeLabels;
    PopupWindow typePopup;
    ListView typeList;

    /**
     * Copies the form into the query state; shows a hint and returns false at the first missing field.
     */
    static boolean checkInput(CellEditQueryViolation violation) {
        // Fields are checked in form order and only the first failure gives a hint; a null shared
        // query fails before any field is read.
        boolean valid;
        if (AppState.violationQuery == null) {
            showToast(violation.getString(2131296645));
            valid = false;
        } else if (AppState.violationQuery.provinceCode != null && !"".equals(AppState.violationQuery.provinceCode)) {
            String cityName = (String) violation.cityNameText.getText();
            // An empty city shows the same hint resource as an empty plate number.
            if (cityName != null && !"".equals(cityName)) {
                AppState.violationQuery.cityName = cityName;
                String plateNumber = violation.plateNumberEdit.getText().toString();
                if (plateNumber != null && !"".equals(plateNumber)) {
                    // Stored upper-cased, so "ab123" is kept as "AB123"; the engine and frame
                    // numbers get the same treatment.
                    AppState.violationQuery.plateNumber = plateNumber.toUpperCase();
                    String engineNumber = violation.engineNumberEdit.getText().toString();
                    if (engineNumber != null && !"".equals(engineNumber)) {
                        AppState.violationQuery.engineNumber = engineNumber.toUpperCase();
                        String frameNumber = violation.frameNumberEdit.getText().toString();
                        if (frameNumber != null && !"".equals(frameNumber)) {
                            AppState.violationQuery.frameNumber = frameNumber.toUpperCase();
                            // The plate type pair is copied only after all four text fields pass,
                            // but earlier fields are written as they pass: with an empty frame
                            // number, city, plate and engine are already stored when false is
                            // returned.
                            AppState.violationQuery.plateTypeCode = violation.plateTypeCode;
                            AppState.violationQuery.plateTypeName = violation.plateTypeName;
                            valid = true;
                        } else {
                            showToast(violation.getString(2131296649));
                            valid = false;
                        }
                    } else {
                        showToast(violation.getString(2131296648));
                        valid = false;
                    }
                } else {
                    showToast(violation.getString(2131296647));
                    valid = false;
                }
            } else {
                showToast(violation.getString(2131296647));
                valid = false;
            }
        } else {
            showToast(violation.getString(2131296646));
            valid = false;
        }
        return valid;
    }

    /**
     * Builds the grid on the first call only, sized to the whole screen, with one "itemText" map
     * per entry of itemTexts; onPause sets gridPopup to null, so the next call after a pause
     * builds it again.
     */
    static void showGridPopup(CellEditQueryViolation violation) {
        if (violation.gridPopup == null) {
            View view = ((LayoutInflater) violation.getSystemService("layout_inflater")).inflate(2130903061, null);
            violation.gridPopup = new PopupWindow(view, violation.metrics.widthPixels, violation.metrics.heightPixels);
            GridView gridView = (GridView) view.findViewById(2131493022);
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            for (int i = 0; i < violation.itemTexts.length; i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("itemText", violation.itemTexts[i]);
                list.add(map);
            }
            gridView.setAdapter(new SimpleAdapter(violation, list, 2130837758, new String[]{"itemText"},
                    new int[]{2131493305}));
            gridView.setOnItemClickListener(new ViolationGridItemClickListener(violation));
        }
        // Animation, focus and outside-touch settings are re-applied on every show, whether or not
        // the popup was just built.
        violation.gridPopup.setAnimationStyle(2131361838);
        violation.gridPopup.setFocusable(true);
        violation.gridPopup.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it.
        violation.gridPopup.setBackgroundDrawable(new BitmapDrawable());
        // The popup width equals the screen width, so this gives 0, e.g. 1080 / 2 - 1080 / 2.
        int x = violation.metrics.widthPixels / 2 - violation.gridPopup.getWidth() / 2;
        // Needs a focused view to reach the root view; the popup is pinned to the top edge at y 0.
        violation.gridPopup.showAtLocation(violation.getCurrentFocus().getRootView(), 0, x, 0);
    }

    /**
     * Does nothing when the history store returns null or no records; otherwise posts
     * ViolationPrePopupTask and then sleeps 100 ms on the calling thread before building the
     * popup.
     */
    static void showHistoryPopup(CellEditQueryViolation violation) {
        ArrayList list = QueryHistoryStore.loadAll();
        if (list != null && list.size() > 0) {
            new Handler().post(new ViolationPrePopupTask(violation));
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Each label is the record's plate prefix followed by its plate number.
            violation.listItems = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                violation.listItems[i] = ((QueryRecord) list.get(i)).platePrefix + ((QueryRecord) list.get(i)).plateNumber;
            }
            View view = ((LayoutInflater) violation.getSystemService("layout_inflater")).inflate(2130837603, null);
            // One to three entries get 60 dp each (two entries give 120 dp); four or more get a
            // fixed 210 dp and the list scrolls.
            int height = violation.listItems.length > 0 && violation.listItems.length < 4
                    ? UiUtils.dipToPx(violation, violation.listItems.length * 60) : UiUtils.dipToPx(violation, 210.0F);
            violation.listPopup = new PopupWindow(view, UiUtils.dipToPx(violation, 210.0F), height);
            violation.listPopupList = (ListView) view.findViewById(2131493266);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(violation, 2130837840, violation.listItems);
            violation.listPopupList.setAdapter(adapter);
            // The listener receives the loaded record list, so a clicked position maps back to the
            // same record.
            violation.listPopupList.setOnItemClickListener(new ViolationHistoryItemClickListener(violation, list));
            violation.listPopup.setAnimationStyle(2131361838);
            violation.listPopup.setFocusable(true);
            violation.listPopup.setOutsideTouchable(true);
            // The value 1 is PopupWindow.INPUT_METHOD_NEEDED, so the soft keyboard can stay up
            // while the list is shown.
            violation.listPopup.setInputMethodMode(1);
            violation.listPopup.setBackgroundDrawable(new BitmapDrawable());
            // Simplifies to screen width minus half the popup width: with 1080 px and a 630 px
            // popup the offset from the anchor is 765 px.
            int x = violation.metrics.widthPixels - violation.listPopup.getWidth() + violation.listPopup.getWidth() / 2;
            violation.listPopup.showAsDropDown(violation.dropdownAnchorView, x, 0);
        }
    }

    /**
     * The list is built once, at a fixed 210 x 180 dp, from typeLabels; unlike the grid popup it
     * is not cleared in onPause.
     */
    static void showTypePopup(CellEditQueryViolation violation) {
        new Handler().post(new ViolationPrePopupTask(violation));
        if (violation.typePopup == null) {
            View view = ((LayoutInflater) violation.getSystemService("layout_inflater")).inflate(2130837603, null);
            violation.typePopup = new PopupWindow(view, UiUtils.dipToPx(violation, 210.0F),
                    UiUtils.dipToPx(violation, 180.0F));
            violation.typeList = (ListView) view.findViewById(2131493266);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(violation, 2130837840, violation.typeLabels);
            violation.typeList.setAdapter(adapter);
            violation.typeList.setOnItemClickListener(new ViolationTypeItemClickListener(violation));
        }
        violation.typePopup.setAnimationStyle(2131361838);
        violation.typePopup.setFocusable(true);
        violation.typePopup.setOutsideTouchable(true);
        violation.typePopup.setInputMethodMode(1);
        violation.typePopup.setBackgroundDrawable(new BitmapDrawable());
        int x = violation.metrics.widthPixels - violation.typePopup.getWidth() + violation.typePopup.getWidth() / 2;
        // A drop-down starts at the anchor's bottom, so shifting up by the popup's own height
        // lines its bottom up with the anchor's bottom.
        int y = -violation.typePopup.getHeight();
        violation.typePopup.showAsDropDown(violation.secondAnchorView, x, y);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
	     super.onActivityResult(requestCode, resultCode, data);
	     // Results that are not RESULT_OK are ignored for both request codes.
	     switch(requestCode){
	      case 0:
	       switch(resultCode){
	        case RESULT_OK:
	         Bundle bundle = data.getExtras();
	         // Request 0 returns the type name under "text" and its code under "value"; both
	         // replace the pair that checkInput later copies.
	         plateTypeName = bundle.getString("text");
	         plateTypeCode = bundle.getString("value");
	         typeText.setText(plateTypeName);
	         break;
	       }
	       break;
	      case 1:
	       switch(resultCode){
	        case RESULT_OK:
	         // Request 1 reads the province name from the shared query rather than from the
	         // intent.
	         locationText.setText(AppState.violationQuery.provinceName);
	        break;
	       }
	       break;
	     }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_weizhang_action);
        
        // Display metrics and both label arrays are loaded before any listener can open a popup.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        typeLabels = getResources().getStringArray(R.array.violation_type);
        itemTexts = getResources().getStringArray(R.array.violation_type_value);
        
        TextView title = (TextView) findViewById(R.id.tv_popbar);
        title.setText(R.string.query_violation1);
        ImageButton closeButton = (ImageButton) findViewById(R.id.button_close);
        closeButton.setOnClickListener(new ViolationCloseClickListener(this));
        
        ImageButton backButton = (ImageButton) findViewById(R.id.button_back);
        backButton.setBackgroundResource(R.drawable.selector_arrowup);
        backButton.setOnClickListener(new ViolationBackClickListener(this));
        
        scrollView = (ScrollView) findViewById(R.id.scrollView_query_violation);
        plateContainer = (RelativeLayout) findViewById(R.id.LinearLayout_query_violation_content);
    	provinceContainer = (RelativeLayout) findViewById(R.id.LinearLayout_query_violation_provine);
    	provinceContainer.setOnClickListener(new ViolationProvinceClickListener(this));
    	locationText = (TextView) findViewById(R.id.TextView_query_violation_provine);
        cityNameText = (TextView) findViewById(R.id.TextView_query_violation_region);
        cityNameText.setOnClickListener(new ViolationCityClickListener(this));
        dropdownAnchorView = (View) findViewById(R.id.anchorView);
        plateNumberEdit = (EditText) findViewById(R.id.EditText_query_violation_carnumber);
        plateNumberEdit.setOnFocusChangeListener(new ViolationPlateFocusListener(this));
    	plateTypeContainer = (RelativeLayout) findViewById(R.id.LinearLayout_query_violation_type);
    	plateTypeContainer.setOnClickListener(new ViolationPlateRowClickListener(this));
    	secondAnchorView = (View) findViewById(R.id.secondAnchorView);
    	typeText = (TextView) findViewById(R.id.TextView_query_violation_type);
    	typeText.setText(plateTypeName);
        typeText.setOnClickListener(new ViolationTypeClickListener(this));
        typeContainer = (RelativeLayout) findViewById(R.id.LinearLayout_query_violation_type2);
        typeContainer.setOnClickListener(new ViolationTypeRowClickListener(this));
        engineNumberEdit = (EditText) findViewById(R.id.engineNumber);
        engineClearIcon = (ImageView) findViewById(R.id.EditText_engineClearIcon);
        engineNumberEdit.setOnFocusChangeListener(new ViolationEngineFocusListener(this));
        frameNumberEdit = (EditText) findViewById(R.id.frameNumber);
        vehicleClearIcon = (ImageView) findViewById(R.id.EditText_vehicleClearIcon);
        frameNumberEdit.setOnFocusChangeListener(new ViolationFrameFocusListener(this));
        
        // Each field is restored only when its stored value is non-empty, so blank stored values
        // keep the layout defaults.
        if(AppState.violationQuery.provinceName != null && !"".equals(AppState.violationQuery.provinceName))
        	locationText.setText(AppState.violationQuery.provinceName);
        if(AppState.violationQuery.cityName != null && !"".equals(AppState.violationQuery.cityName))
        	cityNameText.setText(AppState.violationQuery.cityName);
        if(AppState.violationQuery.plateNumber != null && !"".equals(AppState.violationQuery.plateNumber))
        	plateNumberEdit.setText(AppState.violationQuery.plateNumber);
        // Name and code are restored together, and only when the stored name is non-empty, so the
        // defaults stay paired otherwise.
        if(AppState.violationQuery.plateTypeName != null && !"".equals(AppState.violationQuery.plateTypeName)){
        	typeText.setText(AppState.violationQuery.plateTypeName);
        	plateTypeName = AppState.violationQuery.plateTypeName;
        	plateTypeCode = AppState.violationQuery.plateTypeCode;
        }
        if(AppState.violationQuery.engineNumber != null && !"".equals(AppState.violationQuery.engineNumber))
        	engineNumberEdit.setText(AppState.violationQuery.engineNumber);
        if(AppState.violationQuery.frameNumber != null && !"".equals(AppState.violationQuery.frameNumber))
        	frameNumberEdit.setText(AppState.violationQuery.frameNumber);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The grid popup is dismissed and dropped, so showGridPopup builds it again after a pause.
        if (gridPopup != null) {
        	if(gridPopup.isShowing())
        		gridPopup.dismiss();
        	gridPopup = null;
        }
        if (queryThread != null && !queryThread.isInterrupted()){
        	queryThread.interrupt();
        	queryThread = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
