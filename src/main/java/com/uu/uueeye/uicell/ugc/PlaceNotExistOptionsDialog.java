/*
 * Offers three photo options for CellPlaceNotExist as a list: take a photo, choose one from the
 * album, or see an example. onCreate builds one RowModel per option and hands them to
 * SimpleModeAdapter. PlaceNotExistOptionItemClickListener turns a tapped position into a call on
 * the owner and then dismisses the dialog. Touches the list does not consume fall through to
 * onTouchEvent, which also dismisses it.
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

final class PlaceNotExistOptionsDialog extends Dialog {

    private ListView list;
    private List items;
    /**
     * Read by the item listener to run the chosen action; the separate context from the
     * constructor is used for resources and the adapter.
     */
    final CellPlaceNotExist owner;
    private android.widget.AdapterView.OnItemClickListener itemClickListener;
    private Context context;

    public PlaceNotExistOptionsDialog(CellPlaceNotExist cellPlaceNotExist, Context ctx) {
        super(ctx, R.style.Dialog);
        itemClickListener = new PlaceNotExistOptionItemClickListener(this);
        owner = cellPlaceNotExist;
        context = ctx;
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.list_dialog);
        TextView textview = (TextView) findViewById(R.id.dialogTitle);
        textview.setText(context.getString(R.string.place_photo_options_title));
        list = (ListView) findViewById(R.id.listView);
        // A new list is built each time the view is created, so rows never pile up across calls.
        items = new ArrayList();
        items.clear();
        // Row 0 is the take-photo option; its index must match case 0 in the item listener.
        RowModel rowModel = new RowModel();
        rowModel.layoutRes = R.layout.list_row_text;
        // Each row gets the same background drawable, taken from a colour resource.
        rowModel.icon = context.getResources().getDrawable(R.color.list_row_background);
        TextItem textItem = new TextItem();
        // As in the error-type dialog, height holds the id of the text view the label goes into.
        textItem.height = R.id.itemtext;
        textItem.width = 0;
        textItem.text = context.getString(R.string.place_photo_take);
        rowModel.items.add(textItem);
        items.add(rowModel);
        // Row 1 is the album option and is built the same way as row 0.
        RowModel rowModel1 = new RowModel();
        rowModel1.icon = context.getResources().getDrawable(R.color.list_row_background);
        rowModel1.layoutRes = R.layout.list_row_text;
        TextItem textItem1 = new TextItem();
        textItem1.height = R.id.itemtext;
        textItem1.width = 0;
        textItem1.text = context.getString(R.string.place_photo_album);
        rowModel1.items.add(textItem1);
        items.add(rowModel1);
        // Row 2 is the example option and is the only row with a second item.
        RowModel rowModel2 = new RowModel();
        rowModel2.icon = context.getResources().getDrawable(R.color.list_row_background);
        rowModel2.layoutRes = R.layout.list_row_text;
        TextItem textItem2 = new TextItem();
        textItem2.height = R.id.itemtext;
        textItem2.width = 0;
        textItem2.text = context.getString(R.string.place_photo_example);
        rowModel2.items.add(textItem2);
        // An image item bound to the newMsgCnt view and marked visible; width carries a numeric
        // value passed on to the adapter.
        ImageItem imageItem = new ImageItem();
        imageItem.height = R.id.newMsgCnt;
        imageItem.width = 2;
        imageItem.visible = true;
        rowModel2.items.add(imageItem);
        items.add(rowModel2);
        SimpleModeAdapter simpleModeAdapter = new SimpleModeAdapter(context, items);
        list.setAdapter(simpleModeAdapter);
        list.setOnItemClickListener(itemClickListener);
        // Limits the list height, using the shared dialog padding dimension.
        DisplayUtil.limitListHeight(context, list, (int) context.getResources().getDimension(R.dimen.dialog_list_padding));
    }

    /**
     * A touch that reaches this handler and ends (ACTION_UP) dismisses the dialog.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch(action) {
            case MotionEvent.ACTION_UP:
                if(isShowing())
                    dismiss();
                break;
        }
        // Returning true reports every event as consumed, including events other than ACTION_UP.
        return true;
    }
}
