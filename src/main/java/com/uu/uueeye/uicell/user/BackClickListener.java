/*
 * Handles the back button of the login screen. It hides the keyboard, then returns to the screen
 * named in ModuleHolder, which is the module that opened login. MyUUClickListener and
 * MyUULoginClickListener store "CellUserMyUU" there before starting login. A null, empty, unknown
 * or "main" name returns to CellMainActivity.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.CellCollectionMarkPoint;
import com.uu.uueeye.uicell.CellCollectionMyTrack;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.CellSearchNameViewPager;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.mall.CellMall;
import com.uu.uueeye.uicell.ptt.CellPTTMessages;

final class BackClickListener implements android.view.View.OnClickListener
{
    BackClickListener(final CellUserLogin login)
    {
        this.login = login;
    }
    
    @Override
    public final void onClick(final View view)
    {
        login.closeInputMethod();
        
        final String name = ModuleHolder.getName();
        
        if (null != name && !"".equals(name))
        {
            // The stored names are plain strings, so a new caller must use one of these exact
            // values. Note that "CellCollectionTrack" maps to CellCollectionMyTrack.
            if ("CellUserMyUU".equals(name))
                UIActivity.ExitToActivity(CellUserMyUU.class);
            else if ("CellCollectionMarkPoint".equals(name))
                UIActivity.ExitToActivity(CellCollectionMarkPoint.class);
            else if ("CellCollectionTrack".equals(name))
                UIActivity.ExitToActivity(CellCollectionMyTrack.class);
            else if ("CellSearchNameViewPager".equals(name))
            {
                // For the search, messages and mall names, the target is used only if that
                // activity is still open. For example, a name of "CellMall" with no open CellMall
                // activity exits to CellMainActivity instead.
                if (UIActivity.IsActivityOpened(CellSearchNameViewPager.class))
                    UIActivity.ExitToActivity(CellSearchNameViewPager.class);
                else
                    UIActivity.ExitToActivity(CellMainActivity.class);
            }
            else if ("CellPTTMessages".equals(name))
            {
                if (UIActivity.IsActivityOpened(CellPTTMessages.class))
                    UIActivity.ExitToActivity(CellPTTMessages.class);
                else
                    UIActivity.ExitToActivity(CellMainActivity.class);
            }
            else if ("CellMall".equals(name))
            {
                if (UIActivity.IsActivityOpened(CellMall.class))
                    UIActivity.ExitToActivity(CellMall.class);
                else
                    UIActivity.ExitToActivity(CellMainActivity.class);
            }
            else if (!"main".equals(name))
                UIActivity.ExitToActivity(CellMainActivity.class);
            else
                UIActivity.ExitToActivity(CellMainActivity.class);
        }
        else
            UIActivity.ExitToActivity(CellMainActivity.class);
    }

    final CellUserLogin login;
}
