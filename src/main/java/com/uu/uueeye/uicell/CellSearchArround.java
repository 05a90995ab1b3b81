/*
 * This Android screen searches for places around a start point. onCreate measures the display and
 * derives cell widths first, because fillCategoryTable and addCategoryGroup size their cells from
 * those fields. It then binds the keyword history list and shows a loading dialog while
 * LoadCategoriesTask runs on its own thread. Searches go to SearchManager.searchPoi in three
 * forms: typed keyword (type 6), tag (type 7) and plain text. Each records searchMode, keyword and
 * searchTag, which startResultActivity later passes to CellSearchArroundResult. Results come back
 * through onGetPoiResult. showPoiResult turns them into list rows, and restoreSearchPanel or the
 * back key returns to the category view.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.engine.request.SearchParams;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;
import com.uu.app.service.SearchHistoryManager;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.adapter.TextListAdapter;
import com.uu.uueeye.state.ActiveFlag;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.state.StartPoint;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchArround extends UIActivity 
{	
	ImageButton toggleButton;
	RelativeLayout titleBar;
	RelativeLayout resultPanel;
	EditText searchInput;
	ListView categoryList;
	View poiFooter;
	ListView poiList;
	private Button searchButton;
	private ImageButton backButton;
	
	LinearLayout contentPanel;
	ScrollView shortcutScroll;
	LinearLayout categoryPanel;
	private TextView addressText;
	TableLayout categoryTable;
	LinearLayout shortcutRowOne;
	LinearLayout shortcutRowTwo;
	LinearLayout shortcutRowThree;
	LinearLayout shortcutRowFour;
	LinearLayout shortcutRowFive;
	
	ViewGroup.LayoutParams dividerParams;
	Resources resources;
	ClearHistoryDialog2 clearHistoryDialog;
	TextListAdapter categoryAdapter;
	private SimpleModeAdapter poiAdapter;
	
	/**
	 * Replaced on each showPoiResult call with non-blank input; it becomes null when the result
	 * has no normal POI list, and is cleared when the input is blank.
	 */
	List poiInfos;	//保存 POI 信息的列表
	List nearbyList = null;
	/**
	 * Re-entry guard for searchByKeyword only; it is cleared by resetSearchState, which runs
	 * whenever the window regains focus.
	 */
	boolean searching = false;
	//搜索模式：1 为输入关键字搜索
	int searchMode;
	/**
	 * keyword and searchTag are always set together by searchByKeyword and searchByText; searchTag
	 * also drives name highlighting and is the value saved to history.
	 */
	String keyword = "";
	String searchTag = "";
	String address;
	//setContentView 后需要获取一次
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Screen width minus 20dp; it is also the width of the shared divider params, so every
	 * horizontal divider spans the content area.
	 */
	private int contentWidth = 0;
	int itemWidth = 0;
	int categoryWidth = 0;
	int lineWidth = 1;
	//单行按键高度
	int itemHeight = 0;
	
	SearchParams typeOne = new SearchParams();
	SearchParams typeTwo = new SearchParams();
	SearchParams typeThree = new SearchParams();
	SearchParams typeFour = new SearchParams();
	SearchParams typeFive = new SearchParams();
	
	private final int modeFood = 1;
	private final int modeHotel = 2;
	private final int modeEntertainment = 3;
	private final int modeTraffic = 4;
	private final int modeLife = 5;
	
	/**
	 * Backing list of categoryAdapter; loadCategoryList refills this same instance so the bound
	 * adapter sees the change.
	 */
	ArrayList categoryNames = new ArrayList();
	/**
	 * Backing rows of poiAdapter; showPoiResult clears and refills it in place rather than
	 * replacing it, keeping the adapter's reference valid.
	 */
	List poiItems = new ArrayList();
	
	//搜索历史
	private RankedList categoryData;
	
	//searchMode 的取值
	public final int tabOne = 1;
	/**
	 * tabTwo marks text searches; searchNearby writes the literal 3, which equals tabThree.
	 */
	public final int tabTwo = 2;
	public final int tabThree = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The view lookups below need this layout inflated first; the click listener fields are
		// already built, since field initializers run before onCreate.
		setContentView(R.layout.cell_search_around);
		
		// Fills displayMetrics, which the width calculations further down read.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		titleBar = (RelativeLayout) this.findViewById(R.id.top_bar);
		((TextView) titleBar.findViewById(R.id.tv_title_content))
		.setText(this.getResources().getString(R.string.search_text_common_around));
		ImageButton backBtn = (ImageButton) titleBar.findViewById(R.id.btn_top_back);
		toggleButton = (ImageButton) titleBar.findViewById(R.id.btn_reload);
		toggleButton.setImageResource(R.drawable.selector_button_arrow_up);
		backBtn.setOnClickListener(backClickListener);
		toggleButton.setOnClickListener(toggleClickListener);
		
		resultPanel = (RelativeLayout) this.findViewById(R.id.search_panel);
		searchInput = (EditText) this.findViewById(R.id.search_input);
		searchInput.setOnKeyListener(keyListener);
		searchInput.addTextChangedListener(textWatcher);
		categoryList = (ListView) this.findViewById(R.id.history_list);
		categoryList.setOnItemClickListener(categoryItemListener);
		categoryList.setOnTouchListener(new HideKeyboardTouchListener(this));
		
		poiFooter = findViewById(R.id.search_result_style_adapter_footer);
		poiList = (ListView) findViewById(R.id.search_result_style_adapter_listview);
		poiList.setOnItemClickListener(poiItemListener);
		poiList.setOnTouchListener(new HideKeyboardTouchListener2(this));
		
		searchButton = (Button) this.findViewById(R.id.search_button_submit);
		searchButton.setOnClickListener(searchClickListener);
		backButton = (ImageButton) this.findViewById(R.id.search_button_clear);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clearClickListener);
		
		contentPanel = (LinearLayout) findViewById(R.id.search_content_panel);
		shortcutScroll = (ScrollView) findViewById(R.id.shortcut_scroll);
		//分类面板
		categoryPanel = (LinearLayout) findViewById(R.id.category_panel);
		//当前位置
		addressText = (TextView) findViewById(R.id.txt_search_position_address);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Caps the address label at screen width minus 120dp, so long addresses cannot push the
		// rest of the row off screen.
		addressText.setMaxWidth(dm.widthPixels - DisplayUtil.dpToPx(this, 120.0F));
		//分类标签表
		categoryTable = (TableLayout) findViewById(R.id.category_table);
		shortcutRowOne = (LinearLayout) findViewById(R.id.shortcut_row_one);
		shortcutRowTwo = (LinearLayout) findViewById(R.id.shortcut_row_two);
		shortcutRowThree = (LinearLayout) findViewById(R.id.shortcut_row_three);
		shortcutRowFour = (LinearLayout) findViewById(R.id.shortcut_row_four);
		shortcutRowFive = (LinearLayout) findViewById(R.id.shortcut_row_five);
		
		//初始化一些控件宽度
		contentWidth = displayMetrics.widthPixels - 
									DisplayUtil.dpToPx(this, 20.0F);
		// Example: on a 1080px-wide screen where dpToPx(20) returns 60, contentWidth is 1020,
		// itemWidth is 1020/3 = 340 and categoryWidth is 1020/4 = 255, with integer division
		// dropping any remainder.
		itemWidth = (displayMetrics.widthPixels - 
							DisplayUtil.dpToPx(this, 20.0F)) / 3;
		categoryWidth = (displayMetrics.widthPixels - 
							DisplayUtil.dpToPx(this, 20.0F)) / 4;
		lineWidth = 1;
		itemHeight = DisplayUtil.dpToPx(this, 40.0F);
		
		// A single LayoutParams instance, contentWidth wide and 1px high, that addCategoryGroup
		// reuses for every horizontal divider.
		dividerParams = new ViewGroup.LayoutParams(
			contentWidth, 1);
		resources = getResources();
		// Must run after categoryWidth is set above, since each table cell takes that width.
		fillCategoryTable(this);
		// Requires categoryList to be bound already, because the adapter is attached to it here.
		loadCategoryList();
		// The dialog is shown before the worker thread starts. UIActivity.closeDialog in
		// resetSearchState closes dialogs on this screen.
		UIActivity.showDialog(this, resources.getString(R.string.loading_title), 
				resources.getString(R.string.feature_search_loadingpoi), true, false, null);
		LoadCategoriesTask loadCategoriesTask = new LoadCategoriesTask(this);			
		new Thread(loadCategoriesTask).start();
		
		//获取搜索中心的地址
		address = this.getIntent().getStringExtra("address");
		// A missing or empty "address" extra falls back to a fixed current-location label, so the
		// text below always shows something.
		if (address == null || "".equals(address)) {
			address = "当前位置";
		}
		addressText.setText("在" + "“" + address);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//添加一组分类：左侧为分类标题，右侧和下方为该分类的子项
	static void addCategoryGroup(CellSearchArround activity, List items, LinearLayout container, int group) {
		// Builds one horizontal row: a header cell on the left and a two-column grid of sub-items
		// on the right. Items beyond index 5 go into a three-column block added below the row. The
		// container receives the row, a divider, then the optional bottom block, in that order.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout groupRow = new LinearLayout(activity);
		groupRow.setLayoutParams(rowParams);
		groupRow.setOrientation(LinearLayout.HORIZONTAL);
		View header = LayoutInflater.from(activity).inflate(R.layout.search_around_category_group, null);
		RelativeLayout headerLayout = (RelativeLayout) header.findViewById(R.id.layout_category_header);
		TextView headerText = (TextView) header.findViewById(R.id.txt_category_header);
		ImageView headerIcon = (ImageView) header.findViewById(R.id.img_category_header);
		switch (group) {
		case 1:
			headerText.setText("美食");
			headerText.setTextColor(activity.resources.getColor(R.color.category_food));
			headerIcon.setImageResource(R.drawable.icon_category_food);
			break;
		case 2:
			headerText.setText("酒店");
			headerText.setTextColor(activity.resources.getColor(R.color.category_hotel));
			headerIcon.setImageResource(R.drawable.icon_category_hotel);
			break;
		case 3:
			headerText.setText("休闲娱乐");
			headerText.setTextColor(activity.resources.getColor(R.color.category_entertainment));
			headerIcon.setImageResource(R.drawable.icon_category_entertainment);
			break;
		case 4:
			headerText.setText("汽车交通");
			headerText.setTextColor(activity.resources.getColor(R.color.category_traffic));
			headerIcon.setImageResource(R.drawable.icon_category_traffic);
			break;
		case 5:
			headerText.setText("生活");
			headerText.setTextColor(activity.resources.getColor(R.color.category_life));
			headerIcon.setImageResource(R.drawable.icon_category_life);
			break;
		default:
			break;
		}
		// The header is one item wide and three item heights plus 2px tall, matching three grid
		// rows and the two 1px dividers between them.
		headerLayout.getLayoutParams().width = activity.itemWidth;
		headerLayout.getLayoutParams().height = activity.itemHeight * 3 + 2;
		headerLayout.setTag(R.string.tag_index, Integer.valueOf(group));
		// Header clicks go to shortcutClickListener, which reads the group number from the
		// tag_index tag.
		headerLayout.setOnClickListener(activity.shortcutClickListener);
		groupRow.addView(header);
		
		//标题右侧最多三行，每行两项
		LinearLayout rightPanel = new LinearLayout(activity);
		rightPanel.setOrientation(LinearLayout.VERTICAL);
		int size = items.size();
		// More than 3 items always gives 3 rows. Otherwise size/2+1 rows leaves room for the "更多"
		// cell: size 0 gives 1 row, size 2 gives 2 rows (items 0-1, "更多" at 2, blank at 3), and
		// size 3 gives 2 rows ("更多" at 3).
		int rowCount = size > 3 ? 3 : size / 2 + 1;
		for (int row = 0; row < rowCount; row++) {
			LinearLayout line = new LinearLayout(activity);
			for (int column = 0; column < 2; column++) {
				// Cells are numbered row-major across two columns, so row 2, column 1 is index 5,
				// the last slot on the right side.
				int index = row * 2 + column;
				View cell = LayoutInflater.from(activity).inflate(R.layout.search_around_category_item, null);
				View divider = cell.findViewById(R.id.view_category_divider);
				divider.getLayoutParams().width = activity.lineWidth;
				divider.getLayoutParams().height = activity.itemHeight;
				RelativeLayout cellLayout = (RelativeLayout) cell.findViewById(R.id.layout_category_item);
				TextView cellText = (TextView) cell.findViewById(R.id.txt_category_item);
				// The cell just past the last item reads "更多" in blue. Later cells are blank, and
				// only indices up to size get a click listener.
				if (index == size) {
					cellText.setText("更多");
					cellText.setTextColor(Color.parseColor("#0b90dc"));
				} else if (index > size) {
					cellText.setText("");
				} else {
					SearchParams item = (SearchParams) items.get(index);
					// Items whose region is "hot" are shown in red; the item's city value supplies
					// the label text.
					if (item.getRegion() != null && "hot".equals(item.getRegion())) {
						cellText.setTextColor(Color.parseColor("#e60000"));
					}
					cellText.setText(item.getCity());
				}
				// The group and index tags let subCategoryClickListener find which item, or the
				// "更多" cell, was tapped.
				cellLayout.setTag(R.string.tag_classify_group, Integer.valueOf(group));
				cellLayout.setTag(R.string.tag_index, Integer.valueOf(index));
				cellLayout.getLayoutParams().width = activity.itemWidth;
				cellLayout.getLayoutParams().height = activity.itemHeight;
				if (index <= size) {
					cellLayout.setOnClickListener(activity.subCategoryClickListener);
				}
				line.addView(cell, new LinearLayout.LayoutParams(activity.itemWidth, activity.itemHeight, 1.0F));
			}
			rightPanel.addView(line);
			// A divider follows rows 0 and 1, so the full three-row grid has exactly two inner
			// dividers.
			if (row < 2) {
				View rowDivider = new View(activity);
				rowDivider.setBackgroundColor(Color.parseColor("#b4b4b4"));
				rightPanel.addView(rowDivider, activity.dividerParams);
			}
		}
		groupRow.addView(rightPanel);
		container.addView(groupRow);
		View groupDivider = new View(activity);
		groupDivider.setBackgroundColor(Color.parseColor("#b4b4b4"));
		container.addView(groupDivider, activity.dividerParams);
		
		//其余子项在下方每行三项
		if (size > 5) {
			LinearLayout bottomPanel = new LinearLayout(activity);
			bottomPanel.setOrientation(LinearLayout.VERTICAL);
			// Example: with 9 items, (9-6)/3+1 = 2 rows cover indices 6-11. Items fill 6-8, "更多"
			// sits at 9, and 10-11 are blank.
			for (int row = 0; row < (size - 6) / 3 + 1; row++) {
				LinearLayout line = new LinearLayout(activity);
				for (int column = 0; column < 3; column++) {
					int index = row * 3 + 6 + column;
					View cell = LayoutInflater.from(activity).inflate(R.layout.search_around_category_item, null);
					View divider = cell.findViewById(R.id.view_category_divider);
					// The first column's left divider is hidden because nothing sits to its left.
					if (column == 0) {
						divider.setVisibility(View.GONE);
					} else {
						divider.setVisibility(View.VISIBLE);
						divider.getLayoutParams().width = activity.lineWidth;
						divider.getLayoutParams().height = activity.itemHeight;
					}
					RelativeLayout cellLayout = (RelativeLayout) cell.findViewById(R.id.layout_category_item);
					TextView cellText = (TextView) cell.findViewById(R.id.txt_category_item);
					if (index == size) {
						cellText.setText("更多");
						cellText.setTextColor(Color.parseColor("#0b90dc"));
					} else if (index > size) {
						cellText.setText("");
					} else {
						SearchParams item = (SearchParams) items.get(index);
						if (item.getRegion() != null && "hot".equals(item.getRegion())) {
							cellText.setTextColor(Color.parseColor("#e60000"));
						}
						cellText.setText(item.getCity());
					}
					cellLayout.setTag(R.string.tag_classify_group, Integer.valueOf(group));
					cellLayout.setTag(R.string.tag_index, Integer.valueOf(index));
					cellLayout.getLayoutParams().width = activity.itemWidth;
					cellLayout.getLayoutParams().height = activity.itemHeight;
					if (index <= size) {
						cellLayout.setOnClickListener(activity.subCategoryClickListener);
					}
					line.addView(cell, new LinearLayout.LayoutParams(activity.itemWidth, activity.itemHeight, 1.0F));
				}
				bottomPanel.addView(line);
				// A divider goes only between bottom rows, never after the last one.
				if (row < (size - 6) / 3) {
					View rowDivider = new View(activity);
					rowDivider.setBackgroundColor(Color.parseColor("#b4b4b4"));
					bottomPanel.addView(rowDivider, activity.dividerParams);
				}
			}
			container.addView(bottomPanel);
		}
	}

	private void loadCategoryList() {
		// History slot 2 is the same slot startResultActivity saves keyword searches to.
		categoryData = 
				SearchHistoryManager.loadHistory(2);
		//如果分类搜索历史存在…，则更新搜索历史
		if (categoryData.getTotal() > 0){
			categoryNames.clear();
			RankedItem[] items = categoryData.getItems();
			for (int i = 0; i < items.length; i++) 	{
				categoryNames.add(items[i].getName());
			}
			categoryNames.add(getResources().getString(R.string.search_button_cancel_text));
		}
	
		// The adapter is created only on the first call; later calls, such as the one from
		// onWindowFocusChanged, just notify it of the refilled list.
		if (categoryAdapter == null) {
			categoryAdapter = new TextListAdapter(
					this, categoryNames);
			categoryList.setAdapter(categoryAdapter);
		} else {
			categoryAdapter.notifyDataSetChanged();
		}
	}
	
	//获取当前点
	final GeoPoint getCurrentPoint() {
		// Reuses the shared start point when it is present and valid. Otherwise it takes
		// getLocationPoint and stores it in StartPoint, so later searches reuse that same point.
		GeoPoint currentPoint = StartPoint.getPoint();
		if (currentPoint == null || !currentPoint.isValid()) {
			currentPoint = getLocationPoint();
			StartPoint.setPoint(currentPoint);
		}
		return currentPoint;
	}
	
	//填充两行四列的常用分类表
	static void fillCategoryTable(CellSearchArround activity) {
		// Builds 2 rows of 4 cells, numbered row*4+column from 0 to 7. Each cell's switch case
		// sets the icon, the visible label, a group tag and a keyword tag.
		activity.categoryTable.setStretchAllColumns(true);
		for (int row = 0; row < 2; row++) {
			TableRow tableRow = new TableRow(activity);
			for (int column = 0; column < 4; column++) {
				View cell = LayoutInflater.from(activity).inflate(R.layout.search_around_table_item, null);
				RelativeLayout cellLayout = (RelativeLayout) cell.findViewById(R.id.layout_table_item);
				ImageView cellIcon = (ImageView) cell.findViewById(R.id.img_table_item);
				TextView cellText = (TextView) cell.findViewById(R.id.txt_table_item);
				switch (row * 4 + column) {
				case 0:
					cellIcon.setImageResource(R.drawable.icon_table_food);
					cellText.setText("美食");
					cellLayout.setTag(R.string.tag_classify_group, "美食");
					// The keyword tag can differ from the label; several cells, like the bus stop
					// one below, carry a comma-joined list of search terms.
					cellLayout.setTag(R.string.tag_keyword, "美食");
					break;
				case 1:
					cellIcon.setImageResource(R.drawable.icon_table_hotel);
					cellText.setText("酒店");
					cellLayout.setTag(R.string.tag_classify_group, "酒店");
					cellLayout.setTag(R.string.tag_keyword, "酒店");
					break;
				case 2:
					cellIcon.setImageResource(R.drawable.icon_table_cinema);
					cellText.setText("影剧院");
					cellLayout.setTag(R.string.tag_classify_group, "影剧院");
					cellLayout.setTag(R.string.tag_keyword, "影剧院");
					break;
				case 3:
					cellIcon.setImageResource(R.drawable.icon_table_bus_station);
					cellText.setText("公交站");
					cellLayout.setTag(R.string.tag_classify_group, "公交站");
					cellLayout.setTag(R.string.tag_keyword,
							"地铁站,地铁出入口,公交车站");
					break;
				case 4:
					cellIcon.setImageResource(R.drawable.icon_table_parking);
					cellText.setText("停车场");
					cellLayout.setTag(R.string.tag_classify_group, "停车场");
					cellLayout.setTag(R.string.tag_keyword, "停车场");
					break;
				case 5:
					cellIcon.setImageResource(R.drawable.icon_table_gas_station);
					cellText.setText("加油站");
					cellLayout.setTag(R.string.tag_classify_group, "加油站");
					cellLayout.setTag(R.string.tag_keyword, "加油站,加气站,加电站");
					break;
				case 6:
					cellIcon.setImageResource(R.drawable.icon_table_atm);
					cellText.setText("ATM");
					cellLayout.setTag(R.string.tag_classify_group, "ATM");
					cellLayout.setTag(R.string.tag_keyword, "ATM");
					break;
				case 7:
					cellIcon.setImageResource(R.drawable.icon_table_toilet);
					cellText.setText("上厕所");
					cellLayout.setTag(R.string.tag_classify_group, "上厕所");
					cellLayout.setTag(R.string.tag_keyword,
							"公共厕所,综合医院,超市,商场");
					break;
				default:
					break;
				}
				// Each cell starts categoryWidth wide with weight 1, so the stretched columns
				// share any leftover width evenly.
				cellLayout.setLayoutParams(new TableRow.LayoutParams(activity.categoryWidth,
						TableRow.LayoutParams.WRAP_CONTENT, 1.0F));
				cellLayout.setOnClickListener(activity.categoryClickListener);
				tableRow.addView(cell);
			}
			activity.categoryTable.addView(tableRow, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	protected final void resetSearchState() {
		// Clears the keyword-search guard and closes the loading dialog together, so a new search
		// can start.
		searching = false;
		UIActivity.closeDialog();
	}
	
	@Override
	public void onGetPoiResult(PoiSearchParams params,
			PoiResult result, SearchStatus status) {
		
		// runOnUiThread runs the task at once when already on the UI thread and queues it
		// otherwise. The task is posted for every result, including failures.
		this.runOnUiThread(new PoiSearchResultTask(
				this, params, status, result));
		
				// The superclass handler is skipped only for failed results on pages after the
				// first; first-page results and all successful ones reach it.
				if(params.getPageIndex() != 1 && status.isFailure())
					return;
			else
				super.onGetPoiResult(params, result, status);
	}
	
	protected final void startResultActivity(int searchType) {
		try {
			// Hides the keyboard first so it is not left over the next screen.
			hideKeyboard();
			Intent intent = new Intent(this, CellSearchArroundResult.class);
			
			//关键字搜索
			if (searchMode == 1) {
				// Only typed keyword searches (mode 1) are saved to history slot 2 and get
				// highlighting on the result screen.
				SearchHistoryManager.saveHistory(2, searchTag);
				intent.putExtra("isNeedHightLight", true);
			}
			else {
				intent.putExtra("isNeedHightLight", false);
			}

			intent.putExtra("searchTagName", searchTag);
			intent.putExtra("searchKeywords", keyword);

			intent.putExtra("isShowSearchCentrePoi", true);
			
			intent.putExtra("searchType", searchType);

			if (address != null && !"".equals(address)) {
				intent.putExtra("address", address);
			}
			// If a CellSearchArroundResult is already open, UIActivity.ExitToActivityBefore is
			// called for it before the new one starts.
			if (UIActivity.IsActivityOpened(CellSearchArroundResult.class)) {
				UIActivity.ExitToActivityBefore(CellSearchArroundResult.class);
			}
			
			//设置搜索点名称显示
			PoiResultCache.setNameRadius(1);
			PoiResultCache.setNameCount(0);
			
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * categoryClickListener serves the 8 table cells, shortcutClickListener the group headers, and
	 * subCategoryClickListener the group sub-items.
	 */
	View.OnClickListener categoryClickListener = new TagClickListener(this);
	
	View.OnClickListener shortcutClickListener = new SearchItemClickListener(this);
	
	View.OnClickListener subCategoryClickListener = new CategoryItemClickListener(this);
	
	protected final void searchNearby(String tagCode)
	{
		// Tag search with type 7 from the current point, using a cancellable loading dialog. It
		// does not touch the searching guard, keyword or searchTag.
		GeoPoint currentPoint = getCurrentPoint();
		UIActivity.showDialog(this, getResources().getString(R.string.loading_title), 
				getResources().getString(R.string.feature_search_loadingpoi), true, true, cancelListener);
		// Mode 3 is not 1, so startResultActivity neither saves history nor requests highlighting
		// for this search.
		searchMode = 3;
		PoiSearchParams params = new PoiSearchParams();
		params.setType(7);
		params.setPosition(currentPoint);
		params.setKeyword(tagCode);
		params.setPageIndex(1);
		SearchManager.searchPoi(params);
	}
	
	protected final void searchByKeyword() {
		// A second call while a keyword search is pending does nothing until resetSearchState
		// clears the flag.
		if (!searching) {
			searching = true;
			String key = searchInput.getEditableText().toString().trim();
			// Blank or whitespace-only input shows a toast and releases the guard at once, since
			// no search was started.
			if(!"".equals(key)&&key!=null)
			{
				GeoPoint currentPoint = getCurrentPoint();
				UIActivity.showDialog(
						this, getResources().getString(R.string.loading_title), 
						getResources().getString(R.string.feature_search_inputpoi), true, true, cancelListener);
				keyword = key;
				searchTag = key;
				searchMode = tabOne;
				PoiSearchParams params = new PoiSearchParams();
				// Type 6 marks a typed keyword search; together with mode tabOne this makes
				// startResultActivity save the term to history.
				params.setType(6);
				params.setPosition(currentPoint);
				params.setKeyword(keyword);
				params.setPageIndex(1);
				SearchManager.searchPoi(params);
			} else{
				this.showToast(R.string.feature_search_keywords_null);
				searching = false;
			}
		}
	}
	
	protected final void searchByText(String text) {
		// Unlike the other two search forms, this one shows no dialog and ignores the searching
		// guard; the type comes from the byte constructor argument.
		GeoPoint currentPoint = getCurrentPoint();
		keyword = text;
		searchTag = text;
		searchMode = tabTwo;
		PoiSearchParams params = new PoiSearchParams((byte) 0);
		params.setKeyword(text);
		params.setPageIndex(1);
		params.setPosition(currentPoint);
		SearchManager.searchPoi(params);
	}
	
	private View.OnClickListener searchClickListener = new SubmitClickListener(
			this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves results mode when restoreSearchPanel handles it, consuming the key;
		// otherwise the default back behavior runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.restoreSearchPanel()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private ImageButton.OnClickListener backClickListener = new SearchBackClickListener(
			this);
	private ImageButton.OnClickListener toggleClickListener = new SearchBoxToggleListener(
			this);
	private ImageButton.OnClickListener clearClickListener = new RefreshClickListener(
			this);
	
	private DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(
			this);
	
	private View.OnKeyListener keyListener = new EnterKeyListener(this);
	
	
	//搜索历史单击事件
	private ListView.OnItemClickListener categoryItemListener = new HistoryItemClickListener(
			this);


	private ListView.OnItemClickListener poiItemListener = new PoiItemClickListener(this);

	private TextWatcher textWatcher = new SearchTextWatcher2(this);
	
	public final void hideKeyboard() {
		// Uses the input field's context and window token, so it works whichever view currently
		// holds focus.
		InputMethodManager imm = (InputMethodManager) (searchInput.getContext()
				.getSystemService(INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}
	
	public final void showPoiResult(PoiResult result) {
		try {
			// Blank input takes the else branch and shows the history and category views instead
			// of results, whatever the result holds.
			String strCondition = searchInput.getText().toString().trim();
			if(strCondition != null && !"".equals(strCondition))
			{
				poiInfos = null;
				if (result != null) {
					PoiNormalResult normalResult = result.asNormalResult();
					// Only the normal-result form is shown; a null result or one with no POI list
					// leaves poiInfos null.
					if (normalResult != null && normalResult.getPoiInfoList() != null) {
						poiInfos = normalResult.getPoiInfoList();
					}
				}
				poiItems.clear();
				// Results mode hides the title bar, which restoreSearchPanel later uses as its
				// sign that results are showing.
				categoryList.setVisibility(View.GONE);
				titleBar.setVisibility(View.GONE);
				categoryPanel.setVisibility(View.GONE);
				
				poiList.setVisibility(View.VISIBLE);
				//显示更多按钮
				poiFooter.setVisibility(View.VISIBLE);
				// With no POIs the list is still shown, empty, with its footer visible.
				if (poiInfos != null && poiInfos.size() > 0) {
					PoiInfo poiResult = null;				
					for (int i = 0; i < poiInfos.size(); i++) {
						poiResult = (PoiInfo) poiInfos.get(i);
						// Each POI becomes one row with three text items: the name, highlighted
						// with searchTag, then the address and the formatted distance.
						RowModel row = new RowModel(); 
						row.layoutRes = R.layout.default_item_simple;
						TextItem item = new TextItem();
						item.height = R.id.txt_name;
						item.width = 0;
						item.highlight = true;
						item.keyword=searchTag;//这个控制关键字高亮显示
						item.text = poiResult.getName();						
						row.items.add(item);						
						item = new TextItem();
						item.height = R.id.txt_address;
						item.width = 0;
						item.text = poiResult.getAddress();
						row.items.add(item);
						item = new TextItem();
						item.height = R.id.txt_distance;
						item.width = 0;
						item.text = DisplayUtil.formatDistance(poiResult.getDistance());
						row.items.add(item);	
						poiItems.add(row);
					}
				}
				
				if (poiAdapter == null) {
					poiAdapter = new SimpleModeAdapter(this, poiItems);
					poiList.setAdapter(poiAdapter);
				}
				else {
					poiAdapter.notifyDataSetChanged();
				}
	
				// Scrolls back to the top so a new result set is not shown from the old scroll
				// position.
				poiList.smoothScrollToPosition(0);
			}
			else
			{
				if (poiInfos != null) {
					poiInfos.clear();
				}
				
				poiList.setVisibility(View.GONE);
				poiFooter.setVisibility(View.GONE);
				categoryList.setVisibility(View.VISIBLE);
				categoryPanel.setVisibility(View.VISIBLE);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A one-shot flag: when set, the screen is reset to the shortcut view and the flag
		// cleared, so this happens once per setting.
		if(ActiveFlag.isActive()) {
			toggleButton.setImageResource(R.drawable.selector_button_arrow_up);
			resultPanel.setVisibility(View.GONE);
			categoryList.setVisibility(View.GONE);
			shortcutScroll.setVisibility(View.VISIBLE);
			contentPanel.setVisibility(View.VISIBLE);
			ActiveFlag.setActive(false);
		}
	}
	
	public final boolean restoreSearchPanel() {
		boolean status = true;
		// A hidden title bar means results mode is showing. In that case the input is cleared, the
		// keyboard hidden and the shortcut view restored, and true is returned.
		if (titleBar.getVisibility() == View.GONE) {
			titleBar.setVisibility(View.VISIBLE);
			toggleButton.setVisibility(View.VISIBLE);
			searchInput.setText("");
			hideKeyboard();
			resultPanel.setVisibility(View.GONE);
			categoryList.setVisibility(View.GONE);
			shortcutScroll.setVisibility(View.VISIBLE);
			contentPanel.setVisibility(View.VISIBLE);
		} else {
			status = false;
		}
		return status;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// On regaining focus the guard and dialog are reset and the history reloaded, so returning
		// from another screen shows current history and accepts new searches.
		if (hasFocus) {
			resetSearchState();
			loadCategoryList();
			this.runOnUiThread(new NotifyAdapterTask(this));
		}
	}
}
