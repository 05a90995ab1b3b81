/*
 * Dialog listing three photo actions for CellPlaceUpdateRecoveryInfo. onCreate builds one RowModel
 * per action, shows the rows through a SimpleModeAdapter and wires taps to a
 * PhotoOptionItemClickListener, which reads the row position and calls back into the owning
 * activity. A touch release that no view inside the dialog handles dismisses it.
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

/**
 * 照片选项对话框
 * 
 * 
 */
final class PhotoOptionsDialog extends Dialog {
    
    /**
     * Activity whose static photo methods the item listener calls; set once in the constructor.
     */
    final CellPlaceUpdateRecoveryInfo owner;
    
    /**
     * API上下文
     */
    private Context context;
    
    /**
     * 列表
     */
    private ListView listView;
    
    /**
     * 对话框列表数据对象
     */
    private List items;
    
    /**
     * 列表监听器
     */
    private AdapterView.OnItemClickListener itemClickListener;
    
    /**
     * @param owner 所属Activity
     * @param context API上下文
     */
    public PhotoOptionsDialog(CellPlaceUpdateRecoveryInfo owner, Context context) {
        // The ugc_dialog style is the same one PhotoPickClickListener uses for its photo tip
        // dialog.
        super(context, R.style.ugc_dialog);
        this.owner = owner;
        // The listener is created here, before onCreate, so it already exists when the list is
        // wired up.
        this.itemClickListener = new PhotoOptionItemClickListener(this);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_options_dialog);
        
        TextView title = (TextView) findViewById(R.id.dialog_title_tv);
        title.setText(context.getString(R.string.cell_place_entry_tip2));
        
        listView = (ListView) findViewById(R.id.expand_listview);
        
        // The list is rebuilt on each onCreate, and rows are added in the order album, camera,
        // delete, which PhotoOptionItemClickListener maps to positions 0, 1 and 2.
        items = new ArrayList();
        items.clear();
        // 从相册中挑选
        RowModel rowModel = new RowModel();
        rowModel.layoutRes = R.layout.simple_model_item;
        rowModel.icon = context.getResources().getDrawable(R.color.list_row_background);
        TextItem textItem = new TextItem();
        textItem.height = R.id.model_item_layout;
        textItem.width = 0;
        textItem.text = context.getString(R.string.cell_place_pick_tip2);
        rowModel.items.add(textItem);
        items.add(rowModel);
        // 现在拍一张
        rowModel = new RowModel();
        rowModel.icon = context.getResources().getDrawable(R.color.list_row_background);
        rowModel.layoutRes = R.layout.simple_model_item;
        textItem = new TextItem();
        textItem.height = R.id.model_item_layout;
        textItem.width = 0;
        textItem.text = context.getString(R.string.cell_place_pick_tip3);
        rowModel.items.add(textItem);
        items.add(rowModel);
        // 删除照片
        rowModel = new RowModel();
        rowModel.icon = context.getResources().getDrawable(R.color.list_row_background);
        // This row uses a different layout from the first two and is the only one that gets an
        // ImageItem after its TextItem.
        rowModel.layoutRes = R.layout.simple_model_item_ckimg_right;
        textItem = new TextItem();
        textItem.height = R.id.model_item_layout;
        textItem.width = 0;
        textItem.text = context.getString(R.string.cell_place_pick_tip4);
        rowModel.items.add(textItem);
        ImageItem imgItem = new ImageItem();
        imgItem.height = R.id.items_iv;
        imgItem.width = 2;
        imgItem.visible = true;
        rowModel.items.add(imgItem);
        items.add(rowModel);
        
        SimpleModeAdapter adapter = new SimpleModeAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        
        // The height limit comes from the menu_dialog_width dimension, which getDimension returns
        // in pixels as a float; the cast truncates it, so 280.7 becomes 280.
        DisplayUtil.limitListHeight(context,listView,(int)context.
                getResources().getDimension(R.dimen.menu_dialog_width));
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent receives only events that no view in the dialog consumed, such as
        // touches outside the list.
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_UP:
            if (isShowing()) {
                dismiss();
            }
            break;
        default:
            break;
        }
        // Returning true consumes every event here, whatever its action.
        return true;
    }
    
}
