/*
 * Shows three feedback choices in a list and hands clicks to FeedbackDialogItemClickListener,
 * which acts by row position. The rows are built in a fixed order, two quoted fixed strings then
 * the leave_word resource, and the listener's cases 0, 1 and 2 rely on that order. feedbackSender
 * is shared with FeedbackSendRunnable, which calls loadMarketApps on it.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.recommend.MarketRecommender;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈Dialog：
 * 1、给个好评
 * 2、打开意见反馈页面
 * 3、关闭对话框
 *
 */
public final class FeedbackDialog extends Dialog {
	
	Context context;
	/**
	 * 反馈评论内容项目列表
	 */
	private ListView feedbackList = null;
	/**
	 * 反馈评论内容项目列表Adapter
	 */
	private ArrayAdapter feedbackAdapter = null;
	
	MarketRecommender feedbackSender = new MarketRecommender();
	
	public FeedbackDialog(Context context) {
		super(context, R.style.menu_dialog);
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Inflate our UI from its XML layout description.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_item_list);
		// Outside touches do not cancel; the dialog closes through a row click or the back key.
		this.setCanceledOnTouchOutside(false);
		
		// 设置标题
		TextView title = (TextView) findViewById(R.id.setting_title);
		title.setText(context.getResources().getString(R.string.feedback_title));
		
		feedbackList = (ListView) findViewById(R.id.settingitems);
		
		List<String> settingItemList = new ArrayList<String>();
		settingItemList.clear();
		// Position 0 maps to the listener's background task and position 1 to the feedback screen,
		// so reordering these lines changes what each row does.
		settingItemList.add("\"" + "很好用,给个好评!" + "\"");
		settingItemList.add("\"" + "不够好,说说意见!" + "\"");
		settingItemList.add(context.getResources().getString(R.string.leave_word));
		
		if(feedbackAdapter == null) {
			feedbackAdapter = new ArrayAdapter(context, R.layout.textlist, R.id.textlistviewItem, settingItemList);
			feedbackList.setAdapter(feedbackAdapter);
		} else {
			feedbackAdapter.notifyDataSetChanged();
		}
		
		feedbackList.setOnItemClickListener(itemListener);
		
		// 重设padding
		DisplayUtil.limitListHeight(context, feedbackList, (int)context.getResources().getDimension(R.dimen.paddingwidth));
	}
	
	/**
	 * 按返回键关闭对话框
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses directly, and the event is still passed on to Dialog's own handler.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private AdapterView.OnItemClickListener itemListener = new FeedbackDialogItemClickListener(this);
	
}
