package com.uu.uueeye.uicell.ugc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-option list shown when no photo is attached. The row order must match the position switch
 * in PlaceNotExistOptionItemClickListener.
 */
final class PlaceNotExistOptionsDialog extends Dialog {

    private ListView list;
    private List items;
    final CellPlaceNotExist owner;
    private android.widget.AdapterView.OnItemClickListener itemClickListener;
    private Context context;

    public PlaceNotExistOptionsDialog(CellPlaceNotExist cellplacenotexist, Context context1) {
        super(context1, 2131427390);
        itemClickListener = new PlaceNotExistOptionItemClickListener(this);
        owner = cellplacenotexist;
        context = context1;
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2130903074);
        TextView textview = (TextView) findViewById(2131492978);
        textview.setText(context.getString(2131362013));
        list = (ListView) findViewById(2131492980);
        // Each onCreate starts a new list, so rows never pile up.
        items = new ArrayList();
        items.clear();
        RowModel rowmodel = new RowModel();
        rowmodel.layoutRes = 2130903077;
        rowmodel.icon = context.getResources().getDrawable(2131165201);
        TextItem textitem = new TextItem();
        textitem.height = 2131492986;
        textitem.width = 0;
        textitem.text = context.getString(2131362014);
        rowmodel.items.add(textitem);
        items.add(rowmodel);
        RowModel rowmodel1 = new RowModel();
        rowmodel1.icon = context.getResources().getDrawable(2131165201);
        rowmodel1.layoutRes = 2130903077;
        TextItem textitem1 = new TextItem();
        textitem1.height = 2131492986;
        textitem1.width = 0;
        textitem1.text = context.getString(2131362015);
        rowmodel1.items.add(textitem1);
        items.add(rowmodel1);
        // Only the third row carries an image item as well as its label.
        RowModel rowmodel2 = new RowModel();
        rowmodel2.icon = context.getResources().getDrawable(2131165201);
        rowmodel2.layoutRes = 2130903077;
        TextItem textitem2 = new TextItem();
        textitem2.height = 2131492986;
        textitem2.width = 0;
        textitem2.text = context.getString(2131362016);
        rowmodel2.items.add(textitem2);
        ImageItem imageitem = new ImageItem();
        imageitem.height = 2131492987;
        imageitem.width = 2;
        imageitem.visible = true;
        rowmodel2.items.add(imageitem);
        items.add(rowmodel2);
        SimpleModeAdapter simplemodeadapter = new SimpleModeAdapter(context, items);
        list.setAdapter(simplemodeadapter);
        list.setOnItemClickListener(itemClickListener);
        DisplayUtil.limitListHeight(context, list, (int) context.getResources().getDimension(2131230726));
    }

    /**
     * A touch that reaches this handler and ends (ACTION_UP, value 1) dismisses the dialog.
     */
    public final boolean onTouchEvent(MotionEvent motionevent) {
        int i = motionevent.getAction();
        switch(i) {
            case 1:
                if(isShowing())
                    dismiss();
                break;
        }
        // Returning true consumes every touch event, including down and move.
        return true;
    }
}
