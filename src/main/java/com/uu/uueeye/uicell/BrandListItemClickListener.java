/*
 * Handles a tap in the full brand list. Here position indexes brandInfos directly, so the title
 * lookup used by the search handler is not needed.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.model.CategoryGroup;
import com.uu.model.CityCode;
import com.uu.uueeye.state.EngineState;

final class BrandListItemClickListener implements AdapterView.OnItemClickListener {
    final CellVehicleBrand brand;

    BrandListItemClickListener(CellVehicleBrand brand) {
        this.brand = brand;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryGroup group = (CategoryGroup) this.brand.brandInfos.get(position);
        // A null group at the position is ignored. No try/catch surrounds this method, so an
        // exception from get, from a cast or from an empty entries list reaches the caller.
        if (group != null) {
            // Same rule as the search list: code "889999" returns the first entry as RESULT_OK.
            // Any other brand opens CellVehicleBrandModel through EngineState.selectedBrand.
            if ("889999".equals(((CityCode) group.entries.get(0)).cityCode)) {
                Intent intent = new Intent();
                intent.putExtra("brand", group.title);
                intent.putExtra("model", ((CityCode) group.entries.get(0)).city);
                intent.putExtra("code", ((CityCode) group.entries.get(0)).cityCode);
                this.brand.setResult(Activity.RESULT_OK, intent);
                this.brand.finish();
                return;
            }
            // Unlike the search handler, neither the keyboard nor the suggestion panel is touched
            // before the model screen starts.
            this.brand.brandName = group.title;
            EngineState.selectedBrand = group;
            Intent intent2 = new Intent();
            intent2.setClass(this.brand, CellVehicleBrandModel.class);
            this.brand.startActivityForResult(intent2, 0);
        }
    }
}
