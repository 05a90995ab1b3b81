/*
 * Shows the user's POI correction history in three swipeable tabs, one list page per deal status,
 * with tab positions 0, 1 and 2 showing statuses 2, 0 and 1. On the first resume the lists are
 * cleared, progress is shown and storeToken is called; when dealGetUGCFinish runs, it records
 * whether sync succeeded and calls loadRecords. loadRecords fetches all corrections, splits them
 * by status into poiRecords and redraws every page. It can also move to the tab and row of a
 * record named by an infoId from the intent or from an activity result. The add and rules buttons
 * open other screens, and a RESULT_OK coming back reloads the lists.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellWebViewShow;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellPlaceErrorHistory extends UIActivity  implements View.OnClickListener
{
    public ViewPager tabPager;
    /**
     * Number of tabs; the loops, tabContents and the three {2, 0, 1} status mappings all assume
     * exactly three.
     */
    private final int tabCount = 3;
    /**
     * Tab position 0 to 2, not a deal status.
     */
    private int selectedTab = 0;
    private ArrayList tabViews = new ArrayList();
    private TextView firstTabView;
    private TextView secondTabView;
    private TextView thirdTabView;
    /**
     * Pages by tab position; page i shows the records whose status is {2, 0, 1}[i].
     */
    ArrayList tabContents = new ArrayList(tabCount);
    private ProgressBar progressBar;
    
    private boolean needUpdate = false;
    private List mPoiRecords = null;                    //所有记录
    /**
     * Keyed by deal status (2, 0, 1), not by tab position; a missing key gives null, which
     * showRecords treats as an empty list.
     */
    SparseArray poiRecords = new SparseArray(tabCount);   //分类别记录
    /**
     * True only when the last sync reported err 1.
     */
    boolean synced = false;
    /**
     * True until the first load has settled on a tab, so the fallback to a non-empty tab runs at
     * most once; locating a record also clears it.
     */
    private boolean initSelected = true;
    
    /** 从详情返回时需标记某个item，由于改变了item列表结构*/
    private String infoIdToBeLocated = "";
    /**
     * When true together with a located record, that row is also coloured as selected; cleared
     * after one use.
     */
    private boolean isResubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_history);
        infoIdToBeLocated = getIntent().getStringExtra("infoId");
        isResubmit = getIntent().getBooleanExtra("isResubmit", false);
        RelativeLayout titleView = (RelativeLayout) findViewById(R.id.titled_footer_title);
        TextView tvTitle = (TextView) titleView.findViewById(R.id.titlebar_txt_Title);
        tvTitle.setText(getResources().getString(R.string.title_ugc_history));
        progressBar = (ProgressBar) titleView.findViewById(R.id.titlebar_align_right_panel_progressbar);

        findViewById(R.id.titlebar_txt_Close).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        firstTabView = (TextView) findViewById(R.id.textview_1);
        firstTabView.getPaint().setFakeBoldText(true);
        firstTabView.setGravity(Gravity.CENTER);
        // The ids are set to 0, 1 and 2, equal to the tab positions, so a clicked label's getId()
        // is its tab position.
        firstTabView.setId(0);
        firstTabView.setOnClickListener(tabClickListener);
        tabViews.add(firstTabView);

        secondTabView = (TextView) findViewById(R.id.textview_2);
        secondTabView.getPaint().setFakeBoldText(true);
        secondTabView.setGravity(Gravity.CENTER);
        secondTabView.setId(1);
        secondTabView.setOnClickListener(tabClickListener);
        tabViews.add(secondTabView);
        
        thirdTabView = (TextView) findViewById(R.id.textview_3);
        thirdTabView.getPaint().setFakeBoldText(true);
        thirdTabView.setGravity(Gravity.CENTER);
        thirdTabView.setId(2);
        thirdTabView.setOnClickListener(tabClickListener);
        tabViews.add(thirdTabView);
        
        tabPager = (ViewPager) findViewById(R.id.viewpaper);
        tabPager.setOnPageChangeListener(new PlaceErrorHistoryPageChangeListener(this));
        //------------------------------注意时序--------------------------------
        //----start
        int[] status = {2, 0, 1};
        // Pages are created before the pager adapter is built from this activity and before
        // selectTab moves the pager, the order the marked block keeps.
        for (int i = 0; i < tabCount; i++)
        {
            CellPlaceErrorHistory$TabContentListView contentView = new CellPlaceErrorHistory$TabContentListView(this, this, status[i]); 
            tabContents.add(contentView);
        }

        PlaceErrorHistoryPagerAdapter pagerAdapter = new PlaceErrorHistoryPagerAdapter(this);
        tabPager.setAdapter(pagerAdapter);
        
        // The extra is a deal status mapped to its tab position; for example, status 0 opens tab
        // 1. Any other value, including the default -1, keeps tab 0.
        int tabIndex = getIntent().getIntExtra("dealStatus", -1);
        if (tabIndex == 2) {
            selectedTab = 0;
         }
        else if (tabIndex == 0) {
            selectedTab = 1;
         }
        else if (tabIndex == 1) {
            selectedTab = 2;
         }
        selectTab(selectedTab);
        //----end
        
        findViewById(R.id.action_add).setOnClickListener(this);
        findViewById(R.id.action_rules).setOnClickListener(this);
    }
    
    protected android.view.View.OnClickListener tabClickListener = new PlaceErrorHistoryTabClickListener(this);

    /**
     * Returns without touching the pages if listCorrections gives null, so the old lists stay. An
     * empty result clears every page, and otherwise the records are split by status and shown.
     */
    final void loadRecords()
    {
        mPoiRecords = PoiCorrectionManager.getInstance().listCorrections();
        if (mPoiRecords == null)
        {
            return;
        }
        int size = mPoiRecords.size();
        if (size > 0) {
            //分类
            List records0 = new ArrayList(1);
            List records1 = new ArrayList(1);
            List records2 = new ArrayList(1);
            // Row index of the record to locate in each tab, or -1 where it is absent. It is taken
            // as the size of that status list just before the record is added; for example, with
            // two status-0 records before it, its index in tab 1 is 2.
            int[] selectedItems = {-1,-1,-1};
            for (int i = 0; i < size; i++) {
                PoiInfo2 modelParse = (PoiInfo2) mPoiRecords.get(i);
                int status = ((PoiInfo2) mPoiRecords.get(i)).getDealStatus();
                if (infoIdToBeLocated != null && !"".equals(infoIdToBeLocated)
                        && infoIdToBeLocated.equals(modelParse.getInfoId())) {
                    
                    switch (status) {
                        case 2: {
                            selectedItems[0] = records0.size();
                            break;
                        }
                        case 0: {
                            selectedItems[1] = records1.size();
                            break;
                        }
                        case 1: {
                            selectedItems[2] = records2.size();
                            break;
                        }
                    }
                    
                }
                
                // Records with a status other than 2, 0 or 1 go into no tab.
                switch (status) {
                    case 2: {
                        records0.add(modelParse);
                        break;
                        }
    
                    case 0: {
                        records1.add(modelParse);
                        break;
                        }
    
                    case 1: {
                        records2.add(modelParse);
                        break;
                        }
                }
            }
            // Each status key gets a list even when it is empty, so every page is redrawn from a
            // non-null list.
            this.poiRecords.clear();
            this.poiRecords.append(2, records0);
            this.poiRecords.append(0, records1);
            this.poiRecords.append(1, records2);

            // Every page first shows its records with nothing highlighted; the locate step below
            // may redraw one page.
            refreshTabLists();
            
            // The id is cleared before the loop, so a later reload does not jump to the same
            // record again.
            if (infoIdToBeLocated != null && !"".equals(infoIdToBeLocated)) {
                infoIdToBeLocated = "";
                // For the tab holding the record: switch to it, redraw that page (highlighting the
                // row only when isResubmit is set) and scroll to the row.
                for (int i=0; i < selectedItems.length; i++) {
                    if (selectedItems[i] != -1) {
                        selectedTab = i;
                        selectTab(selectedTab);
                        int[] status = {2, 0, 1};
                        if (isResubmit) {
                            ((CellPlaceErrorHistory$TabContentListView) tabContents.get(selectedTab)).showRecords((List) this.poiRecords.get(status[selectedTab]), selectedItems[i]);
                            isResubmit = false;
                        } else {
                            ((CellPlaceErrorHistory$TabContentListView) tabContents.get(selectedTab)).showRecords((List) this.poiRecords.get(status[selectedTab]), -1);
                        }
                        ((CellPlaceErrorHistory$TabContentListView) tabContents.get(selectedTab)).selectItem(selectedItems[i]);
                        initSelected = false;
                    }
                }
            }

            //第一个标签无记录时，选中下一个有记录的标签
            if (initSelected) {
                initSelected = false;
                if (selectedTab == 0) {
                    List firstTabList = (List) poiRecords.get(2);
                    if (firstTabList == null || firstTabList.size() == 0) {
                        List secondTabList = (List) poiRecords.get(0);
                        if (secondTabList == null || secondTabList.size() == 0) {
                            List thirdTabList = (List) poiRecords.get(1);
                            if (thirdTabList != null && thirdTabList.size() > 0) {
                                selectedTab = 2;
                                selectTab(selectedTab);
                            }
                        }
                        else {
                            selectedTab = 1;
                            selectTab(selectedTab);
                        }
                    }
                }
            }
        }
        else {
            this.poiRecords.clear();
            refreshTabLists();
        }
    }
    
    /**
     * Moves the pager and restyles all three labels; the current one gets the error_unselected_bg
     * background and the selected text colour, the others a transparent background and the other
     * colour.
     */
    public final void selectTab(int currentTab)
    {
        tabPager.setCurrentItem(currentTab);
        selectedTab = currentTab;
        for (int i = 0; i < tabCount; i++) {
            if (currentTab == i) {
                ((TextView) tabViews.get(i)).setBackgroundResource(R.drawable.error_unselected_bg);
                ((TextView) tabViews.get(i)).setTextColor(getResources().getColor(R.color.ugc_history_tabtext_foreground));
            } else {
                ((TextView) tabViews.get(i)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                ((TextView) tabViews.get(i)).setTextColor(getResources().getColor(R.color.ugc_history_tabtext_foreground_not_selected));
            }
        }
    }
    
    /**
     * Redraws each page from poiRecords with no row highlighted; a status with no entry shows an
     * empty page.
     */
    private void refreshTabLists() {
        int[] indexes = {2, 0, 1};
        for (int i=0; i < tabCount; i++) {
            ((CellPlaceErrorHistory$TabContentListView) tabContents.get(i)).showRecords((List) poiRecords.get(indexes[i]), -1);
        }
    }
    
    /**
     * An err of 1 means success; any other value shows a warning and marks sync as failed. The
     * records are loaded and progress hidden in both cases.
     */
    @Override
    protected void dealGetUGCFinish(int err)
    {
        super.dealGetUGCFinish(err);
        if (err == 1)
        {
            synced = true;
        }
        else
        {
            showToast("同步数据失败，暂时无法编辑记录");
            synced = false;
        }

        loadRecords();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Makes the next onResume reload the records.
     */
    @Override
    protected void dealUserExpired()
    {
        needUpdate = true;
        super.dealUserExpired();
    }
    
    /**
     * Only RESULT_OK reloads. The returned infoId and isResubmit drive locating in loadRecords,
     * and the request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                infoIdToBeLocated = data.getStringExtra("infoId");
                isResubmit = data.getBooleanExtra("isResubmit", false);
                
            }
            //ugc信息更改时，此处将poiRecords清空
            loadRecords();
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * True only until the first onResume has run.
     */
    private boolean resumeload = true;
    @Override
    protected void onResume()
    {
        super.onResume();
        // A reload asked for by dealUserExpired happens here, before the first-resume branch
        // below.
        if (needUpdate) {
            needUpdate = false;
            this.loadRecords();
        }
        // On the first resume the pages are emptied, progress is shown and storeToken is called;
        // later resumes only redraw the pages from the cached poiRecords.
        if (resumeload)
        {
            progressBar.setVisibility(View.VISIBLE);
            this.poiRecords.clear();
            this.refreshTabLists();
            PoiCorrectionManager.getInstance().storeToken();
            resumeload = false;
        }
        else {
            this.refreshTabLists();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.action_add:
                Intent intent = new Intent();
                intent.setClass(this, CellPlaceAdd.class);
                // Started for a result with request code 1, so a RESULT_OK from the add screen
                // reloads the history through onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.action_rules:
                Intent i = new Intent(this, CellWebViewShow.class);
                // Opens the rules page bundled in the app's assets in a web view screen with the
                // given title.
                i.putExtra("url", "file:///android_asset/webview/ugc_rule.html");
                i.putExtra("title", "规则说明");
                startActivity(i);
                break;
        }
    }
}
