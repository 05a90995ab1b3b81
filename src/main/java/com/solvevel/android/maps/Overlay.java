package com.solvevel.android.maps;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * This abstract class is used as interface to be implemented by any class that
 * wishes to draw data onto a {@link MapView}
 * 
 */
public abstract class Overlay
{

    private int priorityLevel;

    /**
     * @return 该Overlay的优先级
     */
    public int getPriorityLevel()
    {
        return priorityLevel;
    }

    /**
     * 设置Overlay的优先级
     * 
     * @param level
     */
    public void setPriorityLevel(int level)
    {
        priorityLevel = level;
    }

    /**
     * Set by OverlayList from the first download task when the overlay is added; left unset if no
     * task existed then.
     */
    protected MapView mapView;

    /**
     * Taken from mapView's GL view together with mapView.
     */
    protected DrawParams drawParams;

    /**
     * 绘制Overlay
     * 
     * @param params
     */
    abstract void draw(DrawParams params);

    /**
     * 为绘制Overlay做准备工作，包括生成tile，生成显示数据等
     */
    protected abstract void populate();

    /**
     * 判断该Overlay是否需要更新数据
     * 
     * @return
     */
    protected abstract boolean isValidated();

    /**
     * 清除更新数据标志
     */
    protected abstract void clearValidate();

    /**
     * 释放bitmap
     */
    public abstract void freeTexture();

    /**
     * 地图上触摸事件
     */
    public boolean onTouchEvent(MotionEvent e)
    {
        return false;
    }

    /**
     * 地点上点击事件
     * 
     * @param point 点击事件的点
     * @return
     */
    public boolean onTap(PointF point)
    {
        return false;
    }

}
