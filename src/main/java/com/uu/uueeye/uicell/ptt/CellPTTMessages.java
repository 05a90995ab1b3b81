/*
 * Activity that lists stored PTT messages and keeps that list in step with the local repository.
 * Each Comment record becomes one row with its text, a send time, an evaluate button and a status
 * icon, and the row list is handed to a single adapter that is reused on later refreshes. onCreate
 * shows the stored records at once, then opens a wait dialog and starts two background tasks.
 * resolvePosition looks up the service status for the best known location, and refreshServiceInfo
 * stores that status in AppSession.currentUser before posting MessagesViewUpdater to the UI
 * thread.
 */
package com.uu.uueeye.uicell.ptt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.evaluation.Comment;
import com.uu.engine.user.evaluation.EvaluationItem;
import com.uu.engine.user.evaluation.EvaluationSync;
import com.uu.engine.user.evaluation.db.PttMessageRepository;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.label.Contact;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CellPTTMessages extends UIActivity {

	private ImageButton actionButton;
	/**
	 * Row models shown by the adapter; the same list object is cleared and refilled, never
	 * replaced, because the adapter keeps a reference to it.
	 */
	private ArrayList items = new ArrayList();
	private SimpleModeAdapter adapter;
	private ListView listView;
	/**
	 * Only the second background task is kept here, so onDestroy can interrupt that one but not
	 * LoadMessagesTask.
	 */
	private Thread loadThread;

	TextView titleText;
	Button payButton;
	RelativeLayout panel;

	/**
	 * Comment records from the repository; refreshList treats null the same as an empty list.
	 */
	ArrayList records = new ArrayList();
	private SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	boolean pending = false;
	ClearMessagesDialog dialogHelper;
	DeleteMessageDialog loader;

	private View.OnClickListener payListener = new CellPTTMessagesPayListener(
			this);
	private View.OnClickListener detailListener = new MessageOptionsClickListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new MessageItemLongClickListener(
			this);

	/**
	 * Re-reads every record from the repository and rebuilds the rows; also called after a rating
	 * is saved.
	 */
	final void loadRecords() {
		records = PttMessageRepository.getInstance().getAll();
		refreshList();
	}

	final void refreshList() {
		// Cleared in place so the adapter, which holds this same list, sees the rebuilt rows after
		// notifyDataSetChanged.
		items.clear();
		if (records != null && records.size() > 0) {
			int count = records.size();
			for (int i = 0; i < count; i++) {
				RowModel row = new RowModel();
				row.layoutRes = R.layout.ptt_message_row;
				TextItem textItem = new TextItem();
				textItem.width = 0;
				// The height field carries the id of the target view inside the row layout.
				textItem.height = R.id.ptt_message_list_item_text;
				textItem.text = ((Comment) records.get(i)).getContent();
				row.items.add(textItem);
				TextItem timeItem = new TextItem();
				timeItem.width = 0;
				timeItem.height = R.id.ptt_message_list_item_time;
				// getTimezoneOffset returns minutes as UTC minus local time, so subtracting it
				// adds the local offset. In UTC+8 the offset is -480, so 480 * 60 * 1000 ms, which
				// is 8 hours, is added before formatting.
				Date msgDate = new Date(
						((Comment) records.get(i)).getSendDate()
								- new Date().getTimezoneOffset() * 60 * 1000);
				timeItem.text = this.timeFormat.format(msgDate);
				row.items.add(timeItem);
				ImageItem detailItem = new ImageItem();
				detailItem.width = 2;
				detailItem.height = R.id.ptt_message_list_item_evaluate_btn;
				// Records whose eval status is 1 get an evaluate button that cannot be clicked;
				// all others open the options through detailListener.
				if (((Comment) records.get(i)).getEvalStatus() == 1)
					detailItem.clickable = false;
				else {
					detailItem.clickable = true;
					detailItem.clickListener = this.detailListener;
				}

				row.items.add(detailItem);
				ImageItem statusItem = new ImageItem();
				statusItem.width = 2;
				statusItem.height = R.id.ptt_message_list_item_new;
				// Records whose source is 1 get a status icon that cannot be clicked.
				if (((Comment) records.get(i)).getSource() == 1)
					statusItem.clickable = false;
				else {
					statusItem.clickable = true;
				}
				row.items.add(statusItem);
				items.add(row);
			}
			// The clear-all button and its divider appear only while there is at least one record.
			actionButton.setVisibility(View.VISIBLE);
			findViewById(R.id.action_delim).setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.GONE);
			findViewById(R.id.action_delim).setVisibility(View.GONE);
		}
		// The first call creates the adapter; later calls only notify it, so the list view keeps
		// the same adapter.
		if (adapter == null) {
			adapter = new SimpleModeAdapter(this, items);
			listView.setAdapter(adapter);
		} else {
			// Saves the first visible row and its pixel offset before the refresh, then restores
			// them so the list does not jump back to the top. If row 5 sat at top -20, it is put
			// back at -20; if only 3 rows remain, the restore is skipped.
			if ((listView.getChildCount() > 0) && (items.size() > 0)) {
				int index = listView.getFirstVisiblePosition();
				int top = listView.getChildAt(0).getTop();
				adapter.notifyDataSetChanged();
				if (items.size() > index) {
					listView.setSelectionFromTop(index, top);// 保持
				}
			} else {
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 按当前位置查询服务信息，当前位置无效时依次使用保存的位置和默认位置
	 */
	static EvaluationItem resolvePosition()
	{
		// A zero latitude or longitude counts as no fix. The current location is tried first, then
		// the saved user location, then the default location. Units are 1/2560 second, so dividing
		// by 3600 * 2560 = 9,216,000 gives degrees; 368,640,000 becomes 40.0.
		int lat = 0;
		int lon = 0;
		Contact contact = LocationInfoFactory.fromCurrentLocation();
		if (contact != null) {
			lat = contact.getLatitude();
			lon = contact.getLongitude();
		}
		if (lat == 0 || lon == 0) {
			GeoPoint location = SavedInfoReader.loadUserLocation();

			if (location != null && location.isValid()) {
				lat = location.getLatitude();
				lon = location.getLongitude();
			} else {
				lat = SavedInfoReader.defaultLocation().getLatitude();
				lon = SavedInfoReader.defaultLocation().getLongitude();
			}
		}

		// 坐标单位为 1/2560 秒，换算为度
		EvaluationItem item = EvaluationSync.getInstance().getTelStatus(
				((double) lat) / 3600.0 / 2560.0,
				((double) lon) / 3600.0 / 2560.0);
		return item;
	}

	/**
	 * Stores the location-based status in the shared session, then moves the view update onto the
	 * UI thread, because Android views may only be changed there.
	 */
	static void refreshServiceInfo(CellPTTMessages messages) {
		AppSession.currentUser = resolvePosition();
		messages.runOnUiThread(new MessagesViewUpdater(messages));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_ptt_messages);
		ImageButton closeButton = (ImageButton) findViewById(R.id.msg_close);
		closeButton.setOnClickListener(new CloseActivityClickListener(this));
		TextView titleText = (TextView) findViewById(R.id.msg_title);
		titleText.setText("一键通服务");
		actionButton = (ImageButton) findViewById(R.id.msg_action);
		actionButton.setImageResource(R.drawable.clearmiles);
		// Starts hidden; refreshList shows it once there are records.
		actionButton.setVisibility(View.GONE);
		actionButton.setOnClickListener(new ClearMessagesClickListener(this));
		findViewById(R.id.action_delim).setVisibility(View.GONE);
		ImageButton mapButton = (ImageButton) findViewById(R.id.msg_map);
		mapButton.setOnClickListener(new OpenWebViewClickListener(this));
		panel = ((RelativeLayout) findViewById(R.id.msg_pay_panel));
		this.titleText = ((TextView) findViewById(R.id.msg_title_msg));
		payButton = ((Button) findViewById(R.id.msg_pay));
		payButton.setOnClickListener(payListener);
		listView = ((ListView) findViewById(R.id.msg_list));
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		// Stored records are shown synchronously so the list is filled before any background task
		// finishes.
		records = PttMessageRepository.getInstance().getAll();
		refreshList();
		UIActivity.showDialog(this, getResources().getString(
				R.string.please_wait), getResources().getString(
				R.string.searching_please_wait), true, true, null);
		// This thread is not kept in a field, so onDestroy does not interrupt it.
		new Thread(new LoadMessagesTask(this)).start();
		this.loadThread = new Thread(new RefreshMessagesTask(this));
		this.loadThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Interrupts only the refresh thread. It then clears AppSession.itemList, and
			// CellPTTMessagesMap finishes itself when it finds that list null.
			if ((this.loadThread != null) && (!this.loadThread.isInterrupted()))
				this.loadThread.interrupt();
			this.loadThread = null;
			AppSession.itemList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from the repository on return, so changes made while the activity was stopped
		// appear in the list.
		loadRecords();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
