/*
 * Builds a dialog that lists the apps that can be launched for three parallel lists: package
 * names, URIs and actions. Taps on a row go to AppItemClickListener and the close button goes to
 * AppChooserCloseListener. Callers set the lists, mode and exit flag through the setters before
 * the dialog is first shown, because onCreate reads them once to build the list. onCreate resolves
 * each request with the PackageManager into candidate activities and keeps matchedUris and
 * matchedActions in step with them. That way one list position identifies the activity, its URI
 * and its action, and the item listener reads all three by that position.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public final class AppChooserDialog extends Dialog
{
	// 标题
	TextView					titleView;
	/**
	 * A nonzero value replaces the default title in onCreate; zero keeps the default text.
	 */
	int 						titleResId;
	// 选择应用列表
	ListView					listView;
	List 						appItems;
	/**
	 * Rows for the list adapter, one per entry in appItems and in the same order.
	 */
	List 						adapterItems = new ArrayList();
	// 关闭按钮
	Button						closeButton;
	boolean 					cancelable = false;
	// Activity上下文
	Context 					context;
	// 待启动应用信息
	List						packageNames;
	List						uris;
	List 						actions;
	/**
	 * Filled in step with the candidates in onCreate: entry k holds the URI and the action that
	 * produced candidate k.
	 */
	List 						matchedUris = new ArrayList();
	List 						matchedActions = new ArrayList();
	// 弹出窗关闭点击事件
	private View.OnClickListener 		closeClickListener = new AppChooserCloseListener(this);
	// 启动应用点击事件
	private AdapterView.OnItemClickListener 	itemClickListener = new AppItemClickListener(this);
	// 启动应用后, 是否退出客户端(YES：是， NO：否)
	boolean						shouldExitApp = false;
	// 识别该弹出窗口被用于具体功能实现模块
	int 						mode = 0;
	
	/**
	 * Makes a close or an item launch also exit the program, but only while mode is 7.
	 */
	public final void enableExit()
	{
		shouldExitApp = true;
	}
	
	public final void setMode(int mode)
	{
		this.mode = mode;
	}
		
	public final void setUris(List uris)
	{
		this.uris = uris;
	}
	
	public final void setActions(List actions)
	{
		this.actions = actions;
	}

	public final void setPackageNames(List packageNames)
	{
		this.packageNames = packageNames;
	}
	
	public AppChooserDialog(Context context)
	{
		super(context, R.style.Theme_AppStartLoad);
		this.context = context;		
	}
	
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.phone_app_chooser);
		
		// 初始化AppList
		listView = (ListView)findViewById(R.id.app_list);
		
		// 显示弹出框标题
		View title = findViewById(R.id.header);
		title.setVisibility(View.VISIBLE);
		
		// 显示关闭按钮
		closeButton = (Button)findViewById(R.id.common_btn_cancel);
		closeButton.setVisibility(View.VISIBLE);
		
		// 设置标题内容
		titleView = (TextView) findViewById(R.id.dialog_cell_title);		
		titleView.setText(context.getResources().getString(R.string.SelectAppToRun));
		if(titleResId != 0)
			titleView.setText(titleResId);
		
		// 创建PackageManager的句柄
		PackageManager packageManager = context.getPackageManager();
		
		// 获取可以同时响应指定Intent的所有Activity数组
		List candidates = new ArrayList();
		PackageManager pm = context.getPackageManager();
		if(null != uris)
		{
			// Reads uris and actions at the same index as packageNames, so both lists must be at
			// least as long as packageNames. When uris is null nothing is resolved and the list
			// stays empty.
			for(int i = 0; i < packageNames.size(); i++)
			{
				Intent intent = new Intent();				
				Uri uri = (Uri)uris.get(i);
				String action = (String)actions.get(i);
				if(null != action)
					intent.setAction(action);
				
				if(null == uri)
				{
					// 如果uri为空, 则启动的是指定应用(该应用必须只能被一个界面启动)
					intent = pm.getLaunchIntentForPackage((String)packageNames.get(i));
					if(null != intent)
					{
						List conflictApps = pm.queryIntentActivities(intent, 0);
						// Kept only when exactly one activity answers the launch intent. For
						// example, one match adds one candidate, while zero or two matches add
						// nothing.
						if(conflictApps.size() == 1)
						{
							candidates.addAll(conflictApps);
							matchedUris.add(uris.get(i));
							matchedActions.add(actions.get(i));
						}
					}					
				}					
				else
				{
					// 如果uri非空, 则选取指定包中可以处理该URI的界面
					intent = new Intent(action);
					intent.setData(uri);
					List apps = pm.queryIntentActivities(intent, 0);
					// Each activity of the named package that can handle the URI becomes a
					// candidate. Each one adds its own URI and action, so the matched lists stay
					// aligned with the candidates.
					for(int j = 0; j < apps.size(); j++)
					{
						ResolveInfo info = (ResolveInfo)apps.get(j);
						if(null != info)
						{
							if(null != info.activityInfo
									&& info.activityInfo.packageName.equals(packageNames.get(i)))
							{
								candidates.add(info);
								matchedUris.add(uris.get(i));
								matchedActions.add(actions.get(i));
							}								
						}
					}			
				}			
			}			
		}		
		
		appItems = new ArrayList();
		// Cleared so that building the list again does not append rows to those of an earlier
		// build.
		adapterItems.clear();
		
		// Each candidate yields one AppItemInfo and one adapter row at the same index, which lets
		// a tapped position find its app.
		for(int i = 0; i < candidates.size(); i++)
		{
			// 获取每个Activity的名称
			AppItemInfo item = new AppItemInfo(this);
			item.setActivityName(((ResolveInfo)candidates.get(i)).activityInfo.name);
			// 获取每个Activity的包名
			item.setPackageName(((ResolveInfo)candidates.get(i)).activityInfo.packageName);
			// 获取每个Activity的标签
			String label = ((ResolveInfo)candidates.get(i)).loadLabel(packageManager).toString();
			item.setLabel(label);
			// 获取每个Activity的图标
			Drawable icon = ((ResolveInfo)candidates.get(i)).loadIcon(packageManager);
			item.setIcon(icon);				
			appItems.add(item);
			
			// 构造Adapter所需的数据
			// (1)准备好Item的模版
			RowModel nodeItem = new RowModel();
			// The row uses the menu_common layout. The text item stores the title view id in
			// height along with the label, and the image item stores the icon view id along with
			// the icon.
			nodeItem.layoutRes = R.layout.menu_common;														// Item布局文件
			// (2)准备Item的组成部分
			// (2.1)用于显示应用名称的TextView
			TextItem tvItem = new TextItem();															
			tvItem.height = R.id.menu_title;
			tvItem.width = 0;
			tvItem.text = item.getLabel();
			nodeItem.items.add(tvItem);		
			// (2.2)用于显示应用图标的ImageView
			ImageItem imvItem = new ImageItem();
			imvItem.height = R.id.menu_img;
			imvItem.width = 2;
			imvItem.image = item.getIcon();
			nodeItem.items.add(imvItem);
			// (3)将Item加入Adapter的数据列表
			adapterItems.add(nodeItem);
		}
		
		// 创建Adapter
		SimpleModeAdapter adapter = new SimpleModeAdapter(context, adapterItems);
		// 填充Activity列表
		listView.setAdapter(adapter);
		// 为列表中某一项应用设置启动事件
		listView.setOnItemClickListener(itemClickListener);
		// 为关闭按钮设置点击事件
		closeButton.setOnClickListener(closeClickListener);
		
		// 按行高(行高+间距)调整列表
		float height1 = context.getResources().getDimension(R.dimen.app_chooser_itemheight);
		float height2 = context.getResources().getDimension(R.dimen.interval);
		float contentHeight = height1 + height2;
		DisplayUtil.limitListHeight(context, listView, (int) contentHeight);			
	}

	/**
	 * Reports every key as handled, so the back key never reaches Dialog's default handling and
	 * does not close the dialog this way.
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return true;
	}
	
	/**
	 * Only stores the flag in cancelable; Dialog's own setCancelable is not called.
	 */
	public final void setCancelable(boolean flag)
	{
		cancelable = flag;
	}
}
