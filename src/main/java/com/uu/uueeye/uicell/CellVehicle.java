/*
 * Activity that pages through the user's stored vehicles, one page per vehicle, and applies the
 * results of the add, type and brand screens it starts. onCreate loads the list from
 * VehicleRepository, makes sure a stored default exists, picks the page to open and binds the list
 * to the pager. From then on vehicles, currentIndex and vehicleCount are the shared state that
 * onActivityResult, the helpers and the click listeners read and update. An edit is written
 * through VehicleRepository on a copy first. The in-list entry changes only when that update
 * returns 0, after which the cars are synced and reported.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.engine.search2.VehicleBrandCache;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.lib.uiactor.VehicleInfoPagerActor;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

public class CellVehicle extends UIActivity {

	private LinearLayout addButton;
	private LinearLayout typeButton;
	private LinearLayout brandButton;
	private LinearLayout plateButton;
	private ImageView prevButton;
	private ImageView nextButton;
	
	/**
	 * Shows one page per entry of vehicles; setPages is called again after each change to the
	 * list.
	 */
	VehicleInfoPagerActor pager;
	/**
	 * Raw list of PoiFullInfo, one per stored vehicle, filled in onCreate and appended to on add;
	 * every read casts its entries to PoiFullInfo.
	 */
	ArrayList vehicles;
	DeleteVehicleDialog vehicleDialog;
	boolean loaded = false;
	/**
	 * Equals vehicles.size() after onCreate and after an add; updateNavArrows reads it to decide
	 * which arrows to hide.
	 */
	int vehicleCount = 0;
	/**
	 * Index into vehicles of the shown page; the edit results and showVehicleDialog act on this
	 * entry.
	 */
	int currentIndex = 0;
	
	// 使用intent传递车辆信息处理
	private String infoId = "";
	
	/**
	 * Hides next on the last page and prev on the first. With 3 vehicles, index 0 shows only next,
	 * 1 shows both and 2 shows only prev; with none, vehicleCount-1 is -1, so both are hidden.
	 */
	final void updateNavArrows() {
		if(currentIndex >= vehicleCount-1) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
		if(currentIndex <= 0) {
			prevButton.setVisibility(View.GONE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}
	}
	
	// Shows the dialog for the vehicle on the current page
	static void showVehicleDialog(CellVehicle activity) {
		// Needs at least one vehicle, since get on an empty list throws; the new dialog is kept in
		// vehicleDialog.
		PoiFullInfo vehicle = (PoiFullInfo) activity.vehicles.get(activity.currentIndex);
		activity.vehicleDialog = new DeleteVehicleDialog(activity, activity);
		activity.vehicleDialog.setVehicleInfo(vehicle);
		activity.vehicleDialog.show();
	}

	// 返回事件处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// 添加车辆返回
	    if(requestCode == 0) {
	    	// Request 0 is the add screen: the added vehicle is read from
	    	// EngineState.currentVehicle, copied, appended and made the shown page, so with 2
	    	// vehicles before the add the index becomes 2.
	    	switch (resultCode) {
	    	case RESULT_OK:
	    		PoiFullInfo newVehicle = EngineState.currentVehicle.poi.copy();
	    		vehicles.add(newVehicle);
	    		currentIndex = vehicles.size() - 1  ;
	    		pager.setCurrentPage(currentIndex);
				pager.setPages(vehicles);
				// vehicleCount has to follow the list before updateNavArrows reads it, or the new
				// last page would still show a next arrow.
				this.vehicleCount = vehicles.size();
				updateNavArrows();
				break;
			}
	    	// 编辑车辆返回
	    } else if (requestCode == 5) {
	        // Request 5 is the type screen, which returns "text" and "value"; "value" is compared
	        // with and written to website, "text" to imageUrl.
	        switch (resultCode) {    
	           case RESULT_OK:
	           try{
	        	   Bundle b = intent.getExtras();    
	        	   String typeName = b.getString("text");
	               String typeCode = b.getString("value");
	               
		       		// Nothing is written or refreshed when both returned values equal the current
		       		// ones; null extras or a null field throw, and the catch below only prints the
		       		// exception.
		       		if(!((PoiFullInfo) vehicles.get(currentIndex)).website.equals(typeCode) || !((PoiFullInfo) vehicles.get(currentIndex)).imageUrl.equals(typeName)) {
			       		// The change goes to a copy first, so the list entry stays as it was if
			       		// the repository update fails.
			       		PoiFullInfo editedVehicle = ((PoiFullInfo) vehicles.get(currentIndex)).copy();
			       		
			       		editedVehicle.website = typeCode;
		        	    editedVehicle.imageUrl = typeName;
		        	   
			       		// type is set to 4 only on the copy sent to the repository; the list entry
			       		// keeps its own type.
			       		editedVehicle.type = 4;
			       		
			       		int modifyCode = VehicleRepository.getInstance()
			       							.updateVehicle(editedVehicle);
			       		// 0 means the update was stored: only then does the list entry take the
			       		// new values and the change get synced and reported. -1 shows a failure
			       		// toast, any other code shows nothing, and the pager refreshes in every
			       		// case.
			       		if(modifyCode == 0) {
			       			// update current vehicle
				       		((PoiFullInfo) vehicles.get(currentIndex)).website = typeCode;
				       		((PoiFullInfo) vehicles.get(currentIndex)).imageUrl = typeName;
			       			// report
		        	    	SyncManager.getInstance().syncCars();
		        	    	// The copy, not the list entry, is reported, so what is sent carries
		        	    	// type 4.
		        	    	VehicleRepository.getInstance().reportCarInfo(editedVehicle);
		        	    	
		        	    	showToast("车辆类型修改成功");
			       		} else if(modifyCode == -1) {
			       			showToast("车辆类型修改失败，请重试");
			       		}
			       		// refresh
			       		pager.setCurrentPage(currentIndex);
						pager.setPages(vehicles);
		       		}
					
					} catch (Exception e) {
						// An exception ends the edit at the point where it was thrown; steps
						// already done, such as a stored update, stay done.
						e.printStackTrace();
					}
	               break;    
	           default:
	               break;    
	        } 
	    	// 编辑车辆品牌返回
	    } else if (requestCode == 6) {
	        switch (resultCode) {    
	           case RESULT_OK:
	           try{
	        	   Bundle b = intent.getExtras();    
	        	   String brand = b.getString("brand");
	               String model  = b.getString("model");
	               String code  = b.getString("code");
	               
		       		// Request 6 is the brand screen, whose extras brand, model and code are the
		       		// ones CellVehicleBrand.onActivityResult puts; they go to alias, areaName and
		       		// provinceName.
		       		if(!((PoiFullInfo) vehicles.get(currentIndex)).alias.equals(brand) || !((PoiFullInfo) vehicles.get(currentIndex)).areaName.equals(model) || !((PoiFullInfo) vehicles.get(currentIndex)).provinceName.equals(code)) {
			       		PoiFullInfo editedVehicle = ((PoiFullInfo) vehicles.get(currentIndex)).copy();
			       		
			       		editedVehicle.alias = brand;
			       		editedVehicle.areaName = model;
			       		editedVehicle.provinceName = code;
		        	    // cityCode takes whatever VehicleBrandCache.downloadVehicleIcon returns
		        	    // for code, and reaches the list entry only on success.
		        	    editedVehicle.cityCode = VehicleBrandCache.downloadVehicleIcon(code);
		        	   
			       		editedVehicle.type = 4;
			       		
			       		int modifyCode = VehicleRepository.getInstance()
			       							.updateVehicle(editedVehicle);
			       		if(modifyCode == 0) {
			       			// update current vehicle
				       		((PoiFullInfo) vehicles.get(currentIndex)).alias = brand;
				       		((PoiFullInfo) vehicles.get(currentIndex)).areaName = model;
				       		((PoiFullInfo) vehicles.get(currentIndex)).provinceName = code;
			        	    ((PoiFullInfo) vehicles.get(currentIndex)).cityCode = editedVehicle.cityCode;
			       			// report
		        	    	SyncManager.getInstance().syncCars();
		        	    	VehicleRepository.getInstance().reportCarInfo(editedVehicle);
		        	    	
		        	    	showToast("车辆品牌修改成功");
			       		} else if(modifyCode == -1) {
			       			showToast("车辆品牌修改失败");
			       		}
			       		// refresh
			       		pager.setCurrentPage(currentIndex);
						pager.setPages(vehicles);
		       		}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
	               break;    
	           default:
	               break;    
	        } 
	    }  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cell_vehicle);
		
		Intent it = getIntent();  
		
		// Names the vehicle to open; null or empty means open the default one.
		infoId = it.getStringExtra("infoId");
		
		TextView headerTitle = (TextView) this.findViewById(R.id.title_text);
		headerTitle.setText(R.string.vehicle_title);
	  
		((ImageButton) findViewById(R.id.title_goback)).setOnClickListener(new FinishVehicleClickListener(this));
		
		((ImageButton) findViewById(R.id.title_exit)).setOnClickListener(new VehicleExitClickListener(this));
		
		prevButton = (ImageView) findViewById(R.id.vehicle_prev);
		prevButton.setOnClickListener(new PrevVehicleClickListener(this));
		
		nextButton = (ImageView) findViewById(R.id.vehicle_next);
		nextButton.setOnClickListener(new NextVehicleClickListener(this));

		pager = (VehicleInfoPagerActor) findViewById(R.id.vehicle_store);

		pager.setPageListener(pageChangeListener);
		
		// load the stored vehicles
		vehicles = VehicleRepository.getInstance().queryByStatus(55);

		// vehicleCount is fixed from the list returned by queryByStatus(55).
		vehicleCount = vehicles.size();
		
		EngineState.defaultVehicleUid = VehicleRepository.getInstance()
				.loadDefaultVehicle();
		
		// The saved default counts as existing if any vehicle's uid equals it.
		boolean defaultExist = false;
		for(int i = 0; i < vehicleCount; i++) {
			if(((PoiFullInfo) vehicles.get(i)).uid.equals(EngineState.defaultVehicleUid)) {
				defaultExist = true;
			}
		}
		
		// fall back to the first vehicle as default
		if (!defaultExist && vehicleCount > 0) {
			// With no vehicles nothing is stored. The first vehicle
			// becomes the stored default whenever the saved key matches no entry.
			VehicleRepository.getInstance()
			.storeDefaultVehicle(
					((PoiFullInfo) vehicles.get(0)).uid);
			EngineState.defaultVehicleUid = ((PoiFullInfo) vehicles.get(0)).uid;
		}
		
		// Either loop keeps the last matching index, and if no uid matches, currentIndex stays 0.
		// Example: an infoId equal to the third vehicle's uid opens page 2.
		if(infoId == null || "".equals(infoId)) {
			for(int i = 0; i < vehicleCount; i++) {
				if(((PoiFullInfo) vehicles.get(i)).uid.equals(EngineState.defaultVehicleUid)) {
					currentIndex = i;
				}
			}
		} else {
			for(int i = 0; i < vehicleCount; i++) {
				if(((PoiFullInfo) vehicles.get(i)).uid.equals(infoId)) {
					currentIndex = i;
				}
			}
		} 

		pager.setPages(vehicles);
		pager.setCurrentPage(currentIndex);
		
		addButton = (LinearLayout) findViewById(R.id.vehicle_li_for_search);
		addButton.setOnClickListener(this.clickListener);
		typeButton = (LinearLayout) findViewById(R.id.vehicle_li_for_add);
		typeButton.setOnClickListener(new AddVehicleClickListener(this));
		brandButton = (LinearLayout) findViewById(R.id.vehicle_li_for_delete);
		brandButton.setOnClickListener(new DeleteVehicleClickListener(this));
		plateButton = (LinearLayout) findViewById(R.id.vehicle_li_for_select);
		plateButton.setOnClickListener(new SelectVehicleClickListener(this));
		
		// Arrows are set only once currentIndex is final.
		updateNavArrows();

		// Cars are synced on each creation, after the list has already been shown from local
		// storage.
		SyncManager.getInstance().syncCars();
	}
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so these listeners
	 * exist when onCreate registers them even though they are declared below it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new VehiclePageChangeListener(this);

	private View.OnClickListener clickListener = new VehicleQueryClickListener(this);

	@Override
	protected void onResume() {		
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
