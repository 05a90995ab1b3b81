/*
 * Asks the user to confirm quitting while a map package download is in progress. onCreate fills
 * the shared confirm layout with a title from resources and a fixed message, then wires the two
 * buttons. The confirm button goes to ExitConfirmListener, which dismisses and exits the program;
 * cancel goes to CancelExitListener, which only dismisses.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class DownloadExitDialog extends Dialog {
   final CellMainActivity activity;
   protected Context context;

   public DownloadExitDialog(CellMainActivity activity, Context context) {
      super(context, R.style.Dialog);
      this.activity = activity;
      this.context = context;
      // Tapping outside the dialog closes it, with the same result as cancel.
      this.setCanceledOnTouchOutside(true);
   }

   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.confirm_dialog);
      TextView versionText = (TextView)this.findViewById(R.id.title);
      versionText.setText(context.getResources().getString(R.string.download_exit_title));
      TextView container = (TextView)this.findViewById(R.id.contentTip);
      // Unlike the title, this message is hard-coded rather than read from string resources.
      container.setText("正在下载地图包,退出将暂停下载,确定要退出程序?");
      DisplayUtil.limitTextHeight(this.activity, container);
      Button confirmButton = (Button)this.findViewById(R.id.sureBtn);
      Button cancelButton = (Button)this.findViewById(R.id.cancelBtn);
      confirmButton.setOnClickListener(new ExitConfirmListener(this));
      cancelButton.setOnClickListener(new CancelExitListener(this));
   }
}
