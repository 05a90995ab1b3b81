/*
 * Lets the user pick a corrected speed limit from a grid of speed icons, leaving out the value
 * passed in the "speed" extra. onCreate builds the parallel speedList and iconList, reads the
 * status bar height, then inflates the layout for the current orientation, runs initViews and
 * sizes the grid cells. onConfigurationChanged repeats the inflate, initViews and sizing steps.
 * initViews must run before either layout method because both use gridView, and itemSize is set
 * before each new LimitSpeedAdapter is created.
 */
package com.uu.uueeye.uicell;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 限速误报界面
 * 
 */
public class CellLimitSpeedSelect extends UIActivity{
	/**
	 * Parallel with speedIcons: icon i shows value i.
	 */
	private static final int[] speedValues = { 40, 50, 60, 70, 80, 90, 100, 110,
		120 };
	private static final int[] speedIcons = {R.drawable.speed_40,
			R.drawable.speed_50, R.drawable.speed_60, R.drawable.speed_70, R.drawable.speed_80,
			R.drawable.speed_90, R.drawable.speed_100, R.drawable.speed_110, R.drawable.speed_120};

	boolean isReady = false;

	ArrayList speedList = new ArrayList();
	ArrayList iconList = new ArrayList();

	int itemSize = 0;

	private TextView hintView;
	private GridView gridView;
	private Button confirmButton;

	/**
	 * Stays 0 if the lookup in onCreate fails, so the grid is then sized as if there were no
	 * status bar.
	 */
	private int statusBarHeight = 0;

	private int currentSpeed = 0;
	
	/**
	 * 初始化布局中的控件
	 */
	private void initViews() {
		
		((TextView) findViewById(R.id.titletext)).setText("限速误报");
		
		((ImageButton) findViewById(R.id.topbackbtn)).setOnClickListener(new LimitSpeedBackClickListener(this));
		
		((ImageButton) findViewById(R.id.topexitbtn)).setOnClickListener(new LimitSpeedExitClickListener(this));
		
		hintView = (TextView)findViewById(R.id.support_hint);
		// Uses currentSpeed, so onCreate must read the extra before the first initViews call.
		hintView.setText("如限速值" + currentSpeed + "错误,请新增一个:");
		hintView.setTextColor(getResources().getColor(
				R.color.speed_support_hint_color));
		
		gridView = (GridView) findViewById(R.id.speed_support_list);
		
		confirmButton = (Button)findViewById(R.id.no_limit_btn);
		confirmButton.setOnClickListener(new LimitSpeedNoLimitClickListener(this));
	}

	private void layoutPortrait() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Example at 3px per dp on a 1080x1920 screen with a 72px status bar: h = 1920 - 570 - 72
		// = 1278, which exceeds w, so itemSize = (1080 - 150) / 3 = 310.
		int h = dm.heightPixels - DisplayUtil.dpToPx(this, 190) - statusBarHeight;
		int w = dm.widthPixels;

		if (h > w) {
			itemSize = (w - DisplayUtil.dpToPx(this, 50)) / 3;
		} else {
			// When the area is wider than tall, equal side padding leaves a width of h plus 30dp,
			// centring a roughly square grid.
			int margin = w - h - DisplayUtil.dpToPx(this, 30);
			if (margin > 0) {
				gridView.setPadding(margin / 2, 0, margin / 2, 0);
			}
			itemSize = (h - DisplayUtil.dpToPx(this, 50)) / 3;
		}
		LimitSpeedAdapter adapter = new LimitSpeedAdapter(this);
		gridView.setAdapter(adapter);
		// This fixed 10px side padding replaces any padding set in the wider-than-tall branch.
		gridView.setPadding(10, 0, 10, 0);
		gridView.setOnItemClickListener(itemClickListener);
	}

	private void layoutLandscape() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int bottomSize = DisplayUtil.dpToPx(this, 100);

		int statusHeight = dm.heightPixels - bottomSize
				- statusBarHeight;
		int titleHeight = DisplayUtil.dpToPx(this, 35);
		int w = dm.widthPixels - DisplayUtil.dpToPx(this, 100);

		// Cells are fitted to four columns by width and two rows by height, and the smaller size
		// wins. Example at 3px per dp, 1920x1080 with a 72px status bar: statusHeight = 708, h =
		// (1620 - 135) / 4 = 371, fullH = (708 - 105) / 2 = 301, so itemSize = 301.
		int h = (w - DisplayUtil.dpToPx(this, 45)) / 4;
		int fullH = (statusHeight - titleHeight) / 2;
		if (fullH > h) {
			itemSize = h;
		} else {
			itemSize = fullH;
		}
		LimitSpeedAdapter adapter = new LimitSpeedAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 屏幕方向改变后重新计算布局
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is re-inflated, so initViews recreates every view reference and listener
		// before the grid is sized.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.speed_support_activity);
			initViews();
			layoutLandscape();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.speed_support_activity_portrait);
			initViews();
			layoutPortrait();			
		}
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when either layout
	 * method attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new LimitSpeedItemClickListener(this);

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		currentSpeed = getIntent().getIntExtra("speed", 0);

		// Example: speed 60 yields 8 entries (40, 50, then 70 to 120); a speed not in the table,
		// such as the default 0, keeps all 9.
		for (int i = 0; i < speedValues.length; i++) {
			if (currentSpeed != speedValues[i]) {
				speedList.add(speedValues[i]);
				iconList.add(speedIcons[i]);
			}
		}

		// 通过反射读取状态栏高度
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds a resource id, which getDimensionPixelSize turns into a pixel
			// height.
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.speed_support_activity);
			initViews();
			layoutLandscape();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.speed_support_activity_portrait);
			initViews();
			layoutPortrait();			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
