/*
 * Handles taps on a city-list group header. It toggles the group's indicator and, when the group
 * has children, scrolls the outer scroll view to that group. When the group has none and its
 * area's state is nonzero, it hides the keyboard and asks the page callback for the first page.
 * The actor's searchMode flag is raised while this runs as a re-entry guard and lowered
 * afterwards, even after a caught exception.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.engine.download.OfflineAreaItem;
import com.uu.uueeye.adapter.OfflineAreaGroup;
import com.uu.uueeye.state.DisplayUtil;

final class CityListGroupClickListener implements ExpandableListView.OnGroupClickListener 
{
    CityListGroupClickListener(MapOfflineCityListActor actor)
    {
        this.actor = actor;
    }
    
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
    {
        // A tap that arrives while the flag is still set is ignored, but it is still consumed.
        if (actor.searchMode == false)
        {
            actor.searchMode = true;
            
            try
            {
                if (actor.expandedGroups.size() > groupPosition)
                {
                    // 修改标签指示图
                    DisplayUtil.toggleGroup(groupPosition, actor.selectedIndex, actor.expandableList);
                    
                    // 有子项时滚动到该分组
                    if (((OfflineAreaGroup) actor.expandedGroups.get(groupPosition)).children.size() > 0)
                    {
                        // For example, group 3 with a 1px divider, itemPadding 40 and
                        // groupIndicatorWidth 10 gives 3 × 41 + 10 = 133.
                        int position = groupPosition * (actor.expandableList.getDividerHeight() + actor.itemPadding) + 
                                actor.groupIndicatorWidth;
                        DisplayUtil.scrollViewTo(actor.scrollView, actor.expandableList, position);
                    }
                    else 
                    {
                        // 无子项且状态不为0时，收起键盘并通知回调
                        if (((OfflineAreaItem) actor.areas.get(groupPosition)) != null &&
                                ((OfflineAreaItem) actor.areas.get(groupPosition)).state !=
                                0 && actor.downloadCallback != null)
                        {
                            actor.hideKeyboard();
                            actor.downloadCallback.onSelectFirstPage();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            actor.searchMode = false;
        }
        
        // Returning true tells the ExpandableListView the click is handled, so it does not expand
        // or collapse the group by itself.
        return true;
    }
    
    final MapOfflineCityListActor actor;
}
