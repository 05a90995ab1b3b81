/*
 * Lists every activity that can receive a plain-text send intent, with up to four preferred apps
 * moved to the top, and launches the chosen one through ShareItemClickListener. onCreate asks the
 * package manager for matches, pulls the preferred ones into preferredInfos and puts them back at
 * the front in slot order. It then builds two parallel lists: targets holds a ShareTargetInfo per
 * entry and items holds the matching display row. The listener relies on the two lists sharing
 * indexes, so a row position picks its target.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

// 共享对话框
public final class ShareDialog extends Dialog {
	Context context;
	List targets;
	ListView listView;
	List items = new ArrayList();
	/**
	 * Slots 0 to 3 hold the matches for four package names read from string resources; if one
	 * package offers several matching activities, the last one found fills its slot.
	 */
	ResolveInfo[] preferredInfos = new ResolveInfo[4];
	private AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);

	public ShareDialog(Context context) {
		super(context, R.style.Theme_YouYouHelpDialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.cell_dialog_little);

		TextView title = (TextView) findViewById(R.id.dialoglittleTitle);
		title.setText(context.getResources().getString(R.string.share_friend));

		listView = (ListView) findViewById(R.id.dialoglittleList);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		PackageManager packageManager = context.getPackageManager();
		List resolveInfos = packageManager.queryIntentActivities(intent, 0);
		targets = new ArrayList();
		// items is a field that keeps its list between onCreate calls, so it is emptied here,
		// while targets is replaced with a new list.
		items.clear();

		// An exception while matching ends the scan early, and the slots filled so far are still
		// used.
		try {
			// 从intent来的列表中查找是否包含具体的项
			for (int i = 0; i < resolveInfos.size(); i++) {
				// 腾讯微信
				if (((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName
						.equals(context.getResources().getString(R.string.tencent_weixin))) {
					preferredInfos[0] = (ResolveInfo) resolveInfos.get(i);
					// After remove, the next entry shifts into index i; the i-- makes the loop
					// check it rather than skip over it.
					resolveInfos.remove(i);
					i--;
				}
				// 腾讯微博
				else if (((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName
						.equals(context.getResources().getString(R.string.tencent_weibo))) {
					preferredInfos[1] = (ResolveInfo) resolveInfos.get(i);
					resolveInfos.remove(i);
					i--;
				}
				else if (((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName
						.equals(context.getResources().getString(R.string.uucins))) {
					preferredInfos[2] = (ResolveInfo) resolveInfos.get(i);
					resolveInfos.remove(i);
					i--;
				}
				// 新浪
				else if (((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName
						.equals(context.getResources().getString(R.string.sina_weibo))) {
					preferredInfos[3] = (ResolveInfo) resolveInfos.get(i);
					resolveInfos.remove(i);
					i--;
				}
			}
		} catch (Exception e) { }

		// 放置特殊项（腾讯微信、腾讯微博、新浪等）到列表前部
		for (int i = preferredInfos.length - 1; i >= 0; i--) {
			// Walking the slots from last to first while inserting at index 0 leaves them in slot
			// order: with slots 0 and 3 filled the list becomes slot0, slot3, then the rest.
			if (preferredInfos[i] != null) {
				resolveInfos.add(0, preferredInfos[i]);
			}
		}

		// Each resolve entry adds one target and one row at the same index, which is what the
		// click listener counts on.
		for (int i = 0; i < resolveInfos.size(); i++) {
			ShareTargetInfo info = new ShareTargetInfo(this);
			info.setName(((ResolveInfo) resolveInfos.get(i)).activityInfo.name);
			info.setPackageName(((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName);
			info.setLabel(((ResolveInfo) resolveInfos.get(i)).loadLabel(packageManager).toString());
			Drawable target = ((ResolveInfo) resolveInfos.get(i)).loadIcon(packageManager);
			info.setIcon(target);
			targets.add(info);

			RowModel row = new RowModel();
			row.layoutRes = R.layout.share_dialog;
			// Every row gets the same drawable as its icon; the app-specific icon goes into the
			// image item below.
			row.icon = context.getResources().getDrawable(R.drawable.d_9_15);
			TextItem textItem = new TextItem();
			textItem.height = R.id.listview_item_textview;
			textItem.width = 0;
			textItem.text = info.getLabel();
			row.items.add(textItem);
			ImageItem imageItem = new ImageItem();
			imageItem.height = R.id.dialoglittleListItemImg;
			imageItem.width = 2;
			imageItem.image = info.getIcon();
			row.items.add(imageItem);
			items.add(row);
		}

		SimpleModeAdapter adapter = new SimpleModeAdapter(context, items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);
		// The title size in pixels, with the fraction dropped, is passed to limitListHeight
		// together with the list.
		int height = (int) context.getResources().getDimension(R.dimen.dialog_title_size);
		DisplayUtil.limitListHeight(context, listView, height);
	}
}
