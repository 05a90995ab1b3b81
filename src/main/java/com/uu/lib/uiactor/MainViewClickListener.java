/*
 * Routes a click on one of MainViewActor's home tiles, chosen by the clicked view's id, to the
 * matching screen. Seven tiles start a single activity from owner.context; the violations tile
 * first checks login and network, then settles EngineState.currentVehicle.poi from the
 * repository's candidates and opens either the results screen or the vehicle edit form. The
 * owner's highlighted flag is set on entry and cleared on exit, and is the only owner state this
 * listener writes.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.CellAppSetting;
import com.uu.uueeye.uicell.CellEditVehilceInfo;
import com.uu.uueeye.uicell.CellEeyeMap;
import com.uu.uueeye.uicell.CellMainMap;
import com.uu.uueeye.uicell.CellQueryTrafficViolationsResult;
import com.uu.uueeye.uicell.CellRouteEdit;
import com.uu.uueeye.uicell.CellSearchNameViewPager;
import com.uu.uueeye.uicell.CellToolBox;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.feedback.CellFeedback;
import com.uu.uueeye.uicell.user.CellUserLogin;

import java.util.ArrayList;

final class MainViewClickListener implements View.OnClickListener {
    MainViewClickListener(MainViewActor actor) {
        owner = actor;
    }

    @Override
    public final void onClick(View view) {
        // ignore clicks while a previous one is still being handled
        if(owner.highlighted)
            return;
        // Set and cleared within this call on the UI thread, so it turns away only a click that
        // reaches this method while it is still running.
        owner.highlighted = true;
        // The cases are the tiles of MainViewActor's layout: 1 map (locate icon), 2 search,
        // 3 violations, 4 route (path icon), 5 settings, 6 electronic eyes, 7 toolbox (offline-map
        // icon and update badge), 8 feedback.
        switch(view.getId()) {
            case R.id.main_view_tile_2_layout: {
                Intent intent = new Intent();
                intent.setClass(owner.context, CellSearchNameViewPager.class);
                // FLAG_ACTIVITY_SINGLE_TOP reuses the target if it is already
                // on top. FLAG_ACTIVITY_NO_USER_ACTION suppresses
                // onUserLeaveHint here. Every navigating branch adds the same pair.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                owner.context.startActivity(intent);
                break;
            }
            case R.id.main_view_tile_4_layout: {
                Intent intent = new Intent();
                intent.setClass(owner.context, CellRouteEdit.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                owner.context.startActivity(intent);
                break;
            }
            case R.id.main_view_tile_1_layout: {
                Intent intent = new Intent();
                intent.setClass(owner.context, CellMainMap.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                owner.context.startActivity(intent);
                break;
            }
            case R.id.main_view_tile_3_layout: {
                // Only STATE_LOGGED_OUT leads to the login screen; every other login state
                // continues to the network and vehicle checks.
                int loginState = LoginManager.getInstance().getLoginState();
                if(LoginManager.STATE_LOGGED_OUT == loginState) {
                    Intent intent = new Intent();
                    intent.setClass(owner.context, CellUserLogin.class);
                    // ModuleHolder's name is set to "main" before the login screen starts; this
                    // start uses UIActivity.gCurrentActivity rather than owner.context.
                    ModuleHolder.setName("main");
                    UIActivity.gCurrentActivity.startActivity(intent);
                } else {
                    // Without a network only a toast is shown; the current vehicle is left
                    // untouched and no screen opens.
                    if(!DisplayUtil.isNetworkAvailable()) {
                        UIActivity.showToast(owner.context.getResources().getString(R.string.net_exception));
                    } else {
                        // Candidates are the vehicles with status 55; defaultUid is the uid of the stored
                        // default vehicle.
                        ArrayList list = VehicleRepository.getInstance().queryByStatus(55);
                        // The getInstance result is discarded; loadDefaultVehicle is called
                        // statically.
                        VehicleRepository.getInstance();
                        String defaultUid = VehicleRepository.loadDefaultVehicle();
                        // An empty candidate list skips the selection, so the poi left by an
                        // earlier load or click decides the branch below.
                        if(list.size() > 0) {
                            // With a stored default uid, the first candidate whose uid equals it
                            // becomes current; with no match the poi keeps its previous value
                            // until the fallback check.
                            if(defaultUid != null && !"".equals(defaultUid)) {
                                for(int index = 0; index < list.size(); index++) {
                                    PoiFullInfo vehicle = (PoiFullInfo)list.get(index);
                                    if(defaultUid.equals(vehicle.uid)) {
                                        EngineState.currentVehicle.poi = vehicle;
                                        break;
                                    }
                                }
                            } else {
                                // No stored default: the first candidate is taken, but unlike
                                // MainViewPagerDataLoader it is not saved as the default.
                                EngineState.currentVehicle.poi = (PoiFullInfo)list.get(0);
                            }
                            // When the chosen poi is null or has a null or empty closeTime or
                            // rating, the first candidate replaces it. Example: candidates [A, B],
                            // the default uid is B's and B.rating is empty, so A becomes current.
                            if(EngineState.currentVehicle.poi == null || EngineState.currentVehicle.poi.closeTime == null || EngineState.currentVehicle.poi.rating == null || "".equals(EngineState.currentVehicle.poi.closeTime) || "".equals(EngineState.currentVehicle.poi.rating))
                                EngineState.currentVehicle.poi = (PoiFullInfo)list.get(0);
                        }
                        // The results screen needs a non-empty closeTime on the current vehicle;
                        // anything else, such as no candidates and no earlier poi, opens the edit
                        // form with FormType 3.
                        if(EngineState.currentVehicle != null && EngineState.currentVehicle.poi != null && EngineState.currentVehicle.poi.closeTime != null && !"".equals(EngineState.currentVehicle.poi.closeTime)) {
                            Intent resultIntent = new Intent();
                            resultIntent.setClass(owner.context, CellQueryTrafficViolationsResult.class);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // This start casts owner.context to Activity, so that context must be
                            // an Activity here.
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            ((Activity)owner.context).startActivity(resultIntent);
                        } else {
                            Intent editIntent = new Intent();
                            editIntent.setClass(owner.context, CellEditVehilceInfo.class);
                            editIntent.putExtra("FormType", 3);
                            editIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            editIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            owner.context.startActivity(editIntent);
                        }
                    }
                }
                break;
            }
            case R.id.main_view_tile_6_layout: {
                Intent intent = new Intent();
                intent.setClass(owner.context, CellEeyeMap.class);
                // isShowInfo is the only extra any tile adds apart from FormType on the edit form.
                intent.putExtra("isShowInfo", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                owner.context.startActivity(intent);
                break;
            }
            case R.id.main_view_tile_7_layout: {
                Intent intent = new Intent();
                intent.setClass(owner.context, CellToolBox.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                owner.context.startActivity(intent);
                break;
            }
            case R.id.main_view_tile_5_layout: {
                Intent intent = new Intent();
                intent.setClass(owner.context, CellAppSetting.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                owner.context.startActivity(intent);
                break;
            }
            case R.id.main_view_tile_8_layout: {
                Intent intent = new Intent();
                intent.setClass(owner.context, CellFeedback.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                owner.context.startActivity(intent);
                break;
            }
            // Ids outside the eight tiles do nothing but still clear the flag below.
            default:
                break;
        }
        owner.highlighted = false;
    }

    final MainViewActor owner;
}
