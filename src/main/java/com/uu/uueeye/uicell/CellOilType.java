/*
 * Shows a fixed list of four fuel types in a ListView under a top bar titled "燃油类型". Taps on the
 * list go to OilTypeItemClickListener and the back button to OilTypeBackClickListener; selectedoil
 * and selectedIndex hold the preset choice.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.model.OilConfig;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellOilType extends UIActivity {

	/**
	 * The array order sets the list positions: position 0 is "97汽油" and position 3 is "0柴油".
	 */
	String[] oil_type = new String[] { "97汽油", "93汽油", "90汽油", "0柴油" };
	
	String selectedoil = "93汽油";

	int selectedIndex = 2;
	
	/**
	 * 返回按钮
	 */
	private ImageButton backButton;

	/**
	 * 标题
	 */
	private TextView titleView;

	/**
	 * 燃油类型列表
	 */
	private ListView oilList;

	OilConfig oilcf;

    /**
     * Each array entry is shown as one row built from layout_old_choose_oil_item.
     */
    private void createPanelView() {
        oilList = ((ListView) findViewById(R.id.listOil));
        oilList.setAdapter(new ArrayAdapter(this,
                R.layout.layout_old_choose_oil_item, oil_type));
        oilList.setOnItemClickListener(new OilTypeItemClickListener(CellOilType.this));
    }

	/**
	 * 初始化视图
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.topbar_back_button);
		backButton.setOnClickListener(new OilTypeBackClickListener(this));

		titleView = (TextView) findViewById(R.id.topbar_title);
		titleView.setText("燃油类型");

        createPanelView();
	}

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The layout must be set before initViews, because its findViewById lookups need it.
        setContentView(R.layout.layout_old_choose_oil);
        initViews();
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }
}
