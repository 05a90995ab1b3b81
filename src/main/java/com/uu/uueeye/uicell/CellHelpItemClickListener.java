/*
 * Handles taps on help list rows by position. Row 0 shows a share dialog. Row 1 loads market apps
 * through a recommender that is created on first use and then reused. Row 6 opens a browser
 * chooser for the configured recommend URL when the optional item is shown. Otherwise row 6, like
 * row 7, opens the about screen, and other rows do nothing.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.config.Configure;
import com.uu.engine.recommend.MarketRecommender;

final class CellHelpItemClickListener implements AdapterView.OnItemClickListener {
	final CellHelp help;

	CellHelpItemClickListener(CellHelp help) {
		this.help = help;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position is narrowed to a byte, so large positions wrap: 262 becomes 6.
		switch ((byte) position) {
		case 0:
			(new ShareDialog(help)).show();
			break;
		case 1:
			if (help.engine == null)
				help.engine = new MarketRecommender();
			help.engine.loadMarketApps();
			break;
		case 6:
			if (help.showOptionalItem) {
				// A failure reading the configuration or showing the dialog is printed, and the
				// row then does nothing more.
				try {
					String recmUrl = Configure.getConfigure().getUuRecommendUrl();
					(new BrowserChooserDialog(help, recmUrl)).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// without the optional item this row opens the about page
		case 7:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(help, CellAbout.class);
			help.startActivity(aboutIntent);
			break;
		default:
			break;
		}
	}
}
