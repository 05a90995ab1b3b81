/*
 * Activity that lists the user's electronic fences and opens the screens that add or edit them.
 * Each onResume, and each message whose what is 1595, calls loadFences. loadFences takes a fresh
 * list from FenceManager, buildItems turns each fence into a four-line row in cellItems, and
 * updateAdapter shows those rows. Null fences are removed from the list while rows are built, so a
 * row's position is also that fence's index in fences. The long-press handler passes that position
 * on, and deleteFence uses it as an index.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.electronicFence.FenceManager;
import com.uu.engine.user.electronicFence.model.FenceInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.AdapterItem;
import com.uu.uueeye.adapter.FenceLineItem;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//电子围栏列表ViewPoint
public class CellEFencePoint extends UIActivity {
	private ListView listView;
	private SimpleModeAdapter adapter;
	private ImageButton backButton;
	boolean deleteMode;
	//列表显示项
	private ArrayList cellItems = new ArrayList();
	/**
	 * Replaced on every loadFences; once buildItems has dropped the nulls, index i here is list
	 * row i.
	 */
	List fences = new ArrayList();
	
	private void initViews(){
		backButton = (ImageButton)findViewById(R.id.msgTitleBtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView newFenceText = (TextView)this.findViewById(R.id.right_side_txt);
		newFenceText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CellEFencePoint.this, CellEFenceAddPoint.class);
				Bundle bundle = new Bundle();
				// The count reflects the last loadFences, not the server's current state.
				bundle.putInt("num", fences.size());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		listView = (ListView)findViewById(R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		
	}
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, int index,
				long id) {
			Intent intent = new Intent(CellEFencePoint.this, CellEFenceInfoView.class);
			Bundle bundle = new Bundle();
			// Row position equals the index in fences, because buildItems removes null entries
			// before it builds any rows.
			bundle.putInt("index", index);
			bundle.putBoolean("isEdit", true);
			intent.putExtras(bundle);
			startActivity(intent);
			return true;
		}
	};
	
	private void deleteFence(int index) {
		// Deletes by the id at that index. On success the list is reloaded so rows and indices
		// stay aligned. The dialog is closed whether the delete succeeds or fails.
		boolean result = FenceManager.getInstance().deleteFence(((FenceInfo)fences.get(index)).getId());
		if(result) {
			showToast("删除成功");
			loadFences();
		} else {
			showToast("删除失败");
		}
		closeDialog();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	
	private void buildItems(List rows){
		

		// Cleared and refilled in place, because the adapter holds this same list object and only
		// notifyDataSetChanged is called after the first load.
		cellItems.clear();
		if(!rows.isEmpty()){
			for(Iterator iterator = rows.iterator(); iterator.hasNext();){
				FenceInfo row = (FenceInfo)iterator.next();
				// Removing the null through the iterator, rather than just skipping it, keeps
				// fences and cellItems the same length and in the same order.
				if(row == null) {
					iterator.remove();
					continue;
				}
				//电子围栏名称
				String name = row.getName();
				AdapterItem item = new AdapterItem();
				item.layout = R.layout.electronic_fence_list_item;
				FenceLineItem it = new FenceLineItem();
				it.textId = R.id.electronic_fence_name;
				it.style = 0;
				it.text = name;
				item.lines.add(it);
				
				//推送类型
				String pushType = "";
				// Push type 1 shows the entry-alert text and 2 the exit-alert text. Any other
				// value, including 0, shows the combined text.
				if(row.getPushType() == 1) {
					pushType = "进入提醒";
				} else if(row.getPushType() == 2) {
					pushType = "开出提醒";
				} else {
					pushType = "进入/开出提醒";
				}
				it = new FenceLineItem();
				it.textId = R.id.electronic_fence_push_type;
				it.style = 0;
				it.text = pushType; 
				item.lines.add(it);
				
				//区域半径
				String radius = row.getRadius() + "米";
				it = new FenceLineItem();
				it.textId = R.id.electronic_fence_area;
				it.style = 0;
				it.text = radius;
				item.lines.add(it);
				//更新时间
				it = new FenceLineItem();
				it.textId = R.id.electronic_fence_status;
				// The update time is formatted by NetworkUtil and inserted into the
				// position_update_info format string.
				String statusInfo = String.format(getResources().getString(R.string.position_update_info), NetworkUtil.formatTime(row.getUpdateTime()));
				it.text = statusInfo;
				it.style = 0;
				item.lines.add(it);
				cellItems.add(item);
			}
		}

	}
	
	/**
	 * 获取电子围栏列表
	 */
	private void loadFences(){
		fences = FenceManager.getInstance().getFences();
		buildItems(fences);
		updateAdapter();
	}

	private void updateAdapter(){
		// The adapter is created on the first load only; later loads just notify it, since
		// cellItems is the same object.
		if(adapter == null){
			adapter = new SimpleModeAdapter(this, cellItems);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
	} 
	
	@Override
	public void dealOsMsg(Message msg) {
		if(msg != null) {
			switch (msg.what) {
			// Reloads the list. Exceptions are printed instead of thrown, so message handling
			// carries on.
			case 1595:
				try{
					loadFences();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				super.dealOsMsg(msg);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electronic_fence_list);
		//初始化控件
		initViews();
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
	protected void onResume() {
		// Reloading on every resume picks up fences that were added or deleted on screens opened
		// from here.
		super.onResume();
		//刷新围栏列表
		loadFences();
	}
	
	
	
}
