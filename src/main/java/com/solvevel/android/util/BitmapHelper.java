/*
 * Static helpers for bitmaps: decode images from assets, create and copy bitmaps, write PNGs under
 * a fixed external-storage folder, stretch images to a new size and copy pixels into a buffer.
 * stretchBitmap grows by repeating the middle pixel column or row and shrinks by dropping the
 * middle, keeping both edges intact, and builds its images with the ARGB_4444 default of
 * createBitmap. convertToBuffer picks a short or int buffer from the pixel format and converts
 * other formats through a temporary bitmap. Failures in decoding, saving and stretching are logged
 * rather than thrown.
 */
package com.solvevel.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.solvevel.android.log.PrintLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;

/**
 * 系统bitmap操作辅助类
 */
public class BitmapHelper {
    /**
     * Computed once at class load from the external storage path; saveToFile appends file names
     * straight after the trailing slash.
     */
    private static final String APP_IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/uu_sdk/image/";

    /**
     * 从assets加载图片
     *
     * @param name    文件名
     * @param context 上下文
     * @return 对应bitmap
     */
    public static Bitmap getBitmap(String name, Context context) {
        // Returns null and logs when the asset is missing or decoding fails; the stream is closed
        // in finally on both paths. Decoding prefers ARGB_4444, the same default as createBitmap.
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            PrintLog.e("mapsdk", "bitmap not found:" + name + "\n" + Log.getStackTraceString(e));
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    PrintLog.e("mapsdk", Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * 从assets加载图片
     *
     * @param name    文件名
     * @param context 上下文
     * @param config  bitmap格式，{@link android.graphics.Bitmap.Config}
     * @return 对应bitmap
     */
    public static Bitmap getBitmap(String name, Context context, Bitmap.Config config) {
        // Same as the two-argument version, but decodes with the caller's pixel config.
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = config;
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            PrintLog.e("mapsdk", "bitmap not found:" + name + "\n" + Log.getStackTraceString(e));
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    PrintLog.e("mapsdk", Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Defaults to ARGB_4444, which stretchBitmap and the pre-KITKAT path of convertToBuffer rely
     * on.
     */
    public static Bitmap createBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
    }

    public static Bitmap createBitmap(int[] pixels, int width, int height) {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_4444);
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public static Bitmap createBitmap(int[] pixels, int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(pixels, width, height, config);
    }

    /**
     * 复制bitmap
     *
     * @param src 源
     * @return 新的bitmap
     */
    public static Bitmap copyBitmap(Bitmap src) {
        // Returns a mutable copy in the source's own config; stretchBitmap uses it so that an
        // unchanged size still yields a new bitmap.
        return src.copy(src.getConfig(), true);
    }

    /**
     * Creates the image folder if needed, then writes the bitmap as PNG, where the quality
     * argument does not change the lossless output; FileOutputStream truncates an existing file of
     * the same name. Any error is logged and swallowed, so callers get no signal of failure.
     */
    public static void saveToFile(Bitmap bmp, String fileName) {
        try {
            File directory = new File(APP_IMAGE_DIR);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(APP_IMAGE_DIR + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (Throwable e) {
            PrintLog.e("mapsdk", Log.getStackTraceString(e));
        }
    }

    /**
     * .9图拉伸
     *
     * @param src      源.9图
     * @param newWidth 新宽
     * @param newHight 新高
     * @return 拉伸后bitmap
     */
    public static Bitmap stretchNinePatchBitmap(Bitmap src, int newWidth, int newHight) {
        // src must carry a nine-patch chunk; the result is always ARGB_8888 and the NinePatch
        // fills the whole new rectangle.
        NinePatch ninePatch = new NinePatch(src, src.getNinePatchChunk(), null);
        Bitmap b = Bitmap.createBitmap(newWidth, newHight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        ninePatch.draw(c, new Rect(0, 0, newWidth, newHight));
        return b;
    }

    /**
     * 五分拉伸
     *
     * @param src      源bitmap
     * @param newWidth 新宽
     * @param newHight 新高
     * @return 拉伸后的bitmap
     */
    public static Bitmap stretchBitmap(Bitmap src, int newWidth, int newHight) {
        // Both start as src, so a failure before any new bitmap exists returns src itself, and
        // callers cannot assume the result differs from src.
        Bitmap newb = src;
        Bitmap newc = src;
        try {
            int oldwidth = src.getWidth();
            int oldheight = src.getHeight();
            int deltaW = newWidth - oldwidth;
            int deltaH = newHight - oldheight;
            if (deltaW != 0 || deltaH != 0) {
                Rect rect1;
                Rect rect2;
                Paint paint;
                rect1 = new Rect();
                rect2 = new Rect();
                paint = new Paint();
                if (deltaW != 0) {
                    newb = createBitmap(newWidth, oldheight);
                    // 宽度拉伸失败时返回已创建的新图
                    newc = newb;
                    Canvas canvas = new Canvas(newb);
                    // third1 is half the width and third2 the odd remainder, 0 or 1, which expandx
                    // adds to the growth.
                    int third1 = oldwidth / 2;
                    int third2 = oldwidth - third1 * 2;
                    int expandx = deltaW + third2;
                    // 增加宽度
                    if (expandx > 0) {
                        // Growing, e.g. width 10 to 14: third1 = 5 and expandx = 4; columns 0..5
                        // stay, column 5 is stretched over 5..9, and columns 5..10 land on 9..14.
                        rect1.set(0, 0, third1, oldheight);
                        rect2.set(0, 0, third1, oldheight);
                        canvas.drawBitmap(src, rect1, rect2, paint);
                        // 中间部分拉伸
                        rect1.set(third1, 0, third1 + 1, oldheight);
                        rect2.set(third1, 0, third1 + expandx, oldheight);
                        canvas.drawBitmap(src, rect1, rect2, paint);

                        rect1.set(third1, 0, oldwidth, oldheight);
                        rect2.set(newWidth - third1, 0, newWidth, oldheight);
                        canvas.drawBitmap(src, rect1, rect2, paint);
                        // 减少宽度
                    } else {
                        // Shrinking keeps newWidth / 2 columns from each edge and drops the
                        // middle, e.g. 10 to 6: columns 0..3 stay and 7..10 move to 3..6. A deltaW
                        // of -1 on an odd width gives expandx 0 and also lands here.
                        int third = newWidth / 2;
                        rect1.set(0, 0, third, oldheight);
                        rect2.set(0, 0, third, oldheight);
                        canvas.drawBitmap(src, rect1, rect2, paint);
                        // 右部分

                        rect1.set(oldwidth - third, 0, oldwidth, oldheight);
                        rect2.set(third, 0, newWidth, oldheight);
                        canvas.drawBitmap(src, rect1, rect2, paint);
                    }

                }
                if (deltaH != 0) {
                    // The height pass reads newb, which is the width-stretched image or src when
                    // the width was unchanged; either way it is newWidth wide, so the rects can
                    // use newWidth.
                    newc = createBitmap(newWidth, newHight);
                    int third = oldheight / 2;
                    Canvas canvas = new Canvas(newc);
                    // 上、中、下三部分
                    if (deltaH > 0) {
                        // Growing, e.g. height 8 to 12: rows 0..4 stay, row 4 is stretched over
                        // 4..8, and rows 4..8 move to 8..12.
                        rect1.set(0, 0, newWidth, third);
                        rect2.set(0, 0, newWidth, third);
                        canvas.drawBitmap(newb, rect1, rect2, paint);
                        rect1.set(0, third, newWidth, third + 1);
                        rect2.set(0, third, newWidth, third + deltaH);
                        canvas.drawBitmap(newb, rect1, rect2, paint);
                        rect1.set(0, third, newWidth, oldheight);
                        rect2.set(0, third + deltaH, newWidth, newHight);
                        canvas.drawBitmap(newb, rect1, rect2, paint);
                    } else {

                        // Shrinking keeps newHight / 2 rows from top and bottom, e.g. 8 to 6: rows
                        // 0..3 stay and 5..8 move to 3..6.
                        third = newHight / 2;
                        rect1.set(0, 0, newWidth, third);
                        rect2.set(0, 0, newWidth, third);
                        canvas.drawBitmap(newb, rect1, rect2, paint);
                        rect1.set(0, oldheight - third, newWidth, oldheight);
                        rect2.set(0, third, newWidth, newHight);
                        canvas.drawBitmap(newb, rect1, rect2, paint);
                    }

                    // The width-pass intermediate is freed once drawn into newc, while src itself
                    // is never recycled here.
                    if (!newb.equals(src) && !newb.isRecycled()) {
                        newb.recycle();
                    }
                }
            } else {
                // An unchanged size still returns a separate copy, so on this path the caller owns
                // a bitmap distinct from src.
                newc = copyBitmap(src);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newc;
    }

    public static Tuple.TwoTuple<Bitmap.Config, Buffer> convertToBuffer(Bitmap bitmap) {
        Buffer pixels = null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config bitmapFormat = bitmap.getConfig();
        // storageFormat decides the buffer type, while the returned config stays bitmapFormat,
        // which changes only in the conversion branch below.
        Bitmap.Config storageFormat = bitmapFormat;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && bitmapFormat == Bitmap.Config.ARGB_4444) {
            // KITKAT及以上按ARGB_8888读取像素
            storageFormat = Bitmap.Config.ARGB_8888;
        }
        // 16-bit formats get a short buffer and ARGB_8888 an int buffer, each requested for width
        // * height elements, so one element holds one pixel.
        if (storageFormat == Bitmap.Config.ARGB_4444 || storageFormat == Bitmap.Config.RGB_565) {
            pixels = BufferUtils.ensureShortBuffer(width * height, null);
            bitmap.copyPixelsToBuffer(pixels);
        } else if (storageFormat == Bitmap.Config.ARGB_8888) {
            pixels = BufferUtils.ensureIntBuffer(width * height, null);
            bitmap.copyPixelsToBuffer(pixels);
        } else {
            // 其它格式，转换为ARGB_8888
            Bitmap convertedBitmap;
            // Any other format is drawn onto a temporary bitmap; before KITKAT createBitmap gives
            // ARGB_4444, so the buffer type is chosen again from the temporary bitmap's real
            // config.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                convertedBitmap = BitmapHelper.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                convertedBitmap = BitmapHelper.createBitmap(width, height);
            }
            Canvas canvas = new Canvas(convertedBitmap);
            canvas.drawBitmap(bitmap, 0, 0, new Paint());
            bitmapFormat = convertedBitmap.getConfig();
            if (bitmapFormat == Bitmap.Config.ARGB_4444) {
                pixels = BufferUtils.ensureShortBuffer(width * height, null);
            } else {
                pixels = BufferUtils.ensureIntBuffer(width * height, null);
            }
            convertedBitmap.copyPixelsToBuffer(pixels);
            // The temporary bitmap is recycled once its pixels are copied; the caller's bitmap is
            // left as it was.
            convertedBitmap.recycle();
        }

        return Tuple.tuple(bitmapFormat, pixels);
    }
}
