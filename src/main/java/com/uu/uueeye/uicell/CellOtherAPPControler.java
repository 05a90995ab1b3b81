/*
 * A relay for URIs sent in by other apps. It parses the intent data into a navigation type byte
 * and stores it as the "naviType" extra. It then forwards the same intent to CellMainActivity if
 * app activities exist, or to StartUp after closing all of them. It finishes itself on its first
 * resume.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.uu.uueeye.StartUp;
import com.uu.uueeye.state.NaviUriParser;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellOtherAPPControler extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		
		NaviUriParser naviUriParser = NaviUriParser.getInstance();
        byte type = naviUriParser.parseUri(uri);
        Bundle extraBundle = new Bundle();
        extraBundle.putByte("naviType", type);
       
        intent.putExtras(extraBundle);
        if (UIActivity.activityList!=null&&UIActivity.activityList.size()!=0){
        	//如果GPS小车后台存在跳转至后台小车,改变后台小车的属性;
        	UIActivity.ExitToActivity(StartUp.class);
        	intent.setClass(this, CellMainActivity.class);
        }
        else{
        	//如果GPS小车没有开启调用;
        	UIActivity.ExitAllActivity();
        	intent.setClass(this, StartUp.class);
        }
        startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		finish();
	}
}
