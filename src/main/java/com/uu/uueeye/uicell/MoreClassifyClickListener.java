/*
 * Click handler for a category item on the classify screen: it reads the group and index tags of
 * the clicked view, looks up the matching SearchParams and passes it to onClassifyItemClick.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.request.SearchParams;
import com.uu.uueeye.R;

final class MoreClassifyClickListener implements View.OnClickListener {
	final CellSearchMoreClassify classify;

	MoreClassifyClickListener(CellSearchMoreClassify classify)
	{
		this.classify = classify;
	}

	@Override
	public final void onClick(View v)
	  {
	    // Locks on the activity, so this lookup does not interleave with other code synchronized
	    // on it.
	    synchronized (this.classify)
	    {
	        try
	        {
		          // the tags hold the category group and the item index within it
		          int group = ((Integer)v.getTag(R.string.tag_classify_group)).intValue();
		          int k = ((Integer)v.getTag(R.string.tag_index)).intValue();
		          SearchParams searchParams = null;
		          switch (group)
		          {
		          // Groups 1 to 5 index the five category tags, and group 6 indexes results; for
		          // example, group 2 with index 3 picks the fourth item of itemsTwo.
		          case 1:
		            searchParams = (SearchParams)this.classify.itemsOne.getItems().get(k);
		            break;
		          case 2:
		            searchParams = (SearchParams)this.classify.itemsTwo.getItems().get(k);
		            break;
		          case 3:
		            searchParams = (SearchParams)this.classify.itemsThree.getItems().get(k);
		            break;
		          case 4:
		            searchParams = (SearchParams)this.classify.itemsFour.getItems().get(k);
		            break;
		          case 5:
		            searchParams = (SearchParams)this.classify.itemsFive.getItems().get(k);
		            break;
		          case 6:
		            searchParams = (SearchParams)this.classify.results.get(k);
		            break;
		          default:
		            break;
		          }
		          if (searchParams != null) {
		            CellSearchMoreClassify.onClassifyItemClick(this.classify, searchParams);
		          }
	        }
	        catch (Exception e)
	        {
	          // A missing tag, bad index or unset category is only logged, and the click does
	          // nothing.
	          e.printStackTrace();
	        }
	    }
	  }

	
}
