/*
 * Shows every activity that accepts a plain-text ACTION_SEND intent and sends a fixed share
 * message to the one the user taps. onCreate queries the package manager and pulls out activities
 * whose package names match four string resources. It puts those back at the head of the list in
 * slot order, then fills two parallel lists: shareItems holds the target component for each row
 * and itemList holds the row cells for SimpleModeAdapter. Because both lists are filled in the
 * same loop, a row position indexes shareItems directly.
 */
package com.uu.uueeye.uicell;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.ListCell;
import com.uu.uueeye.uicell.base.ListGroupItem;
import com.uu.uueeye.uicell.base.SimpleModeAdapter;
import com.uu.uueeye.uicell.base.UICell;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置－－－－<分享软件>
 */
public class CellShareSoftware extends UICell
{  
	private ListView shareList;
	/**
	 * Row models handed to SimpleModeAdapter; cleared before being rebuilt in onCreate.
	 */
	private List itemList = new ArrayList(); 
	/**
	 * One ShareAppItem per row, in the same order as itemList, so the clicked position maps
	 * straight onto it.
	 */
	List shareItems;
	private ImageButton shareButton;
	String shareTitle;
	/**
	 * True once a tap has started a share; further taps are ignored until onResume sets it back to
	 * false.
	 */
	boolean clickable = false;
	/**
	 * Fixed slots for the preferred packages: the slot index sets their order at the top of the
	 * list, and a slot stays null when no matching activity was found.
	 */
	private ResolveInfo [] shareApps = new ResolveInfo [4];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_share_select);  
		shareTitle = getString(R.string.share_title_message);
		
		shareButton = (ImageButton)findViewById(R.id.share_select_header_back); 
		// The header back button only closes this screen.
		shareButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		shareList = (ListView)findViewById(R.id.share_select_list);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain"); 
        PackageManager pManager = getPackageManager( );
        List<ResolveInfo> activityList = pManager.queryIntentActivities(intent, 0);
        shareItems = new ArrayList();
        itemList.clear();
        
        try
        {
	        // After a match is removed, i is decremented so the element that shifts down into
	        // index i is still checked.
	        for (int i=0; i< activityList.size ();i++)
	        {
	            if (activityList.get(i).activityInfo.packageName.equals(getResources().getString(R.string.share_client_sina))) 
	            {
	            	shareApps[0] = activityList.get(i);
	            	activityList.remove(i);
					i--;
	            }
	            else if (activityList.get(i).activityInfo.packageName.equals(getResources().getString(R.string.share_client_tqq)))
	            {
	            	shareApps[1] = activityList.get(i);
	            	activityList.remove(i);
					i--;
	            }
	            else if (activityList.get(i).activityInfo.packageName.equals(getResources().getString(R.string.share_client_douban)))
				{
	            	shareApps[2] = activityList.get(i);
	            	activityList.remove(i);
					i--;
				}
	            else if (activityList.get(i).activityInfo.packageName.equals(getResources().getString(R.string.share_client_mail)))
				{
	            	shareApps[3] = activityList.get(i);
	            	activityList.remove(i);
					i--;
				}
	        } 
        }
        catch (Exception e)
		{
		}
        
        // Walking the slots from last to first and inserting each at index 0 leaves them in slot
        // order. With only slots 0 and 3 filled, slot 3 goes in first and slot 0 lands ahead of
        // it, giving slot 0, slot 3, then the remaining apps.
        for (int i=shareApps.length - 1;i>=0;i--)
        {
        	if (shareApps[i] != null)
        	{
        		activityList.add(0, shareApps[i]);
        	}
        }
        
    	for (int i=0; i< activityList.size ( );i++)
        {
    		ShareAppItem item = new ShareAppItem(this);
    		item.setClassName(activityList.get(i).activityInfo.name);
    		item.setPackageName(activityList.get(i).activityInfo.packageName);
    		item.setLabel(activityList.get(i).loadLabel(pManager).toString());
    		item.setIcon(activityList.get(i).loadIcon(pManager));
    		shareItems.add(item);
    		
    		ListGroupItem listItem = new ListGroupItem();
            listItem.setLayoutId(R.layout.cell_share_list_row);
            listItem.init();
            List<ListCell> cells = new ArrayList<ListCell>();
            
            ListCell cell0 = new ListCell();
            cell0.setViewId( R.id.share_app_name);
            cell0.setType(0);
            cell0.setText(item.getLabel());
            cells.add(cell0);
            
            ListCell cell = new ListCell();
            cell.setViewId( R.id.share_app_icon);
            cell.setType(2);
            cell.setVisible(true);
            
            // A BitmapDrawable icon is used directly; any other drawable type is drawn onto a
            // new bitmap.
            Drawable icon = (Drawable)item.getIcon();
            Bitmap b;
            if (icon instanceof BitmapDrawable)
            {
            	b = ((BitmapDrawable)icon).getBitmap();
            }
            else
            {
            	// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no natural
            	// size, and createBitmap rejects sizes below 1, so both are clamped to at least
            	// one pixel.
            	b = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            	Canvas canvas = new Canvas(b);
            	icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            	icon.draw(canvas);
            }
            cell.setBitmap(b);
            cells.add(cell);
            
            listItem.setCells(cells);
            itemList.add(listItem);
        }
    	
    	SimpleModeAdapter mSimpleAdapter = new SimpleModeAdapter(this, itemList);
    	shareList.setAdapter(mSimpleAdapter);
    	shareList.setOnItemClickListener(itemClickListener);
	}
	
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
			if(clickable)
				return;
			//发送文字提示消息到选中的应用
			ShareAppItem item = (ShareAppItem) shareItems.get(position);
			// Set before startActivity so a second tap that arrives before this screen is covered
			// is dropped.
			clickable = true;
			Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
	        intent.putExtra(Intent.EXTRA_TEXT, shareTitle);
	        intent.setType("text/plain");
	        
	        // The explicit component sends the intent straight to the chosen activity instead of
	        // letting the system resolve a target.
	        ComponentName cn=new ComponentName(item.getPackageName(),item.getClassName());
	        intent.setComponent(cn);
	        startActivity(intent);
		}
	};
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Coming back to this screen allows another share.
		clickable = false;
	}

}
