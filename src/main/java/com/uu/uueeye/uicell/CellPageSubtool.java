/*
 * Full-screen pager that shows images read from the app's assets. onCreate lists the folder named
 * by the pathName intent extra under uueeye/resource and sorts the names with AssetNameComparator.
 * loadPages then decodes each image into a bitmap, wraps it in an ImageView and passes the views
 * to the ViewPagerActor. If no pages load, the screen shows a toast and finishes, and onDestroy
 * recycles the bitmaps and drops the views.
 */
package com.uu.uueeye.uicell;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uu.lib.uiactor.ViewPagerActor;
import com.uu.uueeye.common.UiUtils;
import com.uu.uueeye.uicell.base.UICell;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CellPageSubtool extends UICell {

	private ViewPagerActor pager;
	private List pages;
	int pageCount;
	
	private int screenWidth;
	private int screenHeight;

	private LinearLayout loadingLayout;
	
	private Bitmap[] bitmaps = null;
	private ImageView[] pageViews = null;

	Button nextButton = null;

	/**
	 * 加载页面
	 * @param assetList
	 * @return
	 */
	private int loadPages(List assetList) {
		// pages is replaced on each call, and the method returns its size; any Throwable returns
		// 0, even when some pages were already added.
		pages = new ArrayList();		
		
		try {
			// This local pageCount shadows the field; onCreate sets the field from the return
			// value.
			int pageCount = assetList.size();			
			if (pageCount > 0) {
				bitmaps = new Bitmap[assetList.size()];
				pageViews = new ImageView[assetList.size()];
				
				for (int i = 0; i < pageCount; i++) {
					InputStream inputStream = getAssets().open((String)assetList.get(i));
					try {
						// Each image is decoded against three quarters of the screen, so a 1080 by
						// 1920 screen gives bounds of 810 by 1440.
						bitmaps[i] = UiUtils.decodeBitmap(inputStream, screenWidth * 3 / 4, screenHeight * 3 / 4);
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (Exception e) {	}
						}
					}
					pageViews[i] = new ImageView(this);
					pageViews[i].setBackgroundDrawable(new BitmapDrawable(bitmaps[i]));
					pages.add(pageViews[i]);					
				}
	
				pager.setPages(pages);
				pager.refreshAdapter();
			}
		} catch (Throwable e) {
			return 0;
		}
		
		return pages.size();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903060);

		loadingLayout = (LinearLayout)findViewById(2131493235);
		loadingLayout.setVisibility(8);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		pager = (ViewPagerActor) findViewById(2131493020);
		
		// 获取传递过来的文件名路径
		String pageName = this.getIntent().getStringExtra("pathName");
		List pageList = new ArrayList();
		try {
			// The path is built as uueeye/resource/<pathName>; if listing fails, pageList stays
			// empty and loadPages returns 0.
			String[] array = getAssets().list("uueeye" + File.separator + "resource" + File.separator + pageName);
			List temp = Arrays.asList(array);
			Collections.sort(temp, new AssetNameComparator(this));

			for (int i = 0; i < temp.size(); i++) {
				// 存放地址
				pageList.add("uueeye" + File.separator + "resource" + File.separator + pageName + File.separator + (String) temp.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//加载页面
		pageCount = loadPages(pageList);

		nextButton = (Button)findViewById(2131493021);
		nextButton.setOnClickListener(new SubtoolNextClickListener(this));

		// With no pages the screen finishes after a toast; with exactly one page the next button
		// is shown at once.
		if (pageCount == 0) {
			showToast(getString(2131296314));
			finish();
		}
		if (pageCount == 1) {
			nextButton.setVisibility(View.VISIBLE);
		}
		pager.setPageChangeListener(new SubtoolPageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		if (pages != null && pages.size() > 0) {
			pages.clear();
		}

		if (pageViews != null) {
			for (ImageView iv : pageViews) {
				if (iv != null) {
					iv.destroyDrawingCache();
				}
			}

			pageViews = null;
		}

		if (bitmaps != null) {
			// The bitmaps are recycled only after the views and page list have been released.
			for (Bitmap bitmap : bitmaps) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}

			bitmaps = null;
		}

		System.gc();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as unhandled, and the superclass is never called.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
