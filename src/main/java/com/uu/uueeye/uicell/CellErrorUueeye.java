/*
 * Shows a map screen whose overlay holds error-eye items loaded from EyeStore, and starts or stops
 * the inherited engine as GPS state changes. onCreate lays out the views, creates the
 * ErrorEyeOverlay helper and adds it to the map only when items were loaded, and then runs the
 * base onCreate. overlayCount and selectedIndex decide whether updateMode focuses an item. The
 * engine is stopped whenever the state or GpsStatus equals 1 and on pause, and started otherwise.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.uu.data.EyeStore;
import com.uu.lib.uiactor.ErrorEyeOverlay;
import com.uu.uueeye.R;
import com.uu.uueeye.common.GpsStatus;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.List;

public class CellErrorUueeye extends CellViewBase {

    private ImageButton closeButton;
    /**
     * The zoom-in listener is later attached to the locate button and the zoom-out listener to the
     * zoom button.
     */
    private View.OnClickListener zoomInListener = new ErrorZoomInClickListener(this);
    private View.OnClickListener zoomOutListener = new ErrorZoomOutClickListener(this);

    @Override
    public final void onStateChanged(int state) {
    	super.onStateChanged(state);
    	// State 1 stops the engine and any other state starts it; onResume applies the same rule
    	// to GpsStatus.
    	if(1 == state)
	    	stopEngine();
    	else
    		startEngine();
	}
	
	protected final void updateMode() {
    	// Focuses the selected item only when the selection is non-negative and the overlay holds
    	// items, setting center mode 0 first.
    	if (selectedIndex >= 0 && overlayCount > 0) {
    		locationOverlay.setCenterMode((byte) 0);
    		((ErrorEyeOverlay) helper).focusItem(selectedIndex);
    	}
	}
    
	@Override
	public final void clearOverlays() {
    	helper.clearItems();
    	mapView.setPopupOverlay(null);
    	// Count and selection go back to 0 before updateNavButtons, so the buttons reflect the
    	// empty overlay; a render is then requested.
    	overlayCount = 0;
    	selectedIndex = 0;
    	updateNavButtons();
    	mapView.glView.requestRender();
    	super.clearOverlays();
    }
	
	@Override
    public final void initViews() {
		super.initViews();
		
		findViewById(R.id.viewTouchAction).setOnTouchListener(new ErrorTouchListener(this));
		closeButton = (ImageButton) findViewById(R.id.ibtnClose);
        closeButton.setOnClickListener(new ErrorCloseClickListener(this));
        
        locateButton = (ImageButton) findViewById(R.id.btnLocate);
        locateButton.setOnClickListener(zoomInListener);
        
        zoomButton = (ImageButton) findViewById(R.id.btnZoom);
        zoomButton.setOnClickListener(zoomOutListener);
	}
	
	@Override
    public final void refresh() {
    	if(overlayCount > 0)
    		updateMode();
    	else
    		mapView.setPopupOverlay(null);
    	super.refresh();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.uueeye_last);
       
        // Views and the helper are set up before the base onCreate runs.
        initViews();
        helper = new ErrorEyeOverlay(this);
    	List errorList = EyeStore.load(4, 23);
    	// With no loaded items, the overlay is never added to the map and overlayCount keeps its
    	// earlier value.
    	if (errorList != null && errorList.size() > 0) {
    		helper.setItems(errorList);
    		mapView.getOverlays().add(helper);
    		overlayCount = helper.size();
    	}
    	super.onCreate(savedInstanceState);
        locationOverlay.setUpwordMode((byte) 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // needsCentering is cleared here, so the center-mode reset happens once per set flag.
        if (needsCentering) {
        	needsCentering = false;
        	locationOverlay.setCenterMode((byte) 0);
        }
        if(overlayCount != 0)
        	updateMode();
        updateNavButtons();
        if(GpsStatus.getStatus() == 1)
		   	stopEngine();
		else
			startEngine();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The engine always stops on pause; onResume decides again whether to restart it.
        stopEngine();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
