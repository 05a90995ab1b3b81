/*
 * UI-thread follow-up to MoreClassifyCityCheckTask: it closes the search dialog, then opens the
 * city-setting screen, or shows a failure toast when the city reload failed.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

import com.uu.uueeye.uicell.base.UIActivity;

final class MoreClassifyCityResultTask implements Runnable {
	final MoreClassifyCityCheckTask owner;
	final boolean isCitySuccess;

	MoreClassifyCityResultTask(MoreClassifyCityCheckTask parent,boolean success){
		this.owner = parent;
		this.isCitySuccess = success;
	}
	
	  @Override
	  public final void run()
	  {
	    CellSearchMoreClassify.closeSearchDialog(this.owner.classify);
	    if (this.isCitySuccess)
	    {
	      Intent intent = new Intent();
	      intent.setClass(this.owner.classify, CellSearchCitySetting.class);
	      // The city screen gets comeFromType 5 and has its location layout hidden.
	      intent.putExtra("comeFromType", 5);
	      intent.putExtra("isShowLocationLayout", false);
	      this.owner.classify.startActivity(intent);
	    }
	    else
	    {
	    	UIActivity.showToast("城市数据加载失败,请稍后重试");
	    }
	  }

	
}
