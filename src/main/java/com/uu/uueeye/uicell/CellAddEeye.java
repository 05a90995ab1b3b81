/*
 * Activity that shows a grid of twelve camera types for the user to choose from: red light, mobile
 * speed check, violation photo, and speed limits from 40 to 120. It reads integer lon, lat and
 * angle extras from its starting intent. onCreate and onConfigurationChanged both set the column
 * count, 3 in portrait and 4 in landscape, and then call setupGrid. setupGrid wires the header
 * buttons, sets padding and spacing, refills the selections and iconIds lists, and gives them to a
 * new EeyeGridAdapter. Item clicks go to AddEeyeItemClickListener, which is built with this
 * activity.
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
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.adapter.EeyeGridAdapter;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.util.NetworkUtil;

import java.util.ArrayList;

public class CellAddEeye extends UIActivity 
{
	private ImageButton backButton;
	private ImageButton actionButton;
	private GridView gridView;
	private DisplayMetrics metrics;
	
	/**
	 * Together with the next two fields, read from the lon, lat and angle intent extras, each
	 * defaulting to 0 when absent.
	 */
	int longitude;
	int latitude;
	int angle;
	boolean pendingResume = false;
	
	//列为3或4
	private int columnCount = 0;
	
	//非定义常量，读取自image bitmap的真实图像高度
	int imageHeight = 0;
	
	/**
	 * Parallel to labels, so entry i of each array names the same camera type; setupGrid passes
	 * these ids to the adapter in this order.
	 */
	int[] iconResIds = {
							R.drawable.select_icon_red_light, 
							R.drawable.select_icon_avg_speed,
							R.drawable.select_icon_no_stop,
							R.drawable.select_icon_speed_upper40,
							R.drawable.select_icon_speed_upper50,
							R.drawable.select_icon_speed_upper60,
							R.drawable.select_icon_speed_upper70,
							R.drawable.select_icon_speed_upper80,
							R.drawable.select_icon_speed_upper90,
							R.drawable.select_icon_speed_upper100,
							R.drawable.select_icon_speed_upper110,
							R.drawable.select_icon_speed_upper120,
							};
	String[] labels = {
			"闯红灯拍照",
			"流动测速",
			"违规拍照",
			"限速40公里",
			"限速50公里",
			"限速60公里",
			"限速70公里",
			"限速80公里",
			"限速90公里",
			"限速100公里",
			"限速110公里",
			"限速120公里",
	};
	
	private void setupGrid()
	{
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new AddEeyeBackClickListener(this));
		
		TextView headerText = (TextView) findViewById(R.id.headerText);
		final String headTitle = "添加电子眼";
		headerText.setText(headTitle);
		
		actionButton = (ImageButton) findViewById(R.id.actionButton);
		actionButton.setOnClickListener(new AddEeyeActionClickListener(this));
		
		//自适应gridview
		gridView.setNumColumns(columnCount);
		int gridviewHeight = 0;
		
		// Both lists are cleared first because setupGrid runs again on every configuration change;
		// without this, each icon would appear twice after a rotation.
		selections.clear();
		iconIds.clear();
		// Any column count other than 3 takes the wider-padding branch, including the initial 0
		// when the orientation is neither portrait nor landscape.
		if (columnCount == 3){
			// 取窗体总高度
			metrics = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
					
			int headerHeight = NetworkUtil.dipToPx(this, 50.0F);
			// 估算每行可用高度（计算结果未使用）
			gridviewHeight = (metrics.heightPixels - headerHeight - 40 - (12 /columnCount)* imageHeight)/ 5;
			
			gridView.setPadding(40, 40, 40, 40);
			gridView.setVerticalSpacing(20);
			gridView.setHorizontalSpacing(20);
	
		}else{
			gridView.setPadding(60, 40, 60, 30);
			gridView.setVerticalSpacing(20);
			gridView.setHorizontalSpacing(20);
		}
		for (int index = 0; index < iconResIds.length; index++)
		{	
			// Each icon gets a matching 0 entry, so selections and iconIds stay the same length as
			// iconResIds.
			selections.add(0);
			iconIds.add(iconResIds[index]);
		}

		EeyeGridAdapter adapter = new EeyeGridAdapter(CellAddEeye.this, selections, iconIds);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);

	}
    
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
    	super.onConfigurationChanged(newConfig);

    	// This callback is delivered only when the activity handles the change itself, so the
    	// existing layout stays and the grid is only reconfigured.
    	gridView = (GridView) findViewById(R.id.gridView);
    	
    	if(this.getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE) 
    	{  
        	columnCount = 4;
    	}else if (this.getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT) 
    	{  
        	columnCount = 3;
    	}  
    	setupGrid();
    	System.gc();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.cell_grid);
    	Intent intent = getIntent();
    	longitude = intent.getIntExtra("lon", 0);
    	latitude = intent.getIntExtra("lat", 0);
    	angle = intent.getIntExtra("angle", 0);
    	
    	gridView = (GridView) findViewById(R.id.gridView);  	
    	// Takes the real bitmap height of a drawable referenced by raw resource id; the cast
    	// requires that drawable to be a BitmapDrawable.
    	imageHeight = ((BitmapDrawable) this.getResources().getDrawable(2130837618)).getBitmap().getHeight();
    	
    	if(this.getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE)
    	{
			columnCount = 4;
    	} else if (this.getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT)
    	 {  
         	columnCount = 3;
    	 }  
    	setupGrid();	
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	 @Override
	 protected void onResume()
	 {
	 	super.onResume();
	 	
	 	pendingResume = false;
	 }
	
	/**
	 * Raw lists shared with the grid adapter; setupGrid clears and refills them on every call.
	 */
	private ArrayList selections = new ArrayList();
	private ArrayList iconIds = new ArrayList();
	private AdapterView.OnItemClickListener itemClickListener = new AddEeyeItemClickListener(this);

}
