/*
 * A page view for MsgAdapter that inflates a RowModel's layoutRes to fill itself and binds the
 * model once, in the constructor. Each instance therefore shows one fixed model for as long as it
 * lives. Text items use spannedText when it is present and can make links tappable. Image items
 * set their background and foreground drawables only when these are non-null.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

/**
 * 列表行视图
 */
public class MsgAdapter$ListRowView extends LinearLayout {
    final MsgAdapter adapter;

    /**
     * Held for the page's lifetime; this view is never rebound to another model.
     */
    private RowModel item; // 行模型对象

    /**
     * 构造函数
     */
    public MsgAdapter$ListRowView(MsgAdapter msgAdapter, Context context, RowModel item) {
        super(context);
        adapter = msgAdapter;
        this.item = item;

        // 根据数据模型对象设置列表项布局
        View childView = inflate(context, item.layoutRes, null);
        // Filling both dimensions lets the inflated layout take up the whole page.
        addView(childView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Binding in the constructor works because MsgAdapter builds a new page for every
        // instantiateItem call instead of rebinding an old one.
        bindRow(item);
    }

    /**
     * 执行子项行绑定数据
     */
    private void bindRow(RowModel item) {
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
                        if (el.visible == false) {
                            tv.setVisibility(View.GONE);
                        } else {
                            tv.setVisibility(View.VISIBLE);
                            // spannedText is used only when it is non-null and not empty;
                            // otherwise the plain text field is shown.
                            if (text.spannedText != null && !"".equals(text.spannedText)) {
                                tv.setText(text.spannedText);
                                // LinkMovementMethod lets link spans in the text react to taps;
                                // without linkify the spans are displayed but not tappable.
                                if (text.linkify) {
                                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                            } else {
                                tv.setText(text.text);
                            }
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
                            // Null drawables are skipped rather than cleared, which is enough
                            // because each view is bound only once.
                            if (imgItem.icon != null) {
                                iv.setBackgroundDrawable(imgItem.icon);
                            }
                            if (imgItem.image != null) {
                                iv.setImageDrawable(imgItem.image);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
