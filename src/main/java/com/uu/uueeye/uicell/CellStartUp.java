/*
 * Runs the startup splash screen: it checks storage, fills client and screen information on a
 * background thread, and later hands off to CellFU. onCreate records startTime, resets loadingDone
 * and loads the logo layout. If external storage is mounted with more than 20 MB free, onStart
 * posts a message to a new startHandler, and the handler starts a thread that runs
 * initEnvironment. enterMainActivity blocks its calling thread until a minimum time has passed
 * since onCreate, and, when a splash bitmap exists, until loadingDone is true plus minDisplayTime.
 * It then marks AppState ready and starts CellFU.
 */
package com.uu.uueeye.uicell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.engine.service.core.ClientInfo;
import com.uu.engine.service.core.ServerConfig;
import com.uu.engine.settings.SettingsStore;
import com.uu.engine.splash.SplashManager;
import com.uu.lib.uiactor.WelcomeLogoActor;
import com.uu.store.AppState;
import com.uu.store.SavedAccountStore;
import com.uu.uueeye.R;
import com.uu.uueeye.common.AppModeManager;
import com.uu.uueeye.common.LoginState;
import com.uu.uueeye.common.ManifestUtil;
import com.uu.uueeye.common.ScreenInfo;
import com.uu.uueeye.config.StartupConfig;
import com.uu.uueeye.uicell.base.UICell;

import java.io.File;

public class CellStartUp extends UICell
{	
	/**
	 * Polled by enterMainActivity every 100 ms; volatile makes a write from another thread visible
	 * to that loop. onCreate resets it so each launch waits again.
	 */
	public static volatile boolean loadingDone = false;        //是否成功加载
	WelcomeLogoActor logoActor;
	Bitmap splashBitmap;    
	/**
	 * Extra time in milliseconds that the splash bitmap stays up after loadingDone becomes true;
	 * it is read from SplashManager in initEnvironment.
	 */
	long minDisplayTime = 0;
	
	/**
	 * Program is running on	
	 */
	public static boolean active = true;
	
	//skip start up
	public static boolean skipStartUp = false;

	/**
	 * Recreated on every onStart that passes the storage check.
	 */
	public static Handler startHandler;
	
	/**
	 * Method OnCreate override from Activity; set View content.
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		// Taken before anything else so the minimum splash time in enterMainActivity also counts
		// the layout and ServerConfig setup.
		startTime = System.currentTimeMillis();          //获取当前的时间
		loadingDone = false;
		super.onCreate(savedInstanceState);
		ServerConfig.init();
		this.setContentView(R.layout.view_actor_welcome);
		logoActor = (WelcomeLogoActor)this.findViewById(R.id.view_logo);
	}
	
	/**
	 * 显示不可取消的提示对话框
	 */
	private void showAlertDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(2131296270).setMessage(2131296269)
				.setCancelable(false).setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				});
		Dialog dialog = builder.create();
		// Cancelling is turned off on both the builder and the dialog, so the confirm button,
		// which finishes the activity, is the only way out.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * 初始化应用信息、屏幕尺寸和启动图
	 */
	private void initEnvironment()
	{
		String appKey = ManifestUtil.getMetaData("TORDAVIK_APP_KEY", getApplicationContext());
		String versionCode = null;
		try
		{
			// If the package lookup fails, versionCode stays null and ClientInfo.versionCode is
			// set to null.
			versionCode = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		ClientInfo.appKey = appKey;
		ClientInfo.versionCode = versionCode;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		ScreenInfo.setWidth(width);
		ScreenInfo.setHeight(height);
		splashBitmap = SplashManager.getSplashBitmap();
		minDisplayTime = SplashManager.getInstance().getDisplayTime();
		runAsyncInit();
	}
	
	/**
	 * 启动模式C
	 */
	public static void startModeC()
	{
		SettingsStore.put("isLogout", String.valueOf(0)); 
		AppModeManager.setDeviceInfo(AppState.getDeviceInfo());
		AppModeManager.enterMode(AppModeManager.modeC);   //以启动ModeC来激活按钮
	}
	
	/**
	 * 启动模式D
	 */
	public static void startModeD()
	{
		SettingsStore.put("isLogout", String.valueOf(0)); 
		AppModeManager.setDeviceInfo(AppState.getDeviceInfo());
		AppModeManager.enterMode(AppModeManager.modeD);
		// Of the three mode starters, only this one calls SettingsStore.save() itself.
		SettingsStore.save();
	}
	
	/**
	 * 启动模式B
	 */
	public static void startModeB()
	{
		SettingsStore.put("isLogout", String.valueOf(0)); 
		AppModeManager.setDeviceInfo(AppState.getDeviceInfo());
		AppModeManager.enterMode(AppModeManager.modeB);
	}
	
	/**
	 * 根据是否有保存的账号设置记住密码状态
	 */
	private static void updateRememberPasswordState()
	{
		// With at least one saved account, the login state becomes 2 and "2" is stored. Otherwise
		// the state becomes 3 while "0" is stored.
		if(SavedAccountStore.getSavedAccounts() != null && SavedAccountStore.getSavedAccounts().size() > 0)
		{
			LoginState.setRememberPasswordState(2);
			SettingsStore.put("isRememberPassword", String.valueOf(2));
		}
		else
		{
			LoginState.setRememberPasswordState(3);
			SettingsStore.put("isRememberPassword", String.valueOf(0));
		}
	}
	
    /**
     * 初始化，虚方法，主要用于异步
     */
    @Override
    protected final void asyncInit()
    {
    	
    }
	
	/**
	 * Method startInitThread start a new Thread to initialize.
	 */
	public final void startInitThread()
    {
    	// initEnvironment runs on this new thread, not on the thread that handled the message.
    	new Thread(new Runnable()
    	{
    		public void run()
    		{ 
    			initEnvironment();
			}
    	}).start();	
    }

	/**
	 * Method onStart override from Activity; ask for startHandler to send.
	 */
	@Override
	protected void onStart() 
	{
		active = true ;
		if(this.checkSdCard())
		{
			startHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					startInitThread();
				}
			};
			// The handler ignores the message's contents. It was created on the thread running
			// onStart, so startInitThread runs on that thread's looper after onStart returns.
			startHandler.sendEmptyMessage(1);
		}
		super.onStart();
	}

	private boolean checkSdCard()
	{    
		String sdCardWarning = null;
		boolean pass = true;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))    
		{    
			File path = Environment.getExternalStorageDirectory();   
			StatFs stat = new StatFs(path.getPath());    
			int blockSize = stat.getBlockSize();    
			int availableBlocks = stat.getAvailableBlocks();    
			// The cast makes the product double before multiplying, so large cards cannot overflow
			// int. For example, 4096-byte blocks times 5120 free blocks gives 20 MB, which fails
			// the check; 5376 free blocks gives 21 MB, which passes.
			double avail_SDCardSize = (double) blockSize * availableBlocks/1024/1024;    
			if((int)avail_SDCardSize <= 20)
			{
				pass = false;
				sdCardWarning = "很抱歉，您的设备SD卡空间不足，暂时不能运行，请清理后再运行";    
			}    
		}
		else
		{
			pass = false;
			sdCardWarning = "很抱歉，您的设备没有SD卡，无法运行";   
		}
		
		if(!pass)
		{
			try
			{
				// Any failure while building this dialog is swallowed, and pass still returns
				// false, so onStart skips initialisation either way.
				final Dialog dialog = new Dialog(CellStartUp.this,R.style.dialog_fullscreen);    //dialogTheme
				View dialogView = View.inflate(CellStartUp.this, R.layout.ccnavi_localnews_categorydialog, null);
				
				TextView dialogTitle = (TextView)dialogView.findViewById(R.id.dialog_title);
				dialogTitle.setText(getString(R.string.app_error));
				TextView dialogMessage = (TextView)dialogView.findViewById(R.id.dialog_message);
				dialogMessage.setText(sdCardWarning);
				Button confirmButton = (Button)dialogView.findViewById(R.id.dialog_confirm_button);
				confirmButton.setText(R.string.dialog_confirm);
				confirmButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						CellStartUp.this.finish();
					}
				});
				
				dialog.setContentView(dialogView);
				dialog.show();
			}
			catch(Exception e)
			{
			}
		}
		return pass;
	}  
	
	@Override
	protected void onStop() 
	{
		active = false ;
		super.onStop();
	}

	/**
	 * Static, so the value set by the latest onCreate is what enterMainActivity measures against.
	 */
	private static long startTime;
	public final void enterMainActivity()
	{	
		long endTime = System.currentTimeMillis();
		long delta = StartupConfig.getMinSplashTime();
		// The configured minimum is raised to at least 1000 ms. With 500 configured and 300 ms
		// already elapsed, the thread sleeps 700 ms.
		if (delta < 1000)     delta = 1000;
		
		if (( endTime - startTime ) < delta)
			try {
				Thread.sleep(delta - (endTime-startTime)); 
			} catch (InterruptedException e) {
				e.printStackTrace();
			}   
		 
		if(splashBitmap != null) 
		{  
			BitmapDrawable drawable = new BitmapDrawable(splashBitmap);
			logoActor.logoView.setBackgroundDrawable(drawable);
			logoActor.loadingView.setVisibility(View.INVISIBLE);
			
			try 
			{
				long logoBegin = System.currentTimeMillis();
				// There is no timeout: the loop waits until loadingDone is true, checking every
				// 100 ms.
				while(!loadingDone)       
				{
					Thread.sleep(100);
				}
		  		
		        long logoEnd = System.currentTimeMillis();
				// Only the time spent waiting for loadingDone counts. If loading took 300 ms and
				// minDisplayTime is 2000, the thread sleeps another 1700 ms.
				if(logoEnd - logoBegin < minDisplayTime)
					Thread.sleep(minDisplayTime - (logoEnd - logoBegin));
			} 
			catch (InterruptedException e) 
			{e.printStackTrace();}
		}
		
		//show next Activity
		AppState.setReady(true);
		// Starts CellFU after AppState has been marked ready; this activity is not finished here.
		Intent t = new Intent();
		t.setClass(this, CellFU.class);     
		this.startActivity(t);
	}
	
	/**
	 * Method onPause override from Activity; set active false.
	 */
	@Override
	protected void onPause() 
	{
		active = false;
		super.onPause();
	}

	/**
	 * Method onResume override from Activity; set active true.
	 */
	@Override
	public void onResume() 
	{
		active = true;
		super.onResume();
	}
	
	/**
	 * Method onDestroy override from Activity; set active true.
	 */
	@Override
	protected void onDestroy() 
	{
		active = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Returns false without passing the event to the superclass, so no key is handled by
		// UICell's onKeyDown on this screen.
		return false;
	}
	
}
