/*
 * Handles clicks in NoResultDialog's list by position. Position 0 opens CellPlaceAdd with the
 * actor's searchTagName. Position 1 opens CellSearchTryOtherCitys with the search type, tag name
 * and keywords. The dialog is dismissed after every click.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.uicell.CellSearchTryOtherCitys;
import com.uu.uueeye.uicell.ugc.CellPlaceAdd;

final class NoResultItemClickListener implements
        AdapterView.OnItemClickListener {
    final NoResultDialog outer;

    NoResultItemClickListener(NoResultDialog nodateresultdialog) {
        outer = nodateresultdialog;
    }

    /**
     * 没有结果时的弹出对话框中的选项点击
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view,
                                  int position, long id) {
        // Positions match the row order built in NoResultDialog.onCreate. Any other position only
        // dismisses the dialog.
        switch (position) {
            default:
                break;
            case 1: // 进其他城市结果页面
                // The cached suggestion is checked again at click time. If it is now empty, the
                // tap only dismisses the dialog.
                if ((NoResultDialog.getSuggestCityName() != null)
                        && (!NoResultDialog.getSuggestCityName().equals(""))) {
                    Intent intent = new Intent();
                    intent.setClass(outer.context,
                            CellSearchTryOtherCitys.class);
                    intent.putExtra("searchType", outer.searchType);
                    intent.putExtra("isExistData", true);
                    intent.putExtra("searchTagName", outer.outer.searchTagName);
                    intent.putExtra("searchKeywords", outer.outer.searchKeywords);
                    intent.putExtra("isNeedHightLight", true);
                    // REORDER_TO_FRONT brings an existing CellSearchTryOtherCitys activity in the
                    // task to the front instead of starting another instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    outer.context.startActivity(intent);
                }
                break;

            case 0:// 跳转到新建面页
                Intent addIntent = new Intent();
                addIntent.putExtra("name", outer.outer.searchTagName);
                addIntent.setClass(outer.context, CellPlaceAdd.class);
                outer.context.startActivity(addIntent);
                break;
        }
        // Runs after every branch, including the default one.
        outer.dismiss();
    }

}
