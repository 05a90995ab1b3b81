/*
 * Loads map drawing styles from tab-separated asset tables into static lists, answers style
 * lookups for the renderer, and swaps the colors between day and night. Loading runs on a
 * background thread while holding the class lock. The order matters: line dash patterns, the day
 * and night color tables and the zoom scale ranges load first, because the polyline, polygon and
 * point loaders turn color ids into RGB through the color tables and build each style's layers
 * from scaleRanges. The style lists are sorted after loading, so the find methods can
 * binary-search by zOrder and then scan the neighbouring entries. A day/night switch keeps the
 * color ids stored on each style and resolves them again against the other table.
 */
package com.solvevel.android.maps.render;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.DownloadRegion;
import com.solvevel.android.maps.StyleRegistry;
import com.solvevel.android.maps.datamanage.DataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class StyleManager {

    /**
     * Holds one color as three channel values. The constructor casts each int to short and does
     * not clamp it to 0..255.
     */
    public static class RgbColor {
        static RgbColor GRAY = new RgbColor(200, 200, 200);

        public short red;
        public short green;
        public short blue;

        public RgbColor(int r, int g, int b) {
            red = (short) r;
            green = (short) g;
            blue = (short) b;
        }

        /**
         * Truncates zoom toward zero (12.7 becomes 12) and asks DataManager.pointCache for the
         * polygon style with key 200 at that level. It packs that style's color into an int with
         * full alpha.
         */
        public static int getColorAtZoom(double zoom) {
            ColorUniformSetter style = DataManager.pointCache.findPolygon((short) 200, (int) zoom);
            return Color.rgb(style.color.red, style.color.green, style.color.blue);
        }

        /**
         * Color.rgb packs the channels as 0xFFRRGGBB, so the result is always opaque.
         */
        public int toColorInt() {
            return Color.rgb(red, green, blue);
        }
    }

    // Search keys reused by findStyle / findStyles
    static FillStyle polylineTemplate;
    /**
     * findStyle and findStyles overwrite zOrder on these shared keys before searching. Both do it
     * while holding the class lock, so two lookups cannot change the key under each other.
     */
    static ColorUniformSetter polygonTemplate;
    static Marker pointTemplate;

    // Returned when no style matches
    static FillStyle defaultPolyline;
    static ColorUniformSetter defaultPolygon;
    static Marker defaultPoint;

    /**
     * Each of the three style lists is sorted with its type's COMPARATOR once its file has loaded.
     * findStyle's binary search depends on that order.
     */
    static List<DrawItem> polylineStyles = new ArrayList<DrawItem>();
    static List<DrawItem> polygonStyles = new ArrayList<DrawItem>();
    static List<DrawItem> pointStyles = new ArrayList<DrawItem>();
    /**
     * Each entry maps a color id (x) to a packed RGB value (y), both read as hex. lookupColor
     * searches the entries one by one and uses the first match.
     */
    static List<IntPair> dayColors = new ArrayList<IntPair>();
    static List<IntPair> nightColors = new ArrayList<IntPair>();
    /**
     * One DashPattern per row of line_style.txt, keyed by its offset. findLineStyle returns the
     * first entry with a matching offset.
     */
    public static List<DashPattern> lineStyles = new ArrayList<DashPattern>();
    /**
     * Scale templates read from scale.txt. findScales copies matching entries into each style's
     * layers, so this list must be filled before any style file is parsed.
     */
    public static List<LayerInfo> scaleRanges = new ArrayList<LayerInfo>();

    public static boolean renderPending = false;

    /**
     * Chooses the table that getColor reads while the style files load, and the default point
     * color built in the constructor.
     */
    private static boolean isDayMode = true;
    /**
     * loaded is true once a background load or a day/night refresh has finished. loading is true
     * while a load thread runs, and stops the constructor from starting a second one.
     */
    private static boolean loaded = false;
    private static boolean loading = false;

    /**
     * Every new instance replaces the shared search keys and default styles. It starts the
     * background load only when no load has finished and none is running.
     */
    public StyleManager() {
        polylineTemplate = new FillStyle();
        polygonTemplate = new ColorUniformSetter();
        pointTemplate = new Marker();
        if (!loaded && !loading) {
            loading = true;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    // The find methods take the same lock, so they never see a list that is still
                    // being filled or is not yet sorted. The load order inside follows the
                    // dependencies described at the top.
                    synchronized (StyleManager.class) {
                        StyleManager.loadLineStyles(SolvevelManager.context);
                        StyleManager.loadColors(SolvevelManager.context);
                        StyleManager.loadScales(SolvevelManager.context);
                        StyleManager.loadPolylines(SolvevelManager.context);
                        StyleManager.loadPolygons(SolvevelManager.context);
                        StyleManager.loadPoints(SolvevelManager.context);
                    }
                    // The flags change only after the lock is released and all six tables are
                    // built. The render requests then let each region redraw with the new styles.
                    loaded = true;
                    loading = false;
                    List<DownloadRegion> regionList = DataManager.taskList;
                    for (DownloadRegion region : regionList) {
                        region.requestRender();
                    }
                }
            }, "StyleManagerThread");
            thread.start();
        }
        // Fallback styles that findStyle returns when no entry matches. The polyline fallback is
        // red with offsetX 1.
        defaultPolyline = new FillStyle();
        defaultPolyline.color = new RgbColor(255, 0, 0);
        defaultPolyline.offsetX = 1;
        defaultPolygon = new ColorUniformSetter();
        // The polygon fallback shares the same RgbColor object as the polyline fallback, so
        // changing the channels on one changes both.
        defaultPolygon.color = defaultPolyline.color;
        defaultPoint = new Marker(true);
        // The point fallback is black text in day mode and white text in night mode. refreshPoints
        // switches it again whenever the mode changes.
        if (isDayMode) {
            defaultPoint.color = new RgbColor(0, 0, 0);
        } else {
            defaultPoint.color = new RgbColor(255, 255, 255);
        }
        defaultPoint.textSize = 20;
    }

    /**
     * Starts a load without checking loaded or loading, using the context passed in. It runs the
     * same six loaders in the same order as the constructor does.
     */
    public static void loadStyles(final Context context) {
        loading = true;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                synchronized (StyleManager.class) {
                    StyleManager.loadLineStyles(context);
                    StyleManager.loadColors(context);
                    StyleManager.loadScales(context);
                    StyleManager.loadPolylines(context);
                    StyleManager.loadPolygons(context);
                    StyleManager.loadPoints(context);
                }
                loaded = true;
                loading = false;
                // A null or empty region list means there is nothing to redraw. Exceptions thrown
                // while requesting renders are printed, so they do not end the thread without a
                // trace.
                try {
                    List<DownloadRegion> regionList = DataManager.taskList;
                    if (regionList == null) {
                        return;
                    }
                    int size = regionList.size();
                    if (size > 0) {
                        for (DownloadRegion region : regionList) {
                            region.requestRender();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "StyleManagerThread");
        thread.start();
    }

    /**
     * Reads color_day.txt and then color_night.txt from assets under the app directory. For each
     * file, the first line is skipped as a header, and reading stops at end of file, at a line
     * shorter than 10 characters, or after 1000 rows. Each row holds two tab-separated hex fields
     * with a two-character prefix that substring(2) strips. For example, "0x0A<TAB>0xFF8800" gives
     * x=10 and y=0xFF8800.
     */
    private static void loadColors(Context context) {
        InputStream input = null;
        BufferedReader bufferedReader = null;
        try {
            String fileName = ConfigLoader.getInstance().getAppDir() + "style/color_day.txt";
            input = context.getResources().getAssets().open(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(input));
            // Reads and discards the header line. The loop then reads the data rows.
            String line = bufferedReader.readLine();
            IntPair pair = null;
            for (int i = 0; i < 1000; i++) {
                line = bufferedReader.readLine();
                if (line == null || line.length() < 10) {
                    break;
                }
                StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                if (tokenizer.hasMoreTokens()) {
                    pair = new IntPair();
                    String text = tokenizer.nextToken();
                    // A bad id is logged and the row is still added. A bad color value throws
                    // NumberFormatException, which is not an IOException, so it is not caught here
                    // and leaves this method.
                    try {
                        pair.x = Integer.parseInt(text.substring(2), 16);
                    } catch (Exception e) {
                        PrintLog.e("solvevel", Log.getStackTraceString(e));
                    }
                    text = tokenizer.nextToken();
                    pair.y = Integer.parseInt(text.substring(2), 16);
                }
                dayColors.add(pair);
            }
            // Closes the day file's streams before opening the night file. The finally block
            // closes whichever pair was opened last.
            fileName = ConfigLoader.getInstance().getAppDir() + "style/color_night.txt";
            bufferedReader.close();
            input.close();
            input = context.getResources().getAssets().open(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(input));
            line = bufferedReader.readLine();
            pair = null;
            for (int i = 0; i < 1000; i++) {
                line = bufferedReader.readLine();
                if (line == null || line.length() < 10) {
                    break;
                }
                StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                if (tokenizer.hasMoreTokens()) {
                    pair = new IntPair();
                    String text = tokenizer.nextToken();
                    try {
                        pair.x = Integer.parseInt(text.substring(2), 16);
                    } catch (Exception e) {
                        PrintLog.e("solvevel", Log.getStackTraceString(e));
                    }
                    text = tokenizer.nextToken();
                    pair.y = Integer.parseInt(text.substring(2), 16);
                }
                nightColors.add(pair);
            }
        } catch (IOException e) {
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Each row of scale.txt has six tab-separated fields: a hex kind, then decimal lineIndex,
     * startIndex, endIndex, style and weight. The same header, short-line and 1000-row rules as
     * the color tables apply.
     */
    private static void loadScales(Context context) {
        InputStream input = null;
        BufferedReader buff = null;
        try {
            String fileName = ConfigLoader.getInstance().getAppDir() + "style/scale.txt";
            AssetManager assetManager = context.getResources().getAssets();
            input = assetManager.open(fileName);
            buff = new BufferedReader(new InputStreamReader(input));
            String line = buff.readLine();
            LayerInfo info = null;
            for (int i = 0; i < 1000; i++) {
                line = buff.readLine();
                if (line == null || line.length() < 10) {
                    break;
                }
                StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                if (tokenizer.hasMoreTokens()) {
                    info = new LayerInfo();
                    String token = tokenizer.nextToken();
                    // Byte.parseByte with radix 16 accepts only values up to 0x7F. A kind such as
                    // 0x80 throws NumberFormatException.
                    info.kind = Byte.parseByte(token.substring(2), 16);
                    info.lineIndex = Integer.valueOf(tokenizer.nextToken());
                    info.startIndex = Integer.valueOf(tokenizer.nextToken());
                    info.endIndex = Integer.valueOf(tokenizer.nextToken());
                    info.style = Byte.valueOf(tokenizer.nextToken());
                    info.weight = Byte.valueOf(tokenizer.nextToken());
                    // layer is computed as 16 minus kind. For example, kind 0x03 gives layer 13.
                    info.layer = (byte) ((16 - info.kind) & 0xFF);
                }
                scaleRanges.add(info);
            }
        } catch (IOException e) {
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        } finally {
            try {
                if (buff != null) {
                    buff.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Scans the styles in list order and returns the first style that has any layer with
     * startIndex <= zoom < endIndex. The range is half-open: a layer of 5..10 matches 9.99 but not
     * 10. Returns null when nothing matches. The result is cast to T without a check.
     */
    public final <T extends DrawItem> T findByZoom(List<T> styles, double zoom) {
        int count = styles.size();
        for (int i = 0; i < count; i++) {
            DrawItem item = styles.get(i);
            int size = item.layers.size();
            for (int j = 0; j < size; j++) {
                LayerInfo info = item.layers.get(j);
                if (zoom >= info.startIndex && zoom < info.endIndex) {
                    return (T) item;
                }
            }
        }
        return null;
    }

    /**
     * Returns every polyline style with this key that has a layer whose style field equals index.
     * It returns an empty list, not a default, when nothing matches.
     */
    public final List<FillStyle> findPolylines(short color, int index) {
        return findStyles(color, polylineTemplate, index);
    }

    /**
     * Returns a single polygon style whose layer range contains index, or defaultPolygon when none
     * does.
     */
    public final ColorUniformSetter findPolygon(short color, int index) {
        return (ColorUniformSetter) findStyle(color, polygonTemplate, index);
    }

    /**
     * Returns a single point style whose layer range contains index, or defaultPoint when none
     * does.
     */
    public final Marker findPoint(short color, int index) throws IOException {
        return (Marker) findStyle(color, pointTemplate, index);
    }

    /**
     * Picks a list from the runtime type of draw, sets its zOrder to the key and binary-searches
     * that list. The search can land on any entry among several with the same key. So the method
     * scans forward from the hit and then backward, stopping each way at the first entry with a
     * different zOrder. It returns the first entry that has a layer with startIndex <= index <
     * endIndex. For example, with key 5 at positions 3, 4 and 5 and a hit at 4, it checks 4, 5 and
     * then 3.
     */
    public final DrawItem findStyle(short color, DrawItem draw, int index) {
        synchronized (StyleManager.class) {
        List<DrawItem> styles = null;
        if (draw instanceof FillStyle) {
            styles = polylineStyles;
        } else if (draw instanceof ColorUniformSetter) {
            styles = polygonStyles;
        } else if (draw instanceof Marker) {
            styles = pointStyles;
        }
        int offset;
        draw.zOrder = color;
        offset = Collections.binarySearch(styles, draw, DrawItem.COMPARATOR);

        // A negative result means no entry has this key, so the method goes straight to the
        // defaults.
        if (offset >= 0) {
            int size = styles.size();
            for (int i = offset; i < size; i++) {
                if (color != styles.get(i).zOrder) {
                    break;
                }
                for (LayerInfo info : styles.get(i).layers) {
                    if (index >= info.startIndex && index < info.endIndex) {
                        return styles.get(i);
                    }
                }
            }
            // Starts one entry before the hit, because the forward loop already checked the hit
            // itself.
            for (int i = offset - 1; i >= 0; i--) {
                if (color != styles.get(i).zOrder) {
                    break;
                }
                for (LayerInfo info : styles.get(i).layers) {
                    if (index >= info.startIndex && index < info.endIndex) {
                        return styles.get(i);
                    }
                }

            }
        }
        // When nothing matches, the fallback depends on the key's type. Any type other than
        // FillStyle or ColorUniformSetter gets defaultPoint.
        if (draw instanceof FillStyle) {
            return defaultPolyline;
        } else if (draw instanceof ColorUniformSetter) {
            return defaultPolygon;
        }
        return defaultPoint;
        }
    }

    /**
     * Uses the same binary search and two-way scan as findStyle, but collects every entry with the
     * key instead of returning the first. An entry matches when any of its layers has style equal
     * to index, not when index falls in a zoom range. The break adds each entry at most once. The
     * results come from the forward scan and then the backward scan, so they are not in list
     * order.
     */
    public final <T extends DrawItem> List<T> findStyles(short color, T draw, int index) {
        synchronized (StyleManager.class) {
        List<T> ret = new ArrayList<T>();
        List<DrawItem> styles = null;
        if (draw instanceof FillStyle) {
            styles = polylineStyles;
        } else if (draw instanceof ColorUniformSetter) {
            styles = polygonStyles;
        } else if (draw instanceof Marker) {
            styles = pointStyles;
        }
        int offset;
        draw.zOrder = color;
        offset = Collections.binarySearch(styles, draw, DrawItem.COMPARATOR);
        if (offset >= 0) {
            int size = styles.size();
            for (int i = offset; i < size; i++) {
                if (color != styles.get(i).zOrder) {
                    break;
                }
                for (LayerInfo layer : styles.get(i).layers) {
                    if (index == layer.style) {
                        ret.add((T) styles.get(i));
                        break;
                    }
                }
            }
            for (int i = offset - 1; i >= 0; i--) {
                if (color != styles.get(i).zOrder) {
                    break;
                }
                for (LayerInfo layer : styles.get(i).layers) {
                    if (index == layer.style) {
                        ret.add((T) styles.get(i));
                        break;
                    }
                }
            }
        }
        return ret;
        }
    }

    /**
     * Loads the icon registry for the current mode first; the extra argument is passed when either
     * status flag is set. Each row of point.txt then holds these tab-separated fields: hex zOrder,
     * text size, hex color id, stroke color id, fill color id, priority, decimal resId, a field
     * that depends on resId, and the scale ids.
     */
    private static void loadPoints(Context context) {
        InputStream input = null;
        BufferedReader buff = null;
        StyleRegistry registry = StyleRegistry.getInstance();
        try {
            if (SolvevelManager.getElecEyeStatus() || SolvevelManager.getGasStationStatus()) {
                registry.load(context, !isDayMode, true);
            } else {
                registry.load(context, !isDayMode);
            }
            String fileName = ConfigLoader.getInstance().getAppDir() + "style/point.txt";
            input = context.getResources().getAssets().open(fileName);
            buff = new BufferedReader(new InputStreamReader(input));
            String line = buff.readLine();
            Marker marker;
            for (int i = 0; i < 1000; i++) {
                line = buff.readLine();
                if (line == null || line.length() < 10) {
                    break;
                }
                marker = new Marker();
                StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                // A row with fewer than 3 tokens ends the whole load, not just that row. The
                // fields that follow read at least eight more tokens.
                if (tokenizer.countTokens() < 3) {
                    break;
                }
                if (tokenizer.hasMoreTokens()) {
                    String colorOffset = tokenizer.nextToken();
                    // The cast keeps only the low 16 bits, so 0x1000A becomes 10.
                    marker.zOrder = (short) Integer.valueOf(colorOffset.substring(2), 16).intValue();

                    // The text size field is multiplied by the same factor the polyline and
                    // line-style loaders use.
                    marker.textSize = Float.valueOf(tokenizer.nextToken()) * 9.448819f;
                    colorOffset = tokenizer.nextToken();
                    marker.anchor = Integer.parseInt(colorOffset.substring(2), 16);
                    // The color id stays in anchor, so refreshPoints can resolve it again later.
                    // An id of 0 leaves color unset.
                    if (marker.anchor != 0) {
                        marker.color = getColor(marker.anchor);
                    }
                    colorOffset = tokenizer.nextToken();
                    // Any field containing "-1" counts as absent and leaves that id unset.
                    if (!colorOffset.contains("-1")) {
                        marker.pixelOffset = Integer.parseInt(colorOffset.substring(2), 16);
                        marker.strokeColor = getColor(marker.pixelOffset);
                    }
                    colorOffset = tokenizer.nextToken();
                    if (!colorOffset.contains("-1")) {
                        // Byte.parseByte with radix 16 limits the fill id to 0x7F.
                        marker.align = Byte.parseByte(colorOffset.substring(2), 16);
                        marker.fillColor = getColor(marker.align);
                    }
                    colorOffset = tokenizer.nextToken();
                    if (!colorOffset.contains("-1")) {
                        marker.priority = Integer.parseInt(colorOffset.substring(2), 16);
                    }

                    colorOffset = tokenizer.nextToken();
                    // (byte) 0xFFFFFFFF is -1. There are three cases. A resId other than 0 or -1
                    // is stored, and the next field is read as "a,b" into zLevel and sortKey. A
                    // resId of 0 is stored and the next field is skipped. A resId of -1 skips the
                    // next field and leaves resId unset.
                    byte resId = Byte.valueOf(colorOffset).byteValue();
                    if (resId != (byte) 0xFFFFFFFF && resId != 0) {
                        marker.resId = Byte.valueOf(colorOffset).byteValue();
                        colorOffset = tokenizer.nextToken();
                        String[] num = colorOffset.split(",");
                        marker.zLevel = Short.valueOf(num[0]);
                        marker.sortKey = Short.valueOf(num[1]);
                    } else if (resId == 0) {
                        marker.resId = resId;
                        colorOffset = tokenizer.nextToken();
                    } else {
                        colorOffset = tokenizer.nextToken();
                    }
                    // The last field lists the scale ids, either one hex id or several separated
                    // by commas.
                    marker.layers = findScales(tokenizer.nextToken());
                }
                pointStyles.add(marker);
                // Icons are looked up by the low 16 bits of priority, so 0x12345 gives 0x2345.
                // Only markers whose resId is 0 get an icon.
                int id = 0xFFFF & marker.priority;
                if (marker.resId == 0) {
                    marker.icon = registry.getIcon(id);
                }
            }
            // The list is sorted only after every row has been added. An IOException part way
            // through skips the sort.
            Collections.sort(pointStyles, Marker.COMPARATOR);
        } catch (IOException e) {
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        } finally {
            try {
                if (buff != null) {
                    buff.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Frees the registry's bitmaps and loads them again for the new mode. It then resolves each
     * marker's stored color ids against the chosen table and reloads the icons. The mode is passed
     * in because applyDayNightMode updates the static flag only after this runs. An id of 0 leaves
     * its color as it was. An id missing from the table sets the color to null, because
     * lookupColor returns null.
     */
    private static void refreshPoints(Context ctx, boolean isDayMode) {
        if (pointStyles == null) {
            return;
        }
        StyleRegistry registry = StyleRegistry.getInstance();
        registry.recycleBitmaps();
        if (SolvevelManager.getElecEyeStatus() || SolvevelManager.getGasStationStatus()) {
            registry.load(ctx, !isDayMode, true);
        } else {
            registry.load(ctx, !isDayMode);
        }
        for (DrawItem item : pointStyles) {
            if (((Marker) item).anchor != 0) {
                ((Marker) item).color = lookupColor(((Marker) item).anchor, isDayMode);
            }
            if (((Marker) item).pixelOffset != 0) {
                ((Marker) item).strokeColor = lookupColor(((Marker) item).pixelOffset, isDayMode);
            }
            if (((Marker) item).align != 0) {
                ((Marker) item).fillColor = lookupColor(((Marker) item).align, isDayMode);
            }
            int id = 0xFFFF & ((Marker) item).priority;
            if (((Marker) item).resId == 0) {
                ((Marker) item).icon = registry.getIcon(id);
            }
        }
        // The fallback point follows the mode: black for day and white for night.
        if (defaultPoint == null) {
            return;
        }
        if (isDayMode) {
            defaultPoint.color = new RgbColor(0, 0, 0);
        } else {
            defaultPoint.color = new RgbColor(255, 255, 255);
        }
    }

    /**
     * Each row of polygon.txt holds a hex zOrder, a hex color id, three ignored fields and the
     * scale ids. A row with fewer than 3 tokens ends the load, but a complete row needs six. With
     * fewer, nextToken throws NoSuchElementException, which is not caught here.
     */
    private static void loadPolygons(Context context) {
        InputStream input = null;
        BufferedReader buff = null;
        try {
            String fileName = ConfigLoader.getInstance().getAppDir() + "style/polygon.txt";
            AssetManager assetManager = context.getResources().getAssets();
            input = assetManager.open(fileName);
            buff = new BufferedReader(new InputStreamReader(input));
            String line = buff.readLine();
            ColorUniformSetter polygon;
            for (int i = 0; i < 1000; i++) {
                line = buff.readLine();
                if (line == null || line.length() < 10) {
                    break;
                }
                polygon = new ColorUniformSetter();
                StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                if (tokenizer.countTokens() < 3) {
                    break;

                }
                if (tokenizer.hasMoreTokens()) {
                    String colorOffset = tokenizer.nextToken();
                    polygon.zOrder = (short) Integer.parseInt(colorOffset.substring(2), 16);
                    colorOffset = tokenizer.nextToken();
                    // The color id is kept in programHandle so that refreshPolygonColors can
                    // resolve it again after a day/night switch.
                    polygon.programHandle = Integer.parseInt(colorOffset.substring(2), 16);
                    polygon.color = getColor(polygon.programHandle);
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    polygon.layers = findScales(tokenizer.nextToken());
                    polygonStyles.add(polygon);
                }
            }
            // The list is sorted after all rows are read, so findStyle's binary search works on
            // it.
            Collections.sort(polygonStyles, ColorUniformSetter.COMPARATOR);
        } catch (IOException e) {
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        } finally {
            try {
                if (buff != null) {
                    buff.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Each row of polyline.txt holds: hex zOrder, a width, a hex color id, a hex pattern, a second
     * width, a fill color id, a hex line join, three ignored fields and the scale ids. "-1" is
     * matched exactly here and keeps -1 instead of a parsed value.
     */
    private static void loadPolylines(Context context) {
        InputStream input = null;
        BufferedReader buff = null;
        try {
            String fileName = ConfigLoader.getInstance().getAppDir() + "style/polyline.txt";
            AssetManager assetManager = context.getResources().getAssets();
            input = assetManager.open(fileName);
            buff = new BufferedReader(new InputStreamReader(input));
            String line = buff.readLine();
            FillStyle polyline;
            for (int i = 0; i < 1000; i++) {
                line = buff.readLine();
                if (line == null || line.length() < 10) {
                    break;
                }
                polyline = new FillStyle();
                StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                if (tokenizer.countTokens() < 3) {
                    break;
                }
                if (tokenizer.hasMoreTokens()) {
                    String colorOffset = tokenizer.nextToken();
                    polyline.zOrder = (short) Integer.valueOf(colorOffset.substring(2), 16).intValue();
                    colorOffset = tokenizer.nextToken();
                    if ("-1".equals(colorOffset)) {
                        polyline.offsetX = -1.0f;
                    } else {
                        // The width is multiplied by a fixed factor. For example, "2.5" gives
                        // about 23.62.
                        polyline.offsetX = Float.valueOf(colorOffset) * 9.448819f;
                    }

                    colorOffset = tokenizer.nextToken();
                    // Short.parseShort with radix 16 limits the color id to 0x7FFF. An id of 0
                    // leaves color unset.
                    polyline.order = Short.parseShort(colorOffset.substring(2), 16);
                    if (polyline.order != 0) {
                        polyline.color = getColor(polyline.order);
                    }
                    colorOffset = tokenizer.nextToken();
                    if ("-1".equals(colorOffset)) {
                        polyline.pattern = (byte) -1;
                    } else {
                        polyline.pattern = Byte.parseByte(colorOffset.substring(2), 16);

                    }
                    // The field after the second width is always consumed, so the later fields
                    // stay aligned. It is stored as the fill color id only when the second width
                    // is not -1.
                    colorOffset = tokenizer.nextToken();
                    if ("-1".equals(colorOffset)) {
                        polyline.offsetY = -1.0f;
                        colorOffset = tokenizer.nextToken();
                    } else {
                        polyline.offsetY = Float.valueOf(colorOffset) * 9.448819f;
                        colorOffset = tokenizer.nextToken();
                        polyline.kind = Byte.parseByte(colorOffset.substring(2), 16);
                        polyline.fillColor = getColor(polyline.kind);
                    }
                    colorOffset = tokenizer.nextToken();
                    if ("-1".equals(colorOffset)) {
                        polyline.lineJoin = (byte) -1;
                    } else {
                        polyline.lineJoin = Byte.parseByte(colorOffset.substring(2), 16);
                    }
                    // Skips the three ignored fields so that the next token is the scale id list.
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    polyline.layers = findScales(tokenizer.nextToken());
                    polylineStyles.add(polyline);
                }
            }
            // The list is sorted after all rows are read, so findStyle's binary search works on
            // it.
            Collections.sort(polylineStyles, FillStyle.COMPARATOR);
        } catch (IOException e) {
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        } finally {
            try {
                if (buff != null) {
                    buff.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Resolves each polygon's stored color id against the chosen table. An id of 0 leaves its
     * color unchanged.
     */
    private static void refreshPolygonColors(boolean isDayMode) {
        if (polylineStyles == null) {
            return;
        }
        for (DrawItem item : polygonStyles) {
            if (((ColorUniformSetter) item).programHandle != 0) {
                ((ColorUniformSetter) item).color = lookupColor(((ColorUniformSetter) item).programHandle, isDayMode);
            }
        }
    }

    /**
     * Resolves both the stroke color id (order) and the fill color id (kind) of each polyline
     * against the chosen table. An id of 0 leaves that color unchanged.
     */
    private static void refreshPolylineColors(boolean isDayMode) {
        if (polylineStyles == null) {
            return;
        }
        for (DrawItem item : polylineStyles) {
            if (((FillStyle) item).order != 0) {
                ((FillStyle) item).color = lookupColor(((FillStyle) item).order, isDayMode);
            }
            if (((FillStyle) item).kind != 0) {
                ((FillStyle) item).fillColor = lookupColor(((FillStyle) item).kind, isDayMode);
            }
        }
    }

    /**
     * Reads line_style.txt after skipping the header. There is no minimum line length here;
     * reading stops at the first row that does not split into exactly 3 tab fields, or after 1000
     * rows. The first field is a hex key. The second is dash pattern text that DashPattern.parse
     * reads with the same scale factor the style loaders use. The third field is ignored.
     */
    private static void loadLineStyles(Context context) {
        InputStream input = null;
        BufferedReader buff = null;
        try {
            String fileName = ConfigLoader.getInstance().getAppDir() + "style/line_style.txt";
            input = context.getResources().getAssets().open(fileName);
            buff = new BufferedReader(new InputStreamReader(input));
            String line = buff.readLine();

            for (int i = 0; i < 1000; i++) {
                line = buff.readLine();
                if (line == null) {
                    break;
                }

                DashPattern pref = new DashPattern();
                StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                if (tokenizer.countTokens() != 3) {
                    break;
                }

                if (tokenizer.hasMoreTokens()) {
                    String colorOffset = tokenizer.nextToken();
                    pref.offset = (short) Integer.valueOf(colorOffset.substring(2), 16).intValue();
                    pref.parse(tokenizer.nextToken(), 9.448819f);
                    lineStyles.add(pref);
                }

            }
        } catch (IOException e) {
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        } finally {
            try {
                if (buff != null) {
                    buff.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Uses the current static mode. While loading, this decides which table the initial colors
     * come from, so setDayMode must be called before the load to start in night colors.
     */
    private static RgbColor getColor(int color) {
        return lookupColor(color, isDayMode);
    }

    /**
     * Finds the first pair whose x equals the id and unpacks y into its red, green and blue bytes,
     * dropping alpha. For example, y=0xFF8800 gives 255, 136 and 0. Returns null when the id is
     * missing or the table is empty.
     */
    private static RgbColor lookupColor(int color, boolean isDayMode) {
        int offset = -1;
        if (isDayMode) {
            int size = dayColors.size();
            for (int i = 0; i < size; i++) {
                if (color == dayColors.get(i).x) {
                    offset = i;
                    break;
                }
            }
            if (offset != -1) {
                int rgb = dayColors.get(offset).y;
                int r = Color.red(rgb);
                int g = Color.green(rgb);
                int b = Color.blue(rgb);
                return new RgbColor(r, g, b);
            }
        } else {
            int size = nightColors.size();
            for (int i = 0; i < size; i++) {
                if (color == nightColors.get(i).x) {
                    offset = i;
                    break;
                }
            }
            if (offset != -1) {
                int rgb = nightColors.get(offset).y;
                int r = Color.red(rgb);
                int g = Color.green(rgb);
                int b = Color.blue(rgb);
                return new RgbColor(r, g, b);
            }
        }
        return null;
    }

    /**
     * Searches the patterns one by one. With duplicate offsets the earliest row wins, and the
     * method returns null when no row matches.
     */
    public static DashPattern findLineStyle(int offset) {
        for (DashPattern dashPattern : lineStyles) {
            if (offset == dashPattern.offset) {
                return dashPattern;
            }
        }
        return null;
    }

    /**
     * Turns a scale field into layers. The field is either one hex id or a comma-separated list
     * such as "0x01,0x03". Each id is matched to the first scaleRanges entry with the same kind,
     * and that entry's kind, lineIndex, startIndex, endIndex, style and weight are copied into a
     * new LayerInfo that the style owns. Ids with no match are skipped, and the result keeps the
     * order of the ids.
     */
    private static List<LayerInfo> findScales(String sources) {
        List<LayerInfo> ret = new ArrayList<LayerInfo>();
        int size;
        if (sources.contains(",")) {
            String[] ids = sources.split(",");
            for (int i = 0; i < ids.length; i++) {
                size = scaleRanges.size();
                for (int j = 0; j < size; j++) {
                    // Every id needs a two-character prefix before its hex digits. Values above
                    // 0x7F throw NumberFormatException.
                    if (Byte.parseByte(ids[i].substring(2), 16) == scaleRanges.get(j).kind) {
                        LayerInfo origin = scaleRanges.get(j);
                        LayerInfo source = new LayerInfo();
                        source.kind = origin.kind;
                        source.lineIndex = origin.lineIndex;
                        source.startIndex = origin.startIndex;
                        source.endIndex = origin.endIndex;
                        source.style = origin.style;
                        source.weight = origin.weight;
                        ret.add(source);
                        break;
                    }
                }
            }
        } else {
            size = scaleRanges.size();
            for (int j = 0; j < size; j++) {
                if (Byte.parseByte(sources.substring(2), 16) == scaleRanges.get(j).kind) {
                    LayerInfo origin = scaleRanges.get(j);
                    LayerInfo source = new LayerInfo();
                    source.kind = origin.kind;
                    source.lineIndex = origin.lineIndex;
                    source.startIndex = origin.startIndex;
                    source.endIndex = origin.endIndex;
                    source.style = origin.style;
                    source.weight = origin.weight;
                    ret.add(source);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Sets loaded to false while the point, polygon and polyline colors are resolved again, so
     * isLoaded reports false during the switch. The static mode is stored only afterwards, so that
     * later loads and getColor calls use the new table. Every region is then asked to redraw.
     */
    public static void applyDayNightMode(boolean isDayMode) {
        loaded = false;
        refreshPoints(SolvevelManager.context, isDayMode);
        refreshPolygonColors(isDayMode);
        refreshPolylineColors(isDayMode);
        StyleManager.isDayMode = isDayMode;
        loaded = true;
        List<DownloadRegion> regionList = DataManager.taskList;
        for (DownloadRegion region : regionList) {
            region.requestRender();
        }
    }

    /**
     * Only stores the flag. Colors already resolved stay as they are until applyDayNightMode runs
     * or a load reads the tables again.
     */
    public static void setDayMode(boolean isDayMode) {
        StyleManager.isDayMode = isDayMode;
    }

    public static boolean isDayMode() {
        return isDayMode;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Multiplies by 25.4 and divides by 240. For example, 240 pixels give 25.4 and 120 pixels give
     * 12.7.
     */
    public static float pixelsToMillimeters(float pixels) {
        return 25.4f * pixels / 240.0f;
    }

}
