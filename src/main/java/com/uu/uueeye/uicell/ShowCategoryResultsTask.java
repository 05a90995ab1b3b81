/*
 * Builds the five shortcut rows of CellSearchArround on the UI thread from the groups
 * LoadCategoriesTask assigned, and then closes the loading dialog. Each row is cleared first so a
 * rerun does not duplicate buttons. A group is added only when it has items.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.uicell.base.UIActivity;

final class ShowCategoryResultsTask implements Runnable {
	final LoadCategoriesTask task;
	ShowCategoryResultsTask(LoadCategoriesTask act){
		this.task = act;
	}
	
	@Override
	public void run() {
		try{
			task.activity.shortcutRowOne.removeAllViews();
			task.activity.shortcutRowTwo.removeAllViews();
			task.activity.shortcutRowThree.removeAllViews();
			task.activity.shortcutRowFour.removeAllViews();
			task.activity.shortcutRowFive.removeAllViews();
			if (task.activity.typeOne.getItems() != null
					&& task.activity.typeOne.getItems().size() > 0) {
				// The group number passed here, 1 to 5, is the same number
				// CategoryItemClickListener switches on to find the group.
				CellSearchArround.addCategoryGroup(task.activity, task.activity.typeOne
						.getItems(), task.activity.shortcutRowOne, 1);
			}
			if (task.activity.typeTwo.getItems() != null
					&& task.activity.typeTwo.getItems().size() > 0) {
				CellSearchArround.addCategoryGroup(task.activity, task.activity.typeTwo
						.getItems(), task.activity.shortcutRowTwo, 2);
			}
			if (task.activity.typeThree.getItems() != null
					&& task.activity.typeThree.getItems().size() > 0) {
				CellSearchArround.addCategoryGroup(task.activity, task.activity.typeThree
						.getItems(), task.activity.shortcutRowThree, 3);
			}
			if (task.activity.typeFour.getItems() != null
					&& task.activity.typeFour.getItems().size() > 0) {
				CellSearchArround.addCategoryGroup(task.activity, task.activity.typeFour
						.getItems(), task.activity.shortcutRowFour, 4);
			}
			if (task.activity.typeFive.getItems() != null
					&& task.activity.typeFive.getItems().size() > 0) {
				CellSearchArround.addCategoryGroup(task.activity, task.activity.typeFive
						.getItems(), task.activity.shortcutRowFive, 5);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// closeDialog is outside the try, so the dialog closes even when building a row fails part
		// way and the remaining rows are skipped.
		UIActivity.closeDialog();
	}
}
