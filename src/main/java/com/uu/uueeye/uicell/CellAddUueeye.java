/*
 * Shows a grid of twelve image items, with a position and an angle read from the launching intent.
 * onCreate and onConfigurationChanged each choose four columns in landscape or three in portrait
 * and then call setupGrid. setupGrid wires the title buttons, builds a new adapter and sets the
 * spacing. In portrait the spacing is worked out from the screen height so that four rows of items
 * fill it.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CellAddUueeye extends UIActivity {

	private DisplayMetrics displayMetrics;
	
	private ImageButton backButton;
	
	private ImageButton menuButton;
	
	private GridView gridView;
	
	/**
	 * Read from the intent extras "lon", "lat" and "angle"; each is 0 when its extra is absent.
	 */
	int longitude,latitude,angle;
	
	boolean needRefresh = false;
	
	private int columnCount = 0;
	
	/**
	 * Pixel height of one item bitmap, taken from the first image in onCreate and used only for
	 * the portrait spacing.
	 */
	int itemHeight = 0;
	
	// 定义数组来存放Button图片            
	int[] itemImages = new int[] { 
	        R.drawable.chuanghongdeng, R.drawable.liudongcesu, R.drawable.weiguipaizhao, R.drawable.limit40, R.drawable.limit50, R.drawable.limit60, R.drawable.limit70,
	        R.drawable.limit80, R.drawable.limit90, R.drawable.limit100, R.drawable.limit110, R.drawable.limit120};
	private AdapterView.OnItemClickListener itemClickListener = new CellAddUueeyeItemClickListener(this);
	/**
	 * Expects gridView and columnCount to be set before it is called; each call replaces the
	 * adapter with a new list built from itemImages.
	 */
	private void setupGrid() {
		backButton = (ImageButton) findViewById(R.id.close);
		backButton.setOnClickListener(new AddUueeyeCloseListener(this));
		((TextView) findViewById(R.id.title_text)).setText("添加电子眼");
		menuButton = (ImageButton) findViewById(R.id.exit);
		menuButton.setOnClickListener(new ExitClickListener3(this));
		this.gridView.setNumColumns(columnCount);
		ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < itemImages.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("itemImage", itemImages[i]);
			itemList.add(item);
		}
		this.gridView.setAdapter(new SimpleAdapter(this, itemList, R.layout.cell_menu,
				new String[] { "itemImage" }, new int[] { R.id.item_image }));
		if(columnCount==3){
			int screenHeight;
			int titleHeight;
			int columnSpacing;
			//找到手机屏幕高
			displayMetrics = new DisplayMetrics();   
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
			screenHeight = displayMetrics.heightPixels;  
			titleHeight = DisplayUtil.dpToPx(this, 50.0F);
			// This is integer arithmetic, and 12/columnCount gives 4 rows in portrait. For an 800
			// px screen, a 75 px title and 100 px items: 800-75-40-400 = 285, and 285/5 = 57 px,
			// used both as the top padding and as the gap between rows.
			int margineTop = screenHeight - titleHeight - 40 - 12/columnCount*itemHeight;
			columnSpacing = margineTop/5;
			this.gridView.setPadding(0, columnSpacing, 0, 0);
			this.gridView.setVerticalSpacing(columnSpacing);
		}else{
			this.gridView.setPadding(0, 20, 0, 20);
			this.gridView.setVerticalSpacing(20);
		}
		
		
		this.gridView.setOnItemClickListener(itemClickListener);
	}
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig); 
		gridView = (GridView) findViewById(R.id.gvMessageList);
		
		// Orientation values other than landscape or portrait leave columnCount as it was.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
	    	columnCount = 4;
	    }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	    	columnCount = 3;
	    }
		
		setupGrid();
		// System.gc only asks the runtime to collect garbage after the grid is rebuilt.
		System.gc();
			
	} 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.add_uueeye_layout);
        
        Intent intent = getIntent();
        longitude = intent.getIntExtra("lon", 0);
        latitude = intent.getIntExtra("lat", 0);
        angle = intent.getIntExtra("angle", 0);
        this.gridView = (GridView) findViewById(R.id.gvMessageList);
        itemHeight = ((BitmapDrawable)getResources().getDrawable(R.drawable.chuanghongdeng)).getBitmap().getHeight();
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        	columnCount = 4;
        }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
        	columnCount = 3;
        }
        setupGrid();
	}

    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// needRefresh is cleared each time the screen returns to the foreground.
		needRefresh = false;
	}
    
    
}
