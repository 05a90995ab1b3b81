/*
 * Builds a three-row choice dialog for a place photo: take one, pick one from local storage, or
 * see a picture example. Each row is a RowModel holding TextItem and ImageItem cells, rendered by
 * SimpleModeAdapter. Taps go to PhotoChoiceItemClickListener, which maps the row position to a
 * CellPlaceAdd action, so the order in which rows are added fixes what each position does.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

final class PhotoChoiceDialog extends Dialog {
    private Context context;
    private List items;
    private ListView listView;
    /**
     * Created with the dialog, before onCreate builds the list it is attached to.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PhotoChoiceItemClickListener(this);
    final CellPlaceAdd owner;

    public PhotoChoiceDialog(CellPlaceAdd cellPlaceAdd, Context ctx) {
	super(ctx, R.style.ModeDialog);

	owner = cellPlaceAdd;
	context = ctx;
    }

    protected final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dialog_item_choice);

	TextView title = (TextView) findViewById(R.id.item_choice_title_view);
	title.setText(context.getString(R.string.data_upload_photo_title));
	listView = (ListView) findViewById(R.id.item_choice_listview);
	items = new ArrayList();
	items.clear();
	RowModel row = new RowModel();
	row.layoutRes = R.layout.list_item_1;
	row.icon = context.getResources().getDrawable(R.color.list_row_background);
	TextItem text = new TextItem();
	// In these items the height field holds the id of the view the cell binds to, here the row's
	// text view.
	text.height = R.id.itemtext;
	text.width = 0;
	text.text = context.getString(R.string.data_upload_photo_take);
	row.items.add(text);
	// Row 0 is position 0 in the click listener, which takes a photo.
	items.add(row);
	
	row = new RowModel();
	row.icon = context.getResources().getDrawable(R.color.list_row_background);
	row.layoutRes = R.layout.list_item_1;
	text = new TextItem();
	text.height = R.id.itemtext;
	text.width = 0;
	text.text = context.getString(R.string.data_upload_photo_locall);
	row.items.add(text);
	// Row 1 is position 1, which picks from the album.
	items.add(row);

	row = new RowModel();
	row.icon = context.getResources().getDrawable(R.color.list_row_background);
	row.layoutRes = R.layout.list_item_1;
	text = new TextItem();
	text.height = R.id.itemtext;
	text.width = 0;
	text.text = context.getString(R.string.data_upload_photo_location);
	row.items.add(text);
	// Only the photo example row has an image item after its text.
	ImageItem image = new ImageItem();
	// As with the text cell, this field holds a view id rather than a size.
	image.height = R.id.newMsgCnt;
	image.width = 2;
	image.visible = true;
	row.items.add(image);
	items.add(row);
	
	SimpleModeAdapter adapter = new SimpleModeAdapter(context, items);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(itemClickListener);

	// Caps the list height through DisplayUtil, using a dimension read from resources.
	DisplayUtil.limitListHeight(context, listView, (int)context.getResources().getDimension(R.dimen.data_upload_btn_item_radius));
	
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
	switch (motionEvent.getAction()) {
	// Lifting a finger on a touch that reaches the dialog dismisses it; ACTION_UP falls through to
	// the default, so every event is reported as consumed.
	case MotionEvent.ACTION_UP: if (isShowing()) {
	    dismiss();
	}
	default: return true;
	}
    }
}
