/*
 * Dialog shown when a name search finds nothing. onCreate builds RowModel rows for a
 * SimpleModeAdapter. Row 0 offers to add the place. Row 1 appears only when the cached PoiResult
 * names a suggested city or province, and it offers results in other cities.
 * NoResultItemClickListener handles clicks; it relies on this row order and reads context,
 * searchType and outer.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.PoiSuggestCity;
import com.solvevel.android.search.beans.PoiSuggestGroup;
import com.solvevel.android.search.beans.PoiSuggestResult;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.PoiResultCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 未找到查询结果提示框
 *
 */
public final class NoResultDialog extends Dialog {

    private ListView listView;
    /**
     * Holds the adapter's rows. It is cleared at the start of onCreate, so rebuilding the dialog
     * does not duplicate rows.
     */
    private List items = new ArrayList();
    Context context;
    /**
     * Passed on unchanged as the searchType extra when the other-cities row is chosen.
     */
    int searchType;
    final SearchNameActor outer;

    /**
     * This initializer runs before the constructor body. That order is fine because the listener
     * only stores this reference and reads the fields later, when a row is clicked.
     */
    private AdapterView.OnItemClickListener itemClickListener = new NoResultItemClickListener(this);

    public NoResultDialog(SearchNameActor actor, Context context, int searchType) {
        super(context, R.style.Dialog);
        outer = actor;
        this.context = context;
        // Unlike ClearHistoryDialog, a touch outside this dialog cancels it.
        setCanceledOnTouchOutside(true);
        this.searchType = searchType;
    }

    /**
     * 返回建议结果中第一个分组的第一个城市名，没有城市时返回省名
     */
    static String getSuggestCityName() {
        PoiResult poiResult = PoiResultCache.getPoiResult();

        // Each missing level (no cached result, no suggest result, or a null first group) ends
        // with the empty string.
        if (poiResult == null)
            return "";
        PoiSuggestResult suggestResult = poiResult
                .asSuggestResult();
        String city = "";
        if (suggestResult == null)
            return city;
        List groups = suggestResult.getSuggestGroup();
        // Only the first group is examined. For example, if the first group has no cities and
        // province P, while later groups list cities, the method returns P.
        if ((groups != null) && (groups.size() != 0)) {
            PoiSuggestGroup group = (PoiSuggestGroup) groups
                    .get(0);
            if (group == null)
                return "";
            else {
                ArrayList citys = group.getCitys();
                if ((citys == null) || (citys.size() == 0)) {
                    // A null or empty province leaves city as the empty string, so the caller adds
                    // no second row.
                    if ((group.getProvince() != null)
                            && (!group.getProvince().equals(""))) {
                        city = group.getProvince();
                    }
                    return city;
                }
                // Only the first city in the first group is used. A null entry there gives the
                // empty string.
                PoiSuggestCity suggestCity = (PoiSuggestCity) citys
                        .get(0);
                if (suggestCity == null)
                    return "";
                return suggestCity.getName();
            }

        }
        return city;

    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.list_dialog);
        TextView emptyText = (TextView) findViewById(R.id.search_name_list_empty_view);
        emptyText.setText("未找到结果");
        listView = (ListView) findViewById(R.id.search_name_list_listview);

        RowModel rowModel;
        SimpleModeAdapter adapter;

        items.clear();
        rowModel = new RowModel();
        rowModel.layoutRes = R.layout.no_result_row;
        // Resources.getDrawable on a color resource yields a plain color drawable, which is used
        // as the row background.
        rowModel.icon = context.getResources().getDrawable(R.color.list_row_background);
        TextItem textItem = new TextItem();
        // height holds the id of a text view inside no_result_row, not a size. width is set to 0.
        textItem.height = R.id.name_search_suggest_list_item_text1;
        textItem.width = 0;
        textItem.text = "添加该地点";
        rowModel.items.add(textItem);
        TextItem textItem2 = new TextItem();
        textItem2.height = R.id.name_search_suggest_list_item_text2;
        textItem2.width = 0;
        // The second line quotes outer.searchKeywords as the actor holds it when the dialog is
        // created.
        textItem2.text = "在\"" + outer.searchKeywords + "\"没有找到该地点";
        rowModel.items.add(textItem2);
        items.add(rowModel);
        // 有建议城市时增加查看其他城市结果的选项
        if ((getSuggestCityName() != null)
                && (!getSuggestCityName().equals(""))) {
            rowModel = new RowModel();
            rowModel.layoutRes = R.layout.no_result_row;
            rowModel.icon = context.getResources().getDrawable(R.color.list_row_background);
            TextItem textItem3 = new TextItem();
            textItem3.height = R.id.name_search_suggest_list_item_text1;
            textItem3.width = 0;
            textItem3.text = "查看其他城市的结果";
            rowModel.items.add(textItem3);
            TextItem textItem4 = new TextItem();
            textItem4.height = R.id.name_search_suggest_list_item_text2;
            textItem4.width = 0;
            textItem4.text = "在\"" + getSuggestCityName() + "\"等城市找到了结果";
            rowModel.items.add(textItem4);
            items.add(rowModel);

        }

        // The adapter is built only after all rows are added, so the list shows either one row or
        // two.
        adapter = new SimpleModeAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

}
