/*
 * Handles a tap in the brand search suggestions. The tapped suggestion is matched by title to an
 * entry of brandInfos, and that entry either goes back to the caller at once or opens
 * CellVehicleBrandModel so a model can be picked. suggestions and brandInfos are separate lists,
 * so position is only valid for suggestions, and the title is the link between the two.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.model.CategoryGroup;
import com.uu.model.CityCode;
import com.uu.uueeye.state.EngineState;

final class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final CellVehicleBrand brand;

    BrandItemClickListener(CellVehicleBrand brand) {
        this.brand = brand;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.brand.closeInputMethod();
        // The keyboard and the suggestion panel are both hidden before any
        // navigation.
        this.brand.suggestionPanel.setVisibility(View.GONE);
        try {
            CategoryGroup group = (CategoryGroup) this.brand.suggestions.get(position);
            int size = this.brand.brandInfos.size();
            // Linear scan by title where the first match wins. If no title matches, the keyboard
            // and panel are already hidden and nothing else happens.
            for (int index = 0; index < size; index++) {
                CategoryGroup group2 = (CategoryGroup) this.brand.brandInfos.get(index);
                if (group2.title.equals(group.title)) {
                    // A brand whose first entry has code "889999" returns that entry at once as
                    // RESULT_OK. Any other brand opens the model list, which reads it from
                    // EngineState.selectedBrand.
                    if ("889999".equals(((CityCode) group2.entries.get(0)).cityCode)) {
                        Intent intent = new Intent();
                        intent.putExtra("brand", group2.title);
                        intent.putExtra("model", ((CityCode) group2.entries.get(0)).city);
                        intent.putExtra("code", ((CityCode) group2.entries.get(0)).cityCode);
                        this.brand.setResult(Activity.RESULT_OK, intent);
                        this.brand.finish();
                        return;
                    }
                    // Both fields are set before startActivityForResult, so they are already in
                    // place when the model screen starts.
                    this.brand.brandName = group2.title;
                    EngineState.selectedBrand = group2;
                    Intent intent2 = new Intent();
                    intent2.setClass(this.brand, CellVehicleBrandModel.class);
                    this.brand.startActivityForResult(intent2, 0);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
