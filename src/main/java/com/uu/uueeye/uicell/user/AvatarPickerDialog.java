/*
 * Shows a transparent-style dialog with a two-row list for choosing where a profile photo comes
 * from. onCreate builds the rows and hands item clicks to PickerItemClickListener, which starts
 * the gallery or the camera from the host Activity and then dismisses this dialog. The static
 * photoPath is shared with that listener: the constructor clears it, and only the camera choice
 * fills it with the file the camera should write.
 */
package com.uu.uueeye.uicell.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public final class AvatarPickerDialog extends Dialog {

    List<RowModel> items;
    ListView listView;
    AdapterView.OnItemClickListener itemClickListener;
    Context context;
    /**
     * Static, so it outlives any one dialog instance; null means no camera file has been requested
     * since the last dialog was constructed.
     */
    public static String photoPath = null;

    public AvatarPickerDialog(Context context) {
        super(context, R.style.transPopuStyle);
        itemClickListener = new PickerItemClickListener(this);
        this.context = context;
        AvatarPickerDialog.photoPath = null;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.diarlog_picker);
        TextView title = (TextView) findViewById(R.id.picker_title);
        title.setText(context.getString(R.string.myuu_photo));
        listView = (ListView) findViewById(R.id.listview);
        items = new ArrayList<RowModel>();
        items.clear();
        
        // Rows are added in a fixed order, so index 0 is the gallery row and index 1 the camera
        // row; PickerItemClickListener switches on exactly these positions, and reordering here
        // would swap the two actions.
        RowModel pickItem0 = new RowModel();
        pickItem0.layoutRes = R.layout.list_item_text;
        pickItem0.icon = context.getResources().getDrawable(R.color.item_background);
        TextItem text0 = new TextItem();
        text0.height = R.id.item_text;
        text0.width = 0;
        text0.text = context.getString(R.string.action_fetch_from_gallery);
        pickItem0.items.add(text0);
        items.add(pickItem0);

        RowModel pickItem1 = new RowModel();
        pickItem1.icon = context.getResources().getDrawable(R.color.item_background);
        pickItem1.layoutRes = R.layout.list_item_text;
        TextItem text1 = new TextItem();
        text1.height = R.id.item_text;
        text1.width = 0;
        text1.text = context.getString(R.string.action_fetch_from_camera);
        pickItem1.items.add(text1);
        items.add(pickItem1);

        SimpleModeAdapter adapter = new SimpleModeAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // getDimension returns pixels as a float and the cast truncates, so 15.75 px is passed as
        // 15.
        float textSize = context.getResources().getDimension(R.dimen.medium_text_size);
        DisplayUtil.limitListHeight(context, listView, (int) textSize);
    }
    
    /**
     * Any ACTION_UP this dialog receives dismisses it, and returning true marks every touch event
     * as consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            if (isShowing()) {
                dismiss();
            }
            break;
        default:
            break;
        }
        return true;
    }
}
