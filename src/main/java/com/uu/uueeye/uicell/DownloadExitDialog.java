package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.state.DisplayUtil;

/**
 * Confirmation shown while a map package download runs; confirming exits the whole program,
 * cancelling only closes the dialog.
 */
final class DownloadExitDialog extends Dialog {
   final CellMainActivity activity;
   protected Context context;

   public DownloadExitDialog(CellMainActivity activity, Context context) {
      super(context, 2131427390);
      this.activity = activity;
      this.context = context;
      // A tap outside the dialog closes it, just like the cancel button.
      this.setCanceledOnTouchOutside(true);
   }

   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(2130903079);
      TextView versionText = (TextView)this.findViewById(2131492968);
      versionText.setText(context.getResources().getString(2131362094));
      TextView container = (TextView)this.findViewById(2131492990);
      container.setText("正在下载地图包,退出将暂停下载,确定要退出程序?");
      // The text size is adjusted for the activity's display after the long message has been set.
      DisplayUtil.limitTextHeight(this.activity, container);
      Button confirmButton = (Button)this.findViewById(2131492976);
      Button cancelButton = (Button)this.findViewById(2131492977);
      confirmButton.setOnClickListener(new ExitConfirmListener(this));
      cancelButton.setOnClickListener(new CancelExitListener(this));
   }
}
