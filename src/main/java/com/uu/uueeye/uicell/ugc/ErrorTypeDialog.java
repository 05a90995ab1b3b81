/*
 * Shows a checkable list of three error types and hands the chosen flags to an ErrorTypeCallback.
 * The flags live in selectedFlags. They seed each row's checkbox when the view is built.
 * ErrorTypeItemClickListener toggles them when a row is tapped, and ErrorTypeNextClickListener
 * reads them when the next-step button is pressed.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.adapter.CheckBoxItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public final class ErrorTypeDialog extends Dialog {

    private List items;
    public final int errorTypeCount = 3;
    /**
     * One flag per error type, indexed by row position 0 to 2; both listeners read and write this
     * array directly.
     */
    boolean selectedFlags[];
    private AdapterView.OnItemClickListener itemClickListener;
    Context context;
    ErrorTypeCallback callback;
    private ListView errorTypeList;

    public ErrorTypeDialog(Context ctx, ErrorTypeCallback errorTypeCallback) {
        super(ctx, R.style.Dialog);
        items = new ArrayList();
        selectedFlags = new boolean[3];
        itemClickListener = new ErrorTypeItemClickListener(this);
        context = ctx;
        callback = errorTypeCallback;
    }

    /**
     * Seeds the flags from an earlier selection; an array that is null or not exactly three long
     * is ignored, which leaves all three false.
     */
    public ErrorTypeDialog(Context ctx, boolean flags[], ErrorTypeCallback errorTypeCallback) {
        super(ctx, R.style.Dialog);
        items = new ArrayList();
        selectedFlags = new boolean[3];
        itemClickListener = new ErrorTypeItemClickListener(this);
        context = ctx;
        callback = errorTypeCallback;
        if(flags != null && flags.length == 3)
            for(int i = 0; i < 3; i++)
                selectedFlags[i] = flags[i];

    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.list_dialog);
        // Tapping outside cancels without calling the callback, since only the next-step button
        // invokes it.
        setCanceledOnTouchOutside(true);
        TextView textview = (TextView) findViewById(R.id.dialogTitle);
        textview.setText("\u9519\u8BEF\u7C7B\u578B");
        // The value 0 is View.VISIBLE.
        findViewById(R.id.checkbox_divide_button).setVisibility(0);
        Button button = (Button) findViewById(R.id.cancelBtn);
        button.setVisibility(View.VISIBLE);
        // The cancel slot of the shared list_dialog layout is relabelled and reused as the
        // next-step button.
        button.setText("\u4E0B\u4E00\u6B65");
        button.setOnClickListener(new ErrorTypeNextClickListener(this));
        errorTypeList = (ListView) findViewById(R.id.listView);
        // Clearing keeps the rows from doubling if onCreate runs again on this instance.
        items.clear();
        String labels[] = {
            "\u540D\u79F0\u9519\u8BEF", "\u5730\u5740\u4F4D\u7F6E\u9519\u8BEF", "\u7535\u8BDD\u7F3A\u5C11\u6216\u9519\u8BEF"
        };
        for(int i = 0; i < 3; i++) {
            RowModel rowModel = new RowModel();
            rowModel.layoutRes = R.layout.error_type_row;
            TextItem textItem = new TextItem();
            // The height field is given the id of the view the label goes into, and width a
            // numeric value that is passed on to SimpleModeAdapter.
            textItem.height = R.id.textView;
            textItem.width = 0;
            textItem.text = labels[i];
            rowModel.items.add(textItem);
            CheckBoxItem checkBoxItem = new CheckBoxItem();
            checkBoxItem.height = R.id.checkBox;
            checkBoxItem.width = 4;
            // Each checkbox starts from its matching flag, so flags passed to the three-argument
            // constructor show as already checked.
            checkBoxItem.checked = selectedFlags[i];
            rowModel.items.add(checkBoxItem);
            items.add(rowModel);
        }

        SimpleModeAdapter simpleModeAdapter = new SimpleModeAdapter(context, items);
        errorTypeList.setAdapter(simpleModeAdapter);
        errorTypeList.setOnItemClickListener(itemClickListener);
        // Caps the list height, using the shared dialog padding dimension.
        DisplayUtil.limitListHeight(context, errorTypeList, (int) context.getResources().getDimension(R.dimen.dialog_list_padding));
    }
}
