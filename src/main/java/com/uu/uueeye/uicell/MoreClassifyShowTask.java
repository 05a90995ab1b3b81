/*
 * UI-thread step after MoreClassifyLoadTask. For each of the five category tags that has a
 * non-empty item list, it makes that category's name view visible and fills its layout with the
 * items. Each call passes a group number from 1 to 5, matching the cases in
 * MoreClassifyClickListener.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class MoreClassifyShowTask implements Runnable {
	final MoreClassifyLoadTask task;

	MoreClassifyShowTask(MoreClassifyLoadTask task){
		this.task = task;
	}
	
	  @Override
	  public final void run()
	    {
	      try
	      {
	    	// setVisibility(0) is View.VISIBLE. If a category tag is null, getItems throws; the
	    	// catch below logs it, and the categories after it are not filled.
	    	if (this.task.classify.itemsOne.getItems() != null && this.task.classify.itemsOne.getItems().size() > 0 )    		
	        {
	          this.task.classify.findViewById(R.id.search_mroe_cate_name).setVisibility(0);
	          CellSearchMoreClassify.fillClassifyItems(this.task.classify, this.task.classify.itemsOne.getItems(), this.task.classify.categoryLayout1, 1);
	        }
	        // Each category is checked separately, so an empty one is skipped while later ones
	        // still show.
	        if ((this.task.classify.itemsTwo.getItems() != null) && (this.task.classify.itemsTwo.getItems().size() > 0))
	        {
	          this.task.classify.findViewById(R.id.search_mroe_hotel_name).setVisibility(0);
	          CellSearchMoreClassify.fillClassifyItems(this.task.classify, this.task.classify.itemsTwo.getItems(), this.task.classify.categoryLayout2, 2);
	        }
	        if ((this.task.classify.itemsThree.getItems() != null) && (this.task.classify.itemsThree.getItems().size() > 0))
	        {
	          this.task.classify.findViewById(R.id.search_mroe_entertainment_name).setVisibility(0);
	          CellSearchMoreClassify.fillClassifyItems(this.task.classify, this.task.classify.itemsThree.getItems(), this.task.classify.categoryLayout3, 3);
	        }
	        if ((this.task.classify.itemsFour.getItems() != null) && (this.task.classify.itemsFour.getItems().size() > 0))
	        {
	          this.task.classify.findViewById(R.id.search_mroe_traffic_name).setVisibility(0);
	          CellSearchMoreClassify.fillClassifyItems(this.task.classify, this.task.classify.itemsFour.getItems(), this.task.classify.categoryLayout4, 4);
	        }
	        if ((this.task.classify.itemsFive.getItems() != null) && (this.task.classify.itemsFive.getItems().size() > 0))
	        {	          
	          this.task.classify.findViewById(R.id.search_mroe_life_name).setVisibility(0);
	          CellSearchMoreClassify.fillClassifyItems(this.task.classify, this.task.classify.itemsFive.getItems(), this.task.classify.categoryLayout5, 5);
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      // This call is outside the try, so the dialog closes whether or not filling succeeded.
	      UIActivity.closeDialog();
	    }

	
}
