/*
 * Click handler for hot-tag views. It reads the view's Integer index tag, takes that SearchParams
 * from hotTags, sets searchMode to 3 and starts the tag search through the actor.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.request.SearchParams;
import com.uu.uueeye.R;

final class CountryResultClickListener implements View.OnClickListener {
    final SearchNameInCountryActor outer;

    CountryResultClickListener(SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final void onClick(View view) {
        /*热门搜索标签项点击，去详情*/
        synchronized (outer) {
            // A missing tag, a non-Integer tag or an out-of-range index throws. The exception is
            // only logged, and no search starts.
            try {
                int index = ((Integer) view.getTag(R.string.tag_index)).intValue();
                outer.tagInfo = (SearchParams) outer.hotTags.get(index);
                if (outer.tagInfo != null) {
                    outer.searchMode = 3;
                    SearchNameInCountryActor.onHotTagSelected(outer, outer.tagInfo);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

}
