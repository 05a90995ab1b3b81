/*
 * Edits the vehicle record held in EngineState.currentVehicle.poi through a form. onCreate binds
 * the views, attaches listener objects and prefills each widget from the record, so the record
 * must exist before the activity opens. Plate region, plate type and fuel are picked from popups
 * that are built on first show and then reused. Brand, model and plate type can also come back
 * through onActivityResult from other activities. checkAndSaveInput validates the form in a fixed
 * field order and copies changed values back into the same record, setting modified. The record's
 * fields hold vehicle data: closeTime the region, rating the plate, alias the brand, areaName the
 * model, tags the frame number, introduction the engine number, capacity and phone the fuel,
 * website and imageUrl the plate type, and postcode the purchase date.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.uu.engine.search2.OilPriceQuery;
import com.uu.engine.search2.ProvinceNameResolver;
import com.uu.uueeye.R;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields are package-visible so the static helpers below, which take the activity as a parameter,
 * can read and write them directly.
 */
public class CellEditVehilceInfo extends UIActivity 
{
	private RelativeLayout plateRegionLayout;
	TextView plateRegionText;
	TextView brandText;
	TextView modelText;
	TextView fuelText;
	TextView plateTypeText;
	EditText plateNumberEdit;
	ImageView plateClearIcon;
	View plateNumberContainer;
	EditText frameNumberEdit;
	EditText engineNumberEdit;
	ImageView engineNumberClearIcon;
	EditText dateEdit;
	ImageView dateIcon;
	DatePickerDialog  datePickerDialog;
	RelativeLayout plateTypeLayout;
	ListView vehicleTypeList;
	/**
	 * Both arrays are loaded from string resources in onCreate, and the popups build their lists
	 * from them, so the popups must not be shown before onCreate has run.
	 */
	String[] vehicleTypes;
	String[] plateRegions;
	/**
	 * Each popup is created on its first show and reused afterwards; plateRegionPopup alone is
	 * dropped in onPause and rebuilt on the next show.
	 */
	PopupWindow vehicleTypePopup;
	PopupWindow plateRegionPopup;
	View vehicleTypeAnchor; 
	/**
	 * Labels for the fuel dropdown, shown in this order.
	 */
	String[] fuelTypes={"97汽油","93汽油","90汽油","0柴油"};
	RelativeLayout fuelLayout;
	ListView fuelList;
	PopupWindow fuelPopup;
	View fuelAnchor; 
	
	boolean dataChanged=false;
	
	/**
	 * These defaults apply to a new record; onCreate replaces them when the stored code is
	 * non-empty, and a result for request code 0 replaces them later.
	 */
	String plateTypeName="小型汽车号牌";	//类别及代码用于按钮显示
	String plateTypeCode="02";
	/**
	 * These are the default fuel choice; onCreate replaces both when the stored capacity is
	 * non-zero, and checkAndSaveInput writes fuelIndex to capacity and fuelName to phone.
	 */
	String fuelName="93汽油";
	int fuelIndex=2;
	/**
	 * Set to true by checkAndSaveInput whenever it writes a stored field; nothing in this class
	 * resets it to false.
	 */
	boolean modified=false;
	
	/**
	 * Filled with the screen size in onCreate; the popup helpers take their size and position from
	 * it.
	 */
	DisplayMetrics displayMetrics=new DisplayMetrics();
	
	/**
	 * Shown in dateEdit when the record has no stored date.
	 */
	String purchaseDate="2012-01-01";//购置日期
	boolean pending=false;
	
	/** 校验表单并把有变化的内容写入存储，校验失败时提示并返回false **/
	static boolean checkAndSaveInput(CellEditVehilceInfo activity)
	{
		// Returns before any field is read or written when there is no record to write into.
		if(EngineState.currentVehicle==null||EngineState.currentVehicle.poi==null)
		{
			showToast(activity.getString(R.string.vehicle_store_missing));
			return false;
		}
		//所在地
		String region=(String)activity.plateRegionText.getText();
		if(region==null||"".equals(region))
		{
			showToast(activity.getString(R.string.vehicle_plate_empty));
			return false;
		}
		// Each field is checked and then written at once, but the fields up to the frame number are
		// written only when every field checked below is filled, so a failed check leaves the store
		// and modified as they were.
		boolean complete=activity.plateNumberEdit.getText().length()>0&&activity.brandText.getText().length()>0
				&&activity.modelText.getText().length()>0&&activity.frameNumberEdit.getText().length()>0
				&&activity.engineNumberEdit.getText().length()>0;
		// Example: all five text fields are filled but the region equals closeTime, so nothing is
		// written and modified stays as it was.
		if(complete&&!region.equals(EngineState.currentVehicle.poi.closeTime))
		{
			activity.modified=true;
			EngineState.currentVehicle.poi.closeTime=region;
		}
		//车牌号
		String plateNumber=activity.plateNumberEdit.getText().toString();
		if(plateNumber==null||"".equals(plateNumber))
		{
			showToast(activity.getString(R.string.vehicle_plate_empty));
			return false;
		}
		// Plate and frame numbers are compared and stored upper-cased, so typing "abc" when "ABC"
		// is stored counts as no change.
		if(complete&&!plateNumber.toUpperCase().equals(EngineState.currentVehicle.poi.rating))
		{
			activity.modified=true;
			EngineState.currentVehicle.poi.rating=plateNumber.toUpperCase();
		}
		//品牌
		String brand=activity.brandText.getText().toString();
		if(brand==null||"".equals(brand))
		{
			showToast(activity.getString(R.string.vehicle_brand_empty));
			return false;
		}
		if(complete&&!brand.equals(EngineState.currentVehicle.poi.alias))
		{
			activity.modified=true;
			EngineState.currentVehicle.poi.alias=brand;
		}
		//型号
		String model=activity.modelText.getText().toString();
		if(model==null||"".equals(model))
		{
			showToast(activity.getString(R.string.vehicle_brand_empty));
			return false;
		}
		if(complete&&!model.equals(EngineState.currentVehicle.poi.areaName))
		{
			activity.modified=true;
			EngineState.currentVehicle.poi.areaName=model;
		}
		//识别码
		String frameNumber=activity.frameNumberEdit.getText().toString();
		if(frameNumber==null||"".equals(frameNumber))
		{
			showToast(activity.getString(R.string.vehicle_frame_empty));
			return false;
		}
		if(complete&&!frameNumber.toUpperCase().equals(EngineState.currentVehicle.poi.tags))
		{
			activity.modified=true;
			EngineState.currentVehicle.poi.tags=frameNumber.toUpperCase();
		}
		//发动机号
		String engineNumber=activity.engineNumberEdit.getText().toString();
		if(engineNumber==null||"".equals(engineNumber))
		{
			showToast(activity.getString(R.string.vehicle_engine_empty));
			return false;
		}
		// Not gated by complete: reaching this line means every earlier check passed and this
		// value is non-empty, so complete already holds here.
		if(!engineNumber.toUpperCase().equals(EngineState.currentVehicle.poi.introduction))
		{
			activity.modified=true;
			EngineState.currentVehicle.poi.introduction=engineNumber.toUpperCase();
		}
		//油品
		if(activity.fuelIndex!=EngineState.currentVehicle.poi.capacity)
		{
			activity.modified=true;
			EngineState.currentVehicle.poi.capacity=activity.fuelIndex;
			EngineState.currentVehicle.poi.phone=activity.fuelName;
		}
		//号牌种类
		if(activity.plateTypeCode!=EngineState.currentVehicle.poi.website)
		{
			activity.modified=true;
			EngineState.currentVehicle.poi.website=activity.plateTypeCode;
			EngineState.currentVehicle.poi.imageUrl=activity.plateTypeName;
		}
		//购置日期
		if(activity.purchaseDate!=EngineState.currentVehicle.poi.postcode)
		{
			activity.modified=true;
			EngineState.currentVehicle.poi.postcode=activity.purchaseDate;
		}
		// true means the form passed validation whether or not anything changed; modified records
		// whether a write happened.
		return true;
	}
	
	/** 所在地选择弹出窗口 **/
	static void showPlateRegionPopup(CellEditVehilceInfo activity)
	{
		try
		{
			// The grid and its adapter are built only once per popup instance; each region string
			// becomes a one-key map so SimpleAdapter can bind it to the item text view.
			if(activity.plateRegionPopup==null)
			{
				View view=((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.plate_number_lsprefix, null);
				// The popup is sized to the full screen width and height.
				activity.plateRegionPopup=new PopupWindow(view, activity.displayMetrics.widthPixels, activity.displayMetrics.heightPixels);
				GridView regionGrid=(GridView)view.findViewById(R.id.plate_number_lsprefix_grid_view);
				ArrayList<HashMap<String, String>> items=new ArrayList<HashMap<String, String>>();
				for(int index=0;index<activity.plateRegions.length;index++)
				{
					HashMap<String, String> item=new HashMap<String, String>();
					item.put("itemText", activity.plateRegions[index]);
					items.add(item);
				}
				regionGrid.setAdapter(new SimpleAdapter(activity, items, R.layout.plate_number_lsprefix_choose_item, new String[]{"itemText"}, new int[]{R.id.plate_number_lsprefix_choose_item_text}));
				regionGrid.setOnItemClickListener(new ItemPickListener(activity));
			}
			// These settings are applied before every show, including when the cached popup is
			// reused.
			activity.plateRegionPopup.setFocusable(true);
			activity.plateRegionPopup.setOutsideTouchable(true);
			activity.plateRegionPopup.setBackgroundDrawable(new BitmapDrawable());
			// Because the popup is as wide as the screen, this comes to 0, for example 1080/2 -
			// 1080/2 = 0.
			int x=activity.displayMetrics.widthPixels/2-activity.plateRegionPopup.getWidth()/2;
			// Any exception here, such as getCurrentFocus() returning no view, is caught below and
			// printed, and the popup is not shown.
			activity.plateRegionPopup.showAtLocation(activity.getCurrentFocus().getRootView(), Gravity.NO_GRAVITY, x, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** 号牌种类下拉列表 **/
	static void showVehicleTypePopup(CellEditVehilceInfo activity)
	{
		try
		{
			// Built on the first call and kept for the life of the activity; the fuel popup uses
			// the same list layout and list id.
			if(activity.vehicleTypePopup==null)
			{
				View view=((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vehicle_option_list, null);
				activity.vehicleTypePopup=new PopupWindow(view, DisplayUtil.dpToPx(activity, 210.0F), DisplayUtil.dpToPx(activity, 180.0F));
				activity.vehicleTypeList=(ListView)view.findViewById(R.id.edit_violation_list_view);
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(activity, R.layout.vehicle_option_item, activity.vehicleTypes);
				activity.vehicleTypeList.setAdapter(adapter);
				activity.vehicleTypeList.setOnItemClickListener(new VehicleTypePickListener(activity));
			}
			activity.vehicleTypePopup.setFocusable(true);
			activity.vehicleTypePopup.setOutsideTouchable(true);
			activity.vehicleTypePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			activity.vehicleTypePopup.setBackgroundDrawable(new BitmapDrawable());
			// The offset comes to screenWidth - popupWidth/2 from the anchor. With a 1080 px
			// screen and a 420 px popup, 1080 - 420 + 210 = 870.
			int xOffset=activity.displayMetrics.widthPixels-activity.vehicleTypePopup.getWidth()+activity.vehicleTypePopup.getWidth()/2;
			activity.vehicleTypePopup.showAsDropDown(activity.vehicleTypeAnchor, xOffset, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** 油品下拉列表 **/
	static void showFuelPopup(CellEditVehilceInfo activity)
	{
		try
		{
			// Same structure as the plate type popup, but listing fuelTypes and shown under its
			// own anchor.
			if(activity.fuelPopup==null)
			{
				View view=((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vehicle_option_list, null);
				activity.fuelPopup=new PopupWindow(view, DisplayUtil.dpToPx(activity, 210.0F), DisplayUtil.dpToPx(activity, 180.0F));
				activity.fuelList=(ListView)view.findViewById(R.id.edit_violation_list_view);
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(activity, R.layout.vehicle_option_item, activity.fuelTypes);
				activity.fuelList.setAdapter(adapter);
				activity.fuelList.setOnItemClickListener(new SpeedLevelPickListener(activity));
			}
			activity.fuelPopup.setFocusable(true);
			activity.fuelPopup.setOutsideTouchable(true);
			activity.fuelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			activity.fuelPopup.setBackgroundDrawable(new BitmapDrawable());
			// Same offset formula as the plate type dropdown, measured from fuelAnchor.
			int xOffset=activity.displayMetrics.widthPixels-activity.fuelPopup.getWidth()+activity.fuelPopup.getWidth()/2;
			activity.fuelPopup.showAsDropDown(activity.fuelAnchor, xOffset, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uicell_vehicleinfo);
        
        //取屏幕宽高
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        vehicleTypes=getResources().getStringArray(R.array.vehicletypes);	//所有类型
        plateRegions=getResources().getStringArray(R.array.plateregions);	//所有省名
        //titlebar设置
        TextView title=(TextView)findViewById(R.id.title);
        // Only FormType 2 gets the edit title; a missing extra defaults to 1 and shows the add
        // title.
        int formType=getIntent().getIntExtra("FormType", 1);
        if(formType==2)
        {
        	title.setText("编辑车辆");
        }
        else 
        {
        	title.setText("添加车辆");
        }
        
        ImageButton closeButton=(ImageButton)findViewById(R.id.back);
        closeButton.setOnClickListener(backClickListener);
        
        TextView saveButton=(TextView)findViewById(R.id.edit);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("完成");
        saveButton.setOnClickListener(saveClickListener);
        
        //所在地设置
        plateRegionText=(TextView)findViewById(R.id.tv_city_value);
        plateRegionText.setOnClickListener(regionClickListener);
        
        //车牌号
        plateNumberContainer=findViewById(R.id.license_frame);//车牌焦点背景设置
        plateNumberEdit=(EditText)findViewById(R.id.plate_number);//车牌编辑框
        // The listener objects created here and in the fields below each receive this activity.
        plateNumberEdit.setOnFocusChangeListener(new ThirdFieldFocusBackgroundListener(this));
        
        plateRegionLayout=(RelativeLayout)findViewById(R.id.rl_car_city);
        plateRegionLayout.setOnClickListener(regionLayoutClickListener);
        
        //车型
        brandText=(TextView)findViewById(R.id.tv_vehiclebrand_value);
        modelText=(TextView)findViewById(R.id.tv_vehiclemodel_value);
        
        //号牌种类
        vehicleTypeAnchor=findViewById(R.id.tv_plate_type_frame);
        plateTypeText=(TextView)findViewById(R.id.tv_plate_type_value);
        plateTypeText.setText(plateTypeName);
        plateTypeText.setOnClickListener(plateTypeClickListener);
        plateTypeLayout=(RelativeLayout)findViewById(R.id.rl_plate_type);
        plateTypeLayout.setOnClickListener(plateTypeClickListener);
        
        //油品
        fuelAnchor=findViewById(R.id.tv_fuel_frame);
        fuelText=(TextView)findViewById(R.id.tv_fuel_value);
        fuelText.setText(fuelName);
        fuelText.setOnClickListener(fuelClickListener);
        fuelLayout=(RelativeLayout)findViewById(R.id.rl_fuel);
        fuelLayout.setOnClickListener(fuelClickListener);
       
        //识别码
        frameNumberEdit=(EditText)findViewById(R.id.et_frame_number);
        plateClearIcon=(ImageView)findViewById(R.id.plate_clear_icon);
        frameNumberEdit.setOnFocusChangeListener(new FourthFieldFocusBackgroundListener(this));
        
        //发动机号
        engineNumberEdit=(EditText)findViewById(R.id.et_engine_number);
        engineNumberClearIcon=(ImageView)findViewById(R.id.engine_clear_icon);
        engineNumberEdit.setOnFocusChangeListener(new FieldFocusBackgroundListener(this));
        
        //购置日期
        dateEdit=(EditText)findViewById(R.id.et_date);
        dateIcon=(ImageView)findViewById(R.id.date_icon);
        dateEdit.setOnTouchListener(dateTouchListener);
        dateEdit.setOnFocusChangeListener(new SecondFieldFocusBackgroundListener(this));
        
        //预填数据
        if(EngineState.currentVehicle.poi.closeTime!=null&&!"".equals(EngineState.currentVehicle.poi.closeTime))
        {
        	plateRegionText.setText(EngineState.currentVehicle.poi.closeTime);
        }
        if(EngineState.currentVehicle.poi.rating!=null&&!"".equals(EngineState.currentVehicle.poi.rating))
        {
        	plateNumberEdit.setText(EngineState.currentVehicle.poi.rating);
        	try
        	{
        		// Moves the cursor to the end of the prefilled plate; any exception from it is
        		// ignored.
        		plateNumberEdit.setSelection(EngineState.currentVehicle.poi.rating.length());
        	}
        	catch (Exception e) 
        	{
			}
        	
        }
        if(EngineState.currentVehicle.poi.alias!=null&&!"".equals(EngineState.currentVehicle.poi.alias))
        {
        	brandText.setText(EngineState.currentVehicle.poi.alias);
        }
        if(EngineState.currentVehicle.poi.areaName!=null&&!"".equals(EngineState.currentVehicle.poi.areaName))
        {
        	modelText.setText(EngineState.currentVehicle.poi.areaName);
        }
        if(EngineState.currentVehicle.poi.website!=null&&!"".equals(EngineState.currentVehicle.poi.website))
        {
        	// The plate type name is derived from the stored code and written back into imageUrl,
        	// so the stored name follows the code; plateTypeName and plateTypeCode are then taken
        	// from the record.
        	EngineState.currentVehicle.poi.imageUrl=ProvinceNameResolver.resolveDisplayName(EngineState.currentVehicle.poi.website, this);
            plateTypeText.setText(EngineState.currentVehicle.poi.imageUrl);
            plateTypeName=EngineState.currentVehicle.poi.imageUrl;
            plateTypeCode=EngineState.currentVehicle.poi.website;
        }
        // A capacity of zero counts as unset and keeps the default fuel choice; otherwise the name
        // is looked up from the index and written back into phone.
        if(EngineState.currentVehicle.poi.capacity!=0)
        {
        	EngineState.currentVehicle.poi.phone=OilPriceQuery.getOilTypeName(EngineState.currentVehicle.poi.capacity);
        	fuelText.setText(EngineState.currentVehicle.poi.phone);
        	fuelName=EngineState.currentVehicle.poi.phone;
        	fuelIndex=EngineState.currentVehicle.poi.capacity;
        }
        if(EngineState.currentVehicle.poi.tags!=null&&!"".equals(EngineState.currentVehicle.poi.tags))
        {
        	frameNumberEdit.setText(EngineState.currentVehicle.poi.tags);
        }
        if(EngineState.currentVehicle.poi.introduction!=null&&!"".equals(EngineState.currentVehicle.poi.introduction))
        {
        	engineNumberEdit.setText(EngineState.currentVehicle.poi.introduction);
        }
        if(EngineState.currentVehicle.poi.postcode!=null&&!"".equals(EngineState.currentVehicle.poi.postcode))
        {
        	purchaseDate=EngineState.currentVehicle.poi.postcode;
        }
        // Always filled: with the stored date when one is present, otherwise with the default.
        dateEdit.setText(purchaseDate);
    }
    
    /** 按钮点击和控件触摸**/
    private View.OnTouchListener dateTouchListener=new VehicleInfoTouchListener(this);
    /**
     * These fields are initialized when the instance is constructed, before onCreate runs, each
     * holding this activity; onCreate attaches them to views.
     */
    private View.OnClickListener backClickListener=new CloseActivityClickListener(this);
    private View.OnClickListener saveClickListener=new SaveVehicleClickListener(this);
    private View.OnClickListener regionClickListener=new ShowDatePickerClickListener(this);
    private View.OnClickListener regionLayoutClickListener=new VehicleBrandClickListener(this);
    private View.OnClickListener plateTypeClickListener=new TypeDropdownToggleListener(this);
    private View.OnClickListener fuelClickListener=new LevelDropdownToggleListener(this);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);//继续执行父类中的其他动作逻辑
    	// Request code 0 returns a plate type and 1 returns a brand and model; any other code, or
    	// a result other than RESULT_OK, changes nothing.
    	switch(requestCode)
    	{
    		case 0://车牌类型
    			switch(resultCode)
    			{
	    			case RESULT_OK://类型活动中点击了某种类型
	    				Bundle bundle=data.getExtras();
	    				plateTypeName=bundle.getString("text");
	    				// Name and code are updated together so checkAndSaveInput writes them as a
	    				// pair.
	    				plateTypeCode=bundle.getString("value");
	    				plateTypeText.setText(plateTypeName);
	    				break;
    			}
    			break;
    		case 1:
    			switch(resultCode)
    			{
    				case RESULT_OK://车型
    					Bundle bundle=data.getExtras();
    					brandText.setText(bundle.getString("brand"));	//品牌
    					modelText.setText(bundle.getString("model"));	//型号
    					//车型/车系代码
    					EngineState.currentVehicle.poi.provinceName=bundle.getString("code");
    					break;
    			}
			break;
    	}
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
		// Only the region popup is dismissed and discarded here, so it is rebuilt on its next
		// show; the plate type and fuel popups stay cached.
		if(plateRegionPopup!=null)
		{
			if(plateRegionPopup.isShowing())
			{
				plateRegionPopup.dismiss();
			}
			plateRegionPopup=null;
		}		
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
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}
}
