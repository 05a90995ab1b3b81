/*
 * Modal notice that storage is too low to resume a download. It can only be closed with its single
 * OK button: the back key and outside touches are disabled, the layout's cancel button is hidden,
 * and the OK listener just dismisses it.
 */
package com.uu.uueeye.uicell.offline;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class NoSpaceDialog2 extends Dialog
{
    /**
     * 构造存储空间不足提示对话框实例
     * @param actor 所属的离线下载页面
     * @param context 上下文
     */
    public NoSpaceDialog2(MapOfflineDownloadActor actor, Context context)
    {
        super(context, R.style.BaseDialog);

        this.actor = actor;
        
        this.context = context;

        // Together these two calls mean neither the back key nor a touch outside closes it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert_init_sdcard);
        
        TextView title = (TextView) this.findViewById(R.id.ALERTDIALOG_TITLE);
        title.setText(context.getResources().getString(R.string.common_00019));

        TextView message = (TextView) this.findViewById(R.id.ALERTDIALOG_MESSAGE);
        message.setText("SD卡空间不足!");

        DisplayUtil.limitTextHeight(context, message);
      
        //确定按钮
        Button refreshButton = (Button) this.findViewById(R.id.ALERTDIALOG_OK);
        // The button text comes from the actor's resources, while the title uses the context
        // passed in.
        refreshButton.setText(actor.getResources().getString(R.string.common_layout_00003));
        
        Button cancelButton = (Button) this.findViewById(R.id.ALERTDIALOG_CANCEL);
        // Gone rather than invisible, so it takes no space and OK stands alone.
        cancelButton.setVisibility(View.GONE);
 
        refreshButton.setOnClickListener(new NoSpaceOkListener(this));
    }

    // 构造上下文
    protected Context context;
    
    // 所属的离线下载页面
    final MapOfflineDownloadActor actor;
}
