/*
 * Decodes images into Bitmaps shrunk to roughly a requested size, and turns Bitmaps into JPEG
 * bytes. The decode methods do a bounds-only pass first (inJustDecodeBounds), pass the reported
 * size to calculateInSampleSize, then decode for real with that sample factor. decodeRotatedFile
 * also applies the EXIF orientation read by readExifRotation. compressFileToLimit chains the
 * rotated decode and compressToJpeg to meet a byte limit. toRoundedCorners masks a bitmap's
 * corners to transparency.
 */
package com.uu.engine.file.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * bitmap 加载相关的工具类
 * 
 */
public final class BitmapUtils {

	/**
	 * 计算样本大小的BitmapFactory.Options。
	 * 
	 * @param options 位图的选择权
	 * @param reqWidth 要求的宽度
	 * @param reqHeight 要求的高度
	 * @return 采样值
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// These are the raw dimensions left in options by an earlier bounds-only decode.
		final int put_width = options.outWidth;
		final int put_height = options.outHeight;
		int inSampleSize = 1;

		// The result stays 1 when the image already fits. Otherwise the axis with the larger
		// integer ratio decides. Example: 4000x3000 with a 960x960 request gives 4000/960=4
		// against 3000/960=3, so width wins and round(4.17)=4.
		if (put_height > reqHeight || put_width > reqWidth) {
			if (put_width / reqWidth > put_height / reqHeight) {
				inSampleSize = Math.round((float) put_width / (float) reqWidth);
			} else {
				inSampleSize = Math.round((float) put_height / (float) reqHeight);
			}
		}

		return inSampleSize;
	}

	/**
	 * 解码位图由流的位图具有合适的分辨率。
	 * 
	 * @param inStream 位图的输入流的文件
	 * @param reqWidth 要求的宽度
	 * @param reqHeight 要求的高度
	 * @return 解码位图
	 */
	public static Bitmap decodeSampledStream(InputStream inStream, int reqWidth, int reqHeight) {
		Bitmap bmp = null;
		// First decode with inJustDecodeBounds=true to check dimensions
		final byte[] imagedata = readStream(inStream);
		// Null means reading the stream threw.
		if (imagedata == null) {
			return null;
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;

		// 第一个解码只是解析位图大小。 
		BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length, options);

		// 计算样品的大小。 
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// 解码真正的位图。 
		options.inJustDecodeBounds = false;

		// Returns null if the bytes are not a decodable image.
		bmp = BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length, options);

		return bmp;
	}

	/**
	 * 获取缩略图
	 * 
	 */
	public static Bitmap decodeThumbnail(String path) {
		Bitmap bitmap = null;
		if (path == null || "".equals(path)) {
			return bitmap;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 这个设置表示不加载图片到内存，只读取图片的头部信息。
		// 通过options.outWidth和options.outHeight属性可以获取图片的宽高
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int picHeight = options.outHeight;
		int picWidth = options.outWidth;
		// A square image counts as portrait.
		boolean isHorW = false;// true是横向的图片，false是纵向的图片
		if (picWidth - picHeight > 0) {
			isHorW = true;
		}
		// 缩放了的宽和高必须为 200,200这种大小的最大不能超过 这个值
		if (picWidth > 200 || picHeight > 200) {
			if (isHorW) {
				picHeight = (int) (picHeight / (picWidth / 200f));
				picWidth = 200;
			} else {
				picWidth = (int) (picWidth / (picHeight / 200f));
				picHeight = 200;
			}
		}
		// 缩放了的宽和高必须为 如果宽和高必须为 200,200这种大小的最不能低于 这个值
		else if (picWidth < 80 || picHeight < 80) {
			if (isHorW) {
				picWidth = (int) (picWidth * (80f / picHeight));
				picHeight = 80;
			} else {
				picHeight = (int) (picHeight * (80f / picWidth));
				picWidth = 80;
			}
		}

		// 计算样品的大小。 
		options.inSampleSize = calculateInSampleSize(options, picWidth, picHeight);
		// 解码真正的位图。 
		options.inJustDecodeBounds = false;
		// Only the sample factor shrinks the image; no extra scaling is done. For example,
		// 1000x500 targets 200x100, giving inSampleSize 5. Small images that were enlarged decode
		// with a factor of 1.
		bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;

	}

	/**
	 * 解码位图由文件的位图具有合适的分辨率。
	 * 
	 * @param filePath 位图的输入流的文件
	 * @param reqWidth 要求的宽度
	 * @param reqHeight 要求的高度
	 * @return 解码位图
	 */
	public static Bitmap decodeSampledFile(String filePath, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// 第一个解码只是解析位图大小。 
		options.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(filePath, options);

		// 计算样品的大小。 
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// 解码真正的位图。 
		options.inJustDecodeBounds = false;
		// Returns null if the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(filePath, options);

	}

	/**
	 * The bitmap must be non-null; qualityPercent is the JPEG quality from 0 to 100.
	 */
	public static byte[] compressToJpeg(Bitmap bitmap, int qualityPercent) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, qualityPercent, baos);
			return baos.toByteArray();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Reads in 1024-byte chunks and returns null if any read throws; the input stream is not
	 * closed here, so the caller still owns it.
	 */
	private static byte[] readStream(InputStream inputStream) {
		byte[] byte_arr = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			byte_arr = baos.toByteArray();

		} catch (Exception ex) {
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return byte_arr;
	}

	/**
	 * 圆角处理
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, int roundPx) {
		// The output is a new ARGB_8888 bitmap of the same size, so it can hold transparent
		// corners.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float rr = roundPx;

		paint.setAntiAlias(true);
		// Starts from fully transparent pixels.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The opaque rounded rectangle serves as an alpha mask; its colour does not survive into
		// the result.
		canvas.drawRoundRect(rectF, rr, rr, paint);
		// SRC_IN keeps source pixels only where the mask is opaque, so the area outside the
		// rounded corners stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 读取 旋转角度的图片
	 * 
	 */
	public static Bitmap decodeRotatedFile(String filePath, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// 计算样品的大小。 
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;

		// The orientation is read from the file, because the decoded bitmap ignores EXIF rotation.
		int angle = readExifRotation(filePath);
		Bitmap originalBitmap = BitmapFactory.decodeFile(filePath, options);

		if (0 != angle && originalBitmap != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// For 90 and 270 degrees the rotated copy has width and height swapped.
			Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(),
					matrix, true);
			// The unrotated bitmap is freed at once, so two full-size bitmaps are not held.
			originalBitmap.recycle();
			originalBitmap = rotatedBitmap;
		}
		return originalBitmap;
	}

	/**
	 * 压缩
	 * 
	 * @param filePath
	 * @return
	 */
	public static byte[] compressFileToLimit(String filePath) {
		Bitmap bitmap = null;
		try {
			// The image is bounded near 960 pixels per side before compression.
			bitmap = BitmapUtils.decodeRotatedFile(filePath, 960, 960);
			byte[] imageData = BitmapUtils.compressToJpeg(bitmap, 60);
			// The limit is 204800 bytes (200 x 1024). Quality 60 is tried first and 30 second; if
			// both are too large, null is returned.
			if (imageData != null && imageData.length <= 204800) {
				return imageData;
			} else {
				imageData = BitmapUtils.compressToJpeg(bitmap, 30);
				if (imageData != null && imageData.length <= 204800) {
					return imageData;
				}
			}
		} catch (Throwable e) {
			// A failed decode yields a null bitmap, whose compression throws; that is caught here
			// and null is returned.
			e.printStackTrace();
		} finally {
			if (bitmap != null && !bitmap.isRecycled()) {
				// The JPEG bytes are already independent of the bitmap, so it is recycled on every
				// path.
				bitmap.recycle();
			}
		}

		return null;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	private static int readExifRotation(String path) {
		int degree = 0;
		try {
			// 读取图片中相机方向信息
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			// If the file's EXIF data cannot be read, the angle stays 0.
			e.printStackTrace();
		}
		return degree;
	}
}
