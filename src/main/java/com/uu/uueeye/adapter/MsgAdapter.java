/*
 * A ViewPager adapter that builds one MsgAdapter$ListRowView page per position from a list of
 * RowModels, wiring in each model's click listener and background. With two or more items it
 * reports Integer.MAX_VALUE pages and maps every position onto the list by modulo, so paging wraps
 * around. With zero or one item the count is the real size.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class MsgAdapter extends PagerAdapter {
    private Context context;

    private List items;

    private int count;

    public MsgAdapter(Context c) {
        items = new ArrayList();
        context = c;
    }

    public final int getItemSize() {
        return items.size();
    }

    public final void setItems(List items) {
        this.items = items;
        // count is cached here, so edits made to the list after this call don't change getCount
        // until setItems runs again; getItemSize reads the live list.
        this.count = this.items.size();
    }

    /**
     * Removes the page view that instantiateItem returned as the key object for this position.
     */
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final int getCount() {
        // With more than one item the pages run on without end; instantiateItem wraps positions.
        if (count > 1)
            return Integer.MAX_VALUE;
        return count;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        // Example: with 3 items, position 7 shows item 7 % 3 = 1. A new view is built on every
        // call; no page is reused.
        View childView = (new MsgAdapter$ListRowView(this, context, (RowModel) items.get(position % items.size())));
        childView.setOnClickListener(((RowModel) items.get(position % items.size())).clickListener);
        childView.setBackgroundDrawable(((RowModel) items.get(position % items.size())).icon);
        ((ViewPager) container).addView(childView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        return childView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
