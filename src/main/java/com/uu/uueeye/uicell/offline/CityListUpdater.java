/*
 * Runnable that rebuilds the search-result list from actor.searchResults. Each result becomes a
 * RowModel with a name, size, status label and action button; the rows are collected in
 * actor.pendingAreas and shown through a new SimpleModeAdapter. The button on every row is wired
 * to actor.areaActionListener and is clickable only for state 0. The list height is set explicitly
 * so that it shows every row at once. It touches views, so it must run on the UI thread.
 */
package com.uu.uueeye.uicell.offline;

import android.graphics.Color;
import android.view.View;

import com.uu.engine.download.OfflineAreaItem;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;

final class CityListUpdater implements Runnable {
    final MapOfflineCityListActor actor;

    CityListUpdater(MapOfflineCityListActor actorRef) {
        actor = actorRef;
    }

    @Override
    public final void run() {
        try {
            // With no results only the list is hidden; pendingAreas, the panel and the old adapter
            // are left as they were.
            if (actor.searchResults == null || actor.searchResults.size() == 0) {
                actor.searchResultList.setVisibility(View.GONE);
                return;
            }

            // pendingAreas is cleared first because it is reused across runs and would otherwise
            // keep rows from the previous search.
            actor.pendingAreas.clear();
            actor.searchResultPanel.setVisibility(View.VISIBLE);
            actor.searchResultList.setVisibility(View.VISIBLE);

            int numResults = actor.searchResults.size();
            // Row height plus divider is truncated to int after adding, so 48.5 + 1 gives 49, and
            // 5 results make the list 245 tall.
            int itemHeight = (int) (actor.getResources().getDimension(R.dimen.list_row_height)
                    + actor.searchResultList.getDividerHeight());
            actor.searchResultList.getLayoutParams().height = itemHeight * numResults;

            for (int idx = 0; idx < numResults; idx++) {
                OfflineAreaItem srcArea = (OfflineAreaItem) actor.searchResults.get(idx);
                RowModel rowModel = new RowModel();
                rowModel.layoutRes = R.layout.uu_basic_row_4;
                rowModel.icon = actor.context.getResources().getDrawable(R.color.city_list_row_background);

                int statusColor = actor.context.getResources().getColor(R.color.lt_gray);
                String statusLabel = "";
                boolean btnEnabled = false;
                // State 0 enables the button with an empty gray label. States 1 and 2 use green, 3
                // uses red, and 4 and 5 keep gray. Any other state leaves an empty label with a
                // disabled button.
                int dlStatus = srcArea.state;
                if (dlStatus == 0) {
                    btnEnabled = true;
                } else if (dlStatus == 4) {
                    btnEnabled = false;
                    statusLabel = "(\u7acb\u5373\u66f4\u65b0)";
                } else if (dlStatus == 3) {
                    btnEnabled = false;
                    statusColor = Color.parseColor("#e60000");
                    statusLabel = "(\u6682\u505c\u4e0b\u8f7d)";
                } else if (dlStatus == 5) {
                    btnEnabled = false;
                    statusLabel = "(\u4e0b\u8f7d\u5b8c\u6210)";
                } else if (dlStatus == 2) {
                    btnEnabled = false;
                    statusColor = Color.parseColor("#008c00");
                    statusLabel = "(\u7b49\u5f85\u4e0b\u8f7d)";
                } else if (dlStatus == 1) {
                    btnEnabled = false;
                    statusColor = Color.parseColor("#008c00");
                    statusLabel = "(\u6b63\u5728\u4e0b\u8f7d)";
                }

                TextItem nameView = new TextItem();
                nameView.width = 0;
                // The view id from the row layout is stored in the height field.
                nameView.height = R.id.uu_basic_row_4_item_1;
                nameView.text = srcArea.areaInfo.getAreaName();
                // The name is highlighted only for a non-null, non-empty keyword.
                if (actor.searchKeyword != null && !"".equals(actor.searchKeyword)) {
                    nameView.highlight = true;
                    nameView.keyword = actor.searchKeyword;
                }
                rowModel.items.add(nameView);

                TextItem sizeView = new TextItem();
                sizeView.width = 0;
                sizeView.height = R.id.uu_basic_row_4_item_2;
                // Bytes become mebibytes with one decimal, so 15728640 gives (15.0M);
                // String.format uses the default locale, so some locales print a comma.
                float sizeMB = (float) srcArea.areaInfo.getAreaTotalSize() / 1024.0f / 1024.0f;
                String formatted = String.format("%.1fM", sizeMB);
                sizeView.text = "(" + formatted + ")";
                rowModel.items.add(sizeView);

                TextItem statusView = new TextItem();
                statusView.width = 0;
                statusView.height = R.id.uu_basic_row_4_item_3;
                statusView.text = statusLabel;
                statusView.fallbackColor = statusColor;
                rowModel.items.add(statusView);

                ImageItem btnView = new ImageItem();
                btnView.width = 2;
                btnView.height = R.id.uu_basic_row_4_item_4;
                btnView.clickListener = actor.areaActionListener;
                btnView.icon = actor.context.getResources().getDrawable(R.drawable.uu_simple_list_btn_selector);
                btnView.clickable = btnEnabled;
                rowModel.items.add(btnView);

                actor.pendingAreas.add(rowModel);
            }

            SimpleModeAdapter listAdapter = new SimpleModeAdapter(actor.context, actor.pendingAreas);
            actor.searchResultList.setAdapter(listAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
