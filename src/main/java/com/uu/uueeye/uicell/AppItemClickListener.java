/*
 * Launches the app in the chooser row the user tapped. The list position is used to read the app
 * info and its matched URI and action. Afterwards the dialog is dismissed, and the program may
 * exit.
 */
package com.uu.uueeye.uicell;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener
{
	final AppChooserDialog owner;
	
	AppItemClickListener(AppChooserDialog owner)
	{
		super();
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		try
		{
			if(null != owner.appItems)
			{
				AppItemInfo itemInfo = (AppItemInfo)owner.appItems.get(position);
				Intent intent = new Intent();
				if(null != owner.matchedUris) // 携带参数启动指定Activity
				{
					// A null URI means the row came from a package launch intent, so that
					// package's launch intent is used again. Otherwise the stored URI and action
					// go straight to the stored activity by component name.
					Uri uri = (Uri)owner.matchedUris.get(position);
					if(null == uri) // uri为空, 启动指定应用
						intent = owner.context.getPackageManager().getLaunchIntentForPackage(itemInfo.getPackageName());
					else
					{
						intent.setData(uri);
						// 设置Action
						if(null != owner.matchedActions)
						{
							String action = (String)owner.matchedActions.get(position);
							intent.setAction(action);
						}						
						intent.setComponent(new ComponentName(itemInfo.getPackageName(), itemInfo.getActivityName()));
					}						
				}				
				owner.context.startActivity(intent);
				if(owner.isShowing())
					// 启动应用后, 弹出窗自动关闭
					owner.dismiss();											
			}
			// Checked even when appItems is null, so with exit enabled and mode 7 the program
			// still exits.
			if(owner.shouldExitApp && owner.mode == 7)
				new ExitAfterLaunchThread(this).start();				
		}
		catch(Exception e)
		{
			// Any failure is only printed, such as no activity for the intent or a position
			// outside the lists.
			e.printStackTrace();
		}
	}
}
