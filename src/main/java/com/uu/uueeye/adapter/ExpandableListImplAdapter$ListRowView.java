/*
 * A row view for ExpandableListImplAdapter. It inflates the RowModel's layoutRes once when it is
 * built. Each bindRow copies the model's text and image items into the views whose ids the items
 * carry. Only these two item kinds are handled, and no click or position wiring is set up.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

/**
 * 列表行视图
 */
public class ExpandableListImplAdapter$ListRowView extends LinearLayout {
    final ExpandableListImplAdapter adapter;

    /**
     * Set once at construction; bindRow works on its argument instead.
     */
    private RowModel item; // 行模型对象

    /**
     * 构造函数
     */
    public ExpandableListImplAdapter$ListRowView(
            ExpandableListImplAdapter expandablelistimplapter, Context context, RowModel item) {
        super(context);
        adapter = expandablelistimplapter;
        this.item = item;

        // 根据数据模型对象设置列表项布局
        View childView = inflate(context, item.layoutRes, null);
        // The inflated layout decides which ids bindRow can find, and a reused row keeps this
        // layout.
        addView(childView);
    }

    /**
     * 执行子项行绑定数据
     */
    public final void bindRow(RowModel item) {
        // width picks the kind (0 text, 2 image) and height is the view id; elements with any
        // other width are ignored.
        List list = item.items; // 获取模型对象中的一组子项对象
        if (list != null && list.size() > 0) {
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                ItemStyle el = (ItemStyle) iter.next();
                // 设置文本、图像控件属性
                switch (el.width) {
                    case 0: { // 文本
                        TextItem text = (TextItem) el;
                        // 查找TextView控件
                        TextView tv = (TextView) findViewById(el.height);
                        // Hidden text becomes GONE and keeps its old text; visible text is
                        // overwritten on every bind.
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
                            // Both drawables are written on every visible bind, so a reused row
                            // never shows the previous model's images.
                            iv.setVisibility(View.VISIBLE);
                            // The background and foreground drawables are set independently. A
                            // null one clears whatever the view showed before.
                            if (imgItem.icon != null) {
                                iv.setBackgroundDrawable(imgItem.icon);
                            } else {
                                iv.setBackgroundDrawable(null);
                            }
                            if (imgItem.image != null) {
                                iv.setImageDrawable(imgItem.image);
                            } else {
                                iv.setImageDrawable(null);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
