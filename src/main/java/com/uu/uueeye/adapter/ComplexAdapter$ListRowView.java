/*
 * A LinearLayout row for the expandable list that shows one RowModel. The constructor inflates the
 * model's layoutRes once and adds it as the only child. bindRow then walks the model's items and
 * pushes each one into the widget with the matching id inside that layout. The owning
 * ComplexAdapter supplies the shared checkbox listener. It is also handed, with the group and
 * child positions of the latest bindRow call, to any image click listener.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

/**
 * 列表行视图
 * 
 */
public class ComplexAdapter$ListRowView extends LinearLayout {
    /**
     * Owning adapter; bindRow reads its checkListener and passes it to each PositionClickListener
     * it creates.
     */
    final ComplexAdapter adapter;

    /**
     * Set only at construction; bindRow binds the model passed to it, which differs once the
     * adapter reuses this row for another item.
     */
    private RowModel item; // 行模型对象

    /**
     * 构造函数
     */
    public ComplexAdapter$ListRowView(ComplexAdapter complexAdapter, Context context, RowModel item) {
        super(context);
        adapter = complexAdapter;
        this.item = item;

        // 根据数据模型对象设置列表项布局
        View childView = inflate(context, item.layoutRes, null);
        // The layout is fixed here, so a reused row keeps the layout of the model it was first
        // built for, and bindRow can only find ids inside it.
        addView(childView);
    }

    /**
     * 执行子项行绑定数据
     */
    public final void bindRow(RowModel item, final int groupPosition, final int childPosition) {
        // For each element, width picks the widget kind (0 text, 2 image, 4 checkbox) and height
        // is the id handed to findViewById; other width values fall through the switch untouched.
        List list = item.items; // 获取模型对象中的一组子项对象
        if (list != null && list.size() > 0) {
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                ItemStyle el = (ItemStyle) iter.next();
                // 设置文本、图像、复选框控件属性
                switch (el.width) {
                    case 0: { // 文本
                        TextItem text = (TextItem) el;
                        // 查找TextView控件
                        TextView tv = (TextView) findViewById(el.height);
                        if (el.visible == false) {
                            tv.setVisibility(View.GONE);
                        } else {
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(text.text);
                        }
                        break;
                    }
                    case 2: { // 图像
                        ImageItem imgItem = (ImageItem) el;
                        // 查找ImageView控件
                        ImageView iv = (ImageView) findViewById(el.height);
                        if (el.visible == false) {
                            iv.setVisibility(View.GONE);
                        } else {
                            iv.setVisibility(View.VISIBLE);
                            // With a null icon the current background is left as it is.
                            if (imgItem.icon != null) {
                                iv.setBackgroundDrawable(imgItem.icon);
                            }
                            // Only pressed images get a listener; it is built from the adapter and
                            // this call's group and child positions.
                            if (imgItem.pressed) {
                                iv.setOnClickListener(new PositionClickListener(adapter,
                                        groupPosition, childPosition));
                            } else {
                                // Clearing the listener makes the view clickable; it is made
                                // unclickable again so taps reach the list row as before.
                                iv.setOnClickListener(null);
                                iv.setClickable(false);
                            }
                        }
                        break;
                    }
                    case 4: { // 复选框
                        // setChecked runs before the listener is replaced, so on a reused row it
                        // may fire the listener attached by the previous bind, which is the same
                        // adapter.checkListener.
                        CheckBoxItem checkBoxItem = (CheckBoxItem) el;
                        // 查找CheckBox控件
                        CheckBox cb = (CheckBox) findViewById(el.height);
                        // 设置复选框当前值
                        cb.setChecked(checkBoxItem.checked);
                        /* 设置事件监听器 */
                        cb.setOnCheckedChangeListener(adapter.checkListener);
                        break;
                    }
                }
            }
        }
    }
}
