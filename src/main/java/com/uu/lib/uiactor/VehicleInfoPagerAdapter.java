/*
 * Pages one VehicleInfoActor per vehicle in a ViewPager. Each page is built fresh from the owner's
 * context and its vehicle when instantiated, and its photo is cleared before the view is removed.
 */
package com.uu.lib.uiactor;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import com.uu.model.PoiFullInfo;

final class VehicleInfoPagerAdapter extends PagerAdapter {
	
	final VehicleInfoPagerActor owner;
	
    private ArrayList vehicleInfos = new ArrayList();

    public VehicleInfoPagerAdapter(VehicleInfoPagerActor owner, ArrayList vehicles) {
    	this.owner = owner;
        // The adapter keeps the passed list itself, so changes to that list show up after
        // notifyDataSetChanged.
        vehicleInfos = vehicles;
    }

    @Override
    public int getCount() {
        return vehicleInfos.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(View container, int position) {
    	VehicleInfoActor vif = new VehicleInfoActor(owner.context);
        vif.setVehicle((PoiFullInfo) vehicleInfos.get(position));
        ((ViewPager) container).addView(vif, 0);
        return vif;
    }

    @Override
    public void destroyItem(View container, int position, Object obj) {
    	((VehicleInfoActor)obj).clearPhoto();
        ((ViewPager) container).removeView((VehicleInfoActor)obj);
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged, so
        // edited vehicles get fresh views.
        return POSITION_NONE;
    }
    
}
