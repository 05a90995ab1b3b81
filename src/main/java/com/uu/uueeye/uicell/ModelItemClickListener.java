package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.model.CityCode;
import com.uu.uueeye.state.EngineState;

final class ModelItemClickListener implements AdapterView.OnItemClickListener {
    final CellVehicleBrandModel model;

    ModelItemClickListener(CellVehicleBrandModel model) {
        this.model = model;
    }

    /**
     * Returns the tapped model of the brand in EngineState.selectedBrand as RESULT_OK. finish() still
     * runs when the lookup throws, and then no result is set.
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            CityCode item = (CityCode) EngineState.selectedBrand.entries.get(position);
            Intent intent = new Intent();
            intent.putExtra("brand", EngineState.selectedBrand.title);
            intent.putExtra("model", item.city);
            intent.putExtra("code", item.cityCode);
            this.model.setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.model.finish();
    }
}
