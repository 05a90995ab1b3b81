/*
 * Builds, once in onCreate, a list screen whose heading is the selected brand's title and whose
 * rows are that brand's entries, read as CityCode and shown by their city text beside an arrow
 * image. The rows have the same shape as CellVehicleBrand's brand rows, and a tap on one goes to
 * ModelItemClickListener.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.model.CityCode;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

/**
 * Lists the models of the brand held in EngineState.selectedBrand. That field must be set before this
 * screen starts, or onCreate throws on its name or models.
 */
public class CellVehicleBrandModel extends UIActivity {

	public CellVehicleBrandModel() {
		
	}

	private TextView brandTitle;
	private ListView modelList;
	private SimpleModeAdapter modelAdapter;

	/**
	 * Row list the adapter is built on; it is cleared before filling, so it holds exactly one row
	 * per entry.
	 */
	private ArrayList modelItems = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cell_vehicle_brand_model);
		
		TextView headerTitle = (TextView) this.findViewById(R.id.title_text);
		headerTitle.setText(R.string.vehicle_model_title);
		
		((ImageButton) findViewById(R.id.title_goback))
		.setOnClickListener(new ModelFinishClickListener(this));
		
		((ImageButton) findViewById(R.id.title_exit))
		.setOnClickListener(new ModelExitClickListener(this));

		brandTitle = (TextView) findViewById(R.id.vehicle_brand_model_title);
		brandTitle.setText(EngineState.selectedBrand.title);

		modelList = (ListView) findViewById(R.id.vehicle_brand_model_list);
		modelList.setScrollingCacheEnabled(false);
		modelList.setDrawingCacheEnabled(false);
		modelList.setOnItemClickListener(new ModelItemClickListener(this));

		this.modelItems.clear();
		ArrayList models = EngineState.selectedBrand.entries;
		int size = models.size();

		// Example: a brand with 3 entries gives 3 rows in entry order; with none the list is empty
		// but still bound.
		for (int j = 0; j < size; ++j) {
			CityCode cc = (CityCode) models.get(j);
			RowModel row = new RowModel();
			row.layoutRes = R.layout.list_item_common3;

			TextItem i1 = new TextItem();
			i1.height = R.id.text_item_in_simple_list;
			i1.text = cc.city;
			i1.width = 0;

			row.items.add(i1);

			ImageItem i2 = new ImageItem();
			i2.height = R.id.image_item_in_simple_list;
			i2.width = 2;
			i2.image = this.getResources().getDrawable(R.drawable.help_list_arrow_icon);

			row.items.add(i2);

			modelItems.add(row);
		}

		if (modelAdapter == null) {
			this.modelAdapter = new SimpleModeAdapter(this,
					this.modelItems);
			this.modelList.setAdapter(modelAdapter);
		} else {
			modelAdapter.notifyDataSetChanged();
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
