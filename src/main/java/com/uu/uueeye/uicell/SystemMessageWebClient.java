/*
 * Intercepts every link in the system message web view. A link without the download marker opens
 * through DisplayUtil.openUrl. A link with the marker carries a JSON object after it that names a
 * market package, an app package and a tip, plus an optional URI and action. The client tries to
 * start the matching market activity. If nothing starts, it shows a notice dialog whose confirm
 * button opens the link without its marker.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

import com.uu.engine.file.util.Delimiters;
import com.uu.uueeye.state.DisplayUtil;

final class SystemMessageWebClient extends WebViewClient
{
	final CellSystemMessageDetail detail;
	boolean launched = false;
	
	SystemMessageWebClient(CellSystemMessageDetail detail)
	{
		super();
		this.detail = detail;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{		
		// Returning true tells the WebView not to load the URL itself, and every path in this
		// method returns true.
		if(null == url || null == view)
			return true;
		
		if(url.contains("?systemMessage_donwLoad_UU="))
		{
			// Reset for each link so that a launch from an earlier link does not hide the notice.
			launched = false;
			int index = url.indexOf("?systemMessage_donwLoad_UU=");
			String tag = url.substring(index + "?systemMessage_donwLoad_UU=".length());
			if(null != tag)
			{
				try
				{
					JSONObject json = new JSONObject(tag);
					String market_pname = null, app_pname = null, tipcontent = null, uri = null, action = null;
					if(json.has("marketPname"))
						market_pname = json.getString("marketPname");
					if(json.has("appPname"))
						app_pname = json.getString("appPname");
					if(json.has("tipContent"))
						tipcontent = URLDecoder.decode(json.getString("tipContent"), "UTF-8");
					if(json.has("uri"))
						uri = json.getString("uri");
					if(json.has("action"))
						action = json.getString("action");				
					
					// Both package names must be non-blank. appPname is only checked here and is
					// not used further.
					if(null != market_pname && !market_pname.trim().equals(Delimiters.EMPTY) 
							&& null != app_pname && !app_pname.trim().equals(Delimiters.EMPTY))
					{
						Intent intent = new Intent();
						if(null != uri && !uri.equals("")) // 启动指定应用应用
						{
							intent.setData(Uri.parse(uri));
							if(null != action)
								intent.setAction(action);
							List<ResolveInfo> apps = detail.getPackageManager().queryIntentActivities(intent, 0);
							// Launches the first activity that handles the URI and action and
							// belongs to the market package; activities in other packages are
							// skipped.
							for(int i = 0; i < apps.size(); i++)
							{
								if(apps.get(i).activityInfo.packageName.equals(market_pname))
								{
									intent.setComponent(
											new ComponentName(apps.get(i).activityInfo.packageName, apps.get(i).activityInfo.name));
									detail.startActivity(intent);
									launched = true;
									break;
								}
							}
						}
						else // 启动指定应用所在应用市场
						{
							// Without a URI, the market app itself is opened through its launch
							// intent, which is null when the app has none.
							intent = detail.getPackageManager().getLaunchIntentForPackage(market_pname);
							if(null != intent)
							{
								detail.startActivity(intent);
								launched = true;
							}
						}
					}
					
					// Also shown when a package name is missing. The dialog cannot be cancelled,
					// so one of its buttons must close it.
					if(!launched)
					{
						// 弹出对话框提醒用户
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(detail);
						alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
									.setTitle(detail.getResources().getString(R.string.EEYEDDataNotice))
									.setMessage(tipcontent)
									.setCancelable(false)
									.setPositiveButton(R.string.EEYEChange, new PositiveClickListener(this, url, index));
						alertDialog.setNegativeButton(R.string.EEYECancel, new NegativeClickListener(this));
						Dialog dialog = alertDialog.create();
						dialog.setCancelable(false);
						dialog.show();
					}	
				}
				catch(Exception exception)
				{
					// Bad JSON or a decode error falls back to opening the link up to the marker.
					DisplayUtil.openUrl(url.substring(0, index));
				}
			}
		}		
		else
		{
			DisplayUtil.openUrl(url);
		}
		return true;
	}
}
