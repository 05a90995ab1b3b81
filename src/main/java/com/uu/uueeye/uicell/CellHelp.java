/*
 * Shows a help-and-contact list: rebuildItems fills rows from fixed resource tables, and
 * refreshOnUiThread redraws them through CellHelpAdapterRunnable on the UI thread. On every resume
 * the list is rebuilt and redrawn, then a background thread is started with the app key. Contact
 * text parsed by loadContactInfo lives in the static contactInfo, which every instance shares.
 * Message 1562 copies that data into rows 2 to 5 and redraws, so it relies on rebuildItems having
 * already filled the list.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.recommend.MarketRecommender;
import com.uu.engine.update.UpdateManager;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.ItemStyle;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 关于界面，显示帮助及联系方式列表
 */

public class CellHelp extends UIActivity{


	ListView listView;
	SimpleModeAdapter adapter;

	/**
	 * Row models in display order; rebuildItems clears and refills it, and dealOsMsg reads rows by
	 * position.
	 */
	List items;

	private ImageButton backButton;
	private TextView titleView;

	MarketRecommender engine;

	public static int modeFirst = 1;
	public static int modeSecond = 2;

	private final byte kindZero = 0;
	private final byte kindOne = 1;
	private final byte kindThree = 3;
	private final byte kindFour = 4;
	private final byte kindFive = 5;
	private final byte kindSix = 6;
	private final byte kindSeven = 7;
	private final int kindEight = 8;

	/**
	 * When false, the phone row (table index 6) is skipped, so the list holds 7 rows instead of 8
	 * and the update row moves up to position 6.
	 */
	boolean showOptionalItem = false;

	/**
	 * Static, so values parsed on an earlier visit carry over to new instances and are shown again
	 * until overwritten.
	 */
	public static ReportInfo contactInfo = new ReportInfo();


	private AdapterView.OnItemClickListener itemClickListener = new CellHelpItemClickListener(this);
	private View.OnClickListener buttonClickListener = new CellHelpBackClickListener(this);

	/**
	 * 返回成功时重建列表并刷新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The list is rebuilt only for RESULT_OK; any other result leaves the current rows as they
		// are, including contact text already patched in.
		if (RESULT_OK == resultCode) {
			rebuildItems();
			refreshOnUiThread();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	// 初始化UI
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_list_activity);
		listView = (ListView) this.findViewById(R.id.help_list_activity_list);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.applayout);
		titleView = (TextView) layout.findViewById(R.id.titletext);
		titleView.setText("关于示例导航");
		backButton = (ImageButton) layout.findViewById(R.id.topbackbtn);
		backButton.setOnClickListener(buttonClickListener);

		items = new ArrayList();

		listView.setOnItemClickListener(itemClickListener);

	}



	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * 刷新列表UI
	 */
	protected final void refreshOnUiThread() {
		// Posting to the UI thread lets this be called from the message handler as well as from
		// lifecycle methods.
		runOnUiThread(new CellHelpAdapterRunnable(this));
	}



	// 重建列表数据
	private void rebuildItems() {
		// Clearing first means each call replaces the rows rather than appending to them; contact
		// text patched into rows is lost until message 1562 arrives again.
		items.clear();
		int[] itemNames = {
				R.string.about_us,
				R.string.online_service,
				R.string.cell_name_help_proposal,
				R.string.kefu_qq,
				R.string.kefu_weixin,
				R.string.cell_name_help_recommend,
				R.string.cell_name_help_phone,
				R.string.checkupdate_menu
		};
		// The three tables are parallel and indexed by the same i; -1 in itemTexts marks a row
		// with no subtitle, which gets an empty string.
		int[] itemTexts = {-1 ,-1,R.string.committed_email,R.string.committed_weibo,
				R.string.committed_weixin, R.string.committed_qq, -1, -1};
		boolean[] itemCheckStatus = { true, true, false, false, false, false, true, true };

		for (int i = 0; i < 8; i++) {
			// 未开启时隐藏联系电话
			if (!(i == 6 && !showOptionalItem)) {
				RowModel row = new RowModel();
				row.layoutRes = R.layout.help_list_item;
				// A row is clickable exactly when its arrow is hidden: rows 0, 1, 6 and 7 have
				// status true, so they show the arrow and get clickable=false, while rows 2 to 5
				// are the reverse.
				row.clickable = !itemCheckStatus[i];

				// Every row gets its children in a fixed order (title, subtitle, arrow, unread
				// dot), so the subtitle is always child 1; the height field carries the target
				// view id.
				TextItem title = new TextItem();
				title.height = R.id.help_list_item_title;
				title.width = 0;
				title.text = getString(itemNames[i]);
				row.items.add(title);

				TextItem text = new TextItem();
				text.height = R.id.help_list_item_undertitle;
				text.width = 0;
				if(itemTexts[i] != -1) {
					text.text = getString(itemTexts[i]);
				} else {
					text.text = "";
				}
				row.items.add(text);

				ImageItem next = new ImageItem();
				next.height = R.id.help_list_item_next;
				next.width = 2;
				next.visible = itemCheckStatus[i];

				row.items.add(next);
				// Only the update row can show the dot, and only when UpdateManager reports a
				// pending update; every other row still adds a hidden dot, so all rows keep the
				// same child layout.
				if(R.string.checkupdate_menu == itemNames[i]) {
					boolean hasUpdate = UpdateManager.getInstance().hasPendingUpdate();
					ImageItem dot = new ImageItem();
					dot.height = R.id.help_list_item_unread;
					dot.width = 2;
					dot.visible = hasUpdate;
					row.items.add(dot);
				} else {
					ImageItem dot = new ImageItem();
					dot.height = R.id.help_list_item_unread;
					dot.width = 2;
					dot.visible = false;
					row.items.add(dot);
				}


				items.add(row);
			}
		}

	}

	// 1562: 用加载到的邮箱、微博、微信与qq更新列表; 1575: 开线程重新加载
	@Override
	protected void dealOsMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
				case 1562:
					// Finds the subtitle's position in row 0 and reuses it for the contact rows;
					// because every row is built in the same order this yields 1, and it stays 0
					// if the list is empty.
					int index = 0;
					if(items.size() > 0) {
						List detail_views = ((RowModel)items.get(0)).items;

						for(int idx = 0; idx < detail_views.size(); ++idx) {
							if(((ItemStyle)detail_views.get(idx)).height == R.id.help_list_item_undertitle) {
								index = idx;
								break;
							}
						}
					}

					// Rows 2 to 5 stand for the email, Weibo, WeChat and QQ contacts.
					if(contactInfo.email != null) {
						((TextItem)((RowModel)items.get(2)).items.get(index)).text = contactInfo.email;
					}

					if(contactInfo.sinaWeibo != null) {
						((TextItem)((RowModel)items.get(3)).items.get(index)).text = contactInfo.sinaWeibo;
					}

					if(contactInfo.qq != null) {
						((TextItem)((RowModel)items.get(5)).items.get(index)).text = contactInfo.qq;
					}

					if(contactInfo.weixin != null) {
						((TextItem)((RowModel)items.get(4)).items.get(index)).text = contactInfo.weixin;
					}

					// Returning here makes this case skip super.dealOsMsg, unlike 1575 and
					// unmatched codes.
					refreshOnUiThread();
					return;

				case 1575:
					new Thread(new CellHelpRefreshRunnable(this)).start();

					break;
				default:
					break;
			}
			super.dealOsMsg(msg);

		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Rows are rebuilt from resources before the load thread starts, so the subtitles show the
		// default strings until message 1562 overwrites them.
		rebuildItems();
		refreshOnUiThread();
		// 这里开线程进行加载
		String appkey = GlobalApplication.appKey;
		new Thread(new CellHelpLoadRunnable(this, appkey)).start();

	}


	// 解析email，微信，微博，qq等联系方式

	protected static void loadContactInfo(String jsonString) {
		try {
			// Null or empty input leaves contactInfo unchanged. Each key is copied only when
			// present, so fields missing from the JSON keep their earlier values; a parse or type
			// error is printed, and fields set before it stay set.
			if (jsonString != null && !"".equals(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				if (jsonObject.has("commercial_qq")) {
					contactInfo.commercialQq = jsonObject.getString("commercial_qq");
				}
				if (jsonObject.has("email")) {
					contactInfo.email = jsonObject.getString("email");
				}
				if (jsonObject.has("tencent_weibo")) {
					contactInfo.tencentWeibo = jsonObject.getString("tencent_weibo");
				}
				if (jsonObject.has("sina_weibo")) {
					contactInfo.sinaWeibo = jsonObject.getString("sina_weibo");
				}
				if (jsonObject.has("qq")) {
					contactInfo.qq = jsonObject.getString("qq");
				}
				if (jsonObject.has("weixin")) {
					contactInfo.weixin = jsonObject.getString("weixin");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * True only when all six contact fields are null.
	 */
	protected static boolean isContactInfoEmpty() {
		return (contactInfo.commercialQq == null && contactInfo.email == null
				&& contactInfo.tencentWeibo == null && contactInfo.sinaWeibo == null && contactInfo.qq == null && contactInfo.weixin == null);
	}

	
}
