package com.uu.uueeye.uicell.feedback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.UserStore;
import com.uu.engine.user.audio.model.AudioInfo;
import com.uu.lib.uiactor.FeedbakViewPagerActorItem;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Full-screen pager over the feedback picture messages (types 4, 5 and 6), opened on the message
 * whose id comes in the "id" extra. Pages can be zoomed and panned, a picture's voice remark
 * played, and the current picture saved to the SD card.
 */
public class CellFeedbackPictureViewPager extends UIActivity {

	ViewPager viewPager;
	PicturePagerAdapter pagerAdapter;
	ArrayList items = new ArrayList();
	int pageCount;
	int currentIndex;
	// Page position to Boolean: true once the page shows its real picture.
	HashMap loadedFlags = new HashMap();

	Bitmap currentBitmap;
	int bitmapWidth;
	int bitmapHeight;
	int baseWidth;
	int scaledWidth;
	int scaledHeight;
	float scale = 1.0F;
	int dragMode;
	boolean isScrolling;

	float currentScale = 1.0F;
	float scaleStart;
	Rect srcRect;
	RectF dstRect;
	int srcLeft;
	int srcTop;
	int srcRight;
	int srcBottom;
	int viewWidth;
	int viewHeight;
	int canvasWidth;
	int canvasHeight;
	boolean edgeLocked;
	// 1 while the info panel is hidden, 2 while it is shown; each tap toggles it.
	int zoomState = 2;
	Paint paint = new Paint();
	GestureDetector gestureDetector;
	MultiTouchGestureDetector scaleDetector;

	AudioPlayer audioPlayer;
	boolean isPlaying;
	// Play id of the voice remark, and of the sound played when it ends.
	int playingId = 1;
	int playCallback = 2;
	String voicePath;
	ImageView playIcon;
	AnimationDrawable playAnimation;

	View hintView;
	TextView descriptionView;
	// 1 shows two lines of the description, 2 the whole text.
	int descriptionState = 1;
	private TextView indexView;

	/**
	 * Writes the current picture as a JPEG into the SD card's DCIM folder. Without a mounted card
	 * only a toast is shown.
	 */
	static void savePicture(CellFeedbackPictureViewPager activity) throws Exception {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			activity.runOnUiThread(new NoSdCardToastTask(activity));
			return;
		}
		if (activity.currentBitmap == null || activity.currentBitmap.isRecycled())
			return;
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			activity.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
		activity.runOnUiThread(new SavedPathToastTask(activity, file));
	}

	final void showPageIndex(int index, int count) {
		indexView.setText((index + 1) + "/" + count);
	}

	/**
	 * Shows the description text and the voice remark button of a picture message, both read
	 * from the JSON it carries.
	 */
	final void showItemInfo(AudioInfo info) {
		String text = null;
		voicePath = null;
		if (info.getContent() != null && !"".equals(info.getContent())) {
			try {
				JSONObject json = new JSONObject(info.getContent());
				if (json.has("text"))
					text = json.getString("text");
				if (json.has("local_audio"))
					voicePath = json.getString("local_audio");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		descriptionState = 1;
		descriptionView.setMaxLines(2);
		descriptionView.setEllipsize(TextUtils.TruncateAt.END);
		if (text != null && !"".equals(text)) {
			descriptionView.setText(text);
			descriptionView.setVisibility(View.VISIBLE);
		} else {
			descriptionView.setVisibility(View.GONE);
		}
		playIcon.setImageResource(R.drawable.play_play);
		playIcon.setVisibility(voicePath != null && !"".equals(voicePath) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Draws srcRect of the current picture into dstRect of a canvas-sized bitmap and shows it on
	 * the current page.
	 */
	final void refreshImage() {
		if (currentBitmap == null || currentBitmap.isRecycled() || srcRect == null || dstRect == null)
			return;
		Bitmap frame = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		new Canvas(frame).drawBitmap(currentBitmap, srcRect, dstRect, paint);
		FeedbakViewPagerActorItem view = (FeedbakViewPagerActorItem) viewPager.findViewWithTag("" + currentIndex);
		if (view != null)
			view.setPhoto(frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_feedback_picture_view_pager);

		items = UserStore.getByTypes(4, 5, 6);
		pageCount = items.size();
		String id = getIntent().getStringExtra("id");
		for (int i = 0; i < pageCount; i++) {
			if (id != null && id.equals(((AudioInfo) items.get(i)).getId())) {
				currentIndex = i;
				break;
			}
		}

		viewPager = (ViewPager) findViewById(R.id.feedback_picture_view_pager);
		canvasWidth = getWindowManager().getDefaultDisplay().getWidth();
		canvasHeight = getWindowManager().getDefaultDisplay().getHeight();
		hintView = findViewById(R.id.feedback_picture_info_panel);
		indexView = (TextView) findViewById(R.id.feedback_picture_index);
		descriptionView = (TextView) findViewById(R.id.feedback_picture_description);
		descriptionView.setOnClickListener(new ToggleTextClickListener(this));
		playIcon = (ImageView) findViewById(R.id.feedback_picture_play);
		playIcon.setOnClickListener(new PlayClickListener(this));
		((ImageButton) findViewById(R.id.feedback_picture_close)).setOnClickListener(new CloseClickListener(this));
		((ImageButton) findViewById(R.id.feedback_picture_save)).setOnClickListener(new SavePictureClickListener(this));

		audioPlayer = new AudioPlayer();
		audioPlayer.setListener(new PictureLoadListener(this));
		gestureDetector = new GestureDetector(this, new PictureScrollListener(this));
		scaleDetector = new MultiTouchGestureDetector(new PictureScaleListener(this));

		pagerAdapter = new PicturePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PicturePageChangeListener(this));
		viewPager.setOnTouchListener(new PictureTouchListener(this));
		viewPager.setCurrentItem(currentIndex);

		if (pageCount > 0) {
			showPageIndex(currentIndex, pageCount);
			AudioInfo info = (AudioInfo) items.get(currentIndex);
			showItemInfo(info);
			currentBitmap = pagerAdapter.loadCachedBitmap("" + currentIndex, info);
			if (currentBitmap != null && !currentBitmap.isRecycled()) {
				srcRight = scaledWidth = viewWidth = currentBitmap.getWidth();
				srcBottom = scaledHeight = viewHeight = currentBitmap.getHeight();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (audioPlayer != null) {
			audioPlayer.stopPlayback();
			audioPlayer.release();
		}
		if (pagerAdapter != null)
			pagerAdapter.clearCache();
		super.onDestroy();
	}
}
