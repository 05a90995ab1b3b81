/*
 * Refreshes four unread-count badges on CellUserMyUU from the UI thread: messages, vehicles,
 * orders and notices. Three counts are fixed at construction, while the vehicle badge reads the
 * activity's pendingCount when run. Each badge shows its count when positive and is hidden
 * otherwise.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.R;

final class MyUUBadgeUpdater implements Runnable
{
	final MyUUDataLoadRunnable	owner;
	final int	unreadMessages;
	final int	unreadOrders;
	final int	unreadNotices;

	MyUUBadgeUpdater(MyUUDataLoadRunnable dataLoadRunnable, int messageCount, int orderCount, int noticeCount)
	{
		owner = dataLoadRunnable;
		unreadMessages = messageCount;
		unreadOrders = orderCount;
		unreadNotices = noticeCount;
	}

	@Override
	public final void run()
	{
		// Zero and negative counts both hide the badge; with unreadMessages = 3 the view becomes
		// visible and reads "3".
		if (unreadMessages > 0) {
			owner.activity.messageCountView.setVisibility(View.VISIBLE);
			owner.activity.messageCountView.setText("" + unreadMessages);
		}
		else {
			owner.activity.messageCountView.setVisibility(View.GONE);
		}

		// Visibility is set on the corner container found by id, while the number goes into the
		// separate vipBadge view; the order badge below follows the same split.
		if (owner.activity.pendingCount > 0) {
			owner.activity.findViewById(R.id.user_vechile_new_single_corner).setVisibility(View.VISIBLE);
			owner.activity.vipBadge.setText("" + this.owner.activity.pendingCount);
		}
		else {
			owner.activity.findViewById(R.id.user_vechile_new_single_corner).setVisibility(View.GONE);
		}

		if (unreadOrders > 0) {
			owner.activity.findViewById(R.id.corner_bg).setVisibility(View.VISIBLE);
			owner.activity.carBadge.setText("" + unreadOrders);
		}
		else {
			owner.activity.findViewById(R.id.corner_bg).setVisibility(View.GONE);
		}

		if (unreadNotices > 0) {
			owner.activity.ugcCountView.setVisibility(View.VISIBLE);
			owner.activity.ugcCountView.setText("" + unreadNotices);
		}
		else {
			owner.activity.ugcCountView.setVisibility(View.GONE);
		}
	}
}
