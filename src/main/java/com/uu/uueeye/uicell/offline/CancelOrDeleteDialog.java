/*
 * Confirmation dialog for one offline area that asks either to cancel its download or to delete
 * its data. The owner builds it with a mode, calls setItem with the target area, then shows it.
 * onCreate fills the shared alert layout and wires the two buttons to listeners that read mode,
 * item and actor back from this instance. Confirming deletes the area and refreshes one of the
 * owner's lists.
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

final class CancelOrDeleteDialog extends Dialog
{
    /**
     * 构造取消下载/删除数据确认对话框实例
     * @param actor 所属的离线下载页面
     * @param context 上下文
     * @param mode 0为取消下载，1为删除数据
     */
    public CancelOrDeleteDialog(MapOfflineDownloadActor actor, Context context, int mode)
    {
        super(context, R.style.BaseDialog);

        this.actor = actor;
        
        this.context = context;
        
        this.mode = mode;

        // A touch outside closes it the same way as the cancel button, so nothing is deleted.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 设置要操作的离线区域
     * @param item
     */
    public final void setItem(OfflineAreaItem item)
    {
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
        // Any mode other than 0 or 1 leaves the layout's own message text in place.
        if (mode == 0)
        {
            message.setText("确认要取消下载？");
        }
        else if (mode == 1)
        {
            message.setText("确认要删除数据？");
        }
        
        DisplayUtil.limitTextHeight(context, message);

        //确定按钮
        Button refreshButton = (Button) this.findViewById(R.id.ALERTDIALOG_OK);
        refreshButton.setText("确定");        
        Button cancelButton = (Button) this.findViewById(R.id.ALERTDIALOG_CANCEL);
        cancelButton.setText("取消"); 
 
        // setItem must have been called before OK is pressed, since the listener passes item to
        // deleteArea unchanged.
        refreshButton.setOnClickListener(new CancelOrDeleteOkListener(this));
        cancelButton.setOnClickListener(new CancelOrDeleteCancelListener(this));
    }

    /**
     * The OK listener also reads this to pick which list to refresh after the delete.
     */
    int mode;

    // 构造上下文
    protected Context context;
    
    // 所属的离线下载页面
    final MapOfflineDownloadActor actor;
    
    /**
     * Null until setItem is called; it is read at click time, so it can be swapped between shows
     * of one instance.
     */
    OfflineAreaItem item;
}
