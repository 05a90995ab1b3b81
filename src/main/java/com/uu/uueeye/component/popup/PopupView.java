/*
 * Hosts a ViewPager inflated from popup_view whose pages come from a PopupPagerAdapter built with
 * this view, with page changes routed to a PopupPageChangeListener. setPopup attaches a
 * PopupAdapter, registers popupCallback as its observer, clears viewCache, notifies the pager
 * adapter and then optionally jumps to a starting page. When the adapter is a HeaderPopupAdapter
 * that reports a header, pageOffset and every requested index are shifted by one, so callers count
 * content pages only. Touches that reach this view itself are consumed, so they do not fall
 * through to views beneath it.
 */
package com.uu.uueeye.component.popup;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.uu.uueeye.R;

public class PopupView extends FrameLayout{

	ViewPager pager;
	int initialIndex = -1;
	PopupAdapter popup;
	PagerAdapter pagerAdapter;
	/**
	 * setPopup and refresh empty this cache before the pager adapter is notified, so views built
	 * for an earlier adapter are not reused.
	 */
	SparseArray viewCache = new SparseArray();
	/**
	 * Starting page as given to setPopup, plus one when a header page comes first.
	 */
	int pageOffset;
	/**
	 * Last pager index requested through selectPage, already header-adjusted.
	 */
	private int selectedIndex;

	public PopupView(Context context)
    {
        super(context);
        
        initView(context);
    }

    public PopupView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initView(context);
    }
    
    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.popup_view, this, true);
        
        // bindViews must run before setupAdapter, because setupAdapter hands the adapter to pager,
        // which bindViews looks up.
        bindViews();
        setupAdapter();
    }
    
    private void bindViews()
    {
        pager = (ViewPager)findViewById(R.id.popupPager);
        // Keeps two pages on each side of the current page alive.
        pager.setOffscreenPageLimit(2);
        pager.setOverScrollMode(OVER_SCROLL_NEVER);
        // pageChangeListener and popupCallback are field initializers, so they are built before
        // the constructor body calls initView.
        pager.setOnPageChangeListener(pageChangeListener);
        // Returning true consumes every touch delivered to this view.
        this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
    }
    
    private void setupAdapter()
    {
        pagerAdapter = new PopupPagerAdapter(this);
        
        pager.setAdapter(pagerAdapter);
    }
    
    private PopupObserver popupCallback = new PopupViewObserver(this);

    public void refresh()
    {
        viewCache.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    public void selectPage(int index, boolean smooth)
    {
    	// With a header, selectPage(0) moves the pager to item 1, the first content page.
    	if(popup instanceof HeaderPopupAdapter &&  ((HeaderPopupAdapter)popup).hasHeader()) {
    		index++;
    	}
        // Re-selecting the current item would not fire the pager's listener, so it is invoked
        // directly to rerun the selection logic.
        if(selectedIndex == index)
            pageChangeListener.onPageSelected(index);
        else
        {
            selectedIndex = index;
            pager.setCurrentItem(index, smooth);
        }
    }
    
    public void setPopup(PopupAdapter adapter, int initialPopup)
    {
        pageOffset = initialPopup;
        if(adapter instanceof HeaderPopupAdapter &&  ((HeaderPopupAdapter)adapter).hasHeader()) {
    		pageOffset++;
    	}
        
        popup = adapter;
        popup.setPopupObserver(popupCallback);
        
        refresh();
        
        // A negative initialPopup, as passed by setPopupAdapter, leaves the current page
        // untouched.
        if(initialPopup >= 0)
        {
            // Reset so that selectPage takes the setCurrentItem branch for any non-negative start
            // page.
            selectedIndex = -1;
            selectPage(initialPopup, false);
        }
    }
    
    public void removeAllPages()
    {
        pager.removeAllViews();
    }
    
    public void setCurrentPopup(int index)
    {
        selectPage(index, true);
    }
    
    ViewPager.OnPageChangeListener pageChangeListener = new PopupPageChangeListener(this);

    public void setPopupAdapter(PopupAdapter adapter)
    {
        // Attaches the adapter without choosing a starting page.
        this.setPopup(adapter, -1);
    }	
}
