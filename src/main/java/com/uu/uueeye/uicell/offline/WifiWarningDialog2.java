/*
 * Warning shown before resuming a download when the network is not Wi-Fi. The caller sets the
 * target area with setItem and then shows it. onCreate fills the shared alert layout, wires the
 * continue button to start that area's download, and wires the cancel button to just close the
 * dialog.
 */
package com.uu.uueeye.uicell.offline;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.engine.download.OfflineAreaItem;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class WifiWarningDialog2 extends Dialog
{
    /**
     * 构造wifi提示对话框实例
     * @param actor 所属的离线下载页面
     * @param context 上下文
     */
    public WifiWarningDialog2(MapOfflineDownloadActor actor, Context context)
    {
        super(context, R.style.BaseDialog);

        this.actor = actor;
        
        this.context = context;

        // A touch outside closes it like the cancel button, starting nothing.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 设置要继续下载的离线区域
     * @param item
     */
    public final void setItem(OfflineAreaItem item)
    {
        // Replaced on each call, so one reused instance can serve different rows.
        this.item = item;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert_init_sdcard);
        
        TextView title = (TextView) this.findViewById(R.id.ALERTDIALOG_TITLE);
        title.setText(context.getResources().getString(R.string.infobar_00237));

        TextView message = (TextView) this.findViewById(R.id.ALERTDIALOG_MESSAGE);
        message.setText("当前不是wifi环境,建议连接wifi下载！");

        DisplayUtil.limitTextHeight(context, message);
      
        //继续下载按钮
        Button refreshButton = (Button) this.findViewById(R.id.ALERTDIALOG_OK);
        refreshButton.setText("继续下载");        
        Button cancelButton = (Button) this.findViewById(R.id.ALERTDIALOG_CANCEL);
        cancelButton.setText("取消下载"); 
 
        refreshButton.setOnClickListener(new WifiWarningContinueListener2(this));
        cancelButton.setOnClickListener(new WifiWarningCancelListener2(this));
    }

    // 构造上下文
    protected Context context;
    
    // 所属的离线下载页面
    final MapOfflineDownloadActor actor;
    
    /**
     * Read only when continue is clicked; null until setItem has been called.
     */
    OfflineAreaItem item;
}
