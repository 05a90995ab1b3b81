/*
 * Draws route polylines on a dynamic line layer named "route" plus the index, and passes the
 * location overlay to the superclass. addRoute adds the main line, shown at scales 20000 to
 * 1000000, and sets a flag. addHighlightRoute reads that flag to limit its line to scales 10 to
 * 19999, or to 10 to 1000000 if no main line has been added yet. Both methods take their colours
 * from applyLineStyle, so a route and its highlight share a style.
 */
package com.uu.lib.overlay;

import com.solvevel.android.maps.DynamicLineOverlay;
import com.solvevel.android.maps.MyLocationOverlay;
import com.solvevel.android.maps.datamanage.LineGraphic;
import com.solvevel.android.maps.datamanage.LineGraphicParams;

import java.util.ArrayList;

public final class RouteLineOverlay extends DynamicLineOverlay
{
	private int routeIndex;
	/**
	 * Set by addRoute and never cleared.
	 */
	private boolean added;
	public RouteLineOverlay(int index, MyLocationOverlay overlay)
	{
		super("route" + index, 100, overlay);
		this.added = false;
		this.routeIndex = index;
	}
	
	/**
	 * Indices outside 1 to 4 leave the params unstyled by this method.
	 */
	private void applyLineStyle(LineGraphicParams params)
	{
		if(1 == this.routeIndex)
		{
			params.setLineAttr(-2219726, (char)10, -560723, (char)8);
		}
		else if(2 == this.routeIndex)
		{
			params.setLineAttr(-13815154, (char)10, -10450194, (char)8);
		}
		else if(3 == this.routeIndex)
		{
			params.setLineAttr(-7597850, (char)10, -4895258, (char)8);
		}
		else if(4 == this.routeIndex)
		{
			params.setLineAttr(-15177928, (char)10, -14365831, (char)8);
		}
	}
	
	public final void addRoute(int[] points, int[] batches)
	{
		LineGraphic lineGraphic = new LineGraphic(100);
		{
			lineGraphic.setLinePoints(points, batches);
			ArrayList<LineGraphicParams> lineParamsList = new ArrayList<LineGraphicParams>();
			{
				LineGraphicParams lineGraphicParams = new LineGraphicParams();
				{
					applyLineStyle(lineGraphicParams);
					lineGraphicParams.setLineId((short)257);
					lineGraphicParams.setScale(20000, 1000000);
					lineParamsList.add(lineGraphicParams);
				}
				lineGraphic.setLineGraphicParams(lineParamsList);
				addLineGraphics(lineGraphic);
				this.added = true;
			}
		}
	}
	
	/**
	 * Returns whether addRoute has run; nothing is updated.
	 */
	public final boolean updateLineData()
	{
		return this.added;
	}
	
	/**
	 * Only highlights added after addRoute get the narrowed scale range, so the order of calls
	 * matters.
	 */
	public final void addHighlightRoute(int[] points, int[] batches)
	{
		LineGraphic lineGraphic = new LineGraphic(100);
		{
			lineGraphic.setLinePoints(points, batches);
			ArrayList<LineGraphicParams> lineParamsList = new ArrayList<LineGraphicParams>();
			{
				LineGraphicParams lineGraphicParams = new LineGraphicParams();
				{
					applyLineStyle(lineGraphicParams);
					lineGraphicParams.setLineId((short)257);
					// when the main route is shown, this line is only drawn at close scales
					if (this.added)
					{
						lineGraphicParams.setScale(10, 19999);
					}
					else
					{
						lineGraphicParams.setScale(10, 1000000);
					}
					lineParamsList.add(lineGraphicParams);
				}
				lineGraphic.setLineGraphicParams(lineParamsList);
				addLineGraphics(lineGraphic);
			}
		}
	}
}
