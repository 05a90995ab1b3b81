/*
 * Lets the user crop a profile picture: the image comes either from a file path in the
 * "picturePath" extra, scaled to the screen width, or from the content URI in the intent data. The
 * decoded bitmap goes into a CellClipImageView. The title bar's back button closes the activity,
 * and its confirm button gets a ConfirmClickListener bound to this activity. The activity owns the
 * bitmap and recycles it in onDestroy. startBackgroundTask hands a PortraitTask for this activity
 * to the shared BackgroundTasks executor.
 */
package com.uu.uueeye.uicell.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.image.util.ImageLoader;
import com.uu.uueeye.R;
import com.uu.uueeye.common.BackgroundTasks;
import com.uu.uueeye.uicell.CellClipImageView;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CellModifyMyPortrait extends UIActivity{
	
	String picturePath = "";
	/**
	 * Decoded source image. It stays null when neither extra is present or when loading fails, and
	 * it is recycled in onDestroy.
	 */
	private Bitmap bitmap;
	private RelativeLayout titleLayout;
	private TextView titleText;
	private TextView confirmButton;
	private ImageButton backButton;
	CellClipImageView clipView;
	
	class BackClickListener implements View.OnClickListener {
		public void onClick(View view) {
			CellModifyMyPortrait.this.finish();
		}
	}
	
	/** 用户头像 */
	final void startBackgroundTask() {
		BackgroundTasks.getInstance().execute(new PortraitTask(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_clip_image);

		String imagePath = getIntent().getStringExtra("picturePath");
		Uri selectedImageUri = getIntent().getData();
		
		try {
			if(imagePath != null){
				Display display = getWindowManager().getDefaultDisplay();
			    int w = display.getWidth();
			    // The target box keeps a 3:2 ratio with the screen width, e.g. width 1080 gives
			    // 1080 x 720; integer division rounds down.
			    int h = w * 2 / 3;
				bitmap = ImageLoader.loadScaledBitmap(imagePath, w, h);
			} else if(selectedImageUri != null) {
				//选择图片后返回到本界面显示选择的图片
				InputStream in = getContentResolver().openInputStream(selectedImageUri);
				// Closing in finally releases the stream even when decoding throws, and a close
				// failure is only logged.
				try {
					bitmap = BitmapFactory.decodeStream(in, null, null);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(OutOfMemoryError e) {
			// On out-of-memory the toast is posted to the UI thread and the activity is asked to
			// finish, but onCreate still goes on to build the views with a null bitmap.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIActivity.showToast("内存不足，图片加载失败");
				}
			});
			finish();
		}
		
		clipView = (CellClipImageView) findViewById(R.id.clipImageView);
		// The bitmap may be null here when no source was given or the file was not found.
		clipView.setImageBitmap(bitmap);
		
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backButton = (ImageButton) titleLayout.findViewById(R.id.backButton);
		titleText = (TextView) titleLayout.findViewById(R.id.titleTextView);
		titleText.setText("修剪图片");
		confirmButton = (TextView) titleLayout.findViewById(R.id.middleButton);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText("使用");
		
		backButton.setOnClickListener(new BackClickListener());
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// The isRecycled check keeps recycle from being called twice on the same bitmap.
		if (null != bitmap && false == bitmap.isRecycled()) { 
			bitmap.recycle(); 
		}
		
		super.onDestroy();
	}
}
