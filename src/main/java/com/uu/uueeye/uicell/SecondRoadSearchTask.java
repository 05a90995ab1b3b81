/*
 * Runs on the UI thread after each text change: a non-blank trimmed query becomes the second road
 * name and filters the road list.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SecondRoadSearchTask implements Runnable {
	final SecondRoadTextWatcher watcher;

	SecondRoadSearchTask (final SecondRoadTextWatcher parent)
	{                 
		this.watcher = parent;
	}
	
	 @Override
	 public final void run()
	    {
	      // After trimming, input of only spaces counts as empty.
	      String str = this.watcher.text.toString().trim();
	      if ((str != null) && (!"".equals(str)))
	      {
	    	  this.watcher.road.secondRoadName = str;
	    	  SecondRoadTextWatcher given=this.watcher;
	    	  CellSearchIntersectionSecondRoad set=given.road;
	    	  set.filterRoads(str);
	      }
	      else
	      {
	    	  // An empty query hides the results instead of filtering.
	    	  this.watcher.road.resultLayout.setVisibility(View.GONE);
	    	  this.watcher.road.resultListView.setVisibility(View.GONE);
	      }
	    }

	
}
