/*
 * Serves as a shared base for the app's screens, keeping a static stack of live activities and a
 * pointer to the current one. Engine code sends integer message codes through PostME or UIPostMe
 * to the current activity's handler. dealOsMsg maps each code to an overridable hook, and many of
 * those hooks are empty here. The static exit helpers unwind the stack by finishing entries from
 * the top. ExitProgram saves the map view and user location, stops services and ends the process.
 * Lifecycle overrides mute audio and pause locating when the user leaves, and undo this when a
 * window regains focus.
 */
package com.uu.uueeye.uicell.base;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.solvevel.android.util.GeoPoint;
import com.umeng.analytics.MobclickAgent;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.file.util.DeviceId;
import com.uu.engine.location2.PotentialLocator;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.engine.alert.GuidanceController;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.signal.FlagQueue;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.NavOptions;
import com.uu.engine.query.SearchCallback;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.bus.BusLineQuery;
import com.uu.engine.bus.LineRef;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.engine.search.NationwideRoadDetailParams;
import com.uu.engine.search.NationwideRoadParams;
import com.uu.engine.search.RoadQueryParams;
import com.uu.engine.sensor.OrientationSensor;
import com.uu.engine.user.account.LoginListener;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.audio.ResultListener;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.user.evaluation.Comment;
import com.uu.engine.user.evaluation.db.PttMessageRepository;
import com.uu.engine.user.message.MessageManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.favorite.store.FavoriteStore;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.label.Contact;
import com.uu.lib.model.Measurement;
import com.uu.model.PoiDetail;
import com.uu.model.PoiHolder;
import com.uu.app.service.EngineDispatcher;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.StartUp;
import com.uu.uueeye.boot.AppBootstrap;
import com.uu.uueeye.service.MainService;
import com.uu.uueeye.state.EnabledFlag;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.state.GlobalFlags;
import com.uu.uueeye.state.MapModeFlag;
import com.uu.uueeye.state.MapState;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.state.PendingFlag;
import com.uu.uueeye.state.RouteEndpoints;
import com.uu.uueeye.state.RouteSelection;
import com.uu.uueeye.state.RouteState;
import com.uu.uueeye.state.SharedRefs;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.CellRouteDriveRouteGuide;
import com.uu.uueeye.uicell.CellRouteEdit;
import com.uu.uueeye.uicell.ptt.CellPTTMessages;
import com.uu.uueeye.uicell.user.CellUserLogin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class UIActivity extends Activity {
    /**
     * Live activities in creation order: onCreate appends, and onDestroy and onActivityFinished
     * remove. onCreate requires index 0 to be StartUp, so every unwind loop runs from the end
     * toward the front. The list is raw, so each read casts to UIActivity.
     */
    public static List activityList;
    private static NotificationManager notificationManager;
    /**
     * One fixed id is used by both showNotification and clearNotification, so at most one
     * notification from here exists, and a new one replaces the old.
     */
    private static int notificationId;
    private static String notificationTicker;
    private static String notificationTitle;
    /**
     * Starts empty and is replaced only when showNotification finds a latest message with content;
     * otherwise the previous text is shown again.
     */
    private static String notificationText;
    
    /**
     * Created in onCreate on the main looper, so messages sent from any thread through PostME run
     * on the UI thread.
     */
    public UIActivityHandler mOsHandler;

    /**
     * Assigned in onCreate, onStart and onResume, so it points at the activity most recently
     * created or brought forward.
     */
    public static UIActivity gCurrentActivity = null;

    public static UILocationProvider ufoLocationManage;
    
    static
    {
        activityList = new ArrayList();

        notificationId = 194250 ;
        notificationTicker = "悠悠电子眼";
        notificationTitle = "悠悠电子眼";
        notificationText = "";
    }

    /**
     * Walks from the top of the stack down to index 2, finishing every entry whose exact class
     * differs from nativeCls; indices 0 and 1 are never visited. Going backward keeps the loop
     * valid, because onActivityFinished removes the entry at i. Example: [StartUp, Main, A, B, A]
     * with nativeCls A finishes only B.
     */
    public static void ClearActivityExceptClass(Class nativeCls) {
        for (int i = activityList.size()-1; i > 1; i--)
        {
            if (activityList.get(i) != null)
            {
                if (!nativeCls.equals(((UIActivity)activityList.get(i)).getClass()))
                {
             	   ((UIActivity)activityList.get(i)).onActivityFinished();
                } 
            }
        }  
    }
    /**
     * Finishes every non-null entry, index 0 included; each removal only shifts entries that were
     * already visited.
     */
    public static void ExitAllActivity()
    {
        for (int i = activityList.size()-1; i >= 0; i--)
        {
            if (activityList.get(i) != null)
            {
            	 ((UIActivity)activityList.get(i)).onActivityFinished();
            } 
        }
    }

    /**
     * Shutdown order: save the map view and last position, stop voice and locator, clear the
     * notification and stop MainService, pause offline downloads, finish all activities, then stop
     * providers and exit. Most stages have their own try, so a failure in one is printed and the
     * later ones still run.
     */
    public static void ExitProgram() {
        try {
	if ( PendingFlag.consumePending() ) {
		ProviderHub.getInstance().getSystemMonitor().stopLocating();	
	}
            // Measurement only carries the values: count holds the map mode and value holds the
            // scale, and both are read back into the JSON.
            Measurement ms = new Measurement();
            int mapMode = RouteState.getMapMode();
            mapMode = mapMode == 0 ? 0 : mapMode;
            double mapScale = RouteState.getMapScale();
            // A zero scale is stored as 200. For example, mapMode 3 and mapScale 0 save
            // {"mapMode":3,"scale":200.0} under map_view_info.
            mapScale = mapScale == 0.0 ? 200 : mapScale;
            ms.setCount(mapMode);
            ms.setValue(mapScale);

            JSONObject zoomLevelInfo = new JSONObject();
            // JSONObject.put throws a checked JSONException; if it fails, the partly filled object
            // is still saved.
            try {
                zoomLevelInfo.put("mapMode", ms.getCount());
                zoomLevelInfo.put("scale", ms.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }

            VersionSettingsStore.putString("map_view_info", zoomLevelInfo.toString());

            // Saved only when a marker with a position exists; otherwise the stored user_loc_info
            // keeps its earlier value.
            MapMarker locationInfo = GuidanceController.getInstance().buildLocationInfo();
            if (locationInfo != null) {
                GeoPoint point = locationInfo.getPosition();
                if (point != null) {
                    JSONObject locationInfoJSON = new JSONObject();
                    try {
                        locationInfoJSON.put("longitude", point.getLongitude());
                        locationInfoJSON.put("latitude", point.getLatitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    VersionSettingsStore.putString("user_loc_info", locationInfoJSON.toString());
                }
            }

            // Voice is stopped only when the stored track_node setting equals 1.
            if (1 == VersionSettingsStore.getInt("track_node")) {
                RouteFacade.stopVoice();
            }
		
		PotentialLocator.getInstance().stop();
        } catch(Throwable e) {
            e.printStackTrace();
        }

	    // Clearing the notification and stopping MainService need a context, so both are skipped
	    // when no activity is current.
	    if (gCurrentActivity!=null) {
	        try {
			gCurrentActivity.clearNotification();
	            LogReportAgent.onActive();
            } catch(Throwable e) {
                e.printStackTrace();
            }

		try {
		gCurrentActivity.stopService(new Intent(gCurrentActivity, MainService.class));
		} catch (Throwable e) { e.printStackTrace(); }
	    }

        // Downloads are paused before activities are finished and before the providers are
        // stopped.
        try {
            OfflineAreaManager.getInstance().pauseRunningAreas();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
	    UIActivity.ExitAllActivity();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // These two calls have no try around them, unlike the earlier stages.
        GlobalApplication.initialized = false;
        ProviderHub.getInstance().stopAll();

        // Ends the process with status 0.
        System.exit(0);
    }

    /**
     * Finishes every activity above the topmost instance of nativeCls, which then ends up on top.
     * It does nothing when no such instance is open, and index 0 is never finished. Example:
     * [StartUp, Main, A, B] with nativeCls Main finishes B, then A, then stops at Main.
     */
    public static void ExitToActivity(Class nativeCls) {
	    if (!UIActivity.IsActivityOpened(nativeCls)) {
		    return;
	    } 
        
	    for (int i = activityList.size() - 1; i > 0; i--) {
		    if (activityList.get(i) != null) {
			    if (!nativeCls.equals(((UIActivity) activityList.get(i)).getClass())) {
				    ((UIActivity)activityList.get(i)).onActivityFinished();
			    } else {
				    return;
			    }
		    }
	    }
    }

    /**
     * Works like ExitToActivity but also finishes the topmost instance of nativeCls, leaving the
     * activity below it on top. Example: [StartUp, Main, A, B] with nativeCls A finishes B and A,
     * and Main is on top.
     */
    public static void ExitToActivityBefore(Class nativeCls)
    {
   	 	if(!UIActivity.IsActivityOpened(nativeCls)){
   	 		return;
   	 	} else{
   	   	 	for (int i = activityList.size()-1; i > 0; i--)
   	   	 	{
   	   	 		 if (activityList.get(i) != null)
   	   	 		 { 
   	   	 			 if (!nativeCls.equals( ((UIActivity)activityList.get(i)).getClass() ))
   	   	 			 { 
   	   	 				((UIActivity)activityList.get(i)).onActivityFinished(); 
   	   	 			 } 
   	   	            else 
   	   	   	 			{  
   	   	            	((UIActivity)activityList.get(i)).onActivityFinished(); 
	   	   	            	return; 
   	   	            } 
   	   	 		} 
   	   	    }
   	 		
   	 	}
    }

    /**
     * A linear search for an exact class match, so a subclass instance does not count. A null list
     * yields false. The result is a boxed Boolean, which callers unbox in their if conditions.
     */
    public static Boolean IsActivityOpened(Class nativeCls)
    { 
    	Boolean bRet = false; 
        if (activityList != null) { 
        for (int i = activityList.size()-1; i >= 0; i--)
        {
            if (activityList.get(i) != null)
            { 
                if (nativeCls.equals( ( (UIActivity) activityList.get(i)).getClass() ) )
                {
                    bRet = true;
                    break;
                } 
            }
        }
        } 
        return bRet;
    }

    /**
     * The long code is cast to int, so bits above 32 are dropped. The message is silently not sent
     * when there is no current activity or handler.
     */
    public static void PostME(long wParam)
    {
        if(gCurrentActivity != null && gCurrentActivity.mOsHandler != null )
        {
            Message msg = Message.obtain();
            msg.what = (int)wParam;
            msg.arg1 = 0; // hParams
            gCurrentActivity.mOsHandler.sendMessage(msg);
        }

    }

    public static void PostME(Message msg)
    {
        if(gCurrentActivity != null && gCurrentActivity.mOsHandler != null)
        {
            gCurrentActivity.mOsHandler.sendMessage(msg);
        }

    }

    /**
     * Both UIPostMe variants route through PostME(Message). lParam becomes arg1, which dealOsMsg
     * passes to hooks such as dealGetUGCFinish and showNotification.
     */
    public static void UIPostMe(int wParam)
    {
        Message msg = Message.obtain();
        msg.what = wParam;
        msg.arg1 = 0; // hParams
        PostME(msg);
    }

    public static void UIPostMe(int wParam, int lParam)
    {
        Message msg = Message.obtain();
        msg.what = wParam;
        msg.arg1 = lParam; // hParams
        PostME(msg);
    }

    /**
     * One shared progress dialog for the whole app: showDialog replaces any showing dialog, and
     * closeDialog dismisses it and clears the reference.
     */
    public static ProgressDialog pd;

    /**
     * Exceptions are swallowed. If dismiss throws, the assignment to null is skipped and pd keeps
     * the old dialog.
     */
    public static void closeDialog()
    {
        try {
            if (pd != null) 
            {
                if (pd.isShowing()) 
                {
                    pd.dismiss();
                }
                pd = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set true in onUserLeaveHint and false when a window regains focus. dealOsMsg reads it to
     * hold back connection toasts while the app has been left.
     */
    public static boolean m_IsHomeExit = false;
    public static boolean getIsHomeExit(){
        return m_IsHomeExit;
    }

    /**
     * Any showing dialog is dismissed before the new one is created, and the new one ignores
     * touches outside it. If show throws, the exception is swallowed and pd keeps its previous
     * value.
     */
    public static void showDialog(Context context, CharSequence title, 
            CharSequence message, boolean indeterminate,boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        try {
            if(pd != null && pd.isShowing())
            {
                pd.dismiss();
            }
            
            pd = ProgressDialog.show(context, title, message, indeterminate,
                cancelable, cancelListener);
            pd.setCanceledOnTouchOutside(false);
        }

        catch (Exception e) {
        }
    }
    //----------------------------------------
    public static LoginListener accountListener = new LoginStatusListener();
    /**
     * True while the data connection was last reported up. Code 1565 clears it and code 1566 sets
     * it, so each lost or back toast appears once per change rather than on every repeated
     * message.
     */
    private static boolean backgroundToastFlag = true;    
    /**
     * One forwarder per instance, bound to this activity. onCreate installs it only when
     * SearchManager has no listener yet, so later activities do not replace the one already set.
     */
    SearchCallback searchListener = new SearchResultForwarder(this);

    /**
     * The search callbacks here ignore the result and hand only the status, and for some the
     * query, to a runnable posted on the UI thread.
     */
    public void onGetPoiResult(PoiSearchParams query, PoiResult result, SearchStatus status) {
        runOnUiThread(new PoiErrorToastRunnable(this, status, query));
    }

    /**
     * Exact POI results produce nothing at this level.
     */
    public void onGetPoiExactlyResult(PoiExactlyRequire query, PoiResult result, SearchStatus status) {}

    public void onGetPickupResult(PickupRequire query, PoiResult result, SearchStatus status) {
        runOnUiThread(new SimpleStatusToastRunnable(this, status));
    }

    public void onGetAreaRoadResult(RoadQueryParams query, AreaRoadResult result, SearchStatus status) {
        runOnUiThread(new AreaRoadErrorToastRunnable(this, status, query));
    }

    public void onGetCrossRoadResult(CrossRoadQueryParams query, CrossRoadResult result, SearchStatus status) {
        runOnUiThread(new CheckStatusToastRunnable(this, status));
    }

    public void onGetNationwideRoadResult(NationwideRoadParams query, NationwideRoadResult result, SearchStatus status) {
        runOnUiThread(new NationwideRoadErrorToastRunnable(this, status, query));
    }

    public void onGetNationwideRoadDetailResult(NationwideRoadDetailParams query, NationwideRoadDetailResult result,
            SearchStatus status) {
        runOnUiThread(new PoiStatusToastRunnable(this, status));
    }

    public void onGetBusLineResult(BusLineQuery query, BusLineResult result, SearchStatus status) {
       runOnUiThread(new BusLineErrorToastRunnable(this, status, query)); 
    }

    public void onGetBusDetailResult(LineRef lineRef, BusDetailResult result, SearchStatus status) {
        runOnUiThread(new SearchStatusToastRunnable(this, status));
    }

    protected void dealGetUGCFinish(int code) {
        
    }

    /**
     * The three arguments are unused; when GlobalFlags.ready is set, debugMode is turned on and
     * retryCount is reset to 0.
     */
    protected void dealFeedBackDataUpdate(int type, String message, int retryCount) {
        if(GlobalFlags.ready){
            GlobalFlags.debugMode = true;
            GlobalFlags.retryCount = 0;
        }
    }
    
    public static ResultListener feedBackListener = new FeedbackCallback();
    
    /**
     * feedBacks must not be null. retryCount becomes its size, so three entries give 3; an empty
     * list changes nothing.
     */
    protected void dealFeedBackGetData(ArrayList feedBacks){
        if(GlobalFlags.ready && feedBacks.size()>0){
            GlobalFlags.debugMode = true;
            GlobalFlags.retryCount = feedBacks.size();
        }
    }
    
    protected void dealSearchUpdateSuccess(int noUse){
        
    }

    /**
     * Any route calculation error sets the map class back to CellMainActivity; type and error are
     * not read.
     */
    protected void dealRGCalcErro(int type, int error) {
        MapState.setMapClass(CellMainActivity.class);
    }

    /**
     * The announcement, mode flag and routing mark happen only while the guidance screen is the
     * map class; otherwise only flag 4096 is posted.
     */
    protected void dealRGRerouteSuccess(int wParam) {
        if (CellRouteDriveRouteGuide.class.equals(MapState.getMapClass())) {
            showToast(R.string.reroute_success);
            MapModeFlag.setFlag(true);
            ProviderHub.getInstance().getAudioProvider().addText("路线重新规划");
            GuidanceController.getInstance().markRouting();
        } else {
            FlagQueue.post(4096);
        }
    }

    /**
     * Runs the same teardown sequence as dealDriveArrival: matching mode 3, flag 4096, guide line
     * hidden when this is a CellViewBase, and EnabledFlag off. It also sets the map class back to
     * the main screen.
     */
    protected void dealRGRerouteFail(int wParam) {
        showToast(R.string.reroute_fail);
        MatchingController.setMatchingMode((short) 3);
        FlagQueue.post(4096);
        if (this instanceof CellViewBase) ((CellViewBase) this).mapView.getMyLocationOverlay().hideGuideLine();
        MapState.setMapClass(CellMainActivity.class) ;
        EnabledFlag.setEnabled(false);
    }
    
    protected void dealRGCalcSuccess(int wParam, int lParam) {
        MapState.setMapClass(CellMainActivity.class);
    }
    
    /**
     * If the login screen is already open, everything above it is finished so it comes to the top;
     * otherwise a new login screen is started.
     */
    protected void dealUserExpired() {
        runOnUiThread(new ShowResourceToastRunnable(this));
        ModuleHolder.setName("main");
        if (IsActivityOpened(CellUserLogin.class)) {
            ExitToActivity(CellUserLogin.class);
        } else {
            startActivity(new Intent(this, CellUserLogin.class));
        }
    }
    public void onPushPTTMessage(){
        
    }
    protected void dealLongDriveRCFail(int wParam){
        
        
    }
    
    /**
     * A zero-delay post to a Handler on the calling thread's looper runs the login launch after
     * the current message finishes. The calling thread must have a Looper, which holds when this
     * is called from dealOsMsg.
     */
    protected void goToLogin(){
        new Handler().postDelayed(new LoginLaunchRunnable(this), 0);
    }
    /**
     * The string is resolved through gCurrentActivity, so a current activity must exist.
     */
    public static void showToast(int resourceId)
    {
        showToast(gCurrentActivity.getString(resourceId));
    }
    /**
     * The throttle state is static, so it is shared by all activities. Example: "A" at 0 ms is
     * shown, "A" at 2000 ms is dropped, "B" at 2500 ms is shown, and "A" at 2600 ms is shown
     * because the last text is now "B".
     */
    private static String lastToastText = "";
    private static long lastToastTime = 0;
    public static void showToast(String text)
    {
        if(text == null ||"".equals(text))
        {
            return;
        }
        
        // the same text is shown at most once every three seconds
        if((System.currentTimeMillis() - lastToastTime < 3000) && text.equals(lastToastText))
        {
            return;
        }
        
        // Recorded before the null check on gCurrentActivity, so text that could not be shown
        // still blocks repeats for three seconds.
        lastToastText = text;
        lastToastTime = System.currentTimeMillis();
        
        try{
            if(gCurrentActivity != null)
            {
                gCurrentActivity.runOnUiThread(new ShowMessageToastRunnable(text));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    protected void dealLoactionChangeFun(){
        
    }
    protected void dealLoginStatusDisplay(int wParam){
    }
    
    public void updateCloudVehicle(){
        
    }
    public void updateCloudMarkerInfo(){
        
    }
    /**
     * wParam is not read, so codes 1589 and 1590 trigger the same update.
     */
    public void updateCloudEeye(int wParam){
        EngineDispatcher.startUpdate();
    }
    public void updateCloudDestInfo(){
        
    }
    public void updateUserInfo(){
    }
    public void updateCloudTrackInfo(){
        
    }
    
    protected void updateSpeedBoardInfo(){
        
    }
    
    protected void updateSystemMesageCount(){
        
    }
    
    /**
     * Codes 1543 and 1544 turn matching on and off through this hook.
     */
    protected void dealScreen(boolean wParam){
        MatchingController.setEnabled(wParam);
    }
    
    /**
     * The toast always appears. History saving and guidance teardown run only when RouteFacade
     * reports map mode 0, and they end by activating RouteSelection.
     */
    protected void dealDriveArrival() {
        showToast(R.string.destination_arrived);
        if (RouteFacade.getMapMode() == 0) {
            setDestHistory();
            MatchingController.setMatchingMode((short) 3);
            FlagQueue.post(4096);
            if (this instanceof CellViewBase) ((CellViewBase) this).mapView.getMyLocationOverlay().hideGuideLine();
            EnabledFlag.setEnabled(false);
            RouteSelection.activate();
        }
    }
    
    /**
     * Returns to SharedRefs.activityClass when it is open, and otherwise to the current map class.
     * A null map class leaves the stack unchanged.
     */
    protected void dealSelectPositionResult(){
        if (SharedRefs.activityClass!=null) {
            if (IsActivityOpened(SharedRefs.activityClass)) {
                ExitToActivity(SharedRefs.activityClass);
            } else {
                Class cls = MapState.getMapClass();
                if (cls!=null) {
                    ExitToActivity(cls);
                }
            }
        } else {
            Class cls = MapState.getMapClass();
            if (cls!=null) {
                ExitToActivity(cls);
            }
        }
    }
    
    protected void dealClearMapViewData(){
        // The runnable runs on a new thread, not the UI thread.
        new Thread(new ClearMapViewsRunnable(this)).start();
    }
    protected void clearMapViewData(){
        
    }
    
    /**
     * A null poi leaves the start point unchanged and shows no toast, but the route editor is
     * still opened.
     */
    protected void setStartPoint(PoiDetail poi) {
        if (poi != null) {
            RouteEndpoints.setStart(poi);
            showToast(R.string.start_point_set);
        }
        dealGotoRouteEdit();
    }
    
    /**
     * A null poi leaves the destination unchanged; the route editor opens either way.
     */
    protected void setDestPoint(PoiDetail poi) {
        if (poi != null) {
            RouteEndpoints.setEnd(poi);
        }
        dealGotoRouteEdit();
    }
    
    protected void setStartOrDestPoint(boolean _isDest, PoiDetail poi) {
        if (_isDest) {
            setDestPoint(poi);
        } else {
            setStartPoint(poi);
        }
    }
    /**
     * Copies the route end point into destination history, but only when a map class is set. Null
     * text fields become empty strings. Each record gets a fresh random uid and the device user id
     * in tel, and tel is replaced by the uucode when the user is logged in. Any exception,
     * including one from a null end point, is swallowed and nothing is saved.
     */
    public void setDestHistory(){
        
        try {
            PoiDetail poi = RouteEndpoints.getEnd();
            Class cls = MapState.getMapClass();
            if (cls!=null) {
                // While guiding, the route label replaces the name only when avoidTolls is on and
                // the label is not null.
                if(cls.equals(CellRouteDriveRouteGuide.class)){
                    NavOptions ro = RouteFacade.getCurrentRoute() ;
                    if(ro.isAvoidTolls() && ro.getLabel()!=null){
                        poi.setName( ro.getLabel()) ;
                    }
                }
                if(poi.getCity() == null)
                {
                    poi.setCity("");
                }
                
                if(poi.getDescription() == null)
                {
                    poi.setDescription("");
                }
                
                if(poi.getDistrict() == null)
                {
                    poi.setDistrict("");
                }
                
                if(poi.getOpenHours() == null)
                {
                    poi.setOpenHours("");
                }
                
                poi.setUid(DeviceId.randomId());
                poi.tel = (DeviceInfo.getInstance().getUserId());
                poi.updateTime = new Date().getTime();
                //添加到history
                poi.setType(2);
                // a logged-in user's history keeps the account's uucode
                if( !TextUtils.isEmpty(LoginManager.getInstance().getUucode())&&(LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_IN)){
                    poi.tel = LoginManager.getInstance().getUucode();
                }
                // contains stores the entry (HistoryDestStore.saveRecord); an entry it could not
                // store is not synced.
                boolean canInsert = FavoriteStore.saveRecord(poi);
                if(canInsert){
                    SyncManager.getInstance().syncDests();
                }               
            }
        } catch (Exception e) {
            
        }
        
        
        
    }
    
    
    
    /**
     * While the guidance screen is the map class, a confirmation dialog receives the choice, and
     * only that dialog gets _isStart. Otherwise the point is applied at once.
     */
    public void dealSetStartOrDestPoint(final boolean _isDest, final Boolean _isStart, final PoiDetail poi) {
        Class _cls = MapState.getMapClass();
        if (_cls != null && _cls == CellRouteDriveRouteGuide.class ) {
            new NavigationConfirmDialog(this, this, _isDest, _isStart, poi).show();
        } else {
            setStartOrDestPoint(_isDest, poi);
        }
    }
    
    /**
     * Acts only when the connect status equals 2 and there are unread messages. Posting 1561 makes
     * the current activity call updateSystemMesageCount through dealOsMsg.
     */
    public void dealSystemNoticeUpdate() {
        if (2 == OnGetConnectSts() && MessageManager.getInstance().getUnreadCount() > 0) {
            showToast(R.string.new_system_message);
            UIPostMe(1561);
        }
    }
    
    /**
     * If the route editor is open, the stack unwinds to it. Otherwise the stack first unwinds to
     * the map class and then a new editor starts, so the editor sits directly above the map
     * screen.
     */
    protected void dealGotoRouteEdit(){
        if (UIActivity.IsActivityOpened(CellRouteEdit.class)) { 
            ExitToActivity(CellRouteEdit.class) ;
        } else {
            Class cls = MapState.getMapClass();
            if (cls!=null) {
                ExitToActivity(cls); 
            }
            Intent intent = new Intent();
            intent.setClass(this, CellRouteEdit.class);
            startActivity(intent);
        }
        
    }
    
    /**
     * Dispatches on msg.what; codes not listed are ignored. Many of the targets are empty here, so
     * the behavior for those codes comes from overrides. For 16640 the code itself is passed as
     * wParam.
     */
    protected void dealOsMsg(Message msg) {
        if (null==msg) {
            return;
        }
        int wParam = msg.what;
        switch (wParam) {
            case 1543:
                dealScreen(true);
                break;
            case 1544:
                dealScreen(false);
                break;
            case 1554:
                try{
			 dealLoactionChangeFun();
                } catch(Exception e) {
			e.printStackTrace();
                }
                break;
            case 1557:
	        	updateSpeedBoardInfo();
	            break;
            case 1561:
                updateSystemMesageCount();
                break;
            // Shown only if the app was not left and the connection was last reported up, so
            // repeated 1565 messages give one toast.
            case 1565:
                if(!UIActivity.getIsHomeExit() && backgroundToastFlag){
                    showToast(getResources().getString(R.string.data_connection_lost));
                }
                backgroundToastFlag = false;
                break;
            case 1566:
                if(!UIActivity.getIsHomeExit() && !backgroundToastFlag){
                    showToast(getResources().getString(R.string.data_connection_back));
                }
                backgroundToastFlag = true;
                break;
            case 1567:
        	   goToLogin();
        	   break;   
            case 1574:
                dealGetUGCFinish(msg.arg1);
                break;
            case 1576:
                dealUUAccoutSwitch();
                break;
            // msg.arg1 goes to showNotification as msgType, which does not read it.
            case 1587:   
        	   onPushPTTMessage();
        	   showNotification(msg.arg1);
        	   break; 
            case 1588:
        	   updateCloudMarkerInfo();
        	   break;
            case 1589:
                updateCloudEeye(2);
                break;    
            case 1590:
                updateCloudEeye(4);
                break;    
            case 1591:
                updateCloudDestInfo();
                break;
            case 1592:
                updateCloudTrackInfo();
                break;
            case 1593:
                updateCloudVehicle();
                break;
            case 1594:
                updateUserInfo();
                break;
            case 16640:
                dealRGCalcSuccess(wParam, msg.arg1);
                break;
            case 16641:
                dealRGCalcErro(msg.arg1, msg.arg2);
                break;
            case 16642:
                dealRGRerouteSuccess(wParam);
                break;
            case 16643:
                dealRGRerouteFail(wParam);
                break;
            case 16651://导航到了目的地 
                dealDriveArrival();
                break;
            case 16658:
                dealLongDriveRCFail(wParam);
                break;
            case 17163:
                clearMapViewData();
                break;   
           default:
            break;
	    }
    }
    /**
     * The intent uses SINGLE_TOP, so an open messages screen on top is reused instead of stacked.
     * A reflection lookup of the platform's internal icon id swaps the icon in the content view,
     * and if the lookup fails the default icon stays. The NO_CLEAR and ONGOING flags keep the user
     * from dismissing it, so clearNotification is what removes it. With defaults set to all bits,
     * every default sound, vibrate and light flag applies. The vibrate pattern is 0 ms wait, 100
     * ms on, 200 ms off, then 300 ms on.
     */
    public  void showNotification(int msgType){
        Comment bean = PttMessageRepository.getInstance().getLatest();
        if (null!=bean) {
            if (bean.getContent()!=null) {
                notificationText = "地点:"+bean.getContent();
            }
        }
        notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, CellPTTMessages.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);
         Notification mNoti = new Notification(R.drawable.status_bar_icon, notificationTicker, System.currentTimeMillis());
        //set latestinfo in the status column
         mNoti.setLatestEventInfo(this, notificationTitle, notificationText, pendingIntent);
        try {
            Field field = Class.forName("com.android.internal.R$id").getField("icon");
            field.setAccessible(true);
            int resId = field.getInt(null);
            mNoti.contentView.setImageViewResource(resId, R.drawable.icon1);
    
        } catch (Exception e1) {
            e1.printStackTrace();
        }
         mNoti.flags = mNoti.flags|Notification.FLAG_NO_CLEAR;
         mNoti.flags = mNoti.flags|Notification.FLAG_ONGOING_EVENT;
         mNoti.defaults=0xffffffff;
         mNoti.vibrate=new long[]{ 0, 100, 200, 300 };//震动
         notificationManager.notify(notificationId, mNoti);
    }
    /**
     * Called from onResume and ExitProgram; the static manager reference is set to null after the
     * cancel.
     */
    public void clearNotification(){
        try {
            notificationManager =  (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
            notificationManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * After an account switch an update starts and the current vehicle is reset to an empty
     * PoiHolder.
     */
    protected void dealUUAccoutSwitch() {
        EngineDispatcher.startUpdate();
        EngineState.currentVehicle = new PoiHolder();
    }

    /**
     * The handler is created first, so PostME can reach this activity as soon as it becomes
     * current. The activity is added to the list before the index-0 check, so the first activity
     * ever created checks itself. When index 0 is not StartUp, the program is shut down and the
     * process is killed.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mOsHandler = new UIActivityHandler(this, Looper.getMainLooper());
        closeDialog();
        activityList.add(this);
        gCurrentActivity = this;
        if (!SearchManager.isListenerSet()) {
            SearchManager.setListener(searchListener);
        }
        // the program must have been started through StartUp, otherwise it is shut down
        if (!((UIActivity) activityList.get(0)).getClass().equals(StartUp.class)) {
            ExitProgram();
            stopService(new Intent(this, MainService.class));
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Any other orientation leaves the sensor setting unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            OrientationSensor.setMode(2);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            OrientationSensor.setMode(1);
        }
    }

    //----------------------------------------

    public synchronized GeoPoint getLocationPoint(){
        GeoPoint geoPoint = new GeoPoint(0,0);
        // current location first, then the saved user location, then the default one
        Contact currentLoc = LocationInfoFactory.fromCurrentLocation();
        if(currentLoc!=null){
            geoPoint.setLatitude(currentLoc.getLatitude());
            geoPoint.setLongitude(currentLoc.getLongitude());
            if(geoPoint.isValid()){
                return geoPoint;
            }            
        }

        GeoPoint savedPoint = SavedInfoReader.loadUserLocation();
        if(savedPoint!=null&&savedPoint.isValid()){
            geoPoint.setLatitude(savedPoint.getLatitude());
            geoPoint.setLongitude(savedPoint.getLongitude());
        }else{
            geoPoint = SavedInfoReader.defaultLocation();
        }
        return geoPoint;
    }

    /**
     * Backgrounding happens only when the telephony provider allows muting.
     */
    protected void ExitWithHalf() {
        if (ProviderHub.getInstance().getTelephonyProvider().isAllowMute() ) {
            GotoBackGround();
        }
    }

    /**
     * Stops matching, pauses locating, stops the locator, mutes audio and marks the app as
     * backgrounded. GotoFront reverses each step.
     */
    protected void GotoBackGround() {
        MatchingController.setEnabled(false);
        ProviderHub.getInstance().getSystemMonitor().pauseLocating();
        PotentialLocator.getInstance().stop();		
        ProviderHub.getInstance().getAudioProvider().setMuted(true);
        GlobalApplication.inBackground = true;
    }

    /**
     * inBackground is cleared first. Locating resumes and the locator reapplies its config;
     * unmuting is conditional, as the comment below says.
     */
    protected void GotoFront() {
        GlobalApplication.inBackground = false;
        MatchingController.setEnabled(true);
        ProviderHub.getInstance().getSystemMonitor().resumeLocating();
        PotentialLocator.getInstance().applyConfig();
        boolean isallowMute = ProviderHub.getInstance().getTelephonyProvider().isAllowMute();
                // Audio is unmuted only when muting is not allowed and the media_volume setting is
                // not 0 (mute).
                if(! isallowMute && VersionSettingsStore.getInt("media_volume") != 0){
                    ProviderHub.getInstance().getAudioProvider().setMuted(false);	
                }
    }

    /**
     * Volume keys change the app's own audio volume by one step and are consumed. Menu is consumed
     * without calling super, and every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // volume keys change the app's own volume, the menu key is swallowed
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ProviderHub.getInstance().getAudioProvider().setVolume(-1);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            ProviderHub.getInstance().getAudioProvider().setVolume(1);
        } else if (keyCode != KeyEvent.KEYCODE_MENU) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause runs under the same key and bootstrap-delay conditions as the resume in
        // onResume, so the two calls pair up.
        if (GlobalApplication.useAppKey.equals("UMENG_APPKEY")&&AppBootstrap.delayElapsed) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String message = "";
        for (int i=0; i<activityList.size(); i++) {
            message += ":" + i + ":" + ((UIActivity)activityList.get(i)).getClass().toString();
        }
        if (GlobalApplication.useAppKey.equals("UMENG_APPKEY")) {
            if (AppBootstrap.delayElapsed) {
                MobclickAgent.onResume(this);
            }
        } else if(GlobalApplication.useAppKey.equals("TORDAVIK_APP_KEY")){
            
        }
        // Becoming current also removes any message notification, since the user is back in the
        // app.
        gCurrentActivity = this;
	    clearNotification();
    }

    @Override
    protected void onStart() {
        super.onStart();
        gCurrentActivity = this;
    }

    /**
     * With no focused view, getCurrentFocus returns null and the resulting exception is caught and
     * printed.
     */
    public void closeInputMethod() {

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int OnGetConnectSts() {
        return ProviderHub.getInstance().getTelephonyProvider().getConnectStatus();
    }

    /**
     * Regaining focus ends the left-via-home state and, if the app was backgrounded, brings
     * locating and audio back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            m_IsHomeExit = false;
            if (GlobalApplication.inBackground) {
                GotoFront();
            }
        }
    }

    protected void jugdyCurGPSstatus() {
        ProviderHub.getInstance().getTelephonyProvider().checkGpsStatus();
    }

    /**
     * Marks the app as left and runs the background steps. Exceptions are reported through
     * LogReportAgent instead of being thrown.
     */
    @Override
    protected void onUserLeaveHint() {
       

        try {

            m_IsHomeExit = true;

           
            if (gCurrentActivity != null) {
                GotoBackGround();
            }

            ProviderHub.getInstance().getAudioProvider().setMuted(true);
        } catch (Exception e) {
            LogReportAgent.onExcept(e);
        }
    }

    /**
     * If no activity in the stack has window focus after this stop, the app is treated as left and
     * ExitWithHalf runs. Moving between the app's own activities leaves the new one focused, so
     * nothing happens then.
     */
    @Override
    protected void onStop() {
        super.onStop();

        Boolean bRet = false;
        for (int i = activityList.size() - 1; i >= 0; i--)
        {
            if ( ((UIActivity)activityList.get(i)).hasWindowFocus() )
            {
                bRet = true;
                break;
            }
        }

        if (!bRet) {
            ExitWithHalf();
        }

    }

    @Override
    protected void onDestroy() {
        // Removal comes before super, so the stack no longer lists this activity while it is
        // destroyed.
        activityList.remove(this);
        super.onDestroy();
    }

    /**
     * The entry is removed before finish so the unwind loops see the shrunken list at once; the
     * later removal in onDestroy then finds nothing.
     */
    protected void onActivityFinished() {
        activityList.remove(this);
        this.finish();

        return;
    }
    
    public void showToastInThis(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }
    /**
     * NO_USER_ACTION on every start keeps onUserLeaveHint from firing on the activity being left,
     * so in-app navigation does not background the app. Failures such as a missing activity are
     * printed, not thrown.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION) ;
            super.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Adds the same flag and error handling as startActivity, for launches that wait for a result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
