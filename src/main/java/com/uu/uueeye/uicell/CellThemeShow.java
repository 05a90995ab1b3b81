/*
 * Builds a full-screen swipeable image sequence from the image assets in the
 * uueeye/resource/stheme folder. onCreate lists the asset names, sorts them with
 * FileNameComparator and opens a stream for each. buildPages then decodes each stream into a
 * screen-sized bitmap and inflates one pager page around it, and the finally block tries to close
 * every opened stream. The decoded bitmaps are kept so onDestroy can recycle them, and the
 * activity finishes at once if no page could be built.
 */
package com.uu.uueeye.uicell;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.lib.uiactor.ViewPagerActor;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CellThemeShow extends UIActivity {
	private ViewPagerActor pager;
	private int pageCount;
	/**
	 * Each bitmap is added before its page is inflated, so one whose page is lost to a later error
	 * is still recycled in onDestroy.
	 */
	public List bitmaps = new ArrayList();;
	
	View.OnClickListener leftClickListener = new MallOpenClickListener(this);
	View.OnClickListener rightClickListener = new ThemeShowCloseListener(this);


	/**
	 * A stream that decodes to null yields no page, so the page count can be smaller than the
	 * stream count. Any Throwable, out-of-memory errors included, stops the loop and returns the
	 * pages built so far.
	 */
	private ArrayList<View> buildPages(List inputStreams, int screenWidth, int screenHeight) {
		ArrayList<View> pageList = new ArrayList<View>();
		try {
			if (inputStreams.size() > 0) {
				for (int i = 0; i < inputStreams.size(); i++) {
					Bitmap bp = BitmapUtils.decodeSampledStream((InputStream) inputStreams.get(i),
							screenWidth, screenHeight);
					if (bp != null) {
						bitmaps.add(bp);
						View view = LayoutInflater.from(this).inflate(R.layout.cell_theme_show_item,
								null, false);
						LinearLayout lyTheme = (LinearLayout) view.findViewById(R.id.ly_guide_now);
						ImageView image = (ImageView) view.findViewById(R.id.imgview_id);
						image.setBackgroundDrawable(new BitmapDrawable(bp));

						// The button bar is tied to the last stream's index, not to the last built
						// page. If the last stream decodes to null, no page shows the buttons.
						if (i == inputStreams.size() - 1) {
							lyTheme.setVisibility(View.VISIBLE);
							Button login = (Button) view.findViewById(R.id.btn_guide_login_id);
							Button start = (Button) view.findViewById(R.id.btn_guide_start_id);
							login.setOnClickListener(leftClickListener);
							start.setOnClickListener(rightClickListener);

						} else {
							lyTheme.setVisibility(View.GONE);
						}

						pageList.add(view);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return pageList;
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// requestWindowFeature has to come before setContentView, because Android rejects it
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cell_theme_show);
		pager = (ViewPagerActor) findViewById(R.id.viewpager);
		List inputStreams = new ArrayList();
		try {
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			
			String basePath = "uueeye" + File.separator + "resource" + File.separator
					+ "stheme";
			try {
				String path = basePath;
				String[] themePics = getAssets().list(path);
				// Arrays.asList is backed by the array, so the sort orders the names in place. A
				// failure while listing or opening keeps the streams already opened.
				List list = Arrays.asList(themePics);
				Collections.sort(list, new FileNameComparator(this));
				for (int i = 0; i < list.size(); i++) {
					inputStreams
							.add(getAssets().open(
									basePath + File.separator + (String) list.get(i)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			ArrayList<View> pageList = buildPages(inputStreams, screenWidth, screenHeight);
			pageCount = pageList.size();
			if (pageCount == 0) {
				finish();
			} else {
				pager.setItems(pageList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Iterator it = inputStreams.iterator();
			while (it.hasNext()) {
				InputStream stream = (InputStream) it.next();
				try {
					stream.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		try {
			if(bitmaps != null){
				for(Object obj : bitmaps){
					Bitmap bp = (Bitmap)obj;
					if(bp != null && !bp.isRecycled()){
						bp.recycle();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
