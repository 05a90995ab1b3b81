/*
 * Shows a list of type names loaded from the eeyetypes string array, with close and exit buttons
 * in the title bar and item clicks sent to a listener built with this activity. applySelection
 * turns a list position into the pair selectedCode and selectedValue, kept as package-visible
 * fields on the activity.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellEeyeList extends UIActivity 
{
	private String[] typeNames;
	private ListView typeList;
				
	int selectedCode;
	int selectedValue;

	/** 按列表位置设置代号和数值 **/
	static void applySelection(CellEeyeList activity, int position)
	{
		// Every position not listed below keeps these defaults: code 4 with value 0.
		activity.selectedCode=4;
		activity.selectedValue=0;
		switch(position)
		{
			// Positions 0 to 2 set only the code and leave the value at 0.
			case 0:
				activity.selectedCode=1;
				break;
			case 1:
				activity.selectedCode=8;
				break;
			case 2:
				activity.selectedCode=11;
				break;
			// From position 3 on, the code stays 4 and the value is (position - 1) * 10: position
			// 3 gives 20 and position 13 gives 120; positions past 13, or negative ones, keep
			// value 0.
			case 3:
				activity.selectedValue=20;
				break;
			case 4:
				activity.selectedValue=30;
				break;
			case 5:
				activity.selectedValue=40;
				break;
			case 6:
				activity.selectedValue=50;
				break;
			case 7:
				activity.selectedValue=60;
				break;
			case 8:
				activity.selectedValue=70;
				break;
			case 9:
				activity.selectedValue=80;
				break;
			case 10:
				activity.selectedValue=90;
				break;
			case 11:
				activity.selectedValue=100;
				break;
			case 12:
				activity.selectedValue=110;
				break;
			case 13:
				activity.selectedValue=120;
				break;
			default:
				break;
		}
	}

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uicell_eeyelist);
        
        //类型文本
        typeNames=getResources().getStringArray(R.array.eeyetypes);
        
        //titlbar
        TextView title=(TextView)findViewById(R.id.title);
        title.setText("电子眼类型");      
        ImageButton closeButton=(ImageButton)findViewById(R.id.back);
        closeButton.setOnClickListener(new ListCloseClickListener(this));
        ImageButton exitButton=(ImageButton)findViewById(R.id.close);
        exitButton.setOnClickListener(new ExitClickListener2(this));
        
        //listview data
        typeList=(ListView)findViewById(R.id.list_eeyelist);
        
        //适配器和事件设置
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,R.layout.uicell_eeyelistitem,typeNames);
        typeList.setAdapter(adapter);
        typeList.setOnItemClickListener(new ListItemSelectListener(this));
    }
    
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
}
