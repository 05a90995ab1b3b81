/*
 * An expandable-list adapter that serves group and child rows from RowModel lists and draws both
 * with ComplexAdapter$ListRowView. The constructor keeps the caller's groups list and children
 * list (one list per group) by reference and copies their entries into displayGroups and
 * displayChildren. Every getter reads only these display copies. notifyDataSetChanged refills them
 * from the caller's lists before notifying, so edits show only after that call. Each row view is
 * tagged with its group and child positions, using -1 as the child position for group rows.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.uu.uueeye.R;

import java.util.ArrayList;
import java.util.List;

public final class ComplexAdapter extends BaseExpandableListAdapter {
    private Context context;

    /**
     * Snapshot of groups that the getters read; refilled in notifyDataSetChanged.
     */
    private List displayGroups = new ArrayList();

    private List groups = new ArrayList();

    /**
     * Snapshot of children; entry i is the list of child RowModels for group i, or null for a
     * group with no children.
     */
    private ArrayList displayChildren = new ArrayList();

    private ArrayList children = new ArrayList();

    RowMarker itemHolder; /* 行标记对象 */

    /**
     * Created once in the constructor and shared by every checkbox that bindRow wires.
     */
    CompoundButton.OnCheckedChangeListener checkListener; /* 行中复选框选中事件监听器 */

    /**
     * g and ch are held by reference, so the caller can keep editing them and publish the changes
     * through notifyDataSetChanged; only their current entries are copied now.
     */
    public ComplexAdapter(Context c, List g, ArrayList ch) {
        checkListener = new CheckChangeListener(this);
        context = c;
        groups = g;
        displayGroups.addAll(groups);
        children = ch;
        displayChildren.addAll(children);
    }

    /*
     * 一个group包含多个children; 一个group包含的所有children组合成一个组
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return ((List) displayChildren.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so child 0 of every group has id 0; this matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View v = convertView;
        // With no child lists at all, the code skips the model lookup and binding, and a given
        // convertView is only re-tagged.
        if (displayChildren != null && displayChildren.size() > 0) {
            // 获取子项数据模型
            RowModel item = (RowModel) ((List) displayChildren.get(groupPosition))
                    .get(childPosition);
            // 判断是否为此适配器创建了转换视图
            if (v == null) {
                v = new ComplexAdapter$ListRowView(this, context, item); // 实例化新的列表行视图
            }
            // 绑定子项数据至列表项视图
            ((ComplexAdapter$ListRowView) v).bindRow(item, groupPosition, childPosition);
            // 判断是否需要装饰背景
            if (item.icon != null)
            v.setBackgroundDrawable(item.icon);
        }
        // 设置标记对象
        v.setTag(R.id.view_tag_group, Integer.valueOf(groupPosition));
        // Positions are stored under resource-id keys so code holding only the view can read them
        // back with getTag.
        v.setTag(R.id.view_tag_child, Integer.valueOf(childPosition));

        return v;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A null entry counts as zero children; an index past the end of displayChildren throws.
        return displayChildren.get(groupPosition) == null ? 0 : ((List) displayChildren
                .get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return displayGroups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return displayGroups.size();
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
        RowModel item = (RowModel) displayGroups.get(groupPosition);
        // 判断此适配器中是否已存在转换视图
        if (v == null) {
            // Group rows use the same row class; the bindRow call below passes 0 as the child
            // position, so an image listener on a group row reports child 0.
            v = new ComplexAdapter$ListRowView(this, context, item); // 实例化新的列表行视图
        }
        // 绑定父项数据模型至列表项视图
        ((ComplexAdapter$ListRowView) v).bindRow(item, groupPosition, 0);
        // 设置分组列表箭头标志
        ImageView ivArrow = (ImageView) v.findViewById(R.id.group_indicator);
        // Only layouts with a group_indicator view get the arrow; its background swaps between two
        // drawables for the expanded and collapsed states.
        if (ivArrow != null) {
            if (isExpanded) {
                ivArrow.setBackgroundResource(R.drawable.health_health_plus_p_unfold);
            } else {
                ivArrow.setBackgroundResource(R.drawable.health_health_plus_p_collect);
            }
        }
        // 判断是否需要装饰背景
        if (item.icon != null)
        v.setBackgroundDrawable(item.icon);
        // 设置标记对象
        v.setTag(R.id.view_tag_group, Integer.valueOf(groupPosition));
        // A child tag of -1 marks a group row, since real child positions start at 0.
        v.setTag(R.id.view_tag_child, Integer.valueOf(-1));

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
    public final void notifyDataSetChanged() {
        // Refilling the display lists from groups and children before the base class notifies is
        // what makes the caller's edits visible; without it the old snapshot stays on screen.
        displayGroups.clear();
        displayGroups.addAll(groups);
        displayChildren.clear();
        displayChildren.addAll(children);
        super.notifyDataSetChanged();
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
