/*
 * Pages through the bus lines found for one keyword. onCreate copies the first page held in
 * BusLineCache into routeInfos, marks the list fully loaded when that page has fewer than 15 lines
 * and sets the title from the keyword. If the cache is empty, the page shows a toast and finishes.
 * buildItems turns routeInfos into rows and refreshAdapter binds them, which onResume repeats each
 * time the page returns. pageNumber, fullyLoaded, searching and selectedIndex are package-visible
 * so the listener and runnable classes built with this activity can reach them, and
 * showRouteDetail opens the detail page for selectedIndex.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.bus.BusLineQuery;
import com.uu.engine.bus.LineRef;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.BusLineCache;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交概要列表显示界面
 * */
public class CellSearchBusRouteList extends UIActivity {
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton closeButton;
    ListView routeList;
    /**
     * 当前位置
     */
    GeoPoint location;
    /**
     * 检索关键字
     */
    String searchName;
    /**
     * Starts empty and is filled in onCreate, so it is never null in the code here.
     */
    List routeInfos = new ArrayList();
    /**
     * 查询类型
     */
    int searchType;
    /**
     * 正在检索
     */
    boolean searching = false;
    /**
     * buildItems clears and refills this same object, so an adapter bound to it sees the new rows
     * after notifyDataSetChanged.
     */
    List items = new ArrayList();
    private SimpleModeAdapter adapter;
    /**
     * 检索的页码
     */
    int pageNumber = 1;
    /**
     * 是否已加载全部结果
     */
    boolean fullyLoaded = false;
    /**
     * 城市代码
     */
    int cityCode = 0;
    /**
     * 选择的item的位置
     */
    int selectedIndex = 0;
    // 正在加载数据提示框取消监听
    DialogInterface.OnCancelListener loadCancelListener = new BusRouteListCancelListener(this);
    // 取消检索操作
    DialogInterface.OnCancelListener busCancelListener = new BusRouteListDismissListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new BusRouteListItemClickListener(this);

    /**
     * 设定公交概要信息列表滚动事件监听器
     */
    private AbsListView.OnScrollListener scrollListener = new BusRouteListScrollListener(this);


    /**
     * 返回按钮点击
     */
    private View.OnClickListener backClickListener = new BusRouteListFinishListener(this);
    
    /**
     * 关闭按钮点击
     */
    private View.OnClickListener closeClickListener = new ListCloseClickListener(this);

    final List buildItems() {
        // With no routeInfos, the current rows are returned untouched.
        if (this.routeInfos == null){
            return this.items;
        }
        // Rebuilds every row on each call: three lines give three rows of three text items each,
        // in the order name, interval, period.
        this.items.clear();
        int count = this.routeInfos.size();
        for (int i = 0; i < count; i++) {
            RowModel row = new RowModel();
            row.layoutRes = R.layout.ref_busline_item;
            TextItem item = new TextItem();
            item.height = R.id.busline_name;
            item.width = 0;
            item.text = ((SBusRouteBaseInfo) this.routeInfos.get(i)).getName();
            item.highlight = true;
            // Matches of the keyword are highlighted in the line name.
            item.keyword = this.searchName;
            row.items.add(item);
            item = new TextItem();
            item.height = R.id.busline_interval;
            item.width = 0;
            int interval = ((SBusRouteBaseInfo) this.routeInfos.get(i)).getInterval();
            // An interval of 0 shows the no-interval text instead of a minute count.
            if (interval == 0) {
                item.text = this.getResources().getString(R.string.kTipsNoInterval);
            } else {
                item.text = String.format(this.getResources().getString(R.string.kTipsInterval), interval);
            }
            row.items.add(item);
            item = new TextItem();
            item.height = R.id.busline_period;
            String timeSpan = this.getResources().getString(R.string.kTipsBusPeriod);
            String startTime = ((SBusRouteBaseInfo) this.routeInfos.get(i)).getStartTime();
            String endTime = ((SBusRouteBaseInfo) this.routeInfos.get(i)).getEndTime();
            String strTime = String.format(timeSpan, startTime, endTime);
            item.width = 0;
            item.text = strTime;
            row.items.add(item);
            this.items.add(row);
        }
        return this.items;
    }

    final void refreshAdapter() {
        // The first call binds a new adapter to items; later calls only refresh it, which works
        // because items stays the same object.
        if (this.adapter == null) {
            this.adapter = new SimpleModeAdapter(this, items);
            this.routeList.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 完成检索操作
     */
    void finishSearch() {
        UIActivity.closeDialog();
        this.searching = false;
    }

    /**
     * 重新生成列表并恢复选中位置
     */
    void reloadList() {
        // If the selection has run past the end, it steps back by one: with five lines and
        // selectedIndex 5, the list selects row 4.
        this.items = this.buildItems();
        this.refreshAdapter();
        if (this.routeInfos.size() > this.selectedIndex) {
            this.routeList.setSelection(this.selectedIndex);
        } else {
            this.selectedIndex--;
            this.routeList.setSelection(this.selectedIndex);
        }
    }

    /**
     * 打开选中线路的详细页面
     */
    void showRouteDetail() {
        // selectedIndex must lie within routeInfos, and there is no empty check here. The extras
        // match what CellSearchBusDetailList reads, while its stations come from BusLineCache.
        SBusRouteBaseInfo info = (SBusRouteBaseInfo) this.routeInfos.get(this.selectedIndex);
        LogReportAgent.onSaveSearchLog(info.getGuid(), 2);
        Intent intent = new Intent();
        intent.setClass(this, CellSearchBusDetailList.class);
        intent.putExtra("routeName", info.getName());
        intent.putExtra("allStation", info.getStationCount());
        intent.putExtra("startTime", info.getStartTime());
        intent.putExtra("endTime", info.getEndTime());
        intent.putExtra("intervalTime", info.getInterval());
        intent.putExtra("cardEnable", info.getCardFlag());
        intent.putExtra("fullPrice", info.getFullPrice());
        intent.putExtra("allLength", info.getLength());
        intent.putExtra("lat", this.location.latitude);
        intent.putExtra("lon", this.location.longitude);
        intent.putExtra("cityCode", this.cityCode);
        intent.putExtra("searchBusName", this.searchName);
        this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.realcell_listvw);

        Intent intent = this.getIntent();

        this.searchName = intent.getStringExtra("searchBusName");
        // Missing extras default to 0; lat and lon are read as ints to build the GeoPoint, so a
        // missing position becomes 0,0.
        this.cityCode = intent.getIntExtra("cityCode", 0);
        this.searchType = intent.getIntExtra("searchType", 0);
        int lon = intent.getIntExtra("lon", 0);
        int lat = intent.getIntExtra("lat", 0);
        this.location = new GeoPoint(lat, lon);


        // The first page is taken from the cache, not from the intent; a null or empty result
        // closes the page before any view is set up.
        List routes = BusLineCache.getBusLines();
        if (routes == null
                || routes.size() == 0) {
            this.showToast("检索出现问题,请稍后重试");
            this.finish();
        } else {
            this.routeInfos.addAll(routes);
            // Fewer than 15 cached lines set fullyLoaded at once; 15 or more leave it false.
            if (this.routeInfos.size() < 15) {
                this.fullyLoaded = true;
            }
    
            this.routeList = (ListView) this.findViewById(R.id.realcellListView);
    
            this.routeList.setScrollingCacheEnabled(false);
            this.routeList.setDrawingCacheEnabled(false);
    
            final RelativeLayout title = (RelativeLayout) findViewById(R.id.title_bar);
    
            this.titleView = (TextView) title.findViewById(R.id.title_text);
            this.backButton = (ImageButton) title.findViewById(R.id.back_button);
            this.backButton.setOnClickListener(backClickListener);
    
            this.closeButton = (ImageButton) title.findViewById(R.id.realcell_bt_close);
            this.closeButton.setOnClickListener(closeClickListener);
    
            String label = String.format(this.getResources().getString(R.string.kTitleBusRoute), this.searchName);
            this.titleView.setText(label);
            this.titleView.setTextSize(22);
    
            this.routeList.setOnItemClickListener(this.itemClickListener);
            this.routeList.setOnScrollListener(this.scrollListener);
    
            // -1 marks that no line has been picked yet, which onResume checks.
            this.selectedIndex = -1;
        }
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetBusDetailResult(LineRef targetLine, BusDetailResult result, SearchStatus status) {
        this.runOnUiThread(new BusRouteListDetailRunnable(this, status, result, targetLine));

        // The base handler sees only successful detail results, while the runnable also gets
        // failures, along with targetLine.
        if(!status.isFailure()){
            super.onGetBusDetailResult(targetLine, result, status);
        }
    }

    @Override
    public void onGetBusLineResult(BusLineQuery req, BusLineResult result, SearchStatus searchStatus) {
        this.runOnUiThread(new BusRouteListLoadRunnable(this, req, searchStatus, result));

        // As on the search page, a failed reply for a later page skips the base handler, while
        // page 1 always reaches it.
        if(req.getPageStart() == 1 || !searchStatus.isFailure()){
            super.onGetBusLineResult(req, result, searchStatus);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the default key handling applies, so back closes the page directly.
        boolean ret = super.onKeyDown(keyCode, event);

        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the front, so rows are rebuilt from
        // routeInfos, including pages added since the last build, and a picked line is brought
        // back into view.
        this.searching = false;
        this.items = this.buildItems();
        this.refreshAdapter();

        if(this.selectedIndex != -1){
            if(this.selectedIndex >= this.routeInfos.size()){
                this.refreshAdapter();
            }
            this.routeList.setSelection(this.selectedIndex);
            this.routeList.requestFocusFromTouch();
        }else{
            this.refreshAdapter();
        }
    }

    @Override
	protected void onStop() {
    	super.onStop();
    	// Clears the search flag whenever the page leaves the screen, as onResume does when it
    	// comes back.
    	this.searching = false;		
	}    
}
