/*
 * Shows one page of a name-based POI search as a pull-to-page list. onResume reads the current
 * page number and selected row from PoiResultCache, loads that page's PoiInfo list and turns each
 * entry into a RowModel for SimpleModeAdapter. Pulling the header or footer calls onAccept or
 * onDecline, which serve the neighbouring page from the cache or else start
 * SearchManager.searchPoi through requestPoiPage. The answer arrives in onGetPoiResult, which
 * posts a NameResultSearchTask, and the static package methods give such helpers access to private
 * state. isSearching blocks overlapping requests, and pageIndex, pageSize and maxPage decide which
 * pulls are enabled.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.address.CityData;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.label.Contact;
import com.uu.lib.uiactor.ActorCallback;
import com.uu.lib.uiactor.DragListView;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EndPoint;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself with the result list through setListener in onCreate; onAccept pages backward
 * and onDecline pages forward.
 */
public class CellSearchNameResult extends UIActivity implements ActorCallback {
    
    private ImageButton mapButton;
    private SimpleModeAdapter adapter;
    
    // Search result related.
    List poiInfos;
    int searchType;
    int cityCode;
    private TextView addressView;
    String address;
    /**
     * Both strings are overwritten from intent extras in onCreate, so they become null when an
     * extra is absent; searchKeywords is also the cache key for every page lookup.
     */
    String searchTagName = "";
    String searchKeywords = "";
    /**
     * Read from the extra spelled "isNeedHightLight"; when true, each name cell highlights
     * searchTagName.
     */
    private boolean isNeedHighlight = false;
    
    // Search logic related.
    boolean isSearching = false;
    String cityName = "";
    boolean isChangeCity = false;
    /**
     * Row to restore, taken from PoiResultCache.getAroundCount in onResume.
     */
    private int selectedIndex = 0;
    /**
     * One-based page number; it moves only on cache hits in onAccept and onDecline, or by outside
     * code after a search.
     */
    int pageIndex = 1;
    /**
     * onCreate fixes these at 15 rows per page and 20 pages at most.
     */
    int pageSize = 0;
    int maxPage = 0;
    
    /**
     * The same list instance is handed to the adapter, so buildListItems refills it in place and
     * notifyDataSetChanged makes the new rows visible.
     */
    List listItems = new ArrayList();
    
    DragListView resultList;
    TextView titleView;
    private ImageButton backButton;
    
    private AdapterView.OnItemClickListener itemClickListener = new NameResultItemClickListener(this);
    
    private DialogInterface.OnCancelListener cancelListener = new NameResultCancelListener(this);
    
    /**
     * Builds four items per row in a fixed order: name (highlighted when enabled), hidden image,
     * address, and formatted distance; each item's height field carries the view id it fills. A
     * null or empty input leaves the previous rows untouched and returns them unchanged.
     */
    private List buildListItems(List poiInfos) {
        if (poiInfos != null && poiInfos.size() > 0) {
            listItems.clear();
            Iterator it = poiInfos.iterator();
            while (it.hasNext()) {
                PoiInfo poi = (PoiInfo)it.next();
                
                RowModel model = new RowModel();
                model.layoutRes = R.layout.cell_search_result_listitem;
                
                TextItem nameItem = new TextItem();
                nameItem.height = R.id.cell_searchresult_poidetail_name;
                nameItem.width = 0;
                nameItem.highlight = isNeedHighlight;
                nameItem.keyword = searchTagName;
                nameItem.text = poi.getName();
                model.items.add(nameItem);
                
                ImageItem imageItem = new ImageItem();
                imageItem.height = R.id.cell_searchresult_poidetail_image;
                imageItem.width = 2;
                imageItem.visible = false;
                model.items.add(imageItem);

                TextItem addressItem = new TextItem();
                addressItem.height = R.id.cell_searchresult_poidetail_address;
                addressItem.width = 0;
                addressItem.text = poi.getAddress();
                model.items.add(addressItem);
                
                TextItem distanceItem = new TextItem();
                distanceItem.height = R.id.cell_searchresult_poidetail_distance;
                distanceItem.width = 0;
                distanceItem.text = DisplayUtil.formatDistance(poi.getDistance());
                model.items.add(distanceItem);
                
                listItems.add(model);
            }
        }
        
        return listItems;
    }
    
    // 按页检索, 结果在 onGetPoiResult 中返回
    private void requestPoiPage(int pageIndex) {
        if (! isSearching) {
            isSearching = true;
            
            GeoPoint endPoint = EndPoint.getPoint();
            if (endPoint == null || ! endPoint.isValid()) {
                // A placeholder at (0, 0) that the setters overwrite, or that the default location
                // replaces outright.
                endPoint = new GeoPoint(0, 0);
                
                if (isChangeCity) {
                    GeoPoint p = CityData.findCityByCodeDeep(cityCode).location;
    
                    if (p != null && p.isValid()) {
                        int lat = p.latitude;
                        int lon = p.longitude;
    
                        endPoint.setLatitude(lat);
                        endPoint.setLongitude(lon);
                    }
                    // 以上取的城市中心点. 下面取的是现有定位
                    else {
                        Contact locInfo = LocationInfoFactory.fromCurrentLocation();
                        if (locInfo != null) {
                            endPoint.setLatitude(locInfo.getLatitude());
                            endPoint.setLongitude(locInfo.getLongitude());
                        } else {
                            // 取上次定位
                            GeoPoint gp = SavedInfoReader.loadUserLocation();
                            if (gp != null && gp.isValid()) {
                                endPoint.setLatitude(gp.getLatitude());
                                endPoint.setLongitude(gp.getLongitude());
                            }
                            // 取缺省点
                            else {
                                endPoint = SavedInfoReader.defaultLocation();
                            }
                        }
                    } // end else
                } else {
                    // 1、取现有定位
                    Contact locInfo = LocationInfoFactory.fromCurrentLocation();
                    if (locInfo != null) {
                        endPoint.setLatitude(locInfo.getLatitude());
                        endPoint.setLongitude(locInfo.getLongitude());
                    } else {
                        // 2、取上次定位
                        GeoPoint gp = SavedInfoReader.loadUserLocation();
                        if (gp != null && gp.isValid()) {
                            endPoint.setLatitude(gp.getLatitude());
                            endPoint.setLongitude(gp.getLongitude());
                        }
                        // 3、取缺省点
                        else {
                            endPoint = SavedInfoReader.defaultLocation();
                        }
                    }
                }
                
                // Stored so that later page requests reuse this centre instead of resolving it
                // again.
                EndPoint.setPoint(endPoint);
            }
            
            // The cancelable wait dialog reports cancellation to cancelListener.
            showDialog(this, getResources().getString(R.string.poi_category_title),
                    getResources().getString(R.string.searching), true, true,
                    cancelListener);

            PoiSearchParams params = new PoiSearchParams();
            params.setType(searchType);
            params.setRegion(cityName);
            params.setPosition(endPoint);
            params.setKeyword(searchKeywords);
            params.setPageIndex(pageIndex);
            
            // Asynchronous; the result returns through onGetPoiResult.
            SearchManager.searchPoi(params);
        }
    }
    
    /**
     * Posts the display work to the UI thread; up is true when moving forward, as in onDecline,
     * and false when moving back.
     */
    private void showPoiResult(PoiResult result, boolean up) {
        runOnUiThread(new NameResultShowTask(this, result, up));
    }

    // 显示下一页的结果
    static void showNextPageResult(CellSearchNameResult activity, PoiResult result) {
        activity.showPoiResult(result, true);
    }

    /**
     * Exposes buildListItems to helpers in this package.
     */
    static List rebuildListItems(CellSearchNameResult activity, List poiInfos) {
        return activity.buildListItems(poiInfos);
    }

    // 检索结束, 关闭等待对话框
    static void finishSearching(CellSearchNameResult activity) {
        activity.isSearching = false;
        UIActivity.closeDialog();
    }

    // 按当前页码更新列表的上拉/下拉状态
    static void updatePullState(CellSearchNameResult activity) {
        if (activity.pageIndex < activity.maxPage) {
            activity.resultList.setFooterEnabled(true);
        } else {
            activity.resultList.setFooterEnabled(false);
        }
        if (activity.pageIndex > 1) {
            activity.resultList.setHeaderEnabled(true);
        } else {
            activity.resultList.setHeaderEnabled(false);
        }
        activity.resultList.stopLoadMore();
        activity.resultList.stopRefresh();
    }

    @Override
    public final void onAccept() {
        try {
            if (pageIndex > 1) {
                PoiResult cachedResult = PoiResultCache.getNameResult(pageIndex - 1, searchKeywords);
                if (cachedResult == null || cachedResult.asNormalResult() == null
                        || cachedResult.asNormalResult().getPoiInfoList() == null) {
                    requestPoiPage(pageIndex - 1);
                } else {
                    pageIndex--;
                    showPoiResult(cachedResult, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultList.stopLoadMore();
            resultList.stopRefresh();
        }
    }

    /**
     * @param isResetSel 是否回到列表顶部.
     * @param isScrollPostion 是否回复列表滚动后的位置. 
     */
    protected final void refreshList(boolean isResetSel, boolean isScrollPostion) {
        if (adapter == null) {
            adapter = new SimpleModeAdapter(this, listItems);
            resultList.setAdapter(adapter);
        } else {
            if (isResetSel) {
                adapter.notifyDataSetChanged();
                resultList.setSelection(0);
            } else if (isScrollPostion){
                // 回到列表后, 恢复上次选中的item
                adapter.notifyDataSetChanged();
                if (resultList.getChildCount() > selectedIndex) {
                    resultList.setSelection(selectedIndex);
                }
            } else {
                if (resultList.getChildCount() > 0) {
                    // The first visible position and its top offset are captured before
                    // notifyDataSetChanged, because the child views can change once the data is
                    // refreshed.
                    int index = resultList.getFirstVisiblePosition();
                    int pos = resultList.getChildAt(0).getTop();
                    adapter.notifyDataSetChanged();
                    resultList.setSelectionFromTop(index, pos);
                }
            }
        }
    }

    @Override
    public final void onDecline() {
        try {
            if (pageIndex < maxPage) {
                PoiResult cachedResult = PoiResultCache.getNameResult(pageIndex + 1, searchKeywords);
                if (cachedResult == null || cachedResult.asNormalResult() == null
                        || cachedResult.asNormalResult().getPoiInfoList() == null) {
                    requestPoiPage(pageIndex + 1);
                } else {
                    pageIndex++;
                    showPoiResult(cachedResult, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultList.stopLoadMore();
            resultList.stopRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        super.setContentView(R.layout.search_result);
        
        Intent intent = getIntent();
        searchType = intent.getIntExtra("searchType", 0);
        cityName = intent.getStringExtra("cityName");
        cityCode = intent.getIntExtra("cityCode", 0);
        isChangeCity = intent.getBooleanExtra("isChangeCity", false);
        searchTagName = intent.getStringExtra("searchTagName");
        searchKeywords = intent.getStringExtra("searchKeywords");
        isNeedHighlight = intent.getBooleanExtra("isNeedHightLight", false);
        
        pageSize = 15;
        maxPage = 20;
        
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title_bar);
        titleView = (TextView) title.findViewById(R.id.title_text);
        titleView.setTextSize(22);
        
        backButton = (ImageButton) title.findViewById(R.id.title_refresh);
        backButton.setOnClickListener(backClickListener);
        
        mapButton = (ImageButton) title.findViewById(R.id.title_map);
        mapButton.setImageDrawable(getResources().getDrawable(R.drawable.background_main_default));
        mapButton.setOnClickListener(mapClickListener);
        
        resultList = (DragListView) findViewById(R.id.cell_search_result_list);
        resultList.setDrawingCacheEnabled(false);
        resultList.setScrollingCacheEnabled(false);
        resultList.setOnItemClickListener(itemClickListener);
        resultList.setListener(this);
        // The header starts disabled; onResume enables it once the page is above 1.
        resultList.setHeaderEnabled(false);

        addressView = (TextView) super.findViewById(R.id.cell_address);
        Intent in = getIntent();
        address = in.getStringExtra("address");
        // The address banner appears only for a non-empty address extra.
        if (address != null && ! "".equals(address)) {
            addressView.setText(address);
            findViewById(R.id.layout_searchResult_title).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }

     @Override
    public void onGetPoiResult(PoiSearchParams searchParams,  PoiResult poiResult, SearchStatus status) {

         runOnUiThread(new NameResultSearchTask(this, status, poiResult, searchParams));

         if (searchParams.getPageIndex() == 1 || ! status.isFailure()) {
             super.onGetPoiResult(searchParams, poiResult, status);
         }
    }

     private View.OnClickListener backClickListener = new NameResultBackListener(this);

     private View.OnClickListener mapClickListener = new NameResultMapClickListener(this);

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         return super.onKeyDown(keyCode, event);
     }

     @Override
     protected void onPause() {
         super.onPause();
         
     }

    @Override
     protected void onResume() {
        super.onResume();
        
        // Cleared so that a request left pending when the screen was hidden does not block new
        // page requests.
        isSearching = false;
        
        String title = String.format(getResources().getString(R.string.fuzzy_title_format), searchTagName);
        titleView.setText(title);
        
        selectedIndex = PoiResultCache.getAroundCount();
        pageIndex = PoiResultCache.getAroundRadius();
        
        PoiResult poiResult = PoiResultCache.getNameResult(pageIndex, searchKeywords);
        if (poiResult != null && poiResult.asNormalResult() != null)
            poiInfos = poiResult.asNormalResult().getPoiInfoList();
        
        // With no cached page, the screen shows a toast and closes.
        if (poiInfos == null) {
            showToast("检索出现问题,请稍后重试");
            this.finish();
        } else {
            buildListItems(poiInfos);
            this.refreshList(false, true);
            
            // The selection goes one past the stored index, after refreshList has made its own
            // restore attempt.
            resultList.setSelection(selectedIndex + 1);
            resultList.requestFocusFromTouch();
            // Clamped at zero: page 1 gives 0 and page 4 gives 3.
            resultList.setPullDistance(pageIndex - 1 < 0 ? 0 : pageIndex - 1);
            
            // The footer opens only after a full page below maxPage. For example, 15 rows on page
            // 3 enable it, while 9 rows, or any page 20, disable it.
            if (poiInfos.size() == pageSize && pageIndex < maxPage)
                resultList.setFooterEnabled(true);
            else
                resultList.setFooterEnabled(false);
            
            if (pageIndex > 1)
                resultList.setHeaderEnabled(true);
            else
                resultList.setHeaderEnabled(false);
        }
     }
    
    @Override
     protected void onStop() {
        super.onStop();
        
    }

}
