/*
 * Lists system messages as rows showing title, read state and time, and reloads that list when the
 * activity resumes or receives message code 1561. Each reload runs three steps in a fixed order:
 * loadMessages copies the manager's messages into messages, buildItems turns them into row models
 * in adapterItems, and refreshAdapter creates or notifies the list adapter. On creation, a loading
 * dialog and a background refresh task start when OnGetConnectSts() returns 2, and a toast is
 * shown otherwise. Header buttons and list clicks go to separate listener classes that receive
 * this activity.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.message.MessageManager;
import com.uu.engine.user.message.model.SystemMessage;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CellSystemMessage extends UIActivity {
	private List adapterItems = new ArrayList();
	private SimpleModeAdapter adapter;
	private ListView messageList;
	/**
	 * Holds SystemMessage copies in display order. Row i of adapterItems is built from entry i, so
	 * the two lists stay index-aligned after each buildItems.
	 */
	ArrayList messages = new ArrayList();
	SystemMessage currentMessage;
	MessageManager messageManager = MessageManager.getInstance();
	private AdapterView.OnItemClickListener itemClickListener = new CellSystemMessageItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new CellSystemMessageItemLongClickListener(this);

	private View.OnClickListener backClickListener = new CellSystemMessageFinishClickListener(this);

	private View.OnClickListener actionClickListener = new CellSystemMessageDeleteClickListener(this);

	/**
	 * Replaces the list contents with copies of the manager's messages. A null array leaves the
	 * list empty, and null entries are skipped. Each copy keeps the source id.
	 */
	private void loadMessages() {
		SystemMessage[] _tmpMessages = messageManager.getAllMessages();
		messages.clear();
		if (_tmpMessages != null) {
			for (SystemMessage message : _tmpMessages) {
				if (message == null) {
					continue;
				}
				SystemMessage m = new SystemMessage();
				m.setContext(message.getContext());
				m.setTitle(message.getTitle());
				m.setReadFlag(message.getReadFlag());
				m.setTime(message.getTime());
				m.setId(message.getId());
				messages.add(m);
			}
		}
	}

	/**
	 * Rebuilds adapterItems from messages, one RowModel per message using the
	 * cell_message_board_row layout with three TextItems. Each item's height field carries the
	 * target view id (title, readFlag, time), and width is set to 0. An empty or null messages
	 * list leaves adapterItems empty.
	 */
	private void buildItems() {
		adapterItems.clear();
		if (messages != null && messages.size() != 0) {
			int count = messages.size();
			for (int i = 0; i < count; i++) {
				SystemMessage message = (SystemMessage) messages.get(i);
				RowModel row = new RowModel();
				row.layoutRes = R.layout.cell_message_board_row;
				{
					TextItem item = new TextItem();
					item.height = R.id.title;
					item.text = message.getTitle();
					item.width = 0;
					row.items.add(item);
				}
				{
					TextItem item = new TextItem();
					item.height = R.id.readFlag;
					// A flag of 0 (not yet opened) gets the R.string.unread text in green. Every other
					// value gets R.string.read in the grey color.
					if (message.getReadFlag() == 0) {
						item.fallbackColor = getResources().getColor(R.color.default_font_color_green);
						item.text = getResources().getString(R.string.unread);
					} else {
						item.fallbackColor = getResources().getColor(R.color.color_4d4d4d);
						item.text = getResources().getString(R.string.read);
					}
					item.width = 0;
					row.items.add(item);
				}
				{
					TextItem item = new TextItem();
					item.height = R.id.time;
					// The time is read as epoch milliseconds and formatted in the device's default
					// time zone to the minute on a 24-hour clock, so seconds are dropped.
					long messageTime = message.getTime();
					Date date = new Date(messageTime);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					item.text = sdf.format(date);
					item.width = 0;
					row.items.add(item);
				}
				adapterItems.add(row);
			}
		}
	}

	/**
	 * The first call wraps adapterItems in a new adapter and attaches it to messageList, so
	 * messageList must already be set by onCreate. Later calls only notify, relying on buildItems
	 * refilling the same adapterItems object that was handed to the adapter.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new SimpleModeAdapter(this, adapterItems);
			messageList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Code 1561 runs the full reload, and only the other codes go to the superclass handler. A
	 * null message is ignored.
	 */
	protected void dealOsMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 1561:
				loadMessages();
				buildItems();
				refreshAdapter();
				break;
			default:
				super.dealOsMsg(msg);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (2 == OnGetConnectSts()) {
			UIActivity.showDialog(this, getResources().getString(R.string.common_notice),
					getResources().getString(R.string.warning_is_loading), true, true, null);
			Thread thread = new Thread(new CellSystemMessageRefreshTask(this));
			thread.start();
		} else {
			this.showToast(R.string.warning_msg_network_not_found);
		}

		setContentView(R.layout.cell_message_board);

		RelativeLayout holder = (RelativeLayout) this.findViewById(R.id.head);
		TextView tip = (TextView) holder.findViewById(R.id.headTip);
		tip.setText(R.string.title_road_message);

		ImageButton back = (ImageButton) holder.findViewById(R.id.headBack);
		ImageButton action = (ImageButton) holder.findViewById(R.id.headAction);
		action.setImageResource(R.drawable.btn_action_delete);
		back.setOnClickListener(backClickListener);
		action.setOnClickListener(actionClickListener);

		messageList = (ListView) this.findViewById(R.id.list);
		messageList.setOnItemClickListener(itemClickListener);
		messageList.setOnItemLongClickListener(itemLongClickListener);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Reloads on every resume, including the first one after onCreate, so the list is filled from
	 * the manager even when no refresh task was started.
	 */
	protected void onResume() {
		super.onResume();
		loadMessages();
		buildItems();
		refreshAdapter();
	}
}
