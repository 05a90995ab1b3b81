/*
 * Keeps a list of rectangle graphics and turns them into one drawable data layer for the map.
 * populate rebuilds the layer only when the zoom data level changes, when the list was changed or
 * when the first visible block differs; otherwise it keeps the layer it has. draw only passes the
 * call on to that layer. Both methods skip work when the draw level is above 3.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.data.RectangleGraphic;
import com.solvevel.android.maps.datamanage.data.RectangleOverlay2;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示矩形覆盖物
 */
public class RectangleOverlay {
  private int             color         = 0xFFFF0000;
  private float           width         = 2;

  // 装载状态
  private int             dataLevel     = 0; // 当前的dataLevel
  /**
   * Set by every change to the list and cleared only after populate has rebuilt the layer.
   */
  private boolean         dirty         = false;
  private RectangleOverlay2 dataLayer     = null;

  private List<RectangleGraphic> graphics = new ArrayList<RectangleGraphic>();

  /**
   * 添加数据
   */
  public void addData(RectangleGraphic g) {
    graphics.add(g);
    dirty = true;
  }

  /**
   * 添加数据
   */
  public void addData(List<RectangleGraphic> g) {
    graphics.addAll(g);
    dirty = true;
  }

  /**
   * 移除数据
   */
  public void removeData(RectangleGraphic g) {
    graphics.remove(g);
    dirty = true;
  }

  /**
   * 清除所有
   */
  public void clearData() {
    graphics.clear();
    dirty = true;
  }

  /**
   * 设置颜色
   * 
   * @param color ARGB
   */
  public void setColor(int color) {
    this.color = color;
  }

  /**
   * 设置线宽
   */
  public void setWidth(float width) {
    this.width = width;
  }

  /**
   * Nothing is drawn until populate has built a layer.
   */
  void draw(DrawParams drawParams) {
    // 如果当前比例尺比数据层要细了，就不画了
    if (drawParams.datalevel.level > 3)
      return;

    if (dataLayer != null) {
      dataLayer.draw(drawParams);
    }
  }

  /**
   * The layer is tied to the first visible block, so drawParams.screenBlockIDs must not be empty
   * whenever there are graphics.
   */
  protected void populate(DrawParams drawParams) {
    // 如果比例尺比数据层要细了，就不加载
    if (drawParams.datalevel.level > 3)
      return;

    // 判断数据是修改
    if (!isValidated(drawParams))
      return;

    // 重新加载数据层
    if (graphics.size() > 0) {
      // 没有考虑跨越2个块的情况
      dataLayer = new RectangleOverlay2(drawParams.screenBlockIDs.get(0));
      // Colour and width are read here; setColor and setWidth do not set dirty, so a change shows
      // only at the next rebuild.
      dataLayer.setRectangles(graphics, color, width);
    } else {
      dataLayer = null;
    }

    // The data level and the dirty flag are stored after the rebuild, so the next populate skips
    // the rebuild unless something changes again.
    clearValidate(drawParams);
  }

  /**
   * 判断数据是否需要重新装载
   */
  protected boolean isValidated(DrawParams drawParams) {
    // 判断层级是否改变 或 不是不含数据或 数据被修改
    if (drawParams.zoomlevel == null
        || dataLevel != drawParams.zoomlevel.dataLevel || dirty
        || isBlockChanged(drawParams))
      return true;

    return false;
  }

  /**
   * 恢复 “数据是否改变”的标记
   */
  protected void clearValidate(DrawParams drawParams) {
    // 恢复 “数据是否改变”的标志
    if (drawParams.zoomlevel != null)
      dataLevel = drawParams.zoomlevel.dataLevel;
    dirty = false;
  }

  /**
   * 判断“屏幕上的数据块数量 或 数据块名称”是否改变
   */
  private boolean isBlockChanged(DrawParams drawParams) {
    // 简化直接比较第1个块
    return (dataLayer != null && !drawParams.screenBlockIDs.isEmpty() && !(dataLayer.tileKey
            .equals(drawParams.screenBlockIDs.get(0))));
  }
}
