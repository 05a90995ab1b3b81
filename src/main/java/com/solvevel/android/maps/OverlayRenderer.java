/*
 * Renders the map's vector tile layers and its overlays with OpenGL ES 2.0, and rebuilds the lists
 * it draws from tile data whenever update runs. update gathers a TileTask for each on-screen block
 * and attaches one data task per configured source. Then, gated by static DataManager flags, it
 * sorts TeleManage layer data into polygon, polyline, textured-label and point lists. draw walks
 * those lists in a fixed order, binding a shader program with its center, angle and matrices, and
 * re-sending the tile offset uniform only when the tile changes. The triangle, rectangle and
 * circle lists are static and shared by every instance. drawParams and secondaryDrawParams must be
 * assigned before draw or update is called.
 */
package com.solvevel.android.maps;

import android.opengl.GLES20;
import android.util.Log;
import android.util.SparseArray;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.program.GlConstants;
import com.solvevel.android.maps.program.ProgramMatrices;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.DataSourceConfig;
import com.solvevel.android.maps.datamanage.DataTask;
import com.solvevel.android.maps.datamanage.ElectronicEyeManage;
import com.solvevel.android.maps.datamanage.GasStationTask;
import com.solvevel.android.maps.datamanage.LineStripRender;
import com.solvevel.android.maps.datamanage.TeleManage;
import com.solvevel.android.maps.datamanage.TileBlockParser;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.datamanage.TileTask;
import com.solvevel.android.maps.datamanage.TexturedPolyline;
import com.solvevel.android.maps.datamanage.data.PathLabelData;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.maps.datamanage.data.PointData2;
import com.solvevel.android.maps.datamanage.data.PolygonData;
import com.solvevel.android.maps.render.ColorUniformSetter;
import com.solvevel.android.maps.render.FillStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayRenderer {
   
    /**
     * View state for the current frame: scale, rotation, the visible blocks, the shader programs
     * and the data level. Every draw and update step reads it.
     */
    public DrawParams drawParams;
    /**
     * Supplies the column and row indexes for tiles whose level differs from
     * drawParams.zoomlevel.dataLevel. setBlockOffset and drawPointData switch to it in that case.
     */
    public DrawParams secondaryDrawParams;
    
    private final int tileSize;
    private final int scaleFactor;
    private final String mapName;
    private final String placeholderText = "";
    /**
     * Set by update when a prefetch happens. It is cleared only when the next gas-station pass
     * rebuilds PointDataCache for the visible blocks.
     */
    private boolean needsReload = false;
    /**
     * Marks a point redistribution as still owed. It stays set across update calls until a
     * gas-station pass finds every tile loaded and every source present.
     */
    private boolean pendingReload = false;
    
    /**
     * Always holds the TeleMap source first. The electronic-eye and gas-station sources follow
     * only when their SolvevelManager switches were on at construction time.
     */
    private ArrayList<DataSourceConfig> dataSources = new ArrayList<DataSourceConfig>(2);    
    /**
     * Holds the priority of each run of equal priorities in polylines, in list order.
     * drawPolylines uses these as the upper bounds of its passes.
     */
    List<Short> levelKeys = new ArrayList<Short>();
    List<PointData> telePoints = new ArrayList<PointData>();
    List<PointData> elecEyePoints = new ArrayList<PointData>();
    List<PointData> gasStationPoints = new ArrayList<PointData>();
    List<PolygonData> polygons = new ArrayList<PolygonData>();
    List<PointData2> polylines = new ArrayList<PointData2>();
    //线型带图片标注静态图层
    List<TexturedPolyline> labels  = new ArrayList<TexturedPolyline>();

    //list of all overlays
    List<Overlay> overlays = new OverlayList();
    //线覆盖物图层存储队列
    List<LineOverlay> lineOverlays = new LineOverlayList();
    /**
     * Stays null until the first addTriangleOverlay call. After that it is a copy-on-write list
     * shared by every renderer.
     */
    static List<IsoscelesTriangleOverlay> triangleOverlays = null;
    //存储多边形Overlay
    static List<RectangleOverlay> rectangleOverlays = null;
    //存储圆形Overlay
    static final List<CircleOverlay> circleOverlays = new ArrayList<CircleOverlay>();
    /**
     * draw and update each copy this field and the two below into a local first, so the null check
     * and the call use the same reference.
     */
    PopupOverlay popupOverlay = null;
    MyLocationOverlay myLocationOverlay = null;
    MeasureOverlay measureOverlay = null;
    
    WatermarkOverlay watermark = null;
    
    /**
     * Indexes into tileBlocks of tiles that had no tasks at the last update. They are handed to
     * the watermark when it draws.
     */
    private List<Integer> emptyBlockIndexes = new ArrayList<Integer>();
    /**
     * Keyed by subOrder and valid for one map scale only. clearCachesIfScaleChanged empties this
     * cache and iconCache at the start of a frame when the scale has changed.
     */
    private SparseArray<FillStyle> styleCache = new SparseArray<FillStyle>();
    private SparseArray<ColorUniformSetter> iconCache = new SparseArray<ColorUniformSetter>();
    /**
     * Holds one TileTask per entry of drawParams.screenBlockIDs, in the same order. It is rebuilt
     * only when update sees the prefetch or electronic-eye flag.
     */
    private List<TileTask> tileBlocks = new ArrayList<TileTask>();
    
    /**
     * Set once by setPopulated; no shown code clears it again.
     */
    private boolean populated = false;
    
    /**
     * Registers the data sources. TeleMap keeps primary = true only when neither optional source
     * is enabled; adding either optional source turns it off.
     */
    OverlayRenderer(String mapName, int tileSize, int scaleFactor) {
        this.mapName = mapName;
        this.tileSize = tileSize;
        this.scaleFactor = scaleFactor;
        DataSourceConfig teleConfig = new DataSourceConfig(TeleManage.class, "TeleMap", null);
        teleConfig.primary = true;
        dataSources.add(teleConfig);
        if (SolvevelManager.getElecEyeStatus()) {
            DataSourceConfig eleConfig = new DataSourceConfig(ElectronicEyeManage.class, "TeleEEye", null);
            teleConfig.primary = false;
            dataSources.add(eleConfig);
        }
        if (SolvevelManager.getGasStationStatus()) {
            DataSourceConfig gasConfig = new DataSourceConfig(GasStationTask.class, "TeleGasStation", null);
            teleConfig.primary = false;
            dataSources.add(gasConfig);
        }
    }
    
    OverlayRenderer(String mapName, int tileSize) {
        this(mapName, tileSize, 1);
    }

    OverlayRenderer(String mapName) {
        this(mapName, 256);
    }
    
    /**
     * Draws in three guarded groups. The first is the tile layers and the line overlays, the
     * second is the static shape overlays, and the third is the interactive overlays. An exception
     * skips the rest of its own group, is logged, and leaves the later groups to run.
     */
    public void draw() {
        prepareToDraw();
        try {
            drawWatermark(watermark, emptyBlockIndexes);
            drawPolygons(polygons);
            drawLabels(labels);
            drawPolylines(polylines, levelKeys);
            drawLineOverlays();
            drawPoints(telePoints, elecEyePoints, gasStationPoints);
        } catch (Throwable e) {
        	PrintLog.e("solvevel", Log.getStackTraceString(e));
        }
        try{ 
        	drawTriangleOverlays();
        	drawRectangleOverlays();
        	drawCircleOverlays();
        } catch(Throwable e) {
        	PrintLog.e("solvevel", Log.getStackTraceString(e));
        }
        drawOverlays();
    }
    
    /**
     * Runs first in each frame, so every style lookup that follows sees caches that match the
     * current map scale.
     */
    private void prepareToDraw() {
        ProgramMatrices.invalidateCurrent();
        clearCachesIfScaleChanged();
    }
    
    //绘制背景标注
    private void drawWatermark(WatermarkOverlay watermark, List<Integer> emptyBlockIndexes) {
        // A null watermark is skipped. Otherwise it draws with the indexes of the empty tiles
        // found by the last update.
        if (watermark != null) {
            watermark.draw(drawParams, emptyBlockIndexes);
            RenderTimer.checkGlError("drawWaterMark");
        }
    }

    //绘制标注图标
    private void drawLabels(List<TexturedPolyline> labels) {
        // Draws the labels in two passes over the same list. The first pass uses each style's
        // offsetY and the second uses its offsetX. Styles with a non-positive value for the pass
        // are skipped. The style is looked up again only when subOrder differs from the previous
        // label, so runs of the same subOrder share one lookup.
        if (labels == null || labels.size() <= 0) {
            return;
        }
        int len = labels.size();
        int preIconStyle = -1;
        FillStyle iconStype = null;
        TileKey tileKey = null;
        ProgramMatrices program;
        for (int j = 0; j < len; j++) {
            TexturedPolyline textured = labels.get(j);
            if (preIconStyle != textured.subOrder) {
                preIconStyle = textured.subOrder;
                iconStype = textured.getPoint(drawParams.mapScale);
            }
            if (iconStype == null || iconStype.getOffsetY() <= 0) {
                continue;
            }
            // A lineJoin above 1 selects the textured point program and anything else the
            // untextured polyline program. The second pass makes the same choice using getPattern.
            if (iconStype.getLineJoin() > 1) {
                program = drawParams.pointProgramWithTexture;
            } else {
                program = drawParams.polylineProgramNoTexture;
            }
            // When useProgram returns true, the center, angle and matrices are loaded into that
            // program. tileKey is reset to null so the tile offset is sent to it again below.
            if (program.useProgram()) {
                if (program instanceof GlConstants) {
                    GLES20.glUniform1i(drawParams.pointProgramWithTexture.textureLocation,
                                       GlConstants.PointTextureProgram.textureUnit);
                }
                GLES20.glUniform3f(program.centerLocation,
                                   drawParams.unitRect.centerX(), 
                                   drawParams.unitRect.centerY(), 
                                   0.0f);
                GLES20.glUniform1f(program.angleLocation, drawParams.rotateAngle);
                drawParams.applyMatrices(program);
                tileKey = null;
            }
            // Labels in a row from the same tile share one offset upload. For example, tiles A, A,
            // B send two offsets.
            if (tileKey == null || !tileKey.equals(textured.tileKey)) {
                tileKey = textured.tileKey;
                setBlockOffset(textured, tileKey, program.startLocation);
            }
            textured.drawWithTexture(drawParams, iconStype, true);
        }
        // tileKey is not reset here, so a second-pass label from the same tile as the last
        // first-pass label keeps that offset unless a program switch resets it.
        preIconStyle = -1;
        iconStype = null;
        for (int j = 0; j < len; j++) {
            TexturedPolyline textured = labels.get(j);
            if (preIconStyle != textured.subOrder) {
                preIconStyle = textured.subOrder;
                iconStype = textured.getPoint(drawParams.mapScale);
            }
            if (iconStype == null || iconStype.getOffsetX() <= 0) {
                continue;
            }
            if (iconStype.getPattern() > 1) {
                program = drawParams.pointProgramWithTexture;
            } else {
                program = drawParams.polylineProgramNoTexture;
            }
            if (program.useProgram()) {
                if (program instanceof GlConstants) {
                    GLES20.glUniform1i(drawParams.pointProgramWithTexture.textureLocation,
                                       GlConstants.PointTextureProgram.textureUnit);
                }
                GLES20.glUniform3f(program.centerLocation,
                                   drawParams.unitRect.centerX(), 
                                   drawParams.unitRect.centerY(), 
                                   0.0f);
                GLES20.glUniform1f(program.angleLocation, drawParams.rotateAngle);
                drawParams.applyMatrices(program);
                tileKey = null;
            }
            if (tileKey == null || !tileKey.equals(textured.tileKey)) {
                tileKey = textured.tileKey;
                setBlockOffset(textured, tileKey, program.startLocation);
            }
            textured.drawWithTexture(drawParams, iconStype, false);
        }
        RenderTimer.checkGlError("drawPolylineWithStyle");
    }
    
    //绘制多边形
    private void drawPolygons(List<PolygonData> polygons) {
        // Binds the polygon program once and then draws each polygon. The tile offset is sent only
        // when the tile changes, and the fill color only when subOrder changes. Both rely on
        // indexBlocks having sorted the list, so equal keys sit next to each other.
        if (polygons == null || polygons.size() <= 0) {
            return;
        }
        if (drawParams.polygonProgramNoTexture.useProgram()) {
            GLES20.glUniform3f(drawParams.polygonProgramNoTexture.centerLocation,
                               drawParams.unitRect.centerX(),
                               drawParams.unitRect.centerY(), 
                               0.0f);
            GLES20.glUniform1f(drawParams.polygonProgramNoTexture.angleLocation, drawParams.rotateAngle);
            drawParams.applyMatrices(drawParams.polygonProgramNoTexture);
        }
        int preIconStyle = -1;
        TileKey tileKey = null;

        int size = polygons.size();
        for (int j = 0; j < size; j++) {
            PolygonData polygon = polygons.get(j);
            if (tileKey == null || !tileKey.equals(polygon.tileKey)) {
                tileKey = polygon.tileKey;
                setBlockOffset(polygon, tileKey, drawParams.polygonProgramNoTexture.startLocation);
            }
            if (preIconStyle != polygon.subOrder) {
                preIconStyle = polygon.subOrder;
                polygon.texture.setColorUniform(drawParams.polygonProgramNoTexture.colorLocation);
            }
            polygon.draw(drawParams);
        }
        RenderTimer.checkGlError("drawPolygon");
    }

    /**
     * Both caches are keyed only by subOrder, so entries for an old scale would be returned at the
     * new scale if they were not cleared here.
     */
    private void clearCachesIfScaleChanged() {
        if (drawParams.isMapScaleChanged) {
            styleCache.clear();
            iconCache.clear();
        }
    }
    
    //获取线型
    private FillStyle getStyle(PointData2 data) {
        // Caches the LineStripRender style for the subOrder at the current scale. A null style is
        // stored but reads back as null, so it is looked up again on every call.
        FillStyle cached;
        if (styleCache.get(data.subOrder) == null) {
            cached = ((LineStripRender) data).getPoint(drawParams.mapScale);
            styleCache.put(data.subOrder, cached);
        } else {
            cached = styleCache.get(data.subOrder);
        }
        return cached;
    }
    
    //获取面型
    private ColorUniformSetter getIconStyle(PointData2 data) {
        // Fetches the polygon style from DataManager.pointCache with the map scale cut down to an
        // int. It is cached per subOrder with the same rule for null results as getStyle.
        ColorUniformSetter style;
        if (iconCache.get(data.subOrder) == null) {
            style = DataManager.pointCache.findPolygon(data.subOrder, (int)drawParams.mapScale);
            iconCache.put(data.subOrder, style);
        } else {
            style = iconCache.get(data.subOrder);
        }
        return style;
    }
    
    //绘制线路
    private void drawPolylines(List<PointData2> polylines, List<Short> visiblePriorities) {
        // Draws the lines level by level. For each priority bound in visiblePriorities, all lines
        // up to that priority get their fill drawn, and then the same lines get their border
        // drawn. Two cursors walk the list, so each line is drawn once per pass.
        if (polylines == null || polylines.size() <= 0) {
            return;
        }
        int polylineLen = polylines.size();
        if (drawParams.polylineProgramNoTexture.useProgram()) {
            GLES20.glUniform3f(drawParams.polylineProgramNoTexture.centerLocation, 
                               drawParams.unitRect.centerX(),
                               drawParams.unitRect.centerY(), 
                               0.0f);
            GLES20.glUniform1f(drawParams.polylineProgramNoTexture.angleLocation, drawParams.rotateAngle);
            drawParams.applyMatrices(drawParams.polylineProgramNoTexture);
        }
        TileKey tileKey = null;

        // The cursors carry over between levels. A break leaves them on the first line of the next
        // priority, so that level starts exactly there.
        int fillStart = 0;
        int colorStart = 0;
        // Scales the style widths to the current zoom. For example, 2 meters per pixel with a
        // density of 1.5 gives a ratio of 1.5, so a style value of 4 is passed as 6.
        double lineWidthRatio = 0.5 * (drawParams.meterPerPixel * DataManager.densityScale);
        int prioritySize = visiblePriorities.size();
        for (int j = 0; j < prioritySize; j++) {
            int maxLevel = visiblePriorities.get(j);

            //首先绘制线型的填充颜色
            FillStyle fillStype = null;
            int preIconStyle = -1;
            for (; fillStart < polylineLen; fillStart++) {
                LineStripRender line = (LineStripRender) polylines.get(fillStart);
                // Assumes polylines is sorted by ascending priority. The first line above the
                // bound ends this level's fill pass.
                if (line.priority > maxLevel) {
                    break;
                }
                if (preIconStyle != line.subOrder) {
                    preIconStyle = line.subOrder;
                    fillStype = getStyle(line);
                    // preIconStyle is already updated, so the following lines with the same null
                    // style fail the null check below and are skipped. continue still advances the
                    // cursor.
                    if (fillStype == null) {
                        continue;
                    }
                    fillStype.applyColor(drawParams.polylineProgramNoTexture.colorLocation, true);
                }
                // Only styles with a fill color draw in this pass. The tile offset is shared with
                // the border pass because both use the same program.
                if (fillStype != null && fillStype.hasFillColor()) {
                    if (tileKey == null || !tileKey.equals(line.tileKey)) {
                        tileKey = line.tileKey;
                        setBlockOffset(line, tileKey, drawParams.polylineProgramNoTexture.startLocation);
                    }
                    line.draw(drawParams, (float)(fillStype.getOffsetY() * lineWidthRatio));
                }
            }

            //然后绘制线型的边框颜色
            preIconStyle = -1;
            fillStype = null;
            for (; colorStart < polylineLen; colorStart++) {
                LineStripRender line = (LineStripRender) polylines.get(colorStart);
                if (line.priority > maxLevel) {
                    break;
                }
                if (preIconStyle != line.subOrder) {
                    preIconStyle = line.subOrder;
                    fillStype = getStyle(line);
                    if (fillStype == null) {
                        continue;
                    }
                    fillStype.applyColor(drawParams.polylineProgramNoTexture.colorLocation, false);
                }
                // An offsetX of -1 means no border is drawn for this style.
                if (fillStype != null && fillStype.getOffsetX() != -1) {
                    if (tileKey == null || !tileKey.equals(line.tileKey)) {
                        tileKey = line.tileKey;
                        setBlockOffset(line, tileKey, drawParams.polylineProgramNoTexture.startLocation);
                    }
                    line.draw(drawParams, (float)(fillStype.getOffsetX() * lineWidthRatio));
                }
            }
        }
        RenderTimer.checkGlError("drawPolyline");
    }
    
    //绘制点数据
    private void drawPoints(List<PointData> teles, List<PointData> cameras, List<PointData> gasStations) {
        // Returns with nothing drawn when the tele list is empty, even when cameras or gas
        // stations are present. Tele points outside drawParams.screenBlockIDs are left out.
        // Cameras and gas stations are not filtered by block here; instead the displayElecEye and
        // displayGasStation switches gate them.
        if (teles == null || teles.size() <= 0) {
            return;
        }
        if (drawParams.pointProgramWithTexture.useProgram()) {
            GLES20.glUniform3f(drawParams.pointProgramWithTexture.centerLocation,
                               drawParams.unitRect.centerX(), 
                               drawParams.unitRect.centerY(), 
                               0.0f);
            GLES20.glUniform1f(drawParams.pointProgramWithTexture.angleLocation, drawParams.rotateAngle);
            drawParams.applyMatrices(drawParams.pointProgramWithTexture);
        }

        TileKey tileKey = null;
        // Splits the visible tele points into path labels and plain points, so that all path
        // labels are drawn before any plain point.
        List<PointData> textDatas = new ArrayList<PointData>();
        List<PointData> plianDatas = new ArrayList<PointData>();
        int teleLen = teles.size();
        for (int j = 0; j < teleLen; j++) {
            PointData data = teles.get(j);
            if (drawParams.screenBlockIDs.contains(data.tileKey)) {
                if (data instanceof PathLabelData) {
                    textDatas.add(data);
                } else {
                    plianDatas.add(data);
                }
            }
        }
        int pointDataLen;
        // Path labels are drawn first, then plain points, cameras and gas stations, all with the one
        // point texture unit (0). tileKey carries over between groups because they share
        // one program, so the offset is re-sent only when the tile changes.
        if (!textDatas.isEmpty()) {
            GLES20.glUniform1i(drawParams.pointProgramWithTexture.textureLocation,
                               GlConstants.PointTextureProgram.textureUnit);
            pointDataLen = textDatas.size();
            for (int j = 0; j < pointDataLen; j++) {
                tileKey = drawPointData(textDatas.get(j), tileKey);
            }
        } else {
            tileKey = null;
        }
        if (!plianDatas.isEmpty() || !cameras.isEmpty() || !gasStations.isEmpty()) {
            GLES20.glUniform1i(drawParams.pointProgramWithTexture.textureLocation,
                               GlConstants.PointTextureProgram.textureUnit);
            pointDataLen = plianDatas.size();
            for (int j = 0; j < pointDataLen; j++) {
                tileKey = drawPointData(plianDatas.get(j), tileKey);
            }
            if (drawParams.displayElecEye) {
                pointDataLen = cameras.size();
                for (int j = 0; j < pointDataLen; j++) {
                    tileKey = drawPointData(cameras.get(j), tileKey);
                }
            }
            if (drawParams.displayGasStation) {
                pointDataLen = gasStations.size();
                for (int j = 0; j < pointDataLen; j++) {
                    tileKey = drawPointData(gasStations.get(j), tileKey);
                }
            }
        }
        RenderTimer.checkGlError("drawPoint");
    }

    /**
     * Draws a point that is ready and returns the tile key whose offset is now loaded, so that
     * callers can chain the calls. A point that is not ready and not already being made is marked
     * prepared and handed to PointDataCache for its texture, and is drawn in a later frame once
     * done.
     */
    private TileKey drawPointData(PointData pointData, TileKey tileKey) {
        if (pointData.isDone()) {
            if (tileKey == null || !tileKey.equals(pointData.tileKey)) {
                tileKey = pointData.tileKey;
                // Points from another data level take their column and row indexes from
                // secondaryDrawParams. Both branches scale the indexes by the same fixed factors
                // as setBlockOffset uses.
                if (pointData.tileKey.level != drawParams.zoomlevel.dataLevel) {
                    GLES20.glUniform3f(drawParams.pointProgramWithTexture.startLocation, 
                                      tileKey.getColIndex(secondaryDrawParams) * 255.0f,
                                      tileKey.getRowIndex(secondaryDrawParams) * 215.73001f, 
                                      0.0f);
                } else {
                    GLES20.glUniform3f(drawParams.pointProgramWithTexture.startLocation, 
                                       tileKey.getColIndex(drawParams) * 255.0f,
                                       tileKey.getRowIndex(drawParams) * 215.73001f, 
                                       0.0f);
                }
            }
            pointData.draw(drawParams);
        } else if (!pointData.isMaking()) {
            pointData.markPrepared();
            PointDataCache.getInstance().addTexture(pointData);
        }
        return tileKey;
    }
    
    //绘制三角形覆盖物
    private void drawTriangleOverlays() {
       // Has its own catch, so a failure here still lets draw go on to the rectangles and circles.
       try{ 
    	   if(triangleOverlays == null || triangleOverlays.size() <= 0) {
    		   return;
    	   }
    	   if (drawParams.polylineProgramNoTexture.useProgram()) {
    		   GLES20.glUniform3f(drawParams.polylineProgramNoTexture.centerLocation, 
    				              drawParams.unitRect.centerX(),
    				              drawParams.unitRect.centerY(), 
    				              0.0f);
    		   GLES20.glUniform1f(drawParams.polylineProgramNoTexture.angleLocation, drawParams.rotateAngle);
    		   drawParams.applyMatrices(drawParams.polylineProgramNoTexture);
    	   }
           // triangleOverlays is static and shared by all renderers. It is copy-on-write, so
           // iterating while another thread adds or removes sees a stable snapshot.
           for (IsoscelesTriangleOverlay triangle : triangleOverlays) {
               triangle.draw(drawParams);
           }
           RenderTimer.checkGlError("drawTriangleOverlay");
       } catch (Exception e) {
       	   PrintLog.e("solvevel", Log.getStackTraceString(e));
       }
    }
    
    //绘制矩形
    private void drawRectangleOverlays() {
    	// Unlike the triangle and line methods this has no catch of its own. An exception reaches
    	// draw's second group, which then skips drawCircleOverlays for that frame.
    	if(rectangleOverlays == null || rectangleOverlays.size() <= 0) {
    		return;
    	}
    	if (drawParams.polylineProgramNoTexture.useProgram()) {
    		GLES20.glUniform3f(drawParams.polylineProgramNoTexture.centerLocation, 
    				           drawParams.unitRect.centerX(),
    				           drawParams.unitRect.centerY(), 
    				           0.0f);
    		GLES20.glUniform1f(drawParams.polylineProgramNoTexture.angleLocation, drawParams.rotateAngle);
    		drawParams.applyMatrices(drawParams.polylineProgramNoTexture);
    	}
       // The list is copy-on-write, so adds and removes from other threads during this loop do not
       // affect the iteration.
       for (RectangleOverlay rec : rectangleOverlays) {
           rec.draw(drawParams);
       }
       RenderTimer.checkGlError("drawRectangleOverlay");
    }
    
    //绘制线和面覆盖物
    private void drawLineOverlays() {
        // Line overlays share the untextured polyline program. The list is re-sorted with
        // LineOverlay.compare only when LineOverlay reports a priority change, so unchanged frames
        // skip the sort.
        try { 
    	    if(lineOverlays == null || lineOverlays.size() <= 0) {
    		    return;
    	    }
    	    if (drawParams.polylineProgramNoTexture.useProgram()) {
    		    GLES20.glUniform3f(drawParams.polylineProgramNoTexture.centerLocation, 
    				               drawParams.unitRect.centerX(),
    				               drawParams.unitRect.centerY(), 
    				               0.0f);
    		    GLES20.glUniform1f(drawParams.polylineProgramNoTexture.angleLocation, drawParams.rotateAngle);
    		    drawParams.applyMatrices(drawParams.polylineProgramNoTexture);
    	    }
            //如果优先级发生了改变，则对列表进行排序
            if(LineOverlay.isPriorityChanged()) {
               Collections.sort(lineOverlays, LineOverlay.compare);
            }
            for (LineOverlay line : lineOverlays) {
                line.draw(drawParams);
            }
            RenderTimer.checkGlError("drawLineOverlay");
        } catch (Exception e) {
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        }
    }
    
    //绘制Overlay
    private void drawOverlays() {
        // Draws in a fixed order: the accuracy range and guide line, then the overlays list, the
        // location marker, the measure tool and the popup. The location overlay is split so that
        // its range and line come before the other overlays and its marker after them.
        MyLocationOverlay myLoc = this.myLocationOverlay;
        if (myLoc != null) {
            try {
                myLoc.drawAccuracyRange(drawParams);
                //绘制引导线
                myLoc.drawGuideLine(drawParams);
            } catch (Throwable e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
        // The point program serves every overlay drawn below. The texture unit is set outside this
        // block, so it is sent whether or not useProgram reported a switch.
        if (drawParams.pointProgramWithTexture.useProgram()) {
            GLES20.glUniform3f(drawParams.pointProgramWithTexture.centerLocation,
                               drawParams.unitRect.centerX(), 
                               drawParams.unitRect.centerY(), 
                               0.0f);
            GLES20.glUniform1f(drawParams.pointProgramWithTexture.angleLocation, drawParams.rotateAngle);
            drawParams.applyMatrices(drawParams.pointProgramWithTexture);
        }
        GLES20.glUniform1i(drawParams.pointProgramWithTexture.textureLocation,
                           GlConstants.PointTextureProgram.textureUnit);
        // One try covers the whole list, so a failing overlay stops the overlays after it. The
        // location, measure and popup steps still run.
        if (overlays.size() > 0) {
            try {
                for (Overlay overlay : overlays) {
                    overlay.draw(drawParams);
                }
            } catch(Throwable e) {
            	PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
            RenderTimer.checkGlError("overlays");
        }
        if (myLoc != null) {
            try {
            	myLoc.draw(drawParams);
            } catch(Throwable e) {
            	PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
            RenderTimer.checkGlError("myLocationOverlay");
        }

        MeasureOverlay measureTool = this.measureOverlay;
        if (measureTool != null) {
            try {
                measureTool.draw(drawParams);
            } catch(Throwable e) {
            	PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
            RenderTimer.checkGlError("MeasureOverlay");
        }

        PopupOverlay popup = this.popupOverlay;
        if (popup != null) {
            try {
               popup.draw(drawParams);
            } catch(Throwable e) {
            	PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
            RenderTimer.checkGlError("popupOverlay");
        } 
             
    }
    
    /**
     * Tiles at the current data level use the offset already stored in the TileKey. Tiles from
     * another level compute it from secondaryDrawParams indexes with the same factors used in
     * drawPointData.
     */
    private void setBlockOffset(PointData2 data, TileKey tileKey, int offsetLocaion) {
        if (data.tileKey.level != drawParams.zoomlevel.dataLevel) {
            GLES20.glUniform3f(offsetLocaion, 
                               tileKey.getColIndex(secondaryDrawParams) * 255.0f, 
                               tileKey.getRowIndex(secondaryDrawParams) * 215.73001f, 
                               0.0f);
        } else {
            GLES20.glUniform3f(offsetLocaion, tileKey.offsetX, tileKey.offsetY, 0.0f);
        }
    }

    /**
     * Makes sure tile has a task for the source named by config. When a task with that name
     * already exists, nothing happens. Otherwise a task is built only when config.dataClass is one
     * of the three known classes and that class's check accepts the block. It then receives
     * config.param and is asked for its data.
     */
    public void attachDataSource(TileKey block, DataSourceConfig config, TileTask tile) {
        boolean resourceExists = false;
        int size = tile.tasks.size();
        for (int i = 0; i < size; i++) {
            DataTask task = tile.tasks.get(i);
            if (config.name.equals(task.getName())) {
                resourceExists = true;
                break;
            }
        }
        if (!resourceExists) {
            DataTask task = null;
            if (config.dataClass.equals(TeleManage.class)) {
                if (TeleManage.isValid(block)) {
                    task = new TeleManage(block);
                }
            } else if (config.dataClass.equals(ElectronicEyeManage.class)) {
                if (ElectronicEyeManage.isValid(block)) {
                    task = new ElectronicEyeManage(block);
                }
            } else if (config.dataClass.equals(GasStationTask.class)) {
                if (GasStationTask.isValidLevel(block)) {
                    task = new GasStationTask(block);
                }
            }
            if (task != null) {
                task.setResult(config.param);
                task.requestData();
            }
        }
    }

    /**
     * Runs in fixed stages: cache upkeep, then tile collection, readiness check, indexing, point
     * redistribution and overlay populate. The static DataManager flags decide which stages run,
     * and each stage clears the flags it consumes. Everything sits in one try, so an exception
     * logs and skips all later stages, including populate.
     */
    public void update() {
        try {
            DataManager.dataCache.releaseData();
            DataManager.dataCache.freeTextures();
            DataManager.dataCache.trimToSize();
            // Only a prefetch or electronic-eye request rebuilds tileBlocks. Otherwise the list
            // from an earlier update is reused.
            if (DataManager.prefetchEnabled || DataManager.elecEyeEnabled) {
                if (dataSources != null) { //从缓存中获取manifest
                    tileBlocks.clear();
                    for (TileKey block : drawParams.screenBlockIDs) {
                        // findOrCreate returns the cached TileTask for the block or a new one.
                        // Each configured source is then attached to it.
                        TileTask tile = DataManager.dataCache.findOrCreate(block);
                        for (DataSourceConfig key : dataSources) {
                            attachDataSource(block, key, tile);
                        }
                        tileBlocks.add(tile);
                    }
                }
                WatermarkOverlay mark = this.watermark;
                if (mark != null) {
                    mark.updateScreenBlocks(drawParams);
                }
            }
            if (DataManager.downloadEnabled || DataManager.prefetchEnabled || DataManager.elecEyeEnabled || DataManager.gasStationEnabled) {
                // hasUnready becomes true when any tile has no tasks or lacks a task for some
                // source. For example, tiles empty, full, empty give empty indexes 0 and 2. Once
                // it is set, the source scan is skipped but empty tiles are still recorded.
                boolean hasUnready = false;
                if (dataSources != null) {
                    emptyBlockIndexes.clear();
                    int len = tileBlocks.size();
                    for (int i = 0; i < len; i++) {
                        TileTask tile = tileBlocks.get(i);
                        if (tile.tasks.isEmpty()) {
                            emptyBlockIndexes.add(i);
                            hasUnready = true;
                        } else if (!hasUnready) {
                            for (DataSourceConfig key : dataSources) {
                               boolean overlayFound = false;
                               for (DataTask t : tile.tasks) {
                                   if (t.getName().equals(key.name)) {
                                       overlayFound = true;
                                       break;
                                   }
                               }
                               if (!overlayFound) {
                                   hasUnready = true;
                                   break;
                               }
                            }
                        }
                    }
                }
                // Clears the download and electronic-eye flags and re-indexes the tile data.
                // prefetchEnabled is left on until the end so the prefetch step below still sees
                // it.
                if (DataManager.downloadEnabled || DataManager.prefetchEnabled || DataManager.elecEyeEnabled) {
                    DataManager.downloadEnabled = false;
                    DataManager.elecEyeEnabled = false;

                    indexBlocks(tileBlocks);
                }
                if (DataManager.prefetchEnabled) {
                    needsReload = true;
                    pendingReload = true;
                    // On a data-level change the camera and gas-station lists are emptied and
                    // textures for points now off screen are released. They are refilled only by a
                    // later distributeBlocks.
                    if (drawParams.isDataLevelChanged) {
                        recycleOutsidePoints(elecEyePoints, drawParams.screenBlockIDs);
                        recycleOutsidePoints(gasStationPoints, drawParams.screenBlockIDs);
                    }
                }
                // Point redistribution happens only under the gas-station flag. A prefetch just
                // sets needsReload and pendingReload, which wait here until that flag is set.
                if (DataManager.gasStationEnabled) {
                    // Empties PointDataCache and seeds it with the visible blocks once per
                    // prefetch, before the lists are refilled.
                    if (needsReload) {
                        needsReload = false;
                        PointDataCache.getInstance().clear();
                        PointDataCache.getInstance().setDatas(drawParams.screenBlockIDs);
                    }
                    if (pendingReload) {
                        distributeBlocks(tileBlocks);
                    }
                    // The reload ends only once no tile is empty or lacks a source. Until then
                    // gasStationEnabled stays set and distributeBlocks runs again on later updates.
                    // With no reload pending, the flag is cleared at once.
                    if (!hasUnready || !pendingReload) {
                        pendingReload = false;
                        DataManager.gasStationEnabled = false;
                    }
                }
                // Cleared on every pass through this branch, so a prefetch is handled once even if
                // the reload stays pending.
                DataManager.prefetchEnabled = false;
            }
            // Every overlay is populated on every update, whether or not any data flag was set.
            for (Overlay overlay : overlays) {
                overlay.populate();
            }
            for (LineOverlay lineOverlay : lineOverlays) {
            	lineOverlay.populate(drawParams);
            }
            if(triangleOverlays != null) {
            	 for(IsoscelesTriangleOverlay t : triangleOverlays) {
            	     t.populate(drawParams);
            	 }
            }
            if(rectangleOverlays != null) {
            	for(RectangleOverlay re : rectangleOverlays) {
            		re.populate(drawParams);
            	}
            }
            PopupOverlay popup = this.popupOverlay;
            if(popup != null) {
            	popup.populate();
            }
            MyLocationOverlay myLoc = this.myLocationOverlay;
            if(myLoc != null) {
            	myLoc.populate();
            }
            MeasureOverlay measureTool = this.measureOverlay;
            if(measureTool != null) {
            	measureTool.populate();
            }
        } catch (Throwable e) {
        	PrintLog.e("solvevel", Log.getStackTraceString(e));
        }
    }

    /**
     * Releases the cached texture of each point whose tile is not among blocks. It then empties
     * the whole list, including visible points, whose textures stay in the cache. Each point is
     * compared against every block.
     */
    private void recycleOutsidePoints(List<PointData> points, List<TileKey> blocks) {
        if (points == null || blocks == null) {
            return;
        }
        for (PointData data : points) {
            boolean visible = false;
            for (TileKey block : blocks) {
                if (block.equals(data.tileKey)) {
                    visible = true;
                    break;
                }
            }
            if (!visible) {
                data.getBottomLat();
                PointDataCache.getInstance().removeTexture(data);
            }
        }
        points.clear();
    }

    /**
     * Rebuilds the three point lists from tiles. It first releases off-screen textures and empties
     * the lists, then adds points only from tasks whose name matches a configured source.
     */
    private void distributeBlocks(List<TileTask> tiles) {
        recycleOutsidePoints(telePoints, drawParams.screenBlockIDs);
        recycleOutsidePoints(elecEyePoints, drawParams.screenBlockIDs);
        recycleOutsidePoints(gasStationPoints, drawParams.screenBlockIDs);
        for (TileTask tile : tiles) {
            if (tile.tasks == null) {
                continue;
            }
            for (DataTask task : tile.tasks) {
                boolean overlayFound = false;
                for (int i = 0; i < dataSources.size(); i++) {
                    DataSourceConfig config = dataSources.get(i);
                    if (config.name.equals(task.getName())) {
                        overlayFound = true;
                        break;
                    }
                }
                if (overlayFound) {
                    if (task instanceof TeleManage) {
                        TeleManage teleManage = (TeleManage) task;
                        // The tile key is written into the task even when it holds no data yet.
                        teleManage.tileKey = tile.key;
                        if (teleManage.layers == null) {
                            continue;
                        }
                        for (TileBlockParser layer : teleManage.layers) {
                            telePoints.addAll(layer.pointDataList);
                        }
                    } else if (task instanceof ElectronicEyeManage) {
                        ElectronicEyeManage manage = (ElectronicEyeManage) task;
                        manage.key = tile.key;
                        if (manage.pointData == null) {
                            continue;
                        }
                        elecEyePoints.add(manage.pointData);
                    } else if (task instanceof GasStationTask) {
                        GasStationTask manage = (GasStationTask) task;
                        manage.block = tile.key;
                        if (manage.pointData == null) {
                            continue;
                        }
                        gasStationPoints.add(manage.pointData);
                    }
                }
            }
        }
    }

    /**
     * Clears and refills the polygon, polyline and label lists from the TeleManage layers of tasks
     * that match a configured source. It then sorts polygons and polylines and rebuilds levelKeys.
     * Labels keep the order of tiles, tasks and layers.
     */
    void indexBlocks(List<TileTask> tiles) {
		polygons.clear();
		polylines.clear();
		labels.clear();
		int tileSize = tiles.size();
		for (int k = 0; k < tileSize; k++) {
		    TileTask tile = tiles.get(k);
		    if (tile.tasks == null) {
		        continue;
		    }
		    int taskSize = tile.tasks.size();
		    for (int i = 0; i < taskSize; i++) {
		        DataTask task = tile.tasks.get(i);
		        boolean overlayFound = false;
		        for (int j = 0; j < dataSources.size(); j++) {
		            DataSourceConfig key = dataSources.get(j);
		            if (key.name.equals(task.getName())) {
		                overlayFound = true;
		            }
		        }
		        if (!overlayFound) {
		            continue;
		        }
		       if (task instanceof TeleManage) {
		            TeleManage teleManage = (TeleManage) task;
		            if (teleManage.layers == null) {
		                continue;
		            }
		           int layerSize = teleManage.layers.size();
		            for (int m = 0; m < layerSize; m++) {
		                TileBlockParser layer = teleManage.layers.get(m);
		                int len = layer.dataList.size();
		                for (int index = 0; index < len; index++) {
		                    PointData2 pdata2 = layer.dataList.get(index);
		                    // Each item gets its own copy of the tile key. The draw methods
		                    // compare these keys by equals to decide when to send a new offset.
		                    pdata2.tileKey = new TileKey(tile.key);
		                    //面数据
		                    if(pdata2 instanceof PolygonData) {
		                    	// Polygon styles are looked up here, at index time, at the scale
		                    	// current during this update.
		                    	polygons.add((PolygonData)pdata2);
		                    	((PolygonData) pdata2).texture = getIconStyle(pdata2);
		                    }
		                    //线数据
		                    if(pdata2 instanceof LineStripRender) {
		                    	//带图片的线标注
		                    	if(pdata2 instanceof TexturedPolyline) {
		                    		labels.add((TexturedPolyline)pdata2);
		                    	}
		                    	//不带图片的线标注
		                    	else {
		                            polylines.add(pdata2);
		                    	}
		                    }
		                }
		            }
		        }
		    }
		}
        Collections.sort(polygons, PointData2.DEFAULT_ORDER);
        Collections.sort(polylines, PointData2.DEFAULT_ORDER);

        // Must follow the polyline sort, because the bounds are taken from runs of equal priority
        // in list order.
        levelKeys = buildLevelKeys(polylines);
    }

    /**
     * Records the priority each time it changes along the list. For example, 1, 1, 3, 3, 5 gives
     * 1, 3, 5, while unsorted 1, 3, 1 gives 1, 3, 1. An empty list gives no levels.
     */
    private List<Short> buildLevelKeys(List<PointData2> polylines) {
        List<Short> levels = new ArrayList<Short>();
        if (polylines.isEmpty()) {
            return levels;
        }
        // Seeds the result with the first priority. The loop starts at index 0, but that element
        // matches preLevel and adds nothing twice.
        int preLevel = polylines.get(0).priority;
        levels.add((short) preLevel);
        for (int i = 0, size = polylines.size(); i < size; i++) {
            PointData2 polyline = polylines.get(i);
            if (preLevel != polyline.priority) {
                preLevel = polyline.priority;
                levels.add((short) preLevel);
            }
        }
        return levels;
    }
    
    /**
     * Empties the visible blocks of both parameter sets and every tile-derived list while holding
     * DataManager.lock. levelKeys and emptyBlockIndexes are left as they are.
     */
    void reset() {
        try {
            DataManager.lock.lock();
            drawParams.screenBlockIDs.clear();
            telePoints.clear();
            polygons.clear();
            polylines.clear();
            elecEyePoints.clear();
            gasStationPoints.clear();
            labels.clear();
            tileBlocks.clear();
            secondaryDrawParams.screenBlockIDs.clear();
        } finally {
            DataManager.lock.unlock();
        }
    }
    
    //添加三角形覆盖物
    public static void addTriangleOverlay(IsoscelesTriangleOverlay triangleOverlay) {
    	 // Creation of the list and the contains check with the add are guarded by the class lock.
    	 // An overlay already present by equals is not added again.
    	 if(triangleOverlays == null) {
    		 synchronized(OverlayRenderer.class) {
    			 if(triangleOverlays == null) {
    				 triangleOverlays = new CopyOnWriteArrayList<IsoscelesTriangleOverlay>();
    			 }
    		 }
    	 }
    	 synchronized(OverlayRenderer.class) {
    		 if (!triangleOverlays.contains(triangleOverlay)) {
    			 triangleOverlays.add(triangleOverlay);
    		 }
    	 }
    }
    
    //移除三角形覆盖物
    public static void removeTriangleOverlay(IsoscelesTriangleOverlay triangleOverlay) {
    	// No class lock is taken here; the remove relies on the list being a CopyOnWriteArrayList.
    	// Calls made before any add do nothing.
    	if(triangleOverlays != null) {
    	    triangleOverlays.remove(triangleOverlay);
    	}
    }
    
    //添加矩形
    public static void addRectangleOverlay(RectangleOverlay rectangleOverlay) {
    	// Uses the same lazy creation and duplicate check under the class lock as
    	// addTriangleOverlay.
    	if(rectangleOverlays == null) {
    		synchronized(OverlayRenderer.class) {
    			if(rectangleOverlays == null) {
    				rectangleOverlays = new CopyOnWriteArrayList<RectangleOverlay>();
    			}
    		}
    	}
    	synchronized(OverlayRenderer.class) {
    		if(!rectangleOverlays.contains(rectangleOverlay)) {
    			rectangleOverlays.add(rectangleOverlay);
    		}
    	}
    }
    
    //移除矩形
    public static void removeRectangleOverlay(RectangleOverlay rectangleOverlay) {
    	// Does nothing when no rectangle was ever added.
    	if(rectangleOverlays != null) {
    		rectangleOverlays.remove(rectangleOverlay);
    	}
    }

    //添加圆形
    static void addCircleOverlay(CircleOverlay circleOverlay) {
        // The circle list is a plain ArrayList, so add, remove and draw all synchronize on the
        // list itself.
        synchronized (circleOverlays) {
            if (!circleOverlays.contains(circleOverlay)) {
                circleOverlays.add(circleOverlay);
            }
        }
    }

    //移除圆形
    static void removeCircleOverlay(CircleOverlay circleOverlay) {
        // Removes by equals while holding the list's lock. It waits while a frame is drawing the
        // circles.
        synchronized (circleOverlays) {
            circleOverlays.remove(circleOverlay);
        }
    }

    /**
     * Holds the list's lock for the whole loop, so adds and removes from other threads wait until
     * all circles are drawn.
     */
    private void drawCircleOverlays() {
        synchronized (circleOverlays) {
            for (CircleOverlay circle : circleOverlays) {
                circle.draw(drawParams);
            }
        }
    }

    /**
     * Reports whether setPopulated has been called on this renderer.
     */
    boolean isPopulated() {
        return populated;
    }
    
    /**
     * Marks the renderer as populated. No shown code clears this flag again.
     */
    void setPopulated() {
        populated = true;
    }
}
