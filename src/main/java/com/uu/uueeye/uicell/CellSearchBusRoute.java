/*
 * Searches bus lines by name within one city. startSearch reads the keyword from searchInput,
 * shows a cancelable progress dialog and sends a page-1 BusLineQuery through SearchManager. The
 * reply comes back through onGetBusLineResult, which posts a runnable to the UI thread, and
 * showRouteResults then swaps the saved-keyword history for a list of matching lines.
 * searchHistoryName sends the same kind of query for a saved keyword without the dialog, while
 * showSelectedRouteDetail and showRouteList open the detail and list pages. The visibility of
 * titleBar marks which view is showing, and the searching flag stays true from startSearch until
 * finishSearch, which runs whenever the window regains focus.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.bus.BusLineQuery;
import com.uu.engine.bus.LineRef;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;
import com.uu.app.service.SearchHistoryManager;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.adapter.TextListAdapter;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路检索页面
 * */
public class CellSearchBusRoute extends UIActivity{	
    private Button searchButton;
    public EditText searchInput;
    ImageButton clearButton;
    ListView historyList;

    /** 查询历史记录 */
    private RankedList searchHistory;
    
    ClearHistoryDialog3 optionsPanel;

    /**
     * True from startSearch until finishSearch; while it is set, startSearch ignores further
     * requests.
     */
    boolean searching = false;

    ListView resultList;
    private SimpleModeAdapter resultAdapter;
    /**
     * resultPanel and resultList are shown together while titleBar is hidden; restoreHistoryView
     * takes a hidden titleBar as the sign that results mode is on.
     */
    View resultPanel;
    RelativeLayout titleBar;
    private ImageButton backButton;
    private ImageButton closeButton;


    /** 查询关键字 */
    String searchName = "";
    
    /** 当前位置 */
    GeoPoint location;
    
    /** 历史记录列表项目 */
    ArrayList historyItems = new ArrayList();
    
    /** 城市ID */
    int cityCode = -1;
    
    /**
     * SBusRouteBaseInfo entries of the last shown result; selectedIndex points into this list.
     */
    List routeInfos;
    
    private List resultItems = new ArrayList();
    
    int selectedIndex = 0;
    TextListAdapter historyAdapter;
        
    /** 历史记录点击监听器 */
    private AdapterView.OnItemClickListener historyClickListener = new BusRouteItemClickListener(this);
    
    /** 搜索结果点击监听器 */
    private AdapterView.OnItemClickListener resultClickListener = new BusRouteSelectListener(this);
    
    /** 关键字输入监听器 */
    private TextWatcher textWatcher = new SearchTextWatcher3(this);
    
    /** 关键字输入框触摸监听器 */
    private View.OnTouchListener inputTouchListener = new SearchBoxTouchListener(this);
    
    /** 搜索按钮点击监听器 */
    private View.OnClickListener searchClickListener = new SearchClickListener(this);

    /** 关键字回车事件监听器  */
    private View.OnKeyListener inputKeyListener = new EnterKeyListener2(this);

    /** 正在搜索取消监听器 */
    DialogInterface.OnCancelListener dialogCancelListener = new BusRouteCancelListener(this);

    //清空数据
    /** 清空按钮点击监听器 */
    private View.OnClickListener clearClickListener = new BusRouteClickListener(this);

    /** 返回按钮点击监听器 */
    private View.OnClickListener backClickListener = new HideKeyboardFinishListener(this);
    
    /** 关闭按钮点击监听器 */
    private View.OnClickListener closeClickListener = new BusRouteExitClickListener(this);
    
    
    /***
     * 保存检索历史并打开线路列表页面
     * @param query 线路检索条件
     */
    void showRouteList(BusLineQuery query) {
        // Saves a non-empty keyword under history category 8, the same category loadHistory reads,
        // then opens the list page with the keyword, city, position and the query's uri type as
        // searchType. location must be set, so this works only after onCreate has passed its city
        // check.
        if (searchName != null && !"".equals(searchName)) {
            SearchHistoryManager.saveHistory(8, searchName);
        }
        Intent intent = new Intent();
        intent.setClass(this, CellSearchBusRouteList.class);
        intent.putExtra("searchBusName", searchName);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("lat", location.latitude);
        intent.putExtra("lon", location.longitude);
        intent.putExtra("searchType", query.getUriType());
        startActivity(intent);
    }

    /***
     * 隐藏所有列表并按历史关键字检索线路
     * @param name 检索关键字
     */
    void searchHistoryName(String name) {
        // Hides the title bar along with every list, so a back press during or after this search
        // returns to history through restoreHistoryView. Unlike startSearch, it shows no dialog,
        // leaves searching and searchName unchanged and sends uri type 1 instead of 2.
        resultList.setVisibility(View.GONE);
        resultPanel.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        BusLineQuery query = new BusLineQuery();
        query.setCityCode(cityCode);
        query.setName(name);
        query.setPageStart(1);
        query.setPosition(location);
        query.setUriType(1);
        SearchManager.searchBusLine(query);
    }

    private void loadHistory() {
        // The list is emptied first; when the store returns null, the adapter is left as it was.
        // With three saved names, the list ends up as those three plus the clear label, four rows
        // in all.
        historyItems.clear();

        searchHistory = SearchHistoryManager.loadHistory(8);//公交线路

        if (searchHistory != null) {
            if (searchHistory.getTotal() > 0) {
                historyItems.clear();
                RankedItem[] rankedItemsData = searchHistory.getItems();
                for (int i = 0; i < rankedItemsData.length; i++) {
                    if (rankedItemsData[i] != null) {
                        historyItems.add(rankedItemsData[i].getName());
                    }
                }
                // The last row is the clear label, not a saved name, so its index equals the count
                // of non-null names before it.
                historyItems.add(this.getResources().getString(R.string.kTitleClearSearchIcon));
            }
            
            // The first load creates and binds the adapter; later loads only refresh it, which
            // works because historyItems stays the same object.
            if(this.historyAdapter == null){
                this.historyAdapter = new TextListAdapter(this, historyItems);
                this.historyList.setAdapter(historyAdapter);
            }else{
                this.historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /***
     * 打开选中线路的详细页面
     */
    void showSelectedRouteDetail() {
        // Does nothing without results; selectedIndex must be below routeInfos.size(). Logs the
        // line's guid with code 2, then passes the fields that CellSearchBusDetailList reads in
        // onCreate; that page takes the stations themselves from BusLineCache.
        if (routeInfos != null && routeInfos.size() != 0) {
            SBusRouteBaseInfo info = (SBusRouteBaseInfo) routeInfos.get(selectedIndex);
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
            intent.putExtra("lat", location.latitude);
            intent.putExtra("lon", location.longitude);
            intent.putExtra("cityCode", cityCode);
            intent.putExtra("searchBusName", searchName);
            startActivity(intent);
        }
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onGetBusDetailResult(LineRef targetLine,BusDetailResult result,SearchStatus status){
        // runOnUiThread runs the runnable at once when called on the UI thread and queues it
        // otherwise, so its order against the super call depends on the calling thread. super is
        // called on failure too, unlike on the list page.
        this.runOnUiThread(new BusDetailResultRunnable(this,status,result));
        super.onGetBusDetailResult(targetLine, result, status);

    }

    @Override
    public void onGetBusLineResult(BusLineQuery req, BusLineResult result,SearchStatus searchStatus) {
        this.runOnUiThread(new BusLineResultRunnable(this,req,searchStatus,result));

        // Base handling runs for any first-page reply, but for later pages only on success; a
        // failed page 2 still reaches the runnable but skips super.
        if(req.getPageStart() == 1 || !searchStatus.isFailure()){
            super.onGetBusLineResult(req, result, searchStatus);

        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In results mode the first back press returns to the history view and is consumed; only a
        // press in history mode reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.restoreHistoryView()){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after a dialog or another page closes, so this clears the search state and
        // reloads history to show a keyword that showRouteList has just saved.
        if (hasFocus) {
            this.finishSearch();
            this.loadHistory();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.realcell_busroute);

        Bundle extras = getIntent().getExtras();
        cityCode = extras.getInt("cityCode", 0);
        // A code of 0 means no usable city; the page finishes before any view is set up.
        if(cityCode == 0){
            this.showToast("检索出现问题,请稍后重试");
            this.finish();
        }else{
            cityCode = DisplayUtil.roundCityCode(cityCode);
            // The position from the base class goes into every query and into every extra sent to
            // later pages.
            location = getLocationPoint();
    
            // 标题栏界面
            titleBar = (RelativeLayout) findViewById(R.id.title_bar);
    
            TextView titleView = (TextView) this.titleBar.findViewById(R.id.title_text);
            titleView.setText(R.string.kTitleBusLine);
    
            backButton = (ImageButton) titleBar.findViewById(R.id.back_button);
            backButton.setOnClickListener(backClickListener);
    
            closeButton = (ImageButton) this.titleBar.findViewById(R.id.realcell_bt_close);
            closeButton.setOnClickListener(closeClickListener);
    
            searchInput = (EditText)this.findViewById(R.id.search_value);
            searchInput.setHint("输入线路名称");
    
            searchButton = (Button)this.findViewById(R.id.search_btn);

            clearButton = (ImageButton)this.findViewById(R.id.delete_button);
            // Starts hidden, and restoreHistoryView hides it again when history comes back.
            clearButton.setVisibility(View.GONE);
            clearButton.setOnClickListener(clearClickListener);
    
            historyList = (ListView)this.findViewById(R.id.historyList);
            this.historyList.setOnItemClickListener(historyClickListener);
            this.historyList.setOnTouchListener(new BusRouteTouchListener(this));
    
            resultPanel = this.findViewById(R.id.search_result);
    
            resultList = (ListView)this.findViewById(R.id.searchResultList);
            this.resultList.setOnItemClickListener(resultClickListener);
            this.resultList.setOnTouchListener(new BusRouteSearchTouchListener(this));
    
            searchButton.setOnClickListener(searchClickListener);
    
            searchInput.setOnKeyListener(inputKeyListener);
            searchInput.addTextChangedListener(textWatcher);
            searchInput.setOnTouchListener(inputTouchListener);
    
            //加载历史记录
            loadHistory();
        }
    }
    
    /***
     * 开始搜索
     */
    protected final void startSearch() {
        // An empty keyword shows a toast and clears the flag at once. Otherwise the flag stays set
        // while the dialog waits for the reply, and the dialog can be canceled through
        // dialogCancelListener.
        if (!searching) {
            searching = true;
            searchName = searchInput.getText().toString().trim();
            searchName = DisplayUtil.trimOrEmpty(searchName);
    
            //搜索关键字不能为空
            if ("".equals(searchName)){
                Toast.makeText(this, R.string.kSearchHintEmptyName, Toast.LENGTH_SHORT).show();
                searching = false;
            }else{
                UIActivity.showDialog(this,this.getResources().getString(R.string.kTitleBusQuery),
                        this.getResources().getString(R.string.kHintSearching),
                        true,true,this.dialogCancelListener);

                BusLineQuery query = new BusLineQuery();
                query.setCityCode(cityCode);
                query.setName(searchName);
                query.setPageStart(1);
                query.setPosition(location);
                query.setUriType(2);
                SearchManager.searchBusLine(query);
            }
        }
    }

    public final void showRouteResults(final BusLineResult result, final BusLineQuery req) {
        // Drops stale replies: the result is shown only when the trimmed input still equals the
        // query name. A reply for 12 that arrives after the input changed to 123 is ignored, and
        // so is any reply once the input is empty.
        final String searchString = searchInput.getText().toString().trim();
        if (!(searchString == null || "".equals(searchString))){    		
            if (searchString.equals(req.getName())) {
                // Old rows are cleared before the new list is checked, so a reply with no lines
                // leaves an empty results view on screen.
                this.resultItems.clear();
                if (this.resultAdapter != null) {
                    this.resultAdapter.notifyDataSetChanged();
                }
                this.resultList.setVisibility(View.VISIBLE);
                this.resultPanel.setVisibility(View.VISIBLE);
                this.historyList.setVisibility(View.GONE);
                this.titleBar.setVisibility(View.GONE);
                // getSelectedRouteResult() must not be null here.
                this.routeInfos = result.getSelectedRouteResult().getBusRouteBaseInfos();
                if(this.routeInfos != null && this.routeInfos.size() > 0){
                    final int size = this.routeInfos.size();
                    for(int i= 0; i < size; i++){
                        RowModel row = new RowModel();
                        row.layoutRes = R.layout.ref_busline_item;
    
                        // Each line gets three text items in the order name, period, interval; the
                        // name highlights searchName, the keyword of the last startSearch.
                        TextItem item = new TextItem();
                        item.height = R.id.busline_name;
                        item.width = 0;
                        item.highlight = true;
                        item.keyword = searchName;
                        item.text = ((SBusRouteBaseInfo)this.routeInfos.get(i)).getName();
                        row.items.add(item);
    
                        item = new TextItem();
                        item.height = R.id.busline_period;

                        String timeSpan = this.getResources().getString(R.string.kTipsBusPeriod);
                        String startTime = ((SBusRouteBaseInfo)this.routeInfos.get(i)).getStartTime();
                        String endTime = ((SBusRouteBaseInfo)this.routeInfos.get(i)).getEndTime();
                        String strTime = String.format(timeSpan, startTime, endTime);
                        item.width = 0;
                        item.text = strTime;
                        row.items.add(item);
    
                        item = new TextItem();
                        item.height = R.id.busline_interval;
                        item.width = 0;
                        int interval = ((SBusRouteBaseInfo)this.routeInfos.get(i)).getInterval();
                        // An interval of 0 shows the no-interval text; otherwise the minutes fill
                        // the kTipsInterval pattern.
                        if(interval == 0){
                            item.text = this.getResources().getString(R.string.kTipsNoInterval);
                        }else{
                            item.text = String.format(this.getResources().getString(R.string.kTipsInterval), interval);
                        }
                        row.items.add(item);
                        resultItems.add(row);
                    }
    
                    // Each non-empty result gets a new adapter in place of the old one, and the
                    // list scrolls back to its first row.
                    this.resultAdapter = new SimpleModeAdapter(this, resultItems);
                    this.resultList.setAdapter(this.resultAdapter);

                    this.resultList.smoothScrollToPosition(0);
                }
            }
        }
    }
    
    /***
     * 完成检索操作
     */
    protected final void finishSearch() {
        // Also runs on every focus gain from onWindowFocusChanged, so the flag is cleared even
        // when no reply arrives.
        searching = false;
        
        UIActivity.closeDialog();
    }
    
    /***
     * 隐藏屏幕键盘
     */
    public final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
  /**
   * 按返回键时显示历史记录列表
   */
  public final boolean restoreHistoryView() {
    boolean handled = false;
    // A hidden title bar means results mode: the input is cleared, the results are hidden and
    // history is shown again, and true tells onKeyDown that the back press is used up. In history
    // mode nothing changes and false is returned.
    if (titleBar.getVisibility() == View.GONE) {
        this.searchInput.setText("");
        this.resultPanel.setVisibility(View.GONE);
        this.resultList.setVisibility(View.GONE);
        this.titleBar.setVisibility(View.VISIBLE);
        this.historyList.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        handled = true;
    }
    return handled;
  }
}
