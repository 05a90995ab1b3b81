/*
 * Speed selection screen: onCreate works out a grid column width, clears hasSelection, then wires
 * the title, the back and home buttons and a grid whose adapter and item listener both take this
 * activity. speedOptions holds the nine choices from 40 to 120 in steps of 10.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellEeyeSpeedSelect extends UIActivity {
	
	private DisplayMetrics displayMetrics;
	private GridView speedGrid;
	private SpeedSelectAdapter speedAdapter;
	static final int[] speedOptions = new int[] { 40, 50, 60, 70, 80, 90, 100, 110, 120 };
	int gridColumnWidth;
	/**
	 * Cleared on every create, before the layout is set.
	 */
	boolean hasSelection = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 计算GridView列宽度
		displayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Screen width minus 90dp, split in three with integer division; e.g. 1080px at density 3
		// gives (1080-270)/3 = 270px per column.
		gridColumnWidth = (displayMetrics.widthPixels - DisplayUtil.dpToPx(this, 90)) / 3;
		
		hasSelection = false;
		setContentView(R.layout.a_cell_eeye_speedselect);
		/** 标题栏 */
		TextView titleText = (TextView) findViewById(R.id.widget_title);
		titleText.setText("速度选择"); 
		/** 返回按钮 */
		ImageButton backToLastButton = (ImageButton) findViewById(R.id.btnback); 
		backToLastButton.setOnClickListener(new SpeedSelectBackClickListener(this));
		/** 返回首页按钮 */
		ImageButton backToMainButton = (ImageButton) findViewById(R.id.btnhome);
		backToMainButton.setOnClickListener(new SpeedSelectExitClickListener(this));

		speedGrid = (GridView) findViewById(R.id.content_grid);
		speedAdapter = new SpeedSelectAdapter(this);
		speedGrid.setAdapter(speedAdapter);
		speedGrid.setOnItemClickListener(new SpeedSelectItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
