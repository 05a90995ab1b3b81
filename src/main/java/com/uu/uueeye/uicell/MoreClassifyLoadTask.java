/*
 * Loads the quick-tag data for the classify screen, then posts MoreClassifyShowTask to the UI
 * thread to display it. Depending on showType, the city or nationwide search tags are appended to
 * results. The all-search tags are then scanned, and those matching the five fixed names are
 * stored in itemsOne to itemsFive.
 */
package com.uu.uueeye.uicell;

import java.util.Iterator;
import java.util.List;

import com.uu.engine.quicktag.QuickTagCache;
import com.uu.engine.quicktag.TagType;
import com.uu.engine.request.SearchParams;

final class MoreClassifyLoadTask implements Runnable {
	final CellSearchMoreClassify classify;

	MoreClassifyLoadTask(CellSearchMoreClassify activity){
		this.classify = activity;
	}
	
	@Override
	public final void run() {
		List list;
	    // showType 1 adds city tags and 2 adds nationwide tags; any other value leaves results
	    // unchanged.
	    if (this.classify.showType == 1)
	    {
	      list = QuickTagCache.getInstance().getTags(TagType.CITY_SEARCH_TAG);
	      if (list != null) {
	        this.classify.results.addAll(list);
	      }
	    }
	    
	    else if (this.classify.showType ==2)
	      {
	        list = QuickTagCache.getInstance().getTags(TagType.NATIONWIDE_SEARCH_TAG);
	        if (list != null) {
	          this.classify.results.addAll(list);
	        }
	    }
	    
	    list = QuickTagCache.getInstance().getTags(TagType.ALL_SEARCH_TAG);
	    if ((list != null) && (list.size() > 0))
	    {
	    	 // the five fixed categories are picked by their names
	    	 Iterator iterator = list.iterator();
		        while (iterator.hasNext())
		        {
		          SearchParams tag = (SearchParams)iterator.next();
		          // Null tags, and tags whose getCity value matches none of the five names, are
		          // skipped; if two tags share a name, the later one wins.
		          if (tag != null)
		            if ("\u7F8E\u98DF".equals(tag.getCity()))
		            	this.classify.itemsOne = tag;
		            else if ("\u9152\u5E97".equals(tag.getCity()))
		            	this.classify.itemsTwo = tag;
		            else if ("\u4F11\u95F2\u5A31\u4E50".equals(tag.getCity()))
		            	this.classify.itemsThree = tag;
		            else if ("\u6C7D\u8F66\u4EA4\u901A".equals(tag.getCity()))
		            	this.classify.itemsFour = tag;
		            else if ("\u751F\u6D3B".equals(tag.getCity()))
		            	this.classify.itemsFive = tag;
		        }
	    }
	    
	    this.classify.runOnUiThread(new MoreClassifyShowTask(this));
	}
}
