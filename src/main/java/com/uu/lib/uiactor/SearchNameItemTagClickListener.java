package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.request.SearchParams;
import com.uu.uueeye.R;

final class SearchNameItemTagClickListener implements View.OnClickListener {

    /**
     * 热门搜索标签项点击，去详情
     */
    final SearchNameActor outer;

    SearchNameItemTagClickListener(SearchNameActor actor) {
        outer = actor;
    }

    @Override
    public final void onClick(View view) {
        // Locks on the actor while searchParams and sourceType are set and used. The view's tag
        // under this key must be an Integer index into cityTags. A missing tag or bad index is
        // only logged.
        synchronized (outer) {
            try {
                int index = ((Integer)(view.getTag(R.string.tag_index))).intValue();
                outer.searchParams =  (SearchParams) outer.cityTags.get(index);
                if (outer.searchParams != null) {
                    outer.sourceType = outer.modeCity;
                    SearchNameActor.searchByTag(outer, outer.searchParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
