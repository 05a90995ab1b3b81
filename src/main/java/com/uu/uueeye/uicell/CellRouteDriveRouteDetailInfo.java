/*
 * Lists the named waypoints of one route type. onCreate wires the header buttons and reads
 * "rcType". It then builds one row per WayPoint returned by RouteFacade.getRouteNodes into
 * adapterItems and posts RouteDetailAdapterRefresher to the UI thread. A null node list leaves the
 * list empty.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.alert.RouteFacade;
import com.uu.engine.model.WayPoint;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线详细信息
 * 
 */
public class CellRouteDriveRouteDetailInfo extends UIActivity 
{

    ListView routeListView;
    SimpleModeAdapter adapter;
    private List routeInfoList;
    /**
     * Created in onCreate before loadRouteDetails fills it; rows are only ever appended.
     */
    List adapterItems;
    private ImageButton actionButton;
    int routeType;
    private AdapterView.OnItemClickListener onItemClick;
    private View.OnClickListener onActionClick;

    {
        onItemClick = new RouteDetailItemClickListener(this);
        onActionClick = new RouteDetailShowMapListener(this);
    }

    private void loadRouteDetails() 
    {
        // Each waypoint becomes a row using the current-location row layout, with one visible
        // TextItem holding the waypoint's name.
        routeInfoList = RouteFacade.getRouteNodes(routeType);
        if(routeInfoList != null) //获取路点信息
        {
            int routeInfoSize = routeInfoList.size();
            for(int i = 0; i < routeInfoSize; i++)
            {
                RowModel rowModel = new RowModel();
                rowModel.layoutRes = R.layout.cell_route_current_location_info;
                TextItem item = new TextItem();
                item.height = R.id.currentlocation_road_txt;
                item.visible = true;
                item.text = ((WayPoint)routeInfoList.get(i)).getName();
                rowModel.items.add(item);
                adapterItems.add(rowModel);
            }

        }
    }

    @Override
    protected void dealLongDriveRCFail(int i) 
    {
        // A long-drive calculation failure leaves for CellMainActivity after the toast.
        showToast(R.string.routecalcfailed);
        ExitToActivity(CellMainActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) 
    {
        super.onCreate(bundle);
        setContentView(R.layout.cell_route_current_location);
        ((TextView)findViewById(R.id.common_head_title)).setText(R.string.uueye_route_info);
        findViewById(R.id.common_head_rt_btn).setOnClickListener(new RouteDetailFinishListener(this));
        findViewById(R.id.common_head_back_btn).setOnClickListener(new RouteDetailExitListener(this));
        routeListView = (ListView)findViewById(R.id.currentlocation_listview);
        actionButton = (ImageButton)findViewById(R.id.currentlocation_action_btn);
        adapterItems = new ArrayList();
        // Read before loadRouteDetails, which uses it; it is 0 when the extra is missing.
        routeType = getIntent().getIntExtra("rcType", 0);
        actionButton.setOnClickListener(onActionClick);
        routeListView.setOnItemClickListener(onItemClick);
        loadRouteDetails();
        // Posted only after the items are loaded, so the refresher sees the full list.
        runOnUiThread(new RouteDetailAdapterRefresher(this));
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

    @Override
    protected void onStart() 
    {
        super.onStart();
    }
}
