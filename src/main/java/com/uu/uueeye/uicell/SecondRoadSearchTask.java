package com.uu.uueeye.uicell;

final class SecondRoadSearchTask implements Runnable {
	final SecondRoadTextWatcher watcher;

	SecondRoadSearchTask (final SecondRoadTextWatcher parent)
	{                 
		this.watcher = parent;
	}
	
	 @Override
	 public final void run()
	    {
	      // Whitespace-only input counts as empty.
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
	    	  // 8 is View.GONE, so an empty query hides the results instead of filtering.
	    	  this.watcher.road.resultLayout.setVisibility(8);
	    	  this.watcher.road.resultListView.setVisibility(8);
	      }
	    }

	
}
