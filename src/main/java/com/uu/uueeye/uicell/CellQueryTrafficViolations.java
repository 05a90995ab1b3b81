/*
 * Shows each stored vehicle as a collapsible group whose children are the cities already queried
 * for it, followed by an add-city row. On every resume, loadData reads vehicles and cities from
 * VehicleStore and fills groupTitles and groupDataList. buildGroupItems then turns these into
 * parentItems and childItems for the list adapter. updateListView creates the adapter once; on
 * later loads it only reapplies the remembered expand states and asks the adapter to refresh.
 * violationsListView is bound in onCreate, which the Activity lifecycle runs before onResume calls
 * loadData.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.data.VehicleStore;
import com.uu.model.CityInfo;
import com.uu.model.Vehicle;
import com.uu.uueeye.R;
import com.uu.uueeye.common.AppState;
import com.uu.uueeye.uicell.base.ExpandableListImplAdapter;
import com.uu.uueeye.uicell.base.ListCell;
import com.uu.uueeye.uicell.base.ListGroupItem;
import com.uu.uueeye.uicell.base.UICell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交通违章主界面
 * 包含ImageButton类型的返回按钮和添加按钮、带多个分组行的ExpandableListView控件
 */
public class CellQueryTrafficViolations extends UICell 
{
	private ImageButton backButton;
	private ImageButton addButton;
	ExpandableListView violationsListView;
	private ExpandableListImplAdapter listAdapter;
	/**
	 * Maps a group title to a Boolean expanded flag; a title missing from the map is shown
	 * collapsed.
	 */
	HashMap groupExpandedState = new HashMap();
	ArrayList vehicles = new ArrayList(); // 爱车列表
	private ArrayList cityList = new ArrayList(); // 城市列表
	private ArrayList parentItems = new ArrayList(); // 顶层分组列表项
	private ArrayList childItems = new ArrayList();   // 第二层列表项数组
	/**
	 * groupTitles and groupDataList are parallel lists: index i in each refers to the same vehicle
	 * and the same list group position.
	 */
	ArrayList groupTitles = new ArrayList();
	ArrayList groupDataList = new ArrayList();
	
	// 分组标题点击事件
	private ExpandableListView.OnGroupClickListener groupClickListener = new ViolationsGroupClickListener(this);
	
	// 子列表点击事件
	private ExpandableListView.OnChildClickListener childClickListener = new ViolationsChildClickListener(this);
	
	// 列表长按事件
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ViolationsItemLongClickListener(this);
	
	/**
	 * 构造第二层的列表项数组列表（爱车名下的城市信息）
	 * */
	private void buildChildItems(int idx)
	{
		VehicleGroupData groupData = (VehicleGroupData)groupDataList.get(idx);
		List listItems = new ArrayList();
		if(groupData==null)
		{
			// 分组数据为空时，只添加一个空列表项
			ListGroupItem cityItem = new ListGroupItem();
			List createListItems = new ArrayList();
			ListCell addCityRow = new ListCell();
			createListItems.add(addCityRow);
			cityItem.setCells(createListItems);
			listItems.add(cityItem);
		}
		else
		{
			// 如果是已经存在的爱车，添加城市列表（带违章数据或新增城市列表项）
			int cityNum = groupData.cityItems.size();
			// Each cityItems entry becomes one child row holding a city-name cell and a data cell.
			// The last entry is the add-city entry appended in loadData, so its row shows that
			// label.
			for(int i=0;i<cityNum;i++)
			{
				Vehicle carInfo = (Vehicle)groupData.cityItems.get(i);
				ListGroupItem cityItem = new ListGroupItem();
				List createListItems = new ArrayList();
				ListCell cityRow = new ListCell();
				cityItem.setResourceId(2130837762);
				cityItem.markChildRow();
				cityRow.setViewId(R.id.list_group_7_0_1_textview);
				cityRow.setType(0); 
				cityRow.setText(carInfo.cityName); 
				createListItems.add(cityRow);
				ListCell dataRow = new ListCell();
				dataRow.setViewId(R.id.list_group_7_0_2_textview);
				dataRow.setType(2);
				dataRow.markChildCell();
				createListItems.add(dataRow); 
				cityItem.setCells(createListItems);
				listItems.add(cityItem);
			}
		}
		
		// Appending here keeps childItems index-aligned with parentItems, because buildGroupItems
		// calls this right after adding the matching group header.
		childItems.add(listItems);
	}
	
	/**
	 * 读取爱车及城市数据并刷新列表
	 */
	final void loadData()
	{
		vehicles.clear();
		vehicles = VehicleStore.getVehicles();
		cityList = VehicleStore.getCities();
		groupTitles.clear();
		groupDataList.clear();
		int vehicleNum = vehicles.size();
		int cityNum = cityList.size();
		for(int i=0;i<vehicleNum;i++)
		{
			Vehicle vehicle = (Vehicle)(vehicles.get(i));
			// 本地已经查询过的城市的CityId
			String[] travelCityIds = vehicle.queriedCityIds.split(",");
			String prov = vehicle.province;
			String vehicleNo = vehicle.plateNumber;
			String vehicleTypeStr = prov+vehicleNo;
			/* 1. 组标题列表 */
			groupTitles.add(vehicleTypeStr);
			/* 2. 组数据 */
			VehicleGroupData groupData = new VehicleGroupData(this);
			// Example: parts "3" and "7" with cities whose ids are 3, 5 and 7 give two city
			// entries plus the add entry, so three children. An id listed twice adds that city
			// twice.
			for(int j=0;j<cityNum;j++)
			{
				CityInfo city = (CityInfo)cityList.get(j);
				for(int k=0;k<travelCityIds.length;k++)
				{
					/* 如果城市ID和该爱车曾经查询过的城市ID一致，则添加该城市的爱车副本 */
					if( travelCityIds[k].equals(String.valueOf(city.id)) )
					{
						// These fields are written on the shared vehicle before copy(), so each
						// added entry carries the city matched at that moment. The vehicle itself
						// keeps the last values written.
						vehicle.cityCode = city.code;
						vehicle.cityName = city.name;
						vehicle.cityOption = city.option;
						// 添加该城市的查询信息
						groupData.cityItems.add(vehicle.copy());
					}
				}
			}
			// 添加新增城市项
			vehicle.cityName = "添加城市";
			groupData.cityItems.add(vehicle.copy());
			groupDataList.add(groupData);
		}
		// The order matters: buildGroupItems needs the freshly filled titles and group data, and
		// updateListView needs the rebuilt item lists.
		buildGroupItems();
		updateListView();
	}
	
	/**
	 * 更新列表控件，如果列表适配器已经存在，则通知它自行刷新
	 */
	private void updateListView()
	{
		if(listAdapter==null)
		{
			// The adapter receives the same parentItems and childItems objects that
			// buildGroupItems later clears and refills, so later loads only call
			// notifyDataSetChanged.
			listAdapter = new ExpandableListImplAdapter(this,parentItems,childItems);
			violationsListView.setAdapter(listAdapter);
				
			// On the first load every group starts collapsed and is recorded as collapsed in
			// groupExpandedState.
			int violationVehicleNum = groupTitles.size();
			for(int i=0;i<violationVehicleNum;i++)
			{
				violationsListView.collapseGroup(i);
				groupExpandedState.put(groupTitles.get(i), false);
			}
		}
		else
		{
			int violationVehicleNum = groupTitles.size();
			for(int i=0;i<violationVehicleNum;i++)
			{
				// The state is keyed by title, so two vehicles with the same province and plate
				// share one state. A missing entry collapses the group.
				Boolean state = (Boolean)groupExpandedState.get(groupTitles.get(i));
				if(state!=null)
				{
					if(state)
					{
						violationsListView.expandGroup(i);
					}
					else
					{
						violationsListView.collapseGroup(i);
					}
				}
				else
				{
					violationsListView.collapseGroup(i);
				}
			}
			
			// 更新列表
			listAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 根据爱车数量和爱车名称动态构造分组项列表
	 * */
	private void buildGroupItems()
	{
		parentItems.clear();
		childItems.clear();
		int violationVehicleNum = groupTitles.size();
		for(int i=0;i<violationVehicleNum;i++)
		{
			/* 版头 */
			ListGroupItem vehicleTitleItem = new ListGroupItem();
			List createListGroupItems = new ArrayList();
			ListCell vehicleTitle = new ListCell();
			vehicleTitleItem.setResourceId(2130837763);
			vehicleTitle.setViewId(R.id.list_group_8_0_1_textview); // 车牌号
			vehicleTitle.setText( (String)groupTitles.get(i) ); 
			vehicleTitle.setType(0);
			createListGroupItems.add(vehicleTitle);
			ListCell listArrow = new ListCell();
			listArrow.setViewId(R.id.list_group_8_0_2_imageview);
			listArrow.setType(2);
			createListGroupItems.add(listArrow);
			vehicleTitleItem.setCells(createListGroupItems);
			parentItems.add(vehicleTitleItem);
			
			/* 第二层 */
			buildChildItems(i);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK is handled, whatever the requestCode is; any other result code leaves
		// this screen as it is.
		switch (resultCode)
		{
			case Activity.RESULT_OK:
			{
				// 切换到查询结果界面
				Intent i = new Intent();
				i.setClass(CellQueryTrafficViolations.this, CellQueryTrafficViolationsResult.class);
				startActivity(i);
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903066);

		// 标题文字
		((TextView)(findViewById(R.id.head_title))).setText(2131296613);
		
		// 返回按钮
		backButton = ((ImageButton)(findViewById(R.id.button_back)));
		backButton.setOnClickListener( new ViolationsBackListener(this) );
		
		// 操作按钮
		addButton = ((ImageButton)(findViewById(R.id.button_action)));
		addButton.setBackgroundResource(2130837541); 
		addButton.setOnClickListener( new ViolationsAddListener(this) );
		
		violationsListView = (ExpandableListView)(findViewById(R.id.list_group_12_listview));
		// Removes the built-in group indicator, because the header row carries its own image cell
		// instead.
		violationsListView.setGroupIndicator(null);
		violationsListView.setOnGroupClickListener(groupClickListener);
		violationsListView.setOnChildClickListener(childClickListener);
		violationsListView.setOnItemLongClickListener(itemLongClickListener);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Resets the shared current vehicle before reloading, so each return to this screen starts
		// with a new Vehicle and a list rebuilt from VehicleStore.
		AppState.currentVehicle = new Vehicle();
		loadData();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
}
