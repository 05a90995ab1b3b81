/*
 * Lets the user pick photos from the device: one photo is returned to the caller when the
 * launching intent's action is GET_CONTENT, and otherwise up to maxCount photos can be ticked on a
 * grid. Photo paths come from PhotoManager. loadPhotos fills photoPaths and allPaths,
 * buildPhotoItems turns them into grid rows with a camera cell first, and refreshPhotoGrid binds
 * or updates the adapter. The selected array follows allPaths indexes and is the source for
 * selectedCount, while selectedPaths holds the ticked paths. Taps arrive through onItemClick,
 * camera shots return through onActivityResult, and selections edited elsewhere are restored from
 * SelectionHolder in onResume.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.photo.PhotoManager;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.user.UserExecutor;
import com.uu.uueeye.R;
import com.uu.uueeye.SelectionHolder;
import com.uu.uueeye.adapter.CellItem;
import com.uu.uueeye.adapter.ImageSyncListAdapter;
import com.uu.uueeye.adapter.LinkmanListAdapter;
import com.uu.uueeye.adapter.ListRowItem;
import com.uu.uueeye.adapter.OnPhotoItemClickListener;
import com.uu.uueeye.adapter.RowStyle;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CellDriverAddPhoto extends UIActivity implements
		OnPhotoItemClickListener {
	/**
	 * Created by refreshPhotoGrid on its first call and only notified afterwards, so listItems
	 * must be rebuilt in place rather than replaced.
	 */
	ImageSyncListAdapter photoAdapter;
	private LinkmanListAdapter folderAdapter;
	private GridView photoGrid;
	/**
	 * Grid rows with the camera cell at index 0, so grid position p shows photoPaths index p - 1.
	 */
	private List listItems = new ArrayList();
	private View.OnClickListener clickListener = new PhotoButtonClickListener(this);
	private ListView folderList;
	private TextView confirmText;

	RelativeLayout folderLayout;
	Button confirmButton;

	private String action;

	private Button previewButton;
	boolean folderVisible;

	private final int typeSingle = 1;
	private final int typeMulti = 2;
	/**
	 * Folder paths for the folder panel with an all-photos entry prepended at index 0, built on
	 * the first toggleFolderList call.
	 */
	List folderNames;
	List folderItems = new ArrayList();
	/**
	 * Index into folderNames whose row shows the check mark; 0 is the all-photos entry.
	 */
	int selectedFolder = 0;


	List photoPaths = new ArrayList();
	/**
	 * Ticked paths in tap order, changed under this object's monitor, the same lock
	 * buildPhotoItems holds.
	 */
	List selectedPaths = new ArrayList();

	/**
	 * Makes the first onResume start the background load; later resumes restore the selection
	 * instead.
	 */
	private boolean firstLoad = true;

	private int selectedCount;

	/**
	 * Default limit on ticked photos, replaced by the totalCnt intent extra when present.
	 */
	private int maxCount = 9;
	/**
	 * One flag per allPaths entry, true while that photo is ticked; stays null when no photos were
	 * found.
	 */
	boolean selected[];

	/**
	 * List that selected is indexed by; grid rows find their flag by matching their own path
	 * against it.
	 */
	List allPaths = new ArrayList();

	/**
	 * File handed to the camera, kept so onActivityResult knows where the shot was written.
	 */
	private String capturedPath;

	/**
	 * Needs action and previewButton set first, as onCreate does. In GET_CONTENT mode the preview
	 * button is hidden because a photo tap returns at once. Otherwise the left title text is
	 * restyled as an 80 by 36 dp right-aligned button, disabled, with a label ending in (0/9) when
	 * maxCount is 9.
	 */
	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.position_photo_titlebar);
		TextView title = (TextView) titleBar
				.findViewById(R.id.txt_common_titlebar_title);
		title.setText("选择图片");

		titleBar.findViewById(R.id.btn_common_titlebar_back)
				.setOnClickListener(new TitleBackClickListener(this));

		confirmText = (TextView) titleBar.findViewById(R.id.btn_left);
		if ("GET_CONTENT".equals(action)) {
			confirmText.setVisibility(View.VISIBLE);
			previewButton.setVisibility(View.GONE);

		} else {
			confirmText = (TextView) titleBar.findViewById(R.id.btn_left);
			int height = DisplayUtil.dpToPx(this, 36);
			int width = DisplayUtil.dpToPx(this, 80);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params.rightMargin = DisplayUtil.dpToPx(this, 10);
			confirmText.setLayoutParams(params);
			confirmText.setTextSize(15);
			confirmText.setTextColor(getResources().getColor(R.color.photo_confirm_text));
			confirmText.setEnabled(false);
			confirmText.setText("确定" + "(0/" + maxCount + ")");
			confirmText.setBackgroundResource(R.drawable.flat_button);
			confirmText.setVisibility(View.VISIBLE);
			confirmText.setOnClickListener(new ConfirmClickListener(this));
		}
	}

	/**
	 * Fills photoPaths with every photo path and appends the same paths to allPaths, so the two
	 * lists share indexes here; selected is sized to match and stays null for an empty or missing
	 * list.
	 */
	final void loadPhotos() {
		photoPaths = PhotoManager.getInstance().getAllPhotoPaths();
		if (photoPaths != null) {
			allPaths.addAll(photoPaths);
			int length = photoPaths.size();
			if (length > 0) {
				selected = new boolean[length];
			}
		}
	}

	/**
	 * Synchronized like the selectedPaths updates in onItemClick, so rows are not rebuilt while
	 * the selection changes. It also recounts selectedCount from the flags, and the label updates
	 * made after each call read that count.
	 */
	final synchronized void buildPhotoItems() {
		listItems.clear();
		// First cell opens the camera
		ListRowItem row = new ListRowItem();
		row.setSelectable(true);
		row.setLayoutId(R.layout.row_photo_grid);
		row.setStyle(RowStyle.NORMAL);

		List items = new ArrayList();

		CellItem item = new CellItem();
		item.setViewId(R.id.iteminfo1);
		item.setType(2);
		item.setBackgroundResource(R.drawable.photo_row_background);
		item.setClickable(true);
		items.add(item);

		item = new CellItem();
		item.setViewId(R.id.photochecked);
		item.setType(2);
		item.setVisible(false);
		items.add(item);

		row.setItems(items);
		listItems.add(row);
		// With no photo list only the camera row remains.
		if (photoPaths != null) {
			selectedCount = 0;
			for (int i = 0; selected!=null&&i < selected.length; ++i) {
				if (selected[i]) {
					++selectedCount;
				}
			}
			for (int i = 0; i < photoPaths.size(); ++i) {
				row = new ListRowItem();
				row.setSelectable(true);
				row.setLayoutId(R.layout.row_photo_grid);
				row.setStyle(RowStyle.NORMAL);

				items = new ArrayList();

				item = new CellItem();
				item.setViewId(R.id.iteminfo1);
				item.setType(2);
				item.setImagePath((String) photoPaths.get(i));
				item.setBackgroundResource(0);
				item.setClickable(true);
				items.add(item);

				item = new CellItem();
				item.setViewId(R.id.photochecked);
				item.setType(2);
				// The check image comes from looking up this row's path in allPaths, because
				// selected follows allPaths indexes and not photoPaths indexes; the first match
				// wins.
				for (int j = 0; j < allPaths.size(); ++j) {
					if (((String) photoPaths.get(i)).equals(allPaths.get(j))) {
						if (selected[j]) {
							item.setImageResource(R.drawable.second_photo_check_back);
						} else {
							item.setImageResource(R.drawable.second_photo_check_none_back);
						}
						break;
					}
				}
				// Tick marks are hidden in single-pick mode, where tapping the photo itself
				// returns it.
				if ("GET_CONTENT".equals(action)) {
					item.setVisible(false);
				} else {
					item.setVisible(true);
					item.setClickable(true);
				}
				items.add(item);

				row.setItems(items);
				listItems.add(row);
			}
		}
	}

	/**
	 * The first call binds a new adapter to the grid with this activity as its click listener;
	 * later calls only tell it that listItems changed.
	 */
	final void refreshPhotoGrid() {
		if (photoAdapter == null) {
			photoAdapter = new ImageSyncListAdapter(this, listItems, photoGrid,
					this);
			photoGrid.setAdapter(photoAdapter);
		} else {
			photoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The first call finds the panel views and builds folderNames. Every call then flips the
	 * panel, rebuilding its rows before showing it so the check mark follows selectedFolder.
	 */
	final void toggleFolderList() {
		if (folderLayout == null) {
			folderLayout = (RelativeLayout) findViewById(R.id.folderLayout);
			folderLayout.setOnClickListener(new FolderToggleListener(this));
			List _folderNames = PhotoManager.getInstance().getFolderPaths();
			folderNames = new ArrayList();
			// Entry 0 is the all-photos choice, and buildFolderItems relies on that index.
			folderNames.add(new String("/所有照片"));
			if (_folderNames != null && _folderNames.size() > 0) {
				folderNames.addAll(_folderNames);
			}
			folderList = (ListView) findViewById(R.id.photodir_list);
			folderList.setOnItemClickListener(new FolderItemClickListener(this));
		}

		if (!folderVisible) {
			buildFolderItems();
			folderLayout.setVisibility(View.VISIBLE);
			folderVisible = true;
			folderList.requestFocus();
		} else {
			folderLayout.setVisibility(View.GONE);
			folderVisible = false;
		}
	}

	/**
	 * Each folder becomes a row with its first photo as the thumbnail, or a placeholder when it
	 * has none, a title, and a check mark shown only on selectedFolder. The title is the piece
	 * after the last slash, so /sdcard/DCIM/Camera gives Camera, and the leading slash on entry 0
	 * leaves its name as the last piece.
	 */
	private void buildFolderItems() {
		folderItems.clear();
		if (folderNames != null) {
			for (int i = 0; i < folderNames.size(); i++) {
				ListRowItem row = new ListRowItem();
				row.setLayoutId(R.layout.row_images_folder_select);
				row.setStyle(RowStyle.NORMAL);

				List items = new ArrayList();

				CellItem item = new CellItem();
				item.setViewId(R.id.fothumbnail);
				item.setType(2);

				// Entry 0 stands for all photos
				List list;
				if (i != 0) {
					list = (List) PhotoManager.getInstance().getPhotoPaths(
							(String) folderNames.get(i));
				} else {
					list = PhotoManager.getInstance().getAllPhotoPaths();
				}

				if (list != null && list.size() > 0) {
					item.setImagePath((String) list.get(0));
				} else {
					item.setImageResource(R.drawable.second_photo_no_pic);
				}
				item.setSampleSize(9);
				items.add(item);

				item = new CellItem();
				item.setViewId(R.id.fotitle);
				item.setType(0);
				String[] splitPaths = ((String) folderNames.get(i)).split("/");
				if (splitPaths != null) {
					item.setText(splitPaths[splitPaths.length - 1]);
				}
				items.add(item);

				item = new CellItem();
				item.setViewId(R.id.fochecked);
				item.setType(2);
				if (selectedFolder == i) {
					item.setVisible(true);
				} else {
					item.setVisible(false);
				}
				items.add(item);

				row.setItems(items);
				folderItems.add(row);
			}

			if (folderAdapter == null) {
				folderAdapter = new LinkmanListAdapter(this, folderItems);
				folderList.setAdapter(folderAdapter);
			} else {
				folderAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Makes sure DCIM/Camera exists as a folder, removing a plain file of that name first because
	 * mkdirs cannot create over it. It then asks a camera app to write into a fresh timestamped
	 * jpg there. Request code 1001 is the one onActivityResult handles, and any failure is only
	 * printed while the screen stays open.
	 */
	private void startCamera() {
		try {
			File f = new File(Environment.getExternalStorageDirectory()
					+ Delimiters.SEPARATOR + Environment.DIRECTORY_DCIM
					+ Delimiters.SEPARATOR + "Camera");
			if (f.exists() && f.isFile()) {
				f.delete();
			}
			if (!f.exists()) {
				f.mkdirs();
			}

			// HH is a 24-hour hour and the trailing "ms" repeats minute and second. At 14:05:09
			// the time part reads "14050959".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssms", Locale.SIMPLIFIED_CHINESE);
			String fileName = formatter.format(new Date()) + ".jpg";

			String filePath = f.getAbsolutePath() + "/" + fileName;
			// Saved before launching so onActivityResult can check the file without reading
			// anything from the result intent.
			capturedPath = filePath;

			File photoFile = new File(filePath);
			if (photoFile.isFile())
				photoFile.delete();

			Uri uri = Uri.fromFile(photoFile);
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(cameraIntent, 1001);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Grid positions are shifted by the camera cell: position 0 opens the camera and position 3
	 * maps to photoPaths index 2.
	 */
	@Override
	public void onItemClick(View v, int position) {
		switch (v.getId()) {
		case R.id.iteminfo1:
			if (position == 0) {
				startCamera();
			} else {
				// In GET_CONTENT mode a photo tap ends the screen and returns its path under
				// picturepath; in other modes a tap on the photo itself does nothing.
				if ("GET_CONTENT".equals(action)) {
					String capturedPath = (String) photoPaths.get(position - 1);
					Intent intent = new Intent();
					intent.putExtra("picturepath", capturedPath);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			break;
		case R.id.photochecked:
			for (int i = 0; i < allPaths.size(); ++i) {
				if (((String) photoPaths.get(position - 1)).equals(allPaths
						.get(i))) {
					// At the limit only un-ticking is allowed: with maxCount 9 and 9 ticked,
					// tapping an unticked photo shows a toast and changes nothing.
					if (selectedCount == maxCount && !selected[i]) {
						showToast("最多可添加" + maxCount + "张图片");
						return;
					}
					selected[i] = !selected[i];
					synchronized (this) {
						if (selected[i]) {
							selectedPaths.add(allPaths.get(i));
						} else {
							selectedPaths.remove(allPaths.get(i));
						}
					}
					break;
				}
			}
			if (selectedPaths.size() > 0) {
				previewButton.setTextColor(getResources().getColor(
						R.color.send_photo_text_enable));
				previewButton.setEnabled(true);
			} else {
				previewButton.setTextColor(getResources().getColor(
						R.color.send_photo_text_disable));
				previewButton.setEnabled(false);
			}
			// The rebuild comes before the label updates because buildPhotoItems is what recounts
			// selectedCount.
			buildPhotoItems();
			refreshPhotoGrid();
			if (!"GET_CONTENT".equals(action)) {
				if (selectedCount == 0) {
					confirmText.setText("确定" + "(" + 0 + "/" + maxCount + ")");
					confirmText.setEnabled(false);
					previewButton.setText("预览");
				} else if (selectedCount > 0) {
					confirmText.setEnabled(true);
					confirmText.setText("确定" + "(" + selectedCount + "/"
							+ maxCount + ")");
					previewButton.setText("预览(" + selectedCount + ")");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only successful results for request code 1001 are handled. The saved path's extension is
	 * checked, and names from startCamera end in .jpg, so they pass. In GET_CONTENT mode the path
	 * is returned under picturepath, as a grid tap would return it; in other modes nothing more
	 * happens here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case 1001:
				if (capturedPath != null && !"".equals(capturedPath)) {
					if (capturedPath.contains(".jpg")
							|| capturedPath.contains(".png")
							|| capturedPath.contains(".PNG")
							|| capturedPath.contains(".JPG")
							|| capturedPath.contains(".bmp")
							|| capturedPath.contains(".BMP")
							|| capturedPath.contains(".jpeg")
							|| capturedPath.contains(".JPEG")) {
						if ("GET_CONTENT".equals(action)) {
							Intent intent = new Intent();
							intent.putExtra("picturepath", capturedPath);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					} else {
						showToast("请选择jpg或png或bmp格式的图片！");
					}
				}
			break;
		default:
			break;
		}
	}

	/**
	 * A totalCnt extra other than -1 replaces the default limit of 9. action and previewButton are
	 * set before initTitleBar because it branches on the first and may hide the second. Photos are
	 * not loaded here; onResume starts that.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected_images_for_rules);
		Intent intent = getIntent();
		int totalCnt = intent.getIntExtra("totalCnt", -1);
		if (totalCnt != -1) {
			maxCount = totalCnt;
		}
		photoGrid = (GridView) findViewById(R.id.photo_grid);
		photoGrid.setDrawingCacheEnabled(false);
		photoGrid.setScrollingCacheEnabled(false);

		confirmButton = (Button) findViewById(R.id.confirmPhotoButton);
		previewButton = (Button) findViewById(R.id.previewPhotoButton);

		previewButton.setEnabled(false);
		previewButton.setTextColor(getResources().getColor(
				R.color.send_photo_text_disable));
		confirmButton.setOnClickListener(clickListener);
		previewButton.setOnClickListener(clickListener);
		action = getIntent().getAction();
		initTitleBar();
		selectedCount = 0;
	}

	/**
	 * Stops the grid's image loading and resets the folder adapter's loader, each only if that
	 * adapter was created.
	 */
	@Override
	protected void onDestroy() {
		if (photoAdapter != null)
			photoAdapter.stopLoading();
		if (folderAdapter != null)
			folderAdapter.resetLoader();
		super.onDestroy();
	}

	/**
	 * Back first closes an open folder panel and consumes the key. Any other key, or back with the
	 * panel closed, clears the shared selection in SelectionHolder before normal handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtnValue;
		// Back closes the folder list first
		if (keyCode == KeyEvent.KEYCODE_BACK && folderVisible) {
			folderVisible = false;
			folderLayout.setVisibility(View.GONE);
			rtnValue = true;
		} else {
			SelectionHolder.setSelection(null);
			rtnValue = super.onKeyDown(keyCode, event);
		}
		return rtnValue;
	}

	/**
	 * The first resume only starts CacheLoadTask on the shared executor. Later resumes replace
	 * selectedPaths with the holder's paths and give each index in the index list the state at the
	 * same position in the state list, so both lists must line up. If either list is missing the
	 * method stops before redrawing; otherwise the grid and labels are redrawn, and confirm and
	 * preview are hidden in GET_CONTENT mode.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (firstLoad) {
			firstLoad = false;
			UserExecutor.getExecutor().execute(new CacheLoadTask(this));
		} else {
			// Restore the selection made on the preview screen
			List indexs = SelectionHolder.getSelectedIndexes();
			List states = SelectionHolder.getSelectedStates();
			List paths = SelectionHolder.getSelectedPaths();
			selectedPaths.clear();
			if (paths != null) {
				selectedPaths.addAll(paths);
			}
			if (indexs == null || states == null) {
				return;
			}
			int length = states.size();
			for (int i = 0; i < length; ++i) {
				selected[(Integer) indexs.get(i)] = (Boolean) states.get(i);
			}

			buildPhotoItems();
			refreshPhotoGrid();
			if (!"GET_CONTENT".equals(action)) {
				if (selectedCount == 0) {
					confirmText.setText("确定" + "(" + 0 + "/" + maxCount + ")");
					confirmText.setEnabled(false);
					previewButton.setText("预览");
					previewButton.setEnabled(false);
					previewButton.setTextColor(getResources().getColor(
							R.color.send_photo_text_disable));
				} else if (selectedCount > 0) {
					confirmText.setEnabled(true);
					confirmText.setText("确定" + "(" + selectedCount + "/"
							+ maxCount + ")");
					previewButton.setText("预览(" + selectedCount + ")");
					previewButton.setEnabled(true);
					previewButton.setTextColor(getResources().getColor(
							R.color.send_photo_text_enable));
				}
			}else{
				confirmText.setVisibility(View.GONE);
				previewButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Redraws an existing grid when the screen returns; before the first load there is no adapter
	 * to refresh.
	 */
	@Override
	public void onStart() {
		if (photoAdapter != null) {
			refreshPhotoGrid();
		}
		super.onStart();
	}

	/**
	 * Stops pending image loads while the screen is hidden; onStart refreshes the grid again.
	 */
	@Override
	public void onStop() {
		if (photoAdapter != null)
			photoAdapter.stopLoading();
		super.onStop();
	}
}
