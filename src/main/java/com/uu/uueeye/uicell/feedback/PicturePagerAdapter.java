/*
 * Supplies the pager's picture pages and keeps a small map from page-index strings to canvas-sized
 * bitmaps. For each item, decodeBitmap reads the file path under "local_big" in the item's JSON
 * content and draws the picture fitted and centred onto a transparent canvas-sized bitmap. When
 * nothing can be decoded, instantiateItem shows a placeholder page and asks FeedbackManager for a
 * load; ImageLoadCallback later updates the item's content and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, that call rebuilds the pages so they pick up the new
 * bitmap. destroyItem recycles a page's cached bitmap when the page leaves the pager, so coming
 * back to it decodes again.
 */
package com.uu.uueeye.uicell.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.engine.user.audio.FeedbackManager;
import com.uu.engine.user.audio.model.AudioInfo;
import com.uu.lib.uiactor.FeedbakViewPagerActorItem;
import com.uu.uueeye.R;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONObject;

final class PicturePagerAdapter extends PagerAdapter {
	final CellFeedbackPictureViewPager pager;
	// 存储已经加载完毕的图片
	HashMap bitmapCache = new HashMap(3);

	public PicturePagerAdapter(CellFeedbackPictureViewPager cellFeedbackPictureViewPager) {
		pager=cellFeedbackPictureViewPager;
	}
	/**
	 * Builds a canvas-sized bitmap from the "local_big" path in the item's JSON content. It returns
	 * null when the content is empty, is not JSON or has no path, and the caller then requests a
	 * load.
	 */
	private Bitmap decodeBitmap(AudioInfo info)
	{
		String content = info.getContent();
		String filePath = null;
		Bitmap tempBitmap = null;
		// Invalid JSON is only printed and leaves filePath null, so no bitmap is built.
		if(content != null && !"".equals(content))
		{
			try
			{
				final JSONObject jsonObject = new JSONObject(content);
				if(jsonObject.has("local_big"))
				{
					filePath = jsonObject.getString("local_big");
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// The canvas size from the pager is passed as the target size of the decode.
		final Bitmap raw = (filePath != null && !"".equals(filePath) && !FeedbackManager.BIG_PICTURE_FAILED_MARKER.equals(filePath))
				? BitmapUtils.decodeSampledFile(filePath, pager.canvasWidth, pager.canvasHeight) : null;
		// For the failed marker, or a file that is gone or cannot be decoded (a load would only
		// answer with the same file), the failed-image resource is drawn at its natural size,
		// centred on a transparent canvas-sized bitmap.
		if(filePath != null && !"".equals(filePath) && raw == null)
		{
			final Bitmap failedImage = BitmapFactory.decodeResource(pager.getResources(), R.drawable.bg_failed_image_big);
			final int bitmapWidth = failedImage.getWidth();
			final int bitmapHeight = failedImage.getHeight();
			final int viewWidth = pager.canvasWidth;
			final int viewHeight = pager.canvasHeight;

			tempBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(tempBitmap);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			final Rect srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
			// The image is centred at its own size; e.g. a 200x100 image on a 480x800 canvas lands
			// at (140, 350, 340, 450).
			final RectF dstRect = new RectF((viewWidth - bitmapWidth)/2, (viewHeight - bitmapHeight)/2, (viewWidth + bitmapWidth)/2, (viewHeight + bitmapHeight)/2);

			canvas.drawBitmap(failedImage, srcRect, dstRect, pager.paint);
			failedImage.recycle();
		}
		else if(raw != null)
		{
			final int bitmapWidth = 		raw.getWidth();
			final int bitmapHeight = 		raw.getHeight();
			final int viewWidth = 			pager.canvasWidth;
			final int viewHeight = 			pager.canvasHeight;
			final Paint paint = 			new Paint();

			RectF		dstRect = null;
			float		wRate = 0f;
			float		hRate = 0f;

			// The picture is scaled by the smaller of the two rates so that all of it fits. E.g. a
			// 240x200 bitmap on a 480x800 canvas gives wRate 2 and hRate 4, so it is drawn at (0,
			// 200, 480, 600): full width, centred vertically.
			if(bitmapWidth < viewWidth && bitmapHeight < viewHeight)
			{
				wRate = (float)viewWidth / bitmapWidth;
				hRate = (float)viewHeight / bitmapHeight;

				if(wRate < hRate)
				{
					if(viewHeight >= bitmapHeight * wRate)
					{
						dstRect = new RectF(0f, (viewHeight - bitmapHeight * wRate)/2, viewWidth, (viewHeight + bitmapHeight * wRate)/2);
					}
					else
					{
						dstRect = new RectF((viewWidth - hRate / wRate * viewWidth)/2, 0f, (viewWidth + hRate / wRate * viewWidth)/2, viewHeight);
					}
				}
				else
				{
					if(viewWidth >= bitmapWidth * hRate)
					{
						dstRect = new RectF((viewWidth - bitmapWidth * hRate)/2, 0f, (bitmapWidth * hRate + viewWidth)/2, viewHeight);
					}
					else
					{
						dstRect = new RectF(0f, (viewHeight - wRate / hRate * viewHeight)/2, viewWidth, (wRate / hRate * viewHeight + viewHeight)/2);
					}
				}

				tempBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(tempBitmap);
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				final Rect srcRect = new Rect(0, 0, raw.getWidth(), raw.getHeight());
				canvas.drawBitmap(raw, srcRect, dstRect, paint);
				// The decoded source is recycled once it is drawn; only the canvas-sized copy is
				// returned and cached.
				raw.recycle();
				return tempBitmap;
			}
			else if(bitmapWidth < viewWidth && bitmapHeight > viewHeight)
			{
				wRate = (float)viewWidth / bitmapWidth;
				hRate = (float)viewHeight / bitmapHeight;
				if(viewWidth >= bitmapWidth * hRate)
				{
					dstRect = new RectF((viewWidth - bitmapWidth * hRate)/2, 0f, (bitmapWidth * hRate + viewWidth)/2, viewHeight);
				}
				else
				{
					dstRect = new RectF(0f, (viewHeight - wRate / hRate * viewHeight)/2, viewWidth, (wRate / hRate * viewHeight + viewHeight)/2);
				}
				tempBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(tempBitmap);
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				final Rect srcRect = new Rect(0, 0, raw.getWidth(), raw.getHeight());
				canvas.drawBitmap(raw, srcRect, dstRect, paint);
				raw.recycle();
				return tempBitmap;
			}
			else if(bitmapWidth > viewWidth && bitmapHeight < viewHeight)
			{
				wRate = (float)viewWidth / bitmapWidth;
				hRate = (float)viewHeight / bitmapHeight;
				if(viewHeight >= bitmapHeight * wRate)
				{
					dstRect = new RectF(0f, (viewHeight - bitmapHeight * wRate)/2, viewWidth, (bitmapHeight * wRate + viewHeight)/2);
				}
				else
				{
					dstRect = new RectF((viewWidth - hRate / wRate * viewWidth)/2, 0f, (viewWidth + hRate / wRate * viewWidth)/2, viewHeight);
				}
				tempBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(tempBitmap);
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				final Rect srcRect = new Rect(0, 0, raw.getWidth(), raw.getHeight());
				canvas.drawBitmap(raw, srcRect, dstRect, paint);
				raw.recycle();
				return tempBitmap;
			}
			else
			{
				wRate = (float)viewWidth / bitmapWidth;
				hRate = (float)viewHeight / bitmapHeight;

				if(wRate > hRate)
				{
					if(viewWidth >= bitmapWidth * hRate)
					{
						dstRect = new RectF((viewWidth - bitmapWidth * hRate)/2, 0f, (bitmapWidth * hRate + viewWidth)/2, viewHeight);
					}
					else
					{
						dstRect = new RectF(0f, (viewHeight - wRate / hRate * viewHeight)/2, viewWidth, (wRate / hRate * viewHeight + viewHeight)/2);
					}
				}
				else
				{
					if(viewHeight >= bitmapHeight * wRate)
					{
						dstRect = new RectF(0f, (viewHeight - bitmapHeight * wRate)/2, viewWidth, (bitmapHeight * wRate + viewHeight)/2);
					}
					else
					{
						dstRect = new RectF((viewWidth - hRate / wRate * viewWidth)/2, 0f, (viewWidth + hRate / wRate * viewWidth)/2, viewHeight);
					}
				}

				tempBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(tempBitmap);
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				final Rect srcRect = new Rect(0, 0, raw.getWidth(), raw.getHeight());
				canvas.drawBitmap(raw, srcRect, dstRect, paint);
				raw.recycle();
				return tempBitmap;
			}
		}
		// Null here means there was no usable path, and the caller then requests a load.
		return tempBitmap;
	}
	/**
	 * Returns the cached bitmap for the key, or decodes one and caches it if decoding gives a
	 * bitmap. A failed decode caches nothing, so the next call tries again.
	 */
	final Bitmap loadCachedBitmap(String key, AudioInfo info)
	{
		Bitmap tempBitmap = (Bitmap) bitmapCache.get(key);
		if (tempBitmap == null) 
		{
			tempBitmap = decodeBitmap(info);
			if(tempBitmap != null)
			{
				// A key can be present with a null value; that entry is cleared before the new
				// bitmap is stored.
				if(bitmapCache.containsKey(key))
				{
					final Bitmap item = (Bitmap) bitmapCache.get(key);
					if(item != null && !item.isRecycled())
					{
						item.recycle();
					}
					bitmapCache.remove(key);
				}
				bitmapCache.put(key, tempBitmap);
			}
		}
		return tempBitmap;
	}
	/**
	 * Recycles every cached bitmap and empties the map, so later lookups decode again.
	 */
	public final void clearCache()
	{
		for (Bitmap bitmap : (Collection<Bitmap>) bitmapCache.values()) 
		{
			if (bitmap != null && !bitmap.isRecycled()) 
			{
				bitmap.recycle();
			}
		}
		bitmapCache.clear();
	}
	@Override
	public final void destroyItem(View container, int position, Object object) {
		if(pager.items != null && pager.items.size() > position)
		{
			FeedbakViewPagerActorItem view = (FeedbakViewPagerActorItem) object;
			final ViewPager pager = (ViewPager) container;
			pager.removeView(view);
			final ImageView img = (ImageView) view.findViewById(R.id.actor_photo);
			img.setBackgroundDrawable(null);
			img.setImageBitmap(null);
			// 释放该页缓存的图片
			String key = position+"";
			Bitmap bitmap = (Bitmap) bitmapCache.get(key);
			if (bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			bitmapCache.remove(key);
		}
	}

	@Override
	public final int getCount() {
		// Reads the pager's list directly, so the list must be set before the adapter is used.
		return pager.items.size();
	}

	/**
	 * POSITION_NONE makes every notifyDataSetChanged call destroy and rebuild all live pages; the
	 * load runnables use this to replace a placeholder page with its picture.
	 */
	@Override
	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public final Object instantiateItem(View container, final int position) {
		FeedbakViewPagerActorItem view = null;
		if(pager.items != null && pager.items.size() > position)
		{
			AudioInfo info = (AudioInfo) pager.items.get(position);
			final String key = position+"";

			final Bitmap tempBitmap = loadCachedBitmap(key, info);
			if(tempBitmap != null)
			{
				view = new FeedbakViewPagerActorItem(pager, tempBitmap, null);
				view.setTag(key);
				// A true flag allows pinch zoom on this page in PictureScaleListener.
				pager.loadedFlags.put(position, true);
				((ViewPager) container).addView(view, 0);
			}
			else
			{
				// A placeholder page is shown instead, and its flag stays false until the load
				// succeeds.
				view = new FeedbakViewPagerActorItem(pager, null, "请稍后，正在加载图片");
				((ViewPager) container).addView(view, 0);
				view.setTag(key);
				pager.loadedFlags.put(position, false);

				String taskId = info.getId();
				// The load is keyed by the item's id; the callback keeps this position so the
				// success path can set the right flag.
				FeedbackManager.getInstance().requestLoad(taskId, new ImageLoadCallback(this, position));
			}
		}
		return view;
	}

	@Override
	public final boolean isViewFromObject(View v, Object object) {
		// Each page object is its own view.
		return v == object;
	}
}
