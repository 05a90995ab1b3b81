/*
 * Turns a tile's point records into labels and icons, packs them into one texture atlas, and draws
 * them as textured quads with OpenGL ES 2.0. load decodes records from a byte block into
 * PointElement items made of ElementPart pieces. It then sorts them, gives each a Marker style,
 * measures every part to size the atlas, and fills an anchor buffer and a corner-offset buffer
 * with four vertices per drawn part. The atlas is painted later: markPrepared, markMaking and
 * makeTexture step textureStatus through NONE, PREP, MAKE and DONE, and buildTextBitmap produces
 * pixelBuffer and the texture coordinates. draw uploads pending pixels to a GL texture, rebuilds
 * the index list when dirty is set and issues the triangles. setZoom, updateOverlays and rotateAll
 * change items or bounds between draws.
 */
package com.solvevel.android.maps.datamanage.data;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.os.Environment;
import android.util.FloatMath;
import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.OverlayItem;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.StyleRegistry;
import com.solvevel.android.maps.render.Marker;
import com.solvevel.android.util.BitmapHelper;
import com.solvevel.android.util.BufferUtils;
import com.solvevel.android.util.GEOHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PointData extends PointData2 {

	/**
	 * Display level the current GL texture was made for; draw makes a new texture name whenever
	 * DataManager.displayLevel no longer matches, and getBottomLat deletes the texture only while
	 * they match.
	 */
	int textureGeneration = 0;
	private int textureId;
	/**
	 * Four per drawn part, as counted by countVertices; it sizes the anchor, bounds and
	 * texture-coordinate arrays at 3, 3 and 2 floats per vertex.
	 */
	int vertexCount = 0;
	int indexCount = 0;
	int bufferSlack = 0;
	/**
	 * Index scratch array, allocated on the first buildIndices call with six indices per quad and
	 * reused afterwards.
	 */
	short[] indices = null;
	/**
	 * Anchor position of each part, repeated for all four corners by fillPointBuffer.
	 */
	FloatBuffer vertexBuffer;
	ShortBuffer indexBuffer;
	FloatBuffer texCoordBuffer;
	/**
	 * Per-corner offsets from the anchor, written by fillRectBuffer or rotateAll in the same
	 * corner order as the texture coordinates.
	 */
	FloatBuffer boundsBuffer;
	/**
	 * Last entry of the tile level's scale list, set in fillRectBuffer and used as the divisor in
	 * computeScale, so the buffers must be filled before the first draw.
	 */
	protected float mapLevelScale = 0.0f;
	/**
	 * Chooses ARGB_8888 over ARGB_4444 for the atlas bitmap.
	 */
	protected boolean highQuality;
	int textureWidth = 0;
	int textureHeight = 0;
	public List<PointElement> items = new ArrayList<PointElement>();
	/**
	 * Set when a new texture name exists or new pixels are ready; it makes draw set texture
	 * parameters and upload pixelBuffer.
	 */
	private boolean textureDirty;
	/**
	 * Raised by callers to make draw rebuild the index list, for example after setZoom changes
	 * which parts are visible.
	 */
	public boolean dirty=false;
	/**
	 * Deduplication state shared by computeTextureSize and buildTextBitmap: the last icon bitmap
	 * and text placed, plus the eight texture coordinates of the last icon slot (lastRect) and
	 * text slot (prevRect), so a repeated icon or text reuses that slot.
	 */
	Bitmap lastBitmap = null;
	String lastText = null;
	float[] lastRect = new float[8];
	float[] prevRect = new float[8];
	/**
	 * Atlas pixels from buildTextBitmap waiting for upload; draw clears it after upload except in
	 * OverlayPointData, which keeps it so a new texture can be filled without repainting.
	 */
	Buffer pixelBuffer = null;
	protected PointData.TextureStatus textureStatus = PointData.TextureStatus.TEXTURE_NONE;
	/**
	 * Atlas life cycle: markPrepared moves NONE to PREP, markMaking forces MAKE, makeTexture ends
	 * MAKE in DONE or back in NONE, and reset or getBottomLat return to NONE.
	 */
	protected static enum TextureStatus {
		TEXTURE_NONE,
		TEXTURE_PREP,
		TEXTURE_MAKE,
		TEXTURE_DONE,;
	}

	public PointData(TileKey key){
		super(key);
	}

	public void setTileKey(TileKey tileKey) {
		this.tileKey = tileKey;
	}

	/**
	 * 渲染点数据
	 * @param params 渲染参数
	 */
	public void draw(DrawParams params) {
		// Indices are rebuilt only when dirty is raised or before the anchor buffer exists, so
		// visibility changes from setZoom appear only after dirty is set.
		if (dirty||vertexBuffer == null) {
			dirty=false;
			buildIndices(vertexCount);
		}
		
		// A texture name is made once and again whenever the display level moves on; textureDirty
		// then forces a fresh upload into it.
		if (textureId == 0 || textureGeneration != DataManager.displayLevel) {
			
			int[] t = new int[1];
			GLES20.glGenTextures(1, t, 0);
			textureId = t[0];
			textureGeneration = DataManager.displayLevel;
			textureDirty = true;
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		if (textureDirty) {
			textureDirty = false;
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, 
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, 
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);		
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, 
					GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);		
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, 
					GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);	
			// With no pending pixels the atlas is painted right here; if that fails, textureDirty
			// stays set and the frame is skipped so the next draw tries again.
			if (pixelBuffer == null) {
				markMaking();
				makeTexture();
				if (pixelBuffer == null) {
					textureDirty = true;
					return;
				}
			}
			pixelBuffer.position(0);
			// The buffer type decides the pixel format: an IntBuffer is uploaded as 8-bit RGBA, a
			// ShortBuffer as packed 4-4-4-4.
			if (pixelBuffer instanceof IntBuffer) {
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 
						textureWidth, textureHeight, 0, GLES20.GL_RGBA,
						GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
			}
			else if (pixelBuffer instanceof ShortBuffer) {
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 
						textureWidth, textureHeight, 0, GLES20.GL_RGBA,
						GLES20.GL_UNSIGNED_SHORT_4_4_4_4, pixelBuffer);			
			}
			// Non-overlay data drops its pixel copy once uploaded, so recreating the texture later
			// goes through makeTexture again.
			if (!(this instanceof OverlayPointData)) {
				this.pixelBuffer = null;
			}
		}
		// The zoom uniform is the ratio from computeScale; position and offset attributes use 3
		// floats per vertex (stride 12), texture coordinates 2 floats (stride 8).
		double scale = this.computeScale(params);
		GLES20.glUniform1f(params.pointProgramWithTexture.zoomLocation,
				(float)scale);
		GLES20.glVertexAttribPointer(
				params.pointProgramWithTexture.positionLocation,
				3, GLES20.GL_FLOAT, false,
				12, vertexBuffer);
		GLES20.glVertexAttribPointer(
				params.pointProgramWithTexture.offsetLocation,
				3, GLES20.GL_FLOAT, false,
				12, boundsBuffer);
		GLES20.glVertexAttribPointer(
				params.pointProgramWithTexture.textureLocation,
				2, GLES20.GL_FLOAT, false,
				8, texCoordBuffer);			
		// indexCount covers only visible quads, so hidden parts keep their vertices but produce no
		// triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount,
				GLES20.GL_UNSIGNED_SHORT, indexBuffer);		
	} 
	
	/**
	 * Map scale times screen density over the level scale: mapScale 2, densityScale 1.5 and
	 * mapLevelScale 3 give 1.0.
	 */
	protected double computeScale(DrawParams params) {
		return params.mapScale * DataManager.densityScale / mapLevelScale;
	}
	
	public boolean isPrepared() {
		return (textureStatus==TextureStatus.TEXTURE_PREP);
	}
	
	public boolean isMaking() {
		return (textureStatus == TextureStatus.TEXTURE_MAKE);
	}
	
	public boolean isDone() {
		return (textureStatus == TextureStatus.TEXTURE_DONE);
	}
	
	public void markMaking() {
		this.textureStatus = PointData.TextureStatus.TEXTURE_MAKE;
		
	}
	/**
	 * Only a NONE status moves to PREP, so marking an atlas that is being made or is done has no
	 * effect.
	 */
	public void markPrepared() {
		if (textureStatus == TextureStatus.TEXTURE_NONE) {
			this.textureStatus = PointData.TextureStatus.TEXTURE_PREP;
		}
	}
	/**
	 * Paints the atlas only while in MAKE; a null result (no items, or the bitmap could not be
	 * created) sends the status back to NONE so it can be prepared again, otherwise the
	 * coordinates are stored and the status becomes DONE.
	 */
	public void makeTexture() {
		if (textureStatus == TextureStatus.TEXTURE_MAKE) {
			float[] texCoord = buildTextBitmap(items, vertexCount);
			if (texCoord != null) {
				texCoordBuffer = BufferUtils.toFloatBuffer(texCoord, 
						texCoordBuffer);	
				textureStatus = TextureStatus.TEXTURE_DONE;
			}
			else {
				textureStatus = TextureStatus.TEXTURE_NONE;
			}
		}

	}
	
	/**
	 * Keeps only ObjectRecord elements, building one PointElement per record in list order.
	 */
	private <T extends DataElement> List<PointElement> buildItems(List<T> elements, ByteBlock block) {
		List<PointElement> items = new ArrayList<PointElement>();
		
		for(T e: elements){
			if (e instanceof ObjectRecord) {
				items.add(buildItem((ObjectRecord)e, block));
			}
		}
			
		return items;
	}
	
	/**
	 * Copies the record's attributes and turns its coordinates and byte ranges in block.data into
	 * ElementPart pieces, decoding each text as UTF-8; every part's y is multiplied by 0.846.
	 */
	protected PointElement buildItem(ObjectRecord record, ByteBlock block) {
		PointElement item = new PointElement();
		item.codeType = record.rank;
		item.flagA = record.flagA;
		item.flagB = record.flagB;
		item.flagC = record.flagC;
		item.flagD = record.flagD;
		item.flagE = record.flagE;
		item.flagF = record.flagF;
		item.textCount = record.pointCount;
		item.shape = record.shape;
		
		// A non-zero labelOffset adds an icon part first, at the first coordinate, and its value
		// replaces codeType so style lookup uses it.
		if (record.labelOffset != 0) {
			ElementPart part = new ElementPart();
			item.texts.add(part);
			part.pointX = record.xs[0];
			part.pointY = record.ys[0] * 0.846f;
			part.type = record.labelOffset;
			item.codeType = part.type;	//重新定义codeType
			//特殊处理
			if (item.codeType == 0x4900) {
				try {
					part.offset = record.offsets[0];
					if (record.sizes[0] > 3) {
						part.text = 
								GEOHelper.QtoB(new String(
										block.data, part.offset, 6, "UTF-8"));
					}
					else {
						part.text = 
								GEOHelper.QtoB(new String(
										block.data, part.offset, 3, "UTF-8"));
					}						
				} 
				catch (UnsupportedEncodingException e) {
					PrintLog.e("mapsdk",Log.getStackTraceString(e));
				}
				return item;
			}			
		}		
		// With textCount 0 the record places one text part at each coordinate and marks the item
		// as column layout; otherwise textCount texts are stacked at the first coordinate, each
		// with its own offset and size.
		if (item.textCount == 0) {
			item.layout = 0;
			for (int i = 0; i < record.xs.length; i++) {
				ElementPart part = new ElementPart();
				item.texts.add(part);
				part.pointX = record.xs[i];
				part.pointY = record.ys[i] * 0.846f;
				// Every point shows the record's one text, at offsets[0] with sizes[0] bytes.
				part.offset = record.offsets[0];
				try {
					part.text = new String(block.data, part.offset, record.sizes[0], "UTF-8");
					// Type A codes also pass the text through GEOHelper.QtoB.
					if (item.isTypeA()) {
						part.text = GEOHelper.QtoB(part.text);
					}
				} catch (UnsupportedEncodingException e) {
					PrintLog.e("mapsdk",Log.getStackTraceString(e));
				}				
			}
		}
		else {
			for (int i = 0; i < item.textCount; i++) {
				ElementPart part = new ElementPart();
				item.texts.add(part);
				part.pointX = record.xs[0];
				part.pointY = record.ys[0] * 0.846f;
				part.offset = record.offsets[i];
				try {
					part.text = new String(block.data, part.offset, record.sizes[i], "UTF-8");
				} catch (UnsupportedEncodingException e) {
					PrintLog.e("mapsdk",Log.getStackTraceString(e));
				}
			}
		}
		
		return item;
	}
	

	/**
	 * Paints every part into one atlas bitmap of textureWidth by textureHeight and returns two
	 * texture coordinates per vertex in putRect's corner order; the pixels go to pixelBuffer.
	 * Returns null for an empty list or when the bitmap cannot be created.
	 */
	protected float[] buildTextBitmap(List<PointElement> items, int vertexCount) {
		float[] texCoord = new float[vertexCount * 2];	
		Bitmap bitmap=null;
		int vi = 0;
		int length = items.size();
		
		if (length > 0) {
			Config config = highQuality ? 
					Config.ARGB_8888 : Config.ARGB_4444;
			float x = 0;
			float y = 0;
			int rowHeight = -1;
			float rowDescent = 0;
			float drawX = 0;
			float drawY = 0;
			// Deduplication restarts with each atlas, as it does in computeTextureSize.
			lastBitmap = null;
			lastText = null;
			try {
				bitmap = BitmapHelper.createBitmap(textureWidth, textureHeight,
						config);

			} catch (Throwable ex) {
				return null;
			}
			textureDirty = true;
			bitmap.eraseColor(Color.TRANSPARENT);
			Paint paint = new Paint();
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			
			
			Canvas canvas = new Canvas(bitmap);
			// Outline paint: a 4-pixel stroke drawn under the text, matching the 4 pixels measure
			// adds for stroked text and the 2-pixel shift used when drawing it.
			Paint paintblur=new Paint();
			paintblur.setAntiAlias(true);
			paintblur.setStyle(Paint.Style.STROKE);
			paintblur.setStrokeWidth(4);
			paintblur.setTypeface(Typeface.DEFAULT);
			for (int i = 0; i < length; i++) {
				PointElement item = items.get(i);
				if (item.style.hasStrokeColor()) {
					paintblur.setColor(item.style.strokeColor.toColorInt());
				}
				// The text style is reapplied only when codeType changes from the previous item;
				// assignStyles gives consecutive equal codes the same Marker, so the paint stays
				// valid across them.
				if (i==0 || item.codeType != items.get(i-1).codeType) {
					item.style.applyTextStyle(paint);
					rowDescent = paint.descent();
				}
				for (ElementPart part : item.texts) {
					// Icon parts of items with iconSkipped get no slot and no coordinates, in step
					// with countVertices.
					if (item.iconSkipped && part.type != 0) {
						continue;
					}
					boolean skipPaint = false;
					boolean cachedText = false;
					boolean isText = false;
					boolean cachedIcon = false;
					boolean isIcon = false;
					
					// An icon that is the same object as the previous one and has no resId reuses
					// the previous slot, and a plain text part (no resId, no fill) equal to the
					// last text does the same; resId and fill-colour parts always get a new slot.
					if (part.type != 0) {
						isIcon = true;
						if (lastBitmap != null && lastBitmap == item.style.icon && !item.style.hasResId()) {
							cachedIcon = true;
							skipPaint = true;
						}
						else {
							lastBitmap = item.style.icon;
						}
					}
					else {
						if (item.style.hasResId() || item.style.hasFillColor()) {
							
						}
						else {
							isText = true;
							if (lastText != null && lastText.equals(part.text)) {
								cachedText = true;
								skipPaint = true;
							}
							else {
								lastText = part.text;
							}	
						}
					}
					// measure sets the part size and, for resId styles, swaps style.icon to the
					// background sized for this text, so it has to run right before this part is
					// painted.
					item.measure(part);
					int width = part.width;
					int height = part.height;
					if (!skipPaint) {
						// Row packing: the row height grows before the overflow check, so a wrap
						// moves down by a height that includes this part, and each slot is
						// preceded by columnGap. Example: textureWidth 128, x 100 and width 40
						// wrap to x 0, y plus rowHeight plus 2, then x 1.
						if (rowHeight < height) {
							rowHeight = height;
						}
						if (x + width > textureWidth) {
							x = 0;
							y += (rowHeight + rowGap);
							rowHeight = height;
						}
						x += columnGap;
						// Text parts, and icon parts whose style has resId above 0, are composed
						// from background icon, fill box and text; other icon parts only copy the
						// style icon.
						if (part.type == 0 || (part.type != 0 && item.style.resId > 0)){						
							if (item.style.hasResId() && item.style.icon != null) {
								
								canvas.drawBitmap(item.style.icon, x,y, paint);
							}
							// renderText returns a box filled with the fill colour; it is drawn,
							// recycled, and the text goes on top of it.
							if (item.style.hasFillColor()) {
								Bitmap transparentBitmap = renderText(width, height, part.text, item.style);
								if (transparentBitmap != null) {
									canvas.drawBitmap(transparentBitmap, x,y, paint);
									transparentBitmap.recycle();
								}
								
							}
							if (!cachedText) {
								paint.setTypeface(Typeface.DEFAULT);//不加粗	
								// sortKey raises the baseline and zLevel indents the text, the
								// same paddings measure adds to fill-colour boxes; half the
								// descent is also taken off the baseline.
								float textRaiseInClass = item.style.sortKey;
								// Stroked text is drawn twice at one place, outline first and fill
								// over it, shifted 2 pixels right and up into the 4 extra pixels
								// measure reserved.
								if (isText && item.style.hasStrokeColor()) {
									paintblur.setTextSize(paint.getTextSize());
									if (item.style.hasResId()) {
										float widthText = paint.measureText(part.text);
										float xText = (item.style.icon.getWidth() - widthText)/2;
										float heightText = (item.style.icon.getHeight()+paint.getTextSize())/2;
										
										canvas.drawText(part.text, x+xText+2, heightText+y-rowDescent/2-2, paintblur);
										canvas.drawText(part.text, x+xText+2, y+height-textRaiseInClass-rowDescent/2-2, paint);
									}
									else{
										canvas.drawText(part.text, x+item.style.zLevel+2,
											y+height-textRaiseInClass-rowDescent/2-2, paintblur);
										canvas.drawText(part.text, x+item.style.zLevel+2,
											y+height-textRaiseInClass-rowDescent/2-2, paint);
									}
								}
								else{
									// Over a resId background the text is centred on the icon
									// horizontally, with the baseline at half the icon height plus
									// half the text size.
									if (item.style.hasResId()) {
										float widthText = paint.measureText(part.text);
										float xText = (item.style.icon.getWidth() - widthText)/2;
										float heightText = (item.style.icon.getHeight()+paint.getTextSize())/2;
										canvas.drawText(part.text, x+xText, heightText+y-rowDescent/2, paint);
									}
									else{								
										canvas.drawText(part.text, x+item.style.zLevel, 
											y+height-textRaiseInClass-rowDescent/2, paint);								
									}									
								}					
													
							}
						}
						else if (item.style != null && item.style.icon != null) {
							canvas.drawBitmap(item.style.icon, x, y, paint);
						}
					}
					
					// Reused slots copy the saved eight coordinates, so duplicates sample the same
					// atlas pixels.
					if (cachedIcon) {
						System.arraycopy(lastRect, 0, texCoord, vi, 8);
						vi += 8;
					}
					else if (cachedText) {
						System.arraycopy(prevRect, 0, texCoord, vi, 8);
						vi += 8;
					}
					else {
						drawX = x;
						drawY = y;
						// Coordinates are normalised to the atlas size: x 10, width 30 and
						// textureWidth 128 give u0 0.078 and u1 0.3125. Corners go top-left,
						// top-right, bottom-left, bottom-right, as in putRect.
						float u0 = (drawX + 0) / textureWidth;
						float v0 = (drawY + 0) / textureHeight;
						float u1 = (drawX + width) / textureWidth;
						float v1 = (drawY + height) / textureHeight;
						texCoord[vi++] = u0;
						texCoord[vi++] = v0;
						texCoord[vi++] = u1;
						texCoord[vi++] = v0;
						texCoord[vi++] = u0;
						texCoord[vi++] = v1;
						texCoord[vi++] = u1;
						texCoord[vi++] = v1;
						// Only new icon and plain text slots are remembered for reuse.
						if (isIcon) {
							System.arraycopy(texCoord, vi - 8, lastRect, 0, 8);
						}
						else if (isText) {
							System.arraycopy(texCoord, vi - 8, prevRect, 0, 8);
						}
						x += width;
					}
				}
			}
			// After conversion the bitmap is recycled, leaving pixelBuffer as the atlas's only
			// pixel data.
			Buffer buffer = BitmapHelper.convertToBuffer(bitmap).second; 
			pixelBuffer = buffer;
			bitmap.recycle();
			return texCoord;	
		}
		else {	
			return null;
		}
	}
	
	/**
	 * Static cache of stretched backgrounds shared by all instances, keyed by zOrder in hex and
	 * the text length (zOrder 0xc600 with text "AB" gives "c600_2"); null results are cached too,
	 * so a missing registry bitmap is not looked up again.
	 */
	private static HashMap<String,Bitmap> bitmapCache = new HashMap<String,Bitmap>();
	private final static String imageDir = 
			Environment.getExternalStorageDirectory().getPath()+"/uu_sdk/image";
	/**
	 * Only resId 1 and 2 produce a bitmap, both by stretching the StyleRegistry bitmap for the low
	 * 16 bits of priority to the measured text size, or copying it when a size is -1; other resId
	 * values return null. Texts of equal length share one cached bitmap.
	 */
	private static Bitmap loadIcon(String text, Marker style, Paint paint) {
		Bitmap bitmap = null;
		int key=text.length();
		String strKey = Integer.toHexString(style.zOrder) + "_" + key;
		if (style.resId == 1) {
			if (bitmapCache.containsKey(strKey)) {
				bitmap = bitmapCache.get(strKey);
			}
			else {
				Bitmap register = StyleRegistry.getInstance().getBitmap(0xFFFF & style.priority);
				if (register != null) {
					int width = measureWidth(text, style, paint);
					int height = measureHeight(text, style, paint);
					if (width == -1 || height == -1) {
						bitmap = BitmapHelper.copyBitmap(register);
						
					}
					else {
						bitmap = BitmapHelper.stretchBitmap(register, width, height);
					}
				}
				bitmapCache.put(strKey, bitmap);
			}
		}
		else if (style.resId == 2) {
			if (bitmapCache.containsKey(strKey)) {
				bitmap = bitmapCache.get(strKey);
			}
			else {
				Bitmap register = StyleRegistry.getInstance().getBitmap(0xFFFF & style.priority);
				if (register != null) {
					int width = measureWidth(text, style, paint);
					int height = measureHeight(text, style, paint);
					if (width == -1 || height == -1) {
						bitmap = BitmapHelper.copyBitmap(register);
						
					}
					else {
						bitmap = BitmapHelper.stretchBitmap(register, width, height);
					}
				}
			bitmapCache.put(strKey, bitmap);
			}
			
		}		
		return bitmap;
	}
	
	/**
	 * Background width: for codes 0xc600, 0xc680 and 0xc700 the text width plus zLevel on both
	 * sides, for 0x4900 twice the text width (truncated before doubling), otherwise the text
	 * width; zOrder is compared on its low 16 bits.
	 */
	private static int measureWidth(String text, Marker style, Paint paint) {
		int width = 0;
		switch (style.zOrder & 0xFFFF) {
		case 0xc600:
		case 0xc680:
		case 0xc700:{
			float widthText = paint.measureText(text);
			widthText+=style.zLevel*2;
			width = (int)widthText;
		}break;
		case 0x4900:
			width = (int)paint.measureText(text) * 2;
			break;
			
		default:
			width = (int)paint.measureText(text);
			break;
		}
		return width;	
	}
	
	/**
	 * 1.2 times descent minus ascent, truncated: ascent -20 and descent 5 give 30.
	 */
	private static int measureHeight(String text, Marker style, Paint paint) {
		int height = 0;
		switch (style.zOrder & 0xFFFF) {
		default:
			Paint.FontMetrics fm = new Paint.FontMetrics();
			paint.getFontMetrics(fm);
			height = (int)((fm.descent - fm.ascent)*1.2);
			break;
		}
	
		return height;
		
	}
	
	/**
	 * Makes a bitmap of the given size filled entirely with the style's fill colour; no text is
	 * drawn here.
	 */
	private Bitmap renderText(int width, int height, String text, Marker style) {
		Bitmap bitmap =BitmapHelper.createBitmap(width, height);
		bitmap.eraseColor(Color.TRANSPARENT);
        Paint paint = new Paint();   
        Canvas canvas = new Canvas(bitmap);
        RectF rectF = new RectF(0, 0, width, height);
        style.applyFillColor(paint);
        canvas.drawRect(rectF, paint);
        return bitmap;
	}
	


	
	/**
	 * Steps keep this order: styles are needed for measuring in computeTextureSize, texts are
	 * reversed before they are measured and laid out, and vertexCount sizes the arrays
	 * rebuildBuffers fills. The atlas itself waits for makeTexture.
	 */
	public <T extends DataElement> void load(List<T> elements, ByteBlock block) throws IOException {
		int[] allowedZooms =LevelManage.getAllowedZooms(tileKey.level);
		items = buildItems(elements, block);
		// assignStyles looks a style up again only when codeType changes from the previous item in
		// this sorted order.
		Collections.sort(items, PointElement.comparator);
		assignStyles(items, allowedZooms);
		this.reverseTextOrder();
		vertexCount = countVertices(items);
		int[] texSize = computeTextureSize(items);
		textureWidth = texSize[0];
		textureHeight = texSize[1];
		rebuildBuffers();
	
	}
	
	/**
	 * Refills the anchor and bounds buffers from items without touching the atlas; vertexCount
	 * must already match the parts.
	 */
	protected void rebuildBuffers() {
		//点缓冲区生成
		fillPointBuffer(items, vertexCount);
		// putRect and putRotatedRect append at writeOffset, so it starts at 0 for every bounds
		// rebuild.
		writeOffset = 0;
		//矩形（字体图标）生成 
		fillRectBuffer(items, vertexCount);
	}
	/**
	 * Pairs items and overlays by index up to the shorter list: each item takes the shared offset
	 * dx, dy used by row-layout rectangles, every part takes its overlay's bearing and position,
	 * and both buffers are refilled with the existing vertexCount.
	 */
	public <Item extends OverlayItem> void updateOverlays(List<Item> overlays, short dx, short dy) {
		int length = items.size();
		int length2 = overlays.size();

		for (int i = 0; i < length && i < length2; i++) {
			PointElement item = items.get(i);
			item.offsetX = dx;
			item.offsetY = dy;
			OverlayItem overlay = overlays.get(i);						
			for (ElementPart part : item.texts) {
				part.bearing = overlay.bearing;
				part.pointX = overlay.getPointx();
				part.pointY = overlay.getPointy();
			}
		}	
		this.reverseTextOrder();
		//点缓冲区生成
		fillPointBuffer(items, vertexCount
				);
		writeOffset = 0;
		//矩形（字体图标）生成 
		fillRectBuffer(items, vertexCount);
	}
	
	/**
	 * For each new codeType, walks allowedZooms in order and takes the first style from
	 * DataManager.pointCache that is not selected; if none qualifies the last lookup's result is
	 * kept, even null or selected. ruleType starts at -1, so a first item whose codeType is -1
	 * gets no lookup and a null style.
	 */
	protected void assignStyles(List<PointElement> items, int[] allowedZooms) throws IOException {
		Marker markerStyle = null;
		short ruleType = (short)-1;
		for (PointElement item : items) {
			if (item.codeType != ruleType) {
				for (int i = 0; i < allowedZooms.length; i++) {
					int paintingOrder = (int) LevelManage.getPaintingOrder(allowedZooms[i]);
					ruleType = item.codeType;
					markerStyle = DataManager.pointCache.findPoint(ruleType, paintingOrder);
					//只要一个未被选中的style
					if (markerStyle != null && !markerStyle.selected) {
						break;
					}
				}
			}
			item.style = markerStyle;
		}
	}
	
	/**
	 * Spreads 2D quads (8 floats each) into 3-float vertices, leaving each z slot untouched, and
	 * returns the next write index; one quad fills 12 slots from vi.
	 */
	protected int copyVertices(int vi, float[] vertices, float[] temp) {
		for (int i = 0; i < temp.length / 8; i++) {
			vertices[vi++] = temp[i * 8 + 0];
			vertices[vi++] = temp[i * 8 + 1];
			vi++;
			vertices[vi++] = temp[i * 8 + 2];
			vertices[vi++] = temp[i * 8 + 3];
			vi++;
			vertices[vi++] = temp[i * 8 + 4];
			vertices[vi++] = temp[i * 8 + 5];
			vi++;
			vertices[vi++] = temp[i * 8 + 6];
			vertices[vi++] = temp[i * 8 + 7];
			vi++;			
		}
		return vi;
	}

	
	/**
	 * Writes four corner offsets per part, scaled by su, the reciprocal of the tile's scale at
	 * mapLevelScale. Row layout uses the item offset, plain or column text is centred, icon-first
	 * items centre the icon and place texts by shape, and the rest stack texts around the anchor.
	 */
	protected void fillRectBuffer(List<PointElement> items, int vertexCount) {
		float[] vertices = new float[vertexCount * 3];
		int i;
		int[] allowedZooms =LevelManage.getScaleLevels(tileKey.level);
		this.mapLevelScale = allowedZooms[allowedZooms.length - 1];
		double su = 1.0/this.tileKey.getScale(this.mapLevelScale);
		for(PointElement item : items) {
			int partCount = item.texts.size();
			if (item.isRowLayout()) {
				for (i = 0; i < partCount; i++) {
					ElementPart part = item.texts.get(i);					
					RectF rect = item.getOffsetRect(i, su); 
					float bearing = part.bearing;
					// A zero bearing keeps the rectangle axis-aligned; otherwise its corners are
					// rotated about its centre.
					if (bearing == 0.0f) {
						putRect(vertices, rect);
					}
					else {
						putRotatedRect(vertices, rect, bearing);
					}
				}	
			}
			else if (item.isPlainText() || item.isColumnLayout()) {
				for (i = 0; i < partCount; i++) {
					RectF rect = item.getLeftRect(i, su);
					ElementPart part = item.texts.get(i);	
					float bearing = part.bearing;
					if (bearing == 0.0f) {
						putRect(vertices, rect);
					}
					else {
						putRotatedRect(vertices, rect, bearing);
					}
				}					
			}
			else if (item.isIconFirst()) {
				for (i = 0; i < partCount; i++) {
					ElementPart part = item.texts.get(i);
					RectF rect = null;
					// In icon-first items the icon parts are centred and text parts are placed
					// relative to the icon by getRectByType.
					if (part.type != 0) {
						rect = item.getLeftRect(i, su);
					}
					else if (!item.iconSkipped) {
						rect = item.getRectByType(i, su);
					}
					float bearing = part.bearing;
					if (bearing == 0.0f) {
						putRect(vertices, rect);
					}
					else {
						putRotatedRect(vertices, rect, bearing);
					}
				}
			}
			else {
				for (i = 0; i < partCount; i++) {					
					ElementPart part = item.texts.get(i);										
					RectF rect = item.getStackedRect(i, su);
					float bearing = part.bearing;
					if (bearing == 0.0f) {
						putRect(vertices, rect);
					}
					else {
						putRotatedRect(vertices, rect, bearing);
					}
				}				
			}												
		}
		boundsBuffer = BufferUtils.toFloatBuffer(vertices, boundsBuffer);
	}

	
	protected int writeOffset;
	/**
	 * Corner order top-left, top-right, bottom-left, bottom-right with z 0, the order buildIndices
	 * and the texture coordinates assume.
	 */
	private void putRect(float[] vertices, RectF rect) {
		vertices[writeOffset++] = rect.left;
		vertices[writeOffset++] = rect.top;
		vertices[writeOffset++] = 0;
		vertices[writeOffset++] = rect.right;
		vertices[writeOffset++] = rect.top;
		vertices[writeOffset++] = 0;
		vertices[writeOffset++] = rect.left;
		vertices[writeOffset++] = rect.bottom;
		vertices[writeOffset++] = 0;
		vertices[writeOffset++] = rect.right;
		vertices[writeOffset++] = rect.bottom;
		vertices[writeOffset++] = 0;		
	}
	
	/**
	 * Rotates each corner about the centre by -bearing radians at the half-diagonal distance.
	 * Example: a 4 by 2 rectangle centred at 0 has radius 2.236; corner (-2, 1) sits at angle
	 * 2.678, and bearing pi/2 moves it to angle 1.107, which is (1, 2).
	 */
	private void putRotatedRect(float[] vertices, RectF rect, float bearing) {
		double radius = FloatMath.sqrt(
				(rect.width() * rect.width() 
				+ rect.height() * rect.height())) / 2.0f;
		float cx = rect.centerX();
		float cy = rect.centerY();	
		double angle = Math.atan2((rect.top - cy), (rect.left - cx)) - bearing;					
		vertices[writeOffset++] = (float)(cx + Math.cos(angle) * radius);
		vertices[writeOffset++] = (float)(cy + Math.sin(angle) * radius);
		vertices[writeOffset++] = 0;			
		angle = Math.atan2((rect.top - cy), (rect.right - cx)) - bearing;						
		vertices[writeOffset++] = (float)(cx + Math.cos(angle) * radius);
		vertices[writeOffset++] = (float)(cy + Math.sin(angle) * radius);
		vertices[writeOffset++] = 0;			
		angle = Math.atan2((rect.bottom - cy), (rect.left - cx)) - bearing;						
		vertices[writeOffset++] = (float)(cx + Math.cos(angle) * radius);
		vertices[writeOffset++] = (float)(cy + Math.sin(angle) * radius);
		vertices[writeOffset++] = 0;			
		angle = Math.atan2((rect.bottom - cy), (rect.right - cx)) - bearing;						
		vertices[writeOffset++] = (float)(cx + Math.cos(angle) * radius);
		vertices[writeOffset++] = (float)(radius * Math.sin(angle) + cy);
		vertices[writeOffset++] = 0;			
	}
	
	/**
	 * Each part gets its anchor four times, one per corner, skipping icon parts of iconSkipped
	 * items just as countVertices does; corner offsets are kept separately in boundsBuffer.
	 */
	protected void fillPointBuffer(List<PointElement> items, int vertexCount) {
		float[] vertices = new float[vertexCount * 3];
		int vi = 0;
		for(PointElement item : items) {			
			for (ElementPart part : item.texts) {
				if (item.iconSkipped && part.type != 0) {
					continue;
				}				
				vertices[vi++] = part.pointX;
				vertices[vi++] = part.pointY;
				vertices[vi++] = 0;
				vertices[vi++] = part.pointX;
				vertices[vi++] = part.pointY;
				vertices[vi++] = 0;
				vertices[vi++] = part.pointX;
				vertices[vi++] = part.pointY;
				vertices[vi++] = 0;
				vertices[vi++] = part.pointX;
				vertices[vi++] = part.pointY;
				vertices[vi++] = 0;
			}
		}
		vertexBuffer = BufferUtils.toFloatBuffer(vertices, vertexBuffer);
	}
	
	/**
	 * An item with an icon and two texts and iconSkipped set counts 2 parts, so 8 vertices.
	 */
	protected int countVertices(List<PointElement> items) {
		int count = 0;
		for(PointElement item : items) {			
			for (ElementPart part : item.texts) {		
				if (item.iconSkipped && part.type != 0) {
					continue;
				}	
				count++;
			}
		}
		return count * 4;
	}	

    /**
     * Emits triangles (v, v+2, v+1) and (v+1, v+2, v+3) per visible quad; a part is visible when
     * it is an icon with showIcon set or its item is zoomMatched. Every counted part advances v by
     * 4 whether drawn or not, keeping indices aligned with fillPointBuffer's vertices.
     */
    public void buildIndices(int numVertices) {
    	// The array is sized on the first call only and reused afterwards.
    	if (indices == null) {
    		indices = new short[(numVertices / 4) * 6];
    	}
    	indexCount = 0;
    	short vi = 0;
    	int size = items.size();		
    	for (int i = 0; i < size; i++) {
			PointElement item = items.get(i);			
			int partCount = item.texts.size();
			for (int j = 0; j < partCount; j++) {			
				ElementPart part = item.texts.get(j);
				if (item.iconSkipped && part.type != 0) {
					continue;
				}  
				if((part.type != 0 && item.showIcon) || item.zoomMatched){
					indices[indexCount++] = vi;
					indices[indexCount++] = (short)(vi + 2);
					indices[indexCount++] = (short)(vi + 1);
					indices[indexCount++] = (short)(vi + 1);
					indices[indexCount++] = (short)(vi + 2);
					indices[indexCount++] = (short)(vi + 3);
					vi += 4;				
				}
				else {
					vi += 4;
				}
			}
		}    
    	// The short buffer is also created once; each call writes indexCount indices and rewinds
    	// it for glDrawElements.
    	if (indexBuffer == null) {
    		indexBuffer = BufferUtils.ensureShortBuffer(indices.length, indexBuffer);
    	}
    	indexBuffer.put(indices, 0, indexCount).position(0);
	}
	
	/**
	 * Pixel gaps between atlas rows and before each slot, shared by the sizing pass and the
	 * painting pass.
	 */
	private static short rowGap = 2;
	private static short columnGap = 1;
	
	/**
	 * Runs the atlas packing without painting at DrawParams.maxTextureSize width, measuring every
	 * part and skipping duplicate slots, then rounds width and height up to multiples of 16. One
	 * row keeps its own width, more rows take the full maximum: a row ending at x 70 with tallest
	 * part 18 gives 80 by 32.
	 */
	protected int[] computeTextureSize(List<PointElement> items) {
		int texSize[] = new int[2];
		int x = 0;
		int y = 0;
		int maxHeight = -1;
		
		lastBitmap = null;
		lastText = null;
		int length = items.size();
		for (int i = 0; i < length; i++) {
			PointElement item = items.get(i);
			for (ElementPart part : item.texts) {
				boolean skipPaint = false;
				if (part.type != 0) {
					if (lastBitmap != null && lastBitmap == item.style.icon && !item.style.hasResId()) {
						skipPaint = true;
					}
					else {
						lastBitmap = item.style.icon;
					}
				}
				else {
					if (item.style.hasResId() || item.style.hasFillColor()) {
						
					}
					else {
						if (lastText != null && lastText.equals(part.text)) {
							skipPaint = true;
						}
						else {
							lastText = part.text;
						}	
					}
				}
				// measure needs the style from assignStyles and, for resId styles, loads the
				// stretched background as a side effect.
				item.measure(part);
				int width = part.width;
				int height = part.height;
				if (maxHeight < height) {
					maxHeight = height;
				}
				if (!skipPaint) {
					if (x + width > DrawParams.maxTextureSize) {
						x = 0;
						y += (maxHeight + rowGap);
						maxHeight = height;
					}
					x += columnGap;
					x += width;
				}
			}
		}
		// An empty list leaves x at 0 and height at -1, which the rounding turns into 0 by 16.
		if (y == 0) {
			texSize[0] = x;
		}
		else {
			texSize[0] = DrawParams.maxTextureSize;
		}
		texSize[1] = (y + maxHeight);
		if(texSize[0] % 16 != 0){
		 texSize[0] += 16 - (texSize[0]%16); 
		 }
		 if(texSize[1] % 16 != 0){
		   texSize[1] += 16 - (texSize[1]%16);
		 }
		return texSize;	
	}
	
	/**
	 * Drops the atlas pixels and coordinates and returns to NONE, but leaves an atlas that is
	 * being made alone unless clearBuffers is set.
	 */
	public void reset(boolean clearBuffers) {
		if (this.textureStatus != PointData.TextureStatus.TEXTURE_MAKE || clearBuffers) {
			pixelBuffer = null;
			texCoordBuffer = null;
			this.textureStatus = PointData.TextureStatus.TEXTURE_NONE;
		}
	}
	/**
	 * Deletes the GL texture only when the atlas is DONE, a name exists and it belongs to the
	 * current display level, then returns to NONE so the atlas is prepared and made again.
	 */
	@Override
	public void getBottomLat() {
		if (this.textureStatus == PointData.TextureStatus.TEXTURE_DONE && textureId > 0 && textureGeneration == DataManager.displayLevel) {
			int[] t = new int[1];
			t[0] = this.textureId;
			GLES20.glDeleteTextures(1, t, 0);
			textureId = 0;
			this.textureStatus = TextureStatus.TEXTURE_NONE;
		}
	}
	
	/**
	 * reverseTexts swaps strings without moving parts, so needsReverse still holds afterwards and
	 * each further call, such as the one in updateOverlays, flips the texts back.
	 */
	public void reverseTextOrder() {
		PointElement item;
		for(Iterator<PointElement> iter = items.iterator( ); iter.hasNext( ); ) {
			 item = iter.next( );
			 if(item.needsReverse()) {
				 item.reverseTexts();
			 }
		}
	}
	
	/**
	 * Sets zoomMatched for icon-first items from flags D, E and F against zoom levels 1, 2 and 3;
	 * other items keep theirs. Raise dirty afterwards so draw rebuilds the indices.
	 */
	public void setZoom(double zoom) {		
		int size = items.size();	
		PointElement item;
		LevelManage.ZoomLevel level = LevelManage.getZoomLevel(zoom);		
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			if(item.isIconFirst()) {
				if(item.matchesZoom(level)) {
					item.zoomMatched = true;
				}
				else {
					item.zoomMatched = false;
				}			
			}
		}
		
	}

	/**
	 * True when any part's screen rectangle contains the point; the break ends only the current
	 * item's loop, so later items are still tested.
	 */
	public boolean hitTest(PointF point, DrawParams params) {
		boolean hit = false;
		if (items.size() > 0) {
			for (PointElement item : items) {
				List<RectF> rects = item.getScreenRects(params, this.tileKey);
				int count = rects.size();
				for (int i = 0; i < count; i++) {
					RectF rect = rects.get(i);
					if (rect.contains(point.x, point.y)) {
						hit = true;
						break;
					}
				}
			}
		}
		return hit;
	}
	
	/**
	 * Replaces the bounds with a single quad for the first part of the first item, built by
	 * getRotatedRect with angle as its last argument; every other quad's offsets are zero.
	 */
	public void rotateAll(float angle) {
		if (items.size() > 0) {
			writeOffset = 0;
			PointElement item = items.get(0);
			float[] vertices = new float[vertexCount * 3];
			double su = 1.0/this.tileKey.getScale(this.mapLevelScale);
			RectF rect = item.getRotatedRect(0, su, angle);
			putRect(vertices, rect);
			boundsBuffer = BufferUtils.toFloatBuffer(vertices, boundsBuffer);		
		}
	}
	
	
	/**
	 * One label or icon group with its parts, Marker style, layout and visibility flags; codeType
	 * keys both the style lookup and paint reuse in the atlas.
	 */
	public static class PointElement {		
		
		public short codeType;
		public boolean flagA;
		public boolean flagB;
		public boolean flagC;
		public boolean flagD;
		public boolean flagE;
		public boolean flagF;		
		public int textCount;
		public byte shape;
		/**
		 * showIcon lets icon parts draw, iconSkipped removes icon parts from vertices, indices and
		 * atlas painting, and zoomMatched, set by setZoom, makes every part of the item draw.
		 */
		public boolean showIcon;
		public boolean iconSkipped;
		public boolean zoomMatched;
		public int index;
		public Marker style = null;	
		public boolean enabled = true;
		public float[]  spareA;
		public float[]  spareB;
		/**
		 * -1 by default; buildItem sets 0 (column layout) for one text per coordinate, and 1 means
		 * row layout.
		 */
		public int layout = -1;
		public boolean reversed = false;
		/**
		 * Shift applied by getOffsetRect and getRotatedRect, set by updateOverlays.
		 */
		public short offsetX;
		public short offsetY;
		/** Order among overlay items: the display priority and the order within it. */
		public short priority;
		public short subOrder;
		/** Layer the element belongs to. */
		public int layer;
		public boolean rotatable;
		public boolean highlighted;

		/**
		 * Sort order applied in load.
		 */
		public static Comparator<PointElement> comparator = new DescendingIdComparator();

		public List<ElementPart> texts = new ArrayList<ElementPart>();
		
		
		/**
		 * Per-element measuring paint; its text size and font metrics are refreshed only when the
		 * style's text size changes.
		 */
		private float lastTextSize = 0.0f;
		private Paint paint = new Paint();
		private Paint.FontMetrics metrics = new Paint.FontMetrics();
		
		/**
		 * Part-sized rectangle centred on the anchor in y-up units scaled by su: width 40, height
		 * 20 and su 0.5 give left -10, right 10, bottom -5, top 5.
		 */
		public RectF getLeftRect(int index, double su) {
			RectF rect = new RectF();
			ElementPart part = texts.get(index);
			float width = part.width;
			float height = part.height;	
			rect.left = (float)(-width * su / 2);
			rect.right = -rect.left;
			rect.bottom = (float)(-height * su / 2);
			rect.top = -rect.bottom;
			return rect;
		}
		
		/**
		 * Places a text part beside the icon by shape, with style.getTextSize() as the icon
		 * extent: shape 1 starts right of it, 2 ends left of it, both with rows counted down from
		 * textCount/2, 3 stacks rows up from above it, and 4 puts the bottom at -(index*height +
		 * half the size). Shape 1 with size 16, width 40, height 20, textCount 2, index 0, su 1
		 * gives left 8, right 48, bottom 20, top 40.
		 */
		public RectF getRectByType(int index, double su) {
			RectF rect = new RectF();
			float iconSize= style.getTextSize();
			ElementPart part = texts.get(index);
			float width = part.width;
			float height = part.height;
			
			switch (shape) 
			{
			case 1: 
				rect.left =(float) (iconSize/2*su);
				rect.right = (float)(width*su+rect.left);
				rect.bottom =(float) ((textCount / 2.0f - index)*height*su);
				rect.top = (float)(rect.bottom + height*su);
				break;
			case 2:
				rect.left =-(float)((iconSize/2+width)*su);
				rect.right = (float)(width * su+ rect.left);
				rect.bottom = (float)((textCount / 2.0f - index)*height*su);
				rect.top = (float)(rect.bottom+ height*su);
				break;
			case 3:
				rect.left = -(float) (width * su / 2);
				rect.right = -rect.left;				
				rect.bottom =(float) (((textCount - index) * height + iconSize*0.5)*su); 
				rect.top =(float) (rect.bottom + height*su);
				break;
			case 4: 
				rect.left = -(float) (width * su / 2);
				rect.right = -rect.left;
				rect.bottom = -(float) ((index * height + iconSize*0.5)*su); 
				rect.top =(float) (rect.bottom + height*su);
				break;
			default:
				break;
			}
			return rect;
		}
		
		/**
		 * Centred horizontally, with rows stacked downward around the anchor: textCount 2, height
		 * 20 and su 1 give index 0 from 0 to 20 and index 1 from -20 to 0.
		 */
		public RectF getStackedRect(int index, double su) {
			RectF rect = new RectF();
			ElementPart part = texts.get(index);
			float width = part.width;
			float height = part.height;
			rect.left = (float) (-width * su / 2);
			rect.right = -rect.left;
			rect.bottom = (float) (((float)textCount / 2.0f - index - 1)*height*su);
			rect.top = (float)(rect.bottom + height*su);
			return rect;
		}
		
		/**
		 * Centred rectangle moved right by offsetX and down by offsetY that sits on the anchor
		 * when both are 0: width 40, height 20, offsetX 5, offsetY 0 and su 1 give left -15, right
		 * 25, top 20, bottom 0.
		 */
		public RectF getOffsetRect(int index, double su) {
			RectF rect = new RectF();
			ElementPart part = texts.get(index);
			float width = part.width;
			float height = part.height;
			rect.left = -(float) ((width / 2.0f - offsetX) * su);
			rect.right = (float) ((width / 2.0f + offsetX) * su);
			rect.top = (float) ((height - offsetY) * su);
			rect.bottom = (float) (rect.top - height* su);
			return rect;
		}
		
		/**
		 * Same as getOffsetRect after width and height are multiplied by the last argument.
		 */
		public RectF getRotatedRect(int index, double su, float bearing) {
			RectF rect = new RectF();
			ElementPart part = texts.get(index);
			float width = part.width * bearing;
			float height = part.height * bearing;
			rect.left = -(float) ((width / 2.0f - offsetX) * su);
			rect.right = (float) ((width / 2.0f + offsetX) * su);
			rect.top = (float) ((height - offsetY) * su);
			rect.bottom = (float) (rect.top - height* su);
			return rect;
		}
		
		/**
		 * Maps the anchor to screen pixels and scales the rectangle by 1/unitPerPixel, flipping y
		 * because screen y grows downward, so rect.top becomes the smaller screen y.
		 */
		private RectF toScreenRect(DrawParams drawParams, TileKey tileKey, 
				float x, float y, RectF rect) {
			PointF pixel = tileKey.toPixel(drawParams, new PointF(x, y));
			float su = (float)(1.0 / drawParams.unitPerPixel);
			RectF bounds = new RectF(pixel.x + rect.left * su, pixel.y - rect.top * su, 
					pixel.x + rect.right * su, pixel.y - su * rect.bottom);
			return bounds;				
		}
		
		/**
		 * resId styles take the size of the stretched background from loadIcon and store it as
		 * style.icon, leaving the size unchanged if none; icon parts take the style size;
		 * fill-colour text is length times text size plus 2 zLevel wide and text size plus 2
		 * sortKey high (3 chars, size 20, zLevel 4, sortKey 2 give 68 by 24); other text is
		 * measured, plus 4 each way when stroked.
		 */
		public void measure(ElementPart part) {
			if (style.hasResId()) {
				if (lastTextSize != style.getTextSize()) {
					lastTextSize = style.getTextSize();
					paint.setTextSize(lastTextSize);
				}
				Bitmap bitmap = loadIcon(part.text, style, paint);
				if (bitmap != null) {
					style.icon = bitmap;
					part.width = bitmap.getWidth();
					part.height = bitmap.getHeight();					
				}
			}
			else {
				if (part.type != 0) {
					part.width = style.getWidth();
					part.height = style.getHeight();
				}
				else {
					if (style.hasFillColor()) {
						//增加边框
						part.width = (int)(part.text.length() * style.getTextSize() 
								+ style.zLevel * 2);
						part.height = (int)(style.getTextSize() 
								+ style.sortKey * 2);
						
					}
					else {
						if (lastTextSize != style.getTextSize()) {
							lastTextSize = style.getTextSize();
							paint.setTextSize(lastTextSize);
							paint.getFontMetrics(metrics);
						}
						float width = paint.measureText(part.text);
						float height = metrics.descent - metrics.ascent;
						if (style.hasStrokeColor()) {
							part.width = (int)(width + 4);
							part.height = (int)(height + 4);
						}
						else {
							part.width = (int)width;
							part.height = (int)height;
						}
					
					}
				}
			}
		}

		/**
		 * Screen rectangles of the parts for hit testing, chosen by the same layout rules as
		 * fillRectBuffer but scaled by the current map scale and screen density instead of the
		 * level scale.
		 */
		public List<RectF> getScreenRects(DrawParams drawParams, TileKey tileKey) {
			int i;
			double estimatedScale = 1.0 / tileKey.getScale(drawParams.mapScale);
			estimatedScale*=DataManager.densityScale;
			List<RectF> rects = new ArrayList<RectF>();
			ElementPart part;
			RectF rect;
			RectF screenRect;
			if (isRowLayout()) {
				int count = texts.size();
				for (i = 0; i < count; i++) {
					part = texts.get(i);
					rect = getOffsetRect(i, estimatedScale);	
					screenRect = toScreenRect(drawParams, tileKey, part.pointX, part.pointY, rect);	
					rects.add(screenRect);					
				}
			}
			else if (isPlainText() || isColumnLayout()) {
				int count = texts.size();
				for (i = 0; i < count; i++) {
					part = texts.get(i);
					rect = getLeftRect(i, estimatedScale);	
					screenRect = toScreenRect(drawParams, tileKey, part.pointX, part.pointY, rect);	
					rects.add(screenRect);			
				}
			}
			else if (isIconFirst()) {
				int count = texts.size();
				for (i = 0; i < count; i++) {
					part = texts.get(i);
					if (part.type != 0) {
						rect = getLeftRect(i, estimatedScale);
						screenRect = toScreenRect(drawParams, tileKey, part.pointX, part.pointY, rect);	
						rects.add(screenRect);
					}
					else if(!iconSkipped){
						rect = getRectByType(i, estimatedScale);
						screenRect = toScreenRect(drawParams, tileKey, part.pointX, part.pointY, rect);	
						rects.add(screenRect);
					}
				}
			}
			else {
				int count = texts.size();
				for (i = 0; i < count; i++) {
					part = texts.get(i);
					rect = getStackedRect(i, estimatedScale);	
					screenRect = toScreenRect(drawParams, tileKey, part.pointX, part.pointY, rect);	
					rects.add(screenRect);
				}
			}
			return rects;
		}
		
		/**
		 * isPlainText and isIconFirst read texts.get(0), so they throw on an item with no parts.
		 */
		public boolean isPlainText() {
			return texts.get(0).type == 0 && textCount == 0;
		}
		
		public boolean isRowLayout() {
			return layout == 1;  
		}
		  
		public boolean isColumnLayout() {
			return layout == 0;  
		}
		
		public boolean isIconFirst() {
			return texts.get(0).type != 0;
		}
		
		/**
		 * codeType is a short, so codes such as 0xc600 turn negative when widened; masking with
		 * 0xFFFF lets them equal the int constants.
		 */
		public boolean isTypeA() {
			return (codeType & 0xFFFF) == 0xc600 
					|| (codeType & 0xFFFF) == 0xc680
					|| (codeType & 0xFFFF) == 0xc700
					|| (codeType & 0xFFFF) == 0xc780; 
		}
		
		public boolean isSpecialType() {
			return (codeType & 0xFFFF) == 0x4900;
		}
		
		/**
		 * Flags A, B and C enable shapes 1, 2 and 3.
		 */
		public boolean matchesShape(byte shape) {
			return (flagA && shape == 1) ||	(flagB && shape == 2) || (flagC && shape == 3);
		}
		
		/**
		 * Flags D, E and F enable zoom levels 1, 2 and 3 for setZoom.
		 */
		public boolean matchesZoom(LevelManage.ZoomLevel zoom) {  
			return (flagD && zoom.zoomLevel == 1) ||	
					(flagE && zoom.zoomLevel == 2) || 
					(flagF && zoom.zoomLevel == 3);	
		}
		
		//判断是否需要反转
		private boolean needsReverse()
		{
			// Only multi-point texts (textCount 0, several parts) qualify: a mostly horizontal run
			// is reversed when its last part lies left of its first, a vertical one when its last
			// part has the larger y.
			boolean rvs=false;
			if (textCount == 0  && texts.size() > 1) {				
				ElementPart part1 = texts.get(0);
				ElementPart part2 = texts.get(texts.size() - 1);
				if(isHorizontal()) {
					float delta = part2.pointX - part1.pointX;
					if (delta < 0) {
						rvs = true;
					}
				}
				else {
					float delta = part2.pointY - part1.pointY;
					if (delta > 0) {
						rvs = true;
					}
				}
				
			}
			
			return rvs;			
		}
		
		//判断是否水平
		private boolean isHorizontal()
		{
			// Horizontal when the x distance between the first and last part is at least the y
			// distance, so a tie counts as horizontal.
			ElementPart part1 = texts.get(0);
			ElementPart part2 = texts.get(texts.size() - 1);				
			return Math.abs(part2.pointX - part1.pointX) >= Math.abs(part2.pointY - part1.pointY);			
		}
		
		//toggle texts list
		public void reverseTexts() {				
			// Swaps the strings end to end while parts keep their positions: texts A, B, C become
			// C, B, A, and a middle text stays put.
			String temp;				
			for (int i = 0; i < texts.size() / 2; i++) {
				temp = texts.get(i).text;
				texts.get(i).text = texts.get(texts.size() - 1 - i).text;
				texts.get(texts.size() - 1 - i).text = temp;
			}				
		}



	}
	
	/**
	 * One drawable piece with anchor position, bearing, text and measured size; offset is its
	 * text's byte offset in the block data.
	 */
	public static class ElementPart {
		public float pointX;
		public float pointY;	
		public float bearing;
		public short type; //0-普通文字 非0-图标
		public String text;
		public int width;
		public int height;
		int offset;
	}


}
