/*
 * Pop-up list of error types for a place report. onCreate builds three rows — misconduct, spam and
 * "other error types" — where the last one carries an extra image item. It feeds them to
 * SimpleModeAdapter and caps the list height. Row clicks go to PlaceErrorTypeItemClickListener,
 * which acts on the owner by row position. A finger lift that reaches the dialog's own
 * onTouchEvent closes it.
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

final class PlaceErrorTypeDialog extends Dialog {
    final CellPlaceError owner;
    
    /**
     * 新数据的行
     */
    private List items;
    
    private ListView listView;
    
    private Context context;
    
    /** {@inheritDoc} */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_place_error_type);
        
        TextView titleView = (TextView)findViewById(R.id.dialog_title);
        titleView.setText(context.getString(R.string.dialog_title_error_type));
        
        listView = (ListView)findViewById(R.id.dialog_list);
        items = new ArrayList<RowModel>();
        
        items.clear();
        
        RowModel rolesInfor = new RowModel();
        rolesInfor.layoutRes = R.layout.list_text_row;
        rolesInfor.icon = context.getResources().getDrawable(R.color.list_default_selector);
        TextItem secondItem = new TextItem();
        // The TextItem's height field is given the target view id txtListText, and width is set to
        // 0. The same pattern repeats for each row.
        secondItem.height = R.id.txtListText;
        secondItem.width = 0;
        secondItem.text = context.getString(R.string.error_manconduct);        
        rolesInfor.items.add(secondItem);
        items.add(rolesInfor);
        
        RowModel photoInfor = new RowModel();
        photoInfor.icon = context.getResources().getDrawable(R.color.list_default_selector);
        photoInfor.layoutRes = R.layout.list_text_row;
        TextItem takeItem = new TextItem();
        takeItem.height = R.id.txtListText;
        takeItem.width = 0;
        takeItem.text = context.getString(R.string.error_spam);
        photoInfor.items.add(takeItem);
        items.add(photoInfor);
        
        // 其他
        RowModel othersInfor = new RowModel();
        othersInfor.icon = context.getResources().getDrawable(R.color.list_default_selector);
        othersInfor.layoutRes = R.layout.list_text_row;
        TextItem othersItem = new TextItem();
        othersItem.height = R.id.txtListText;
        othersItem.width = 0;
        othersItem.text = context.getString(R.string.error_other_error_types);
        othersInfor.items.add(othersItem);
        ImageItem update = new ImageItem();
        update.height = R.id.txtListImage;
        update.width = 2;
        update.visible = true;
        // Only the third row gets this image item, so it is the only row with an extra visible
        // image.
        othersInfor.items.add(update);
        items.add(othersInfor);
        
        SimpleModeAdapter adapter = new SimpleModeAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        
        // The popup padding dimension is cast to int, so any fractional pixels are dropped before
        // it is passed as the height allowance.
        DisplayUtil.limitListHeight(context, listView, (int)context.getResources().getDimension(R.dimen.popup_dialog_padding));
    }
    
    /**
     * 列表显示的弹出窗口列表点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new PlaceErrorTypeItemClickListener(this);
    
    /**
     * 重写打开窗口时的触摸事件
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A dialog only receives touches that no view under it consumed, so taps on list rows
        // reach the list instead. ACTION_UP anywhere else dismisses it. Returning true consumes
        // every touch, including DOWN and MOVE.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // 关闭窗口
            if (isShowing()) {
                dismiss();
            }
            break;
        default:
            // do nothing
            break;
        }
        
        return true;
    }
    
    /**
     * The context is kept for onCreate, which runs on first show and loads all strings and
     * drawables through it.
     */
    public PlaceErrorTypeDialog(CellPlaceError cellPlaceError, Context context) {
        super(context, R.style.dialog);
        owner = cellPlaceError;
        this.context = context;
    }
}
