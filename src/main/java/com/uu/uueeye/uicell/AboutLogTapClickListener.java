/*
 * Passes each tap on the about page to CellCollection's dispatchLinkAction as "2". It opens the
 * input dialog when the page's logText equals "121212".
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AboutLogTapClickListener
    implements android.view.View.OnClickListener
{

    final CellAbout about;

    AboutLogTapClickListener(CellAbout aboutPage)
    {
        about = aboutPage;
    }

    public final void onClick(View view)
    {
        CellAbout.dispatchLinkAction(about, "2");
        // the input dialog opens only after the tap sequence "121212"
        if(about.logText.compareTo("121212") == 0)
            about.showInputDialog();
    }
}
