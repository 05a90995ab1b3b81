/*
 * An expandable-list adapter that reads group RowModels from groups and child RowModel lists from
 * children (one list per group) directly, with no snapshot. Changes to those lists show up the
 * next time the list view asks for them. Group and child rows are both drawn by
 * ExpandableListImplAdapter$ListRowView and bound again on every request. Each view is tagged with
 * its group position and a group_child flag (1 for groups, 0 for children), and child rows also
 * get their child position.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.uu.uueeye.R;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableListImplAdapter extends BaseExpandableListAdapter {
    private Context context;

    private List groups;

    /**
     * Entry i is the list of child RowModels for group i, or null when that group has none; held
     * by reference from the constructor.
     */
    private ArrayList children;

    public ExpandableListImplAdapter(Context c, List g, ArrayList ch) {
        context = c;
        groups = g;
        children = ch;
    }

    /*
     * 一个group包含多个children; 一个group包含的所有children组合成一个组
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and repeat across groups, which matches hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public final int getChildTypeCount() {
        return 2;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View v = convertView;
        // When children is null, a given convertView is returned re-tagged but not rebound.
        if (children != null) {
            // 获取子项数据模型
            RowModel item = (RowModel) ((List) children.get(groupPosition)).get(childPosition);
            // 判断是否为此适配器创建了转换视图
            if (v == null) {
                v = new ExpandableListImplAdapter$ListRowView(this, context, item); // 实例化新的列表行视图
            }
            // 绑定子项数据至列表项视图
            ((ExpandableListImplAdapter$ListRowView) v).bindRow(item);
            // 判断是否需要装饰背景
            if (item.icon != null)
                v.setBackgroundDrawable(item.icon);
        }
        // 设置标记对象
        v.setTag(R.id.view_tag_group, Integer.valueOf(groupPosition)); // 分组列表控件放入父项标记对象
        v.setTag(R.id.view_tag_child, Integer.valueOf(childPosition)); // 分组列表控件放入子项标记对象
        v.setTag(R.id.view_tag_group_child, Integer.valueOf(0)); // 0 代表子项
        return v;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A null entry means no children; children must still hold an entry for every group index.
        return children.get(groupPosition) == null ? 0 : ((List) children.get(groupPosition))
                .size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        View v = convertView;
        // 获取父项数据模型
        RowModel item = (RowModel) groups.get(groupPosition);
        // 判断此适配器中是否已存在转换视图
        if (v == null) {
            v = new ExpandableListImplAdapter$ListRowView(this, context, item); // 实例化新的列表行视图
        }
        // 绑定父项数据模型至列表项视图
        ((ExpandableListImplAdapter$ListRowView) v).bindRow(item);
        // 设置分组列表箭头标志
        ImageView ivArrow = (ImageView) v.findViewById(R.id.group_status);
        // Only layouts containing a group_status view get the arrow; the expanded and collapsed
        // states pick different drawables.
        if (ivArrow != null) {
            if (isExpanded) {
                ivArrow.setBackgroundResource(R.drawable.trend_collect_unfold_button);
            } else {
                ivArrow.setBackgroundResource(R.drawable.trend_popup_button);
            }
        }
        if (item.icon != null)
            v.setBackgroundDrawable(item.icon);
        // 设置标记对象
        v.setTag(R.id.view_tag_group, Integer.valueOf(groupPosition));
        // Group rows set no view_tag_child, so readers should check the group_child flag before
        // reading a child position.
        v.setTag(R.id.view_tag_group_child, Integer.valueOf(1)); // 1代表父项

        return v;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
}
