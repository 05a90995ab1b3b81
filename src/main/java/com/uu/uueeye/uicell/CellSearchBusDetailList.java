/*
 * Shows one bus line in detail: a header built from intent extras sent by the route pages, and a
 * numbered list of stations taken from the detail result held in BusLineCache. onCreate reads the
 * extras first, then the cache. If no station list is found, it shows a toast and finishes without
 * touching any view. Otherwise it fills the time, fare and distance lines, lets buildStationItems
 * turn each station into a row and binds those rows to a SimpleModeAdapter. Clicks go to listener
 * classes built with this activity, and resultPending is set back to false in onResume and onStop.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.SBusStationInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.BusLineCache;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchBusDetailList extends UIActivity {
    private TextView routeNameView;
    private TextView timeView;
    private TextView priceView;
    private TextView distanceView;
    private ListView stationList;

    private ImageButton backButton;
    private ImageButton closeButton;
    private ImageButton mapButton;
    private TextView titleView;
    private SimpleModeAdapter adapter;

    /**
     * Rows for the station list. buildStationItems only appends, so it is called once, from
     * onCreate, after the station list is known to be non-null.
     */
    private List<RowModel> items = new ArrayList<RowModel>();

    private String routeName;
    private int stationCount;
    private String startTime;
    private String endTime;
    private int intervalTime;
    private int cardEnable;
    private int fullPrice;
    private int allLength;

    /**
     * Raw list of SBusStationInfo from the cached route detail. It stays null when the cache has
     * no detail, which makes onCreate close the page, and it is dropped again in onDestroy.
     */
    private List stationInfos;
	
    /**
     * 点击处理标志，onResume/onStop 时复位
     */
    boolean resultPending = false;

    /**
     * 站点列表点击监听器
     */
    private AdapterView.OnItemClickListener stationClickListener = new BusDetailItemClickListener(this);

    /**
     * 返回按钮点击监听器
     */
    private View.OnClickListener backClickListener = new FinishClickListener(this);
    
    /**
     * 关闭按钮点击监听器
     */
    private View.OnClickListener closeClickListener = new BusDetailExitClickListener(this);
    
    /**
     * 地图按钮点击监听器
     */
    private View.OnClickListener mapClickListener = new BusDetailShowMapClickListener(this);

    /**
     * 生成显示列表项目
     */
    private void buildStationItems(){
        final int size = this.stationInfos.size();
        for(int i = 0;i < size; i++ ){
            // Each station becomes one row of two text items, its 1-based position and its name,
            // so the third station shows as 3. The height field holds a view id from the row
            // layout, not a size.
            RowModel row = new RowModel();
            row.layoutRes = R.layout.ref_busdetail_item;
            TextItem item = new TextItem();
            item.height = R.id.busdetail_seq;
            item.width = 0;
            item.text = String.valueOf(i + 1);
            row.items.add(item);

            item = new TextItem();
            item.height = R.id.busdetail_station;
            item.width = 0;
            item.text = ((SBusStationInfo)stationInfos.get(i)).getName();
            row.items.add(item);
            items.add(row);
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realcell_busdetail);
        
        Intent intent = this.getIntent(); 

        routeName = intent.getStringExtra("routeName");
        // A missing count, interval or length defaults to 0, which the header later shows as
        // unknown; a missing card flag defaults to 1, shown as card accepted.
        stationCount = intent.getIntExtra("allStation", 0);
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        intervalTime = intent.getIntExtra("intervalTime", 0);
        cardEnable = intent.getIntExtra("cardEnable", 1);
        fullPrice = intent.getIntExtra("fullPrice", 1);
        allLength = intent.getIntExtra("allLength", 0);

        // Stations come from the shared cache, not from the intent; if the cache holds no route
        // detail, stationInfos stays null.
        BusDetailResult detail = BusLineCache.getBusDetail();
        if(detail != null && detail.getBusDetailResult().getBusRouteDetail() != null){
            stationInfos = detail.getBusDetailResult().getBusRouteDetail().getStationList();
        }

        // Everything after this check touches views, so the error branch ends the page with no
        // view set up.
        if(stationInfos == null){
            this.showToast("检索出现问题,请稍后重试");
            this.finish();
        }else{
            routeNameView = (TextView) this.findViewById(R.id.busline_name);
            timeView = (TextView) this.findViewById(R.id.bus_time);
            stationList = (ListView) this.findViewById(R.id.bus_stations);
            priceView = (TextView) this.findViewById(R.id.bus_price);
            distanceView = (TextView) this.findViewById(R.id.bus_distance);
            mapButton = (ImageButton) this.findViewById(R.id.btnShowMap);
            mapButton.setOnClickListener(mapClickListener);
            

            routeNameView.setText(routeName);

            final RelativeLayout title = (RelativeLayout) findViewById(R.id.title_bar);
            this.titleView = (TextView) title.findViewById(R.id.title_text);
            this.titleView.setText(R.string.kTitleBusDetail);
            this.titleView.setTextSize(22);

            this.backButton = (ImageButton) title.findViewById(R.id.back_button);
            this.closeButton = (ImageButton) this.findViewById(R.id.realcell_bt_close);

            this.backButton.setOnClickListener(backClickListener);
            this.closeButton.setOnClickListener(closeClickListener);
            
            String interval;

            // An interval of 0 means unknown; 10 gives 车隔10分钟, so start 06:00 and end 22:00 show
            // as 06:00~22:00/车隔10分钟.
            if(intervalTime == 0){
                interval = "车隔不详";
            }else{
                interval = "车隔" + intervalTime + "分钟";
            }

            String strTime = startTime + "~" + endTime;

            timeView.setText(strTime + "/" + interval);

            String strCanCard = "";
            // Flags 1 and 0 pick a label; any other value leaves it empty, so the fare line ends
            // in a bare slash.
            if(1 ==cardEnable){
                strCanCard = "可以刷卡";
            }else if(0 == cardEnable){
                strCanCard = "不可以刷卡";
            }
            String strPrice = "";
            // 0 means unknown. Otherwise the fare is in tenths, so 25 shows as
            // "￥2.5". The default of 1 shows as "￥0.1".
            if(fullPrice == 0){
                strPrice = "票价不详";
            }else{
                // A multiple of 10 uses integer division so no trailing .0 appears, so 20 shows as
                // 2, while 15 goes through double division and shows as 1.5.
                String price = fullPrice % 10 == 0 ? String.valueOf(fullPrice/10) : String.valueOf(fullPrice/10.0);
                String pattern = getResources().getString(R.string.kTipsBusPrice);
                strPrice = String.format(pattern, price);
                priceView.setText(strPrice);
                strPrice = "￥" + price;
            }
            // This replaces the text set just above; with fare 25 and card flag 1 it reads
            // ￥2.5/可以刷卡.
            priceView.setText(strPrice + "/" + strCanCard);

            String strLine = "";
            // A length of 0 means unknown; any other value is formatted by
            // DisplayUtil.formatDistance.
            if(0 == allLength)
            {
                strLine ="距离不详";
            }else{
                strLine = DisplayUtil.formatDistance(allLength);
            }

            String strAllStations = "";
            // The count comes from the extras, not from the size of the station list; 24 gives
            // 24站.
            if(0 == stationCount){
                strAllStations = "站点总数不详";
            }else{
                strAllStations = stationCount + "站" ;
            }

            distanceView.setText(strLine + "/" + strAllStations);

            this.buildStationItems();

            // On a fresh create the adapter is null, so the first branch binds the rows.
            if(this.adapter == null){
                this.adapter = new SimpleModeAdapter(this, items);
                this.stationList.setAdapter(this.adapter);
            }else{
                this.adapter.notifyDataSetChanged();
            }

            this.stationList.setOnItemClickListener(this.stationClickListener);
        }
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference to the cached station list when the page goes away.
		this.stationInfos = null;
	}

    @Override
    protected void onResume() {
        super.onResume();
        resultPending = false;
    }

    @Override
	protected void onStop() {
    	super.onStop();
    	resultPending = false;
	}
}
