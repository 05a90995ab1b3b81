/*
 * Draws a rotated overview of the route around RouteFacade's last index into an offscreen bitmap,
 * and keeps the latest device location. renderMap drives the drawing: it reads the route summary
 * and segments from RouteFacade and keeps roughly a kilometre of track on either side of the last
 * index. It then fits a scale to the route bounds and the view, derives a bearing, and paints the
 * results of buildSegments, buildArrow and buildLabels. Each builder maps coordinates through
 * projectPoint and the transform that renderMap must build first. startRendering and stopRendering
 * manage a thread running BroaderMapLocationLoop through the stopRequested and renderDone flags.
 * Location callbacks copy into lastLocation under locationLock, and showLocation posts a redraw
 * runnable to the UI thread only once mapBitmap exists.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.MapGeometry;
import com.uu.engine.model.Ring;
import com.uu.engine.alert.RouteFacade;

import com.uu.uueeye.R;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Layout-based view that is also its own LocationListener; of the four callbacks only
 * onLocationChanged does work, and the provider and status ones are empty.
 */
public class BroaderMapActor extends RelativeLayout implements LocationListener {

	Context	context;
	
	/**
	 * Route summary refreshed at the start of every renderMap call; when it is null, renderMap
	 * returns false and the segment and label builders return null.
	 */
	MapGeometry routeData	=	null;
	/**
	 * Position in trackPoints of the first point after RouteFacade's last index, set in renderMap;
	 * when nothing lies ahead it equals trackPoints.size() and the bearing is left unchanged.
	 */
	private int	routeStartIndex	=	0;
	/**
	 * GeoPoint entries copied from the route segments around the last index; cleared and refilled
	 * in renderMap, then read by the bearing step and by buildArrow.
	 */
	private ArrayList trackPoints	=	new ArrayList();		
	
	/**
	 * Offscreen result of renderMap, recycled and recreated on every successful build;
	 * showLocation does nothing while it is null.
	 */
	Bitmap mapBitmap	=	null;
	Bitmap cacheBitmap;
	Bitmap markerBitmap;
	Matrix matrix;
	ReentrantLock	bitmapLock	=	new ReentrantLock();		
	
	/**
	 * Guarded by locationLock; after the first copy it stays the same object and is overwritten in
	 * place with set().
	 */
	Location	lastLocation;		
	
	BitmapDrawable	backgroundDrawable	=	null;	

	int	viewWidth		=	0;
	int viewHeight		=	0;
	/**
	 * Rotation in whole degrees; the transform is first built with the previous value and then
	 * updated, so the value carries over between renders.
	 */
	short bearing		=	0;
	/**
	 * Divides the shorter view side when fitting the route, 1.7 for closed routes and 1.5
	 * otherwise, and also scales the 40 px point spacing used for the bearing.
	 */
	double scale		= 1.5;
	
	private int	backgroundColor		= 0xFF9FCC87;
	private int	outlineColor		= 0xFF313C42;
	private short	outlineWidth	= 30;
	private int	midlineColor		= 0xFFFFFFFF;
	private short	midlineWidth	= 26;
	
	private int	lineColor		= 0xFF313C42;
	private short lineWidth		= 20;
	private int	dashColor		= 0xFFFFFFFF;
	private short dashWidth		= 1;
	private int	arrowColor		= 0xFFEDD501;
	private short arrowWidth	= 10;
	/**
	 * Half the base width of the arrowhead in pixels; the tip sits arrowSize + arrowSize / 2 = 12
	 * + 6 = 18 px beyond the arrow's end point.
	 */
	private short arrowSize		= 12;		
	private int	labelColor		= 0xFF0B92DF;
	private int	labelStrokeColor= 0xFFFFFFFF;
	private int	lastLabelColor	= 0xFFF33F3F;
	private int	lastLabelStrokeColor	=	0xFFFFFFFF;		
	private short labelTextSize	=	36;
	private short labelStrokeWidth=	2;								
	
	/**
	 * Serialises writers of lastLocation: onLocationChanged and attachLocationListener both copy
	 * under it.
	 */
	ReentrantLock	locationLock			=	new ReentrantLock();		
	/**
	 * Point limit passed to RouteFacade.getRouteSegments; set on each startRendering call.
	 */
	private int	maxPoints	=	0;					
	/**
	 * Scale factors and bearing sine and cosine used by projectPoint. It stays null until
	 * renderMap has passed its view-size wait, so projectPoint and the builders depend on that
	 * earlier renderMap step.
	 */
	private BroaderMapBounds	transform	=	null;				
	
    /**
     * stopRequested is cleared on start and set on stop, and it also cuts renderMap's size wait
     * short; stopRendering waits until renderDone is true.
     */
    boolean stopRequested	=	false;  
    boolean renderDone		=	false;  				
	boolean	needsResize		=	false;								
	
	/**
	 * Created with the actor but not started; startRendering starts it or replaces it, since a
	 * finished Thread cannot be started again.
	 */
	private	Thread	renderThread	=	new Thread(new BroaderMapLocationLoop(this));
	
	/**
	 * Instantiates a new broader map actor.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public BroaderMapActor(Context context, AttributeSet attrs) {
	    super(context, attrs);	    
	    this.context	=	context;
	} 	   
    
	/**
	 * Distance.
	 *
	 * @param x1 the x1
	 * @param y1 the y1
	 * @param x2 the x2
	 * @param y2 the y2
	 * @return the double
	 */
	private static double distance(double x1, double y1, double x2, double y2) 
    {
          // Truncates to whole pixels before widening back to double, so (0,0) to (1,1) gives 1.0
          // rather than 1.414; the 50 px and 40 * scale thresholds therefore compare whole
          // numbers.
          int result = (int)Math.sqrt((Math.abs(x1 - x2) * Math.abs(x1 - x2)) + 
        		  					(Math.abs(y1 - y2) * Math.abs(y1 - y2)));
          return result;
    }		
	
	/**
	 * Point distance.
	 *
	 * @param point1 the point1
	 * @param point2 the point2
	 * @return the double
	 */
	private static double pointDistance(GeoPoint point1, GeoPoint point2) 
    {
          // Plain Euclidean distance in raw coordinate units, with longitude and latitude weighted
          // equally; it feeds only the turn-angle calculation, where a common unit cancels out.
          double result = Math.sqrt((Math.abs(point1.getLongitude() - point2.getLongitude()) * 
        		  				  Math.abs(point1.getLongitude() - point2.getLongitude())) + 
        		  				 (Math.abs(point1.getLatitude() - point2.getLatitude()) * 
        		  			      Math.abs(point1.getLatitude() - point2.getLatitude())));
          return result;
    } 		

	/**
	 * Normalize.
	 *
	 * @param vector the vector
	 */
	private static void normalize(PointF vector) 
    {
          // Scales the vector in place to unit length; a zero-length vector yields NaN components,
          // because 0/0 in float is NaN.
          float vlength = vector.length();
          vector.x /= vlength;
          vector.y /= vlength;
    }				
	
	/**
	 * Loads the position marker and posts the location update to the UI thread.
	 *
	 * @param actor the actor
	 * @param location the location
	 */
	static void showLocation(BroaderMapActor actor, Location location)	{
		
		// Requires a rendered map. The context is cast to Activity to reach its UI thread, so this
		// actor must be created with an Activity context.
		if	(actor.mapBitmap	!=	null)	{
			
			// The marker image is decoded from resources on the first call only and kept in
			// markerBitmap for later calls.
			if	(actor.markerBitmap	==	null)	{
				
				actor.markerBitmap	=	BitmapFactory.decodeResource(actor.context.getResources(), R.drawable.ufo_northup);
				actor.markerBitmap.getHeight();
				actor.markerBitmap.getWidth();
			}
			
			((Activity)actor.context).runOnUiThread(new BroaderMapRedrawRunnable(actor, location));
		}
	}
	
	/**
	 * Checks whether two locations share position and, where both have one, bearing.
	 *
	 * @param location the location
	 * @param other the other location
	 * @return true, if equal
	 */
	static boolean isSameLocation(Location location, Location other)	{
		
		// Coordinates must match exactly as doubles; bearing is compared only when both locations
		// carry one, so a bearing present on just one side is ignored.
		return	location.getLongitude()	==	other.getLongitude()	&&	location.getLatitude()	==	other.getLatitude()
				&&	(!location.hasBearing()	||	!other.hasBearing()	||	location.getBearing()	==	other.getBearing());
	}
	
	/**
	 * Builds the segments.
	 *
	 * @return the broader map geometry[]
	 */
	private	BroaderMapGeometry[]	buildSegments()	{
		
		// One geometry per ring; the result is null when there is no route, no ring array, or an
		// empty one.
		BroaderMapGeometry[] result	=	null;
		
		Path path;
		if	(routeData	==	null)	{
			return	result;
		}	else	{
			Ring[] rings	=	routeData.getRings();	
			if	(rings	==	null)	{
				return	result;
			}				
			GeoPoint coord	=	routeData.getCenter();
			// Integer halves of the view size, e.g. 481 x 800 gives a centre of (240, 400).
			PointF	viewCenter	=	new PointF(viewWidth / 2, viewHeight / 2);
			
			int	count	=	rings.length;
			int	level	=	0;
			if	(count	>	0)	{
				result	=	new BroaderMapGeometry[count];
			}	else	return	result;
			
			for	(int	i	=	0;	i	<	count;	i++)	{
				// Builds one open polyline per ring; a and b record its first and last projected
				// points so renderMap can cap both ends with circles.
				level		=	rings[i].getPoints().length;
				path		=	new Path();
				PointF	a	=	new PointF();
				PointF	b	=	new PointF();
				
				for	(int	k	=	0;	k	<	level;	k++)	{				
					double[] point	=	projectPoint(rings[i].getPoints()[k].getLongitude(), 
							rings[i].getPoints()[k].getLatitude(), coord, viewCenter);
					
					double pX		=	point[0];
					double pY		=	point[1];
				    
				    if	(k	==	0)	{
				    	path.moveTo((float)pX, (float)pY);
				    	a.set((float)pX, (float)pY);					    	
				    }	else	{
				    	path.lineTo((float)pX, (float)pY);	
				    	// The last point is recorded only in the else branch, so a one-point ring
				    	// leaves b at (0, 0).
				    	if	(k	==	level	-	1)	{
				    		b.set((float)pX, (float)pY);
				    	}
				    }
				}
				
				result[i]	=	new BroaderMapGeometry(this);
				result[i].setPath(path);
				result[i].setOrigin(a);
				result[i].setTarget(b);	
			}		
		}		
		return	result;			
	}
	
	/**
	 * Builds the arrow.
	 *
	 * @return the broader map path pair
	 */
	private	BroaderMapPathPair	buildArrow()	{
	
		// Returns null when trackPoints is empty, which makes renderMap fail. Otherwise the path
		// runs along the track up to an end point dos, and the arrowhead follows the direction
		// from uno to dos.
		BroaderMapPathPair	return_	=	null;		
		
		int	count	=	trackPoints.size();
		
		Path path;
		
		OUTER:
		{
			if	(count	<=	0)	{
				break	OUTER;
			}
			
			// routeData is not checked here; renderMap returns early on a null summary before
			// calling this.
			GeoPoint coord	=	routeData.getCenter();
			PointF	viewCenter	=	new PointF(viewWidth / 2, viewHeight / 2);
			
			GeoRect	geoRect		=	routeData.getBounds();
			
			path		=	new Path();
			PointF	uno	=	new PointF();
			PointF	dos	=	new PointF();							
			
			int level	=	routeData.getLevel();
			
			// Closed routes aim the arrow at the last stop; open routes, or a level of 0, use the
			// turn search further down.
			if	(routeData.isClosed()	&&	level	!=	0)	{			
				
				// the last stop of the closed route
				int	fromLon	=	routeData.getPoints()[level	-	1].getLongitude();
				int	fromLat	=	routeData.getPoints()[level	-	1].getLatitude();
				
				boolean	route_point_found	=	false;
				// The stop is packed into a Point as x = longitude, y = latitude for
				// GEOHelper.calcDistanceOnEarth.
				Point	lastStop	=	new Point(fromLon, fromLat);
				
				int	routePointLon	=	0;
				int	routePointLat	=	0;
				
				double	routePointX	=	0.0;
				double	routePointY	=	0.0;
				
				// 0: before the bounds, 1: inside them, 2: just left them, 3: past the exit
				int	idx_trip_point	=	0;
				
				for	(int	k	=	0;	k	<	count;	k++)	{
				
					int	lon	=	((GeoPoint)trackPoints.get(k)).getLongitude();
					int	lat	=	((GeoPoint)trackPoints.get(k)).getLatitude();
					
					// Raw-unit differences to the last stop; a track point within 100 units on
					// both axes becomes the route point, and only the first such point is kept.
					int	delta1	=	Math.abs(fromLon	-	lon);
					int	delta2	=	Math.abs(fromLat	-	lat);	
				    
				    double	distMeters = GEOHelper.calcDistanceOnEarth(lastStop, new Point(lon, lat));				        
					
					double[] point	=	projectPoint(lon, lat, coord, viewCenter);
					
					double pX		=	point[0];
					double pY		=	point[1];							
					
					// The phase goes from 0 to 1 when a point enters the route bounds. It goes
					// from 1 to 2 when a later point leaves them while at least two points remain,
					// and 2 becomes 3 in the else branch below on the same step.
					if	(idx_trip_point	==	0	&&	geoRect.contains(lon, lat))	idx_trip_point++;
					else	if	(idx_trip_point	==	1	&&	!geoRect.contains(lon, lat)	&&	
							k	<	count -	2)	idx_trip_point++;
					
					boolean	far_from_route_point	=	false;
					
					if	((delta1	<	100)	&&	(delta2	<	100)	&&	!route_point_found)	{
						
						routePointX		=	pX;
						routePointLat	=	lat;
						routePointLon	=	lon;
						route_point_found	=	true;
						routePointY		=	pY;
					}
					
					// The 20 m test uses the distance to the last stop, not to the route point.
					if	(distMeters	>	20.0	&&	route_point_found)	far_from_route_point	=	true;
							
					// By precedence this reads (phase not 2 and k not the second-to-last index) or
					// (route point found and beyond 20 m); when it is false, the point only
					// becomes the new uno.
					if	(idx_trip_point	!=	2	&&	k	!=	count -	2	||	route_point_found	&&	far_from_route_point)	{
						
						// The path ends on reaching phase 3, on the final track point, or on the
						// first point beyond 20 m once the route point is known; uno is then set
						// to the route point's screen position.
						if	(idx_trip_point	==	3	||	k	==	count -	1	||	route_point_found	&&	far_from_route_point)	{
							
							// Beyond 90 m the end point comes from GEOHelper.calcRelativePoint
							// between the route point and the current point. If the current
							// projection already clears the 20 px margin, the argument 90 is used.
							// Otherwise arguments 80, 78 and so on down to 2 are tried until one
							// clears it, and the last try stands.
							if	(distMeters	>	90.0)	{									
								
								uno.set((float)routePointX, (float)routePointY);
								
								GeoPoint	point1	=	new GeoPoint(routePointLat, routePointLon);
								GeoPoint	point2	=	new GeoPoint(lat, lon);
								
								GeoPoint	relPoint	=	GEOHelper.calcRelativePoint(point1, point2, 90);
								
								for	(int	adj	=	10;	adj	<	90;	adj	+=	2)	{
									
									if	(pX	>	20.0	&&	pX	<	(viewWidth	-	20)	&&	pY	>	20.0	&&	pY	<	(viewHeight	-	20))	{
										
										point			=	projectPoint(relPoint.longitude, relPoint.latitude, coord, viewCenter);
										
										pX	=	point[0];
										pY	=	point[1];										
										
										break;
									}
									
									relPoint	=	GEOHelper.calcRelativePoint(point1, point2, 90	-	adj);
									
									point			=	projectPoint(relPoint.longitude, relPoint.latitude, coord, viewCenter);
									
									pX	=	point[0];
									pY	=	point[1];
								}
							
							}	else	{
								
								// Within 90 m the same margin search steps the argument from 80
								// down to 0; the outer loop repeats it while the point is still
								// outside the margin, at most count - 1 times.
								uno.set((float)routePointX, (float)routePointY);
								
								for	(int	t	=	1;	t < count	&&	(pX	<	20.0	||	pX	>	(viewWidth	-	20)	||	pY	<	20.0	||	pY	>	(viewHeight	-	20));	t++)	{										
									
									GeoPoint	point1	=	new GeoPoint(routePointLat, routePointLon);
									GeoPoint	point2	=	new GeoPoint(lat, lon);
									
									GeoPoint	relPoint	=	GEOHelper.calcRelativePoint(point1, point2, 85);
									
									for	(int	adj	=	10;	adj	<=	90;	adj	+=	2)	{
										
										if	(pX	>	20.0	&&	pX	<	(viewWidth	-	20)	&&	pY	>	20.0	&&	pY	<	(viewHeight	-	20))	{
											
											point			=	projectPoint(relPoint.longitude, relPoint.latitude, coord, viewCenter);
											
											pX	=	point[0];
											pY	=	point[1];											
											
											break;
										}
										
										relPoint	=	GEOHelper.calcRelativePoint(point1, point2, 90	-	adj);
										
										point			=	projectPoint(relPoint.longitude, relPoint.latitude, coord, viewCenter);
										
										pX	=	point[0];
										pY	=	point[1];
									}
								}						
							}
							
							// dos takes the final end point and the loop stops, so later track
							// points are not drawn.
							dos.set((float)pX, (float)pY);
							path.lineTo((float)pX,(float)pY);
							break;
						}
					}	else	{
						
						// A point that does not end the path becomes the arrow's tail uno, so the
						// arrowhead follows the last drawn segment.
						uno.set((float)pX, (float)pY);
						if	(idx_trip_point	==		2)	idx_trip_point	++;
					}
					
					if	(k	== 0)	path.moveTo((float)pX,(float)pY);									
					else				path.lineTo((float)pX,(float) pY);							
				}				
			}	else	{
				
				// Open route: the arrow ends after a sharp turn inside the route bounds if one is
				// found, otherwise near where the track leaves the bounds, or at the end of the
				// track.
				int	turnIndex	=	0;
				boolean	turn_found	=	false;
				
				GeoPoint	afterTurn	=	null;
				GeoPoint	turnPoint	=	null;
				
				// 0: before the bounds, 1: inside them, 2: just left them, 3: past the exit
				int	idx_trip_point	=	0;
				
				for(int	k = 0; k < count;	k++)	{
				
					int	lon	=	((GeoPoint)trackPoints.get(k)).getLongitude();
					int	lat	=	((GeoPoint)trackPoints.get(k)).getLatitude();
					
					double[] point	=	projectPoint(lon, lat, coord, viewCenter);
					
					double pX		=	point[0];
					double pY		=	point[1];				
					
					int	turnOffset;
					
					// The turn search runs once, on the step where the track first enters the
					// route bounds, scanning from that point onward.
					if	(idx_trip_point	==	0	&&	geoRect.contains(lon, lat))	{
						
						idx_trip_point++;
						
						// look ahead for a sharp turn, comparing points on a 200 unit grid
						int	idx_scan	=	k;
						
						while(idx_scan	<	count -	2)	{									
							
							GeoPoint	p1	=	new GeoPoint((GeoPoint)trackPoints.get(idx_scan));
							// Integer division snaps coordinates to 200-unit cells so points in
							// the same cell are skipped, e.g. 12345 becomes 12200; negative values
							// round toward zero, so -12345 becomes -12200.
							int	cellLon	=	p1.getLongitude() / 200 * 200;
							int	cellLat	=	p1.getLatitude() / 200 * 200;
							
							int	idx_pair	=	idx_scan	+	1;
							
							// p2 is the next point in a different cell from p1, and p3 the next
							// one in a different cell from p2; the last track point is never taken
							// for either, and the scan stops when a search reaches it.
							while	(idx_pair < count - 1
									&&	cellLon	==	((GeoPoint)trackPoints.get(idx_pair)).getLongitude() / 200 * 200
									&&	cellLat	==	((GeoPoint)trackPoints.get(idx_pair)).getLatitude() / 200 * 200)	{
								
								idx_pair++;
							}
							
							if	(idx_pair	>=	count -	1)	break;
							
							GeoPoint	p2	=	new GeoPoint((GeoPoint)trackPoints.get(idx_pair));
							int	pairLon	=	p2.getLongitude() / 200 * 200;
							int	pairLat	=	p2.getLatitude() / 200 * 200;
							
							int	idx_next	=	idx_pair	+	1;
							
							while	(idx_next < count - 1
									&&	pairLon	==	((GeoPoint)trackPoints.get(idx_next)).getLongitude() / 200 * 200
									&&	pairLat	==	((GeoPoint)trackPoints.get(idx_next)).getLatitude() / 200 * 200)	{
								
								idx_next++;
							}
							
							if	(idx_next	>=	count -	1)	break;
							
							GeoPoint	p3	=	new GeoPoint((GeoPoint)trackPoints.get(idx_next));
							
							// Side lengths A–C, A–B and B–C are rounded to five decimals, as is
							// pi, before the law of cosines.
							double	xyAC	=	pointDistance(p1, p3);
							double	xyAB	=	pointDistance(p1, p2);
							double	xyBC	=	pointDistance(p2, p3);
							
							xyAC	=	Math.round(100000.0 *	xyAC) / 100000.0;
							xyBC	=	Math.round(xyBC *	100000.0) / 100000.0;
							xyAB	=	Math.round(100000.0 *	xyAB) / 100000.0;
							
							double	pi	=	Math.round(Math.PI * 100000.0) / 100000.0;
							
							// angle at the middle point, in degrees
							double	degree	=	Math.round(Math.acos(((xyAB *	xyAB) +	(xyBC *	xyBC) -	(xyAC *	xyAC))
									/ (xyBC *	2.0 *	xyAB)) *	180.0 / pi *	100000.0) / 100000.0;
							
							// The angle is measured at p2: a straight run gives 180 and a right
							// angle 90. For example, p1 (0,0), p2 (200,0), p3 (200,200) gives
							// cosine 0 and 90 degrees. Only bends between 45 and 150 degrees with
							// p2 inside the bounds count as turns.
							if	(degree >	45.0 &&	degree < 150.0 && geoRect.contains(((GeoPoint)trackPoints.get(idx_pair)).getLongitude(),
									((GeoPoint)trackPoints.get(idx_pair)).getLatitude()))	{
								
								turn_found	=	true;
								// Scanning continues after a match, so the last qualifying turn in
								// the track wins.
								turnIndex	=	idx_pair;
							}
							
							idx_scan++;
						}
						
						// uno becomes the turn's screen position, and afterTurn the first later
						// point more than 50 screen pixels from it; if none is that far, afterTurn
						// ends as the last track point.
						if	(turnIndex	!=	0)	{
							
							turnPoint	=	new GeoPoint((GeoPoint)trackPoints.get(turnIndex));
							
							double[] turnXY	=	projectPoint(turnPoint.getLongitude(), turnPoint.getLatitude(), coord, viewCenter);
							
							double	turnX	=	turnXY[0];
							double	turnY	=	turnXY[1];
							
							uno.set((float)turnX, (float)turnY);
							
							for	(turnOffset	=	1;	turnOffset <	count -	turnIndex;	turnOffset++)	{
								
								afterTurn	=	new GeoPoint((GeoPoint)trackPoints.get(turnIndex	+	turnOffset));
								
								double[] next	=	projectPoint(afterTurn.getLongitude(), afterTurn.getLatitude(), coord, viewCenter);
								
								if	(distance(turnX, turnY, next[0], next[1])	>	50.0)	{
									
									break;
								}
							}
						}	else	{
							
							turnOffset	=	1;
						}
						
					}	else	if	(idx_trip_point	==	1	&&	!geoRect.contains(lon, lat)	&&	k	<	count -	2)	{
						
						// When the track leaves the bounds and the exit point is at least 20 px
						// inside every edge, the phase just advances; otherwise the arrow is cut
						// at the screen margin.
						double[] exit	=	projectPoint(lon, lat, coord, viewCenter);
						
						if	(!(exit[0]	<	20.0)	&&	!(exit[0]	>	(viewWidth	-	20))	&&	!(exit[1]	<	20.0)	&&	!(exit[1]	>	(viewHeight	-	20)))	{
							
							idx_trip_point++;
							turnOffset	=	1;
							
						}	else	{
							
							// Walks back to the nearest earlier point that clears the 20 px
							// margin; that point becomes uno and inside, and the point after it
							// becomes outside.
							int	back	=	1;
							GeoPoint	inside	=	null;
							
							for(;	back <= k; back++)	{
								
								inside	=	new GeoPoint((GeoPoint)trackPoints.get(k -	back));
								
								double[] backXY	=	projectPoint(inside.getLongitude(), 
										inside.getLatitude(), coord, viewCenter);
								
								double	bX	=	backXY[0];
								double	bY	=	backXY[1];
								
								if	(bX	>	20.0	&&	bX	<	(viewWidth	-	20)	&&	bY	>	20.0	&&	bY	<	(viewHeight	-	20))	{
									
									uno.set((float)backXY[0], (float)backXY[1]);										
									break;
								}
							}
							
							GeoPoint	outside	=	new GeoPoint((GeoPoint)trackPoints.get(k -	back	+	1));
							GeoPoint	relPoint	=	GEOHelper.calcRelativePoint(inside, outside, 50);
							
							boolean	edge_found	=	false;
							int	adj	=	10;
							
							// Because the exit point lies outside the margin, the first pass
							// replaces it with calcRelativePoint(inside, outside, 80); arguments
							// then fall by 2 down to 0 until a projection clears the margin.
							while	(adj	<=	90)	{
								
								if	(!(pX	>	20.0)	||	!(pX	<	(viewWidth	-	20))	||	!(pY	>	20.0)	||	!(pY	<	(viewHeight	-	20)))	{
									
									relPoint	=	GEOHelper.calcRelativePoint(inside, outside, 90	-	adj);
									
									double[] rel	=	projectPoint(relPoint.longitude, relPoint.latitude, coord, viewCenter);
									
									pX	=	rel[0];
									pY	=	rel[1];
									
									adj	+=	2;
									continue;
								}
								
								double[] rel	=	projectPoint(relPoint.longitude, relPoint.latitude, coord, viewCenter);
								
								pX	=	rel[0];
								pY	=	rel[1];
								
								edge_found	=	true;
								break;
							}
							
							// When a margin point is found, the arrow ends there. If none of the
							// 41 tries clears the margin, the phase stays 1 and the last tried
							// point is appended instead.
							if	(edge_found)	{
								
								dos.set((float)pX, (float)pY);												
								path.lineTo((float)pX,(float) pY);
								break;
							}
							
							turnOffset	=	1;
						}
						
					}	else	{
						
						turnOffset	=	1;
					}
					
					// Same precedence as in the closed branch. Once a turn is found this test is
					// always true, so uno stays at the turn point and the arrow is aimed from the
					// turn toward afterTurn.
					if	(idx_trip_point	!=	2	&&	k	!=	count -	2	||	turn_found)	{
						
						// At phase 3 or on the final point, the end is walked back along earlier
						// track points until one clears the 20 px margin.
						if	(idx_trip_point	==	3	||	k	==	count -	1)	{
							
							int	back	=	1;
							
							while	(back	<	count	&&	(pX	<	20.0	||	pX	>	(viewWidth	-	20)	||	pY	<	20.0	||	pY	>	(viewHeight	-	20)))	{
								
								double[] backXY	=	projectPoint(((GeoPoint)trackPoints.get(k -	back)).getLongitude(),
										((GeoPoint)trackPoints.get(k -	back)).getLatitude(), coord, viewCenter);
								
								pX	=	backXY[0];
								pY	=	backXY[1];
								
								back++;
							}
							
							dos.set((float)pX, (float)pY);												
							path.lineTo((float)pX,(float) pY);
							break;
						}
						
						// At afterTurn's index the arrow ends there. If afterTurn lies within 20
						// px of an edge, it ends instead at calcRelativePoint(turnPoint,
						// afterTurn, n) for n = 80, 78 and so on down to 0, at the first that
						// clears the margin.
						if	(turn_found	&&	k	==	turnOffset	+	turnIndex	&&	turnIndex	!=	0)	{
							
							double[] rel	=	projectPoint(afterTurn.longitude, afterTurn.latitude, coord, viewCenter);
							
							for	(int	adj	=	10;	adj	<=	90;	adj	+=	2)	{
								
								pX	=	rel[0];
								pY	=	rel[1];
								
								if	(pX	>	20.0	&&	pX	<	(viewWidth	-	20)	&&	pY	>	20.0	&&	pY	<	(viewHeight	-	20))	{
									
									break;
								}
								
								GeoPoint	relPoint	=	GEOHelper.calcRelativePoint(turnPoint, afterTurn, 90	-	adj);
								
								rel	=	projectPoint(relPoint.longitude, relPoint.latitude, coord, viewCenter);
								
								pX	=	rel[0];
								pY	=	rel[1];
							}
							
							dos.set((float)pX, (float)pY);												
							path.lineTo((float)pX,(float) pY);
							break;
						}
					}	else	{
						
						// As in the closed branch, a step that does not end the arrow moves uno to
						// this point and turns phase 2 into 3.
						uno.set((float)pX, (float)pY);
						if	(idx_trip_point	==		2)	idx_trip_point	++;
					}
					
					if	(k	==	0)	path.moveTo((float)pX,(float) pY);									
					else				path.lineTo((float)pX,(float) pY);
				} 
			}											
					
			PointF	one					=	new PointF();
			PointF	two					=	new PointF();
			PointF	three				=	new PointF();
			// direction points back from the end dos toward uno; the two normals are its
			// unit-length perpendiculars.
			PointF	direction			=	new PointF(uno.x - dos.x, uno.y - dos.y);
			PointF	normalL				=	new PointF();
			PointF	normalR				=	new PointF();		
			
			normalize(direction);
			
			normalL.set(direction.y, (-1.0f) * direction.x);
			normalize(normalL);
			
			normalR.set((-1.0f) * direction.y, direction.x);
			normalize(normalR);										
			
			Path strokePath				=	new Path();												
			
			// The arrowhead is a triangle with its tip 18 px past dos against direction, that is,
			// onward along the track. Its base corners sit 12 px to each side of dos, giving a 24
			// px base; the contour is left open and filling closes it.
			one.x	=	dos.x - (direction.x *	(arrowSize +	(arrowSize / 2)));
			one.y	=	dos.y - (direction.y *	(arrowSize +	(arrowSize / 2)));										
			
			strokePath.moveTo(one.x, one.y);										
			
			two.x	=	dos.x + (normalL.x * arrowSize);
			two.y	=	dos.y + (normalL.y * arrowSize);									
					
			strokePath.lineTo(two.x, two.y);										
			
			three.x	=	dos.x + (normalR.x * arrowSize);
			three.y	=	dos.y + (normalR.y * arrowSize);
										
			strokePath.lineTo(three.x, three.y);
			
			return_	=	new BroaderMapPathPair(this);
			// The track polyline is stored as the fill path but renderMap strokes it, while the
			// triangle is stored as the stroke path and renderMap fills it.
			return_.setFillPath(path);
			return_.setStrokePath(strokePath);										
		}	//END OUTER				
		
		return return_;
	}
	
	/**
	 * Builds the labels.
	 *
	 * @return the broader map marker[]
	 */
	private	BroaderMapMarker[]	buildLabels()	{						
		
		BroaderMapMarker[]	return_	=	null;	
		
		// Labels exist only for closed routes.
		if	(routeData	==	null || !(routeData.isClosed()))	return return_;
		
		OUTER:
		{
			GeoPoint coord	=	routeData.getCenter();
			PointF	viewCenter	=	new PointF(viewWidth / 2, viewHeight / 2);
			
			// The marker count comes from getLevel while the coordinates come from getPoints, so
			// level must not exceed the number of points. A level of 0 with points present gives
			// an empty array, and no points gives null.
			short	level		=	routeData.getLevel();
			
			int level2	=	routeData.getPoints().length;									
			
			if	(level2	>	0)	{
				return_	=	new BroaderMapMarker[level];
			}	else	break	OUTER;								
			
			for	(int	i	=	0;	i	<	level;	i++)	{
				
				// Markers are numbered from 1 in point order; their width and height fields carry
				// the fill and outline colours that renderMap applies to the text.
				return_[i]	=	new BroaderMapMarker(this);								
				double[] point	=	projectPoint(routeData.getPoints()[i].getLongitude(), routeData.getPoints()[i].getLatitude(), coord, viewCenter);
				
				double pX		=	point[0];
				double pY		=	point[1];							
				
				return_[i].anchor	=	new PointF((float)pX, (float)pY);
				return_[i].type		= (short)(i +	1);							
				
				// The last stop, at index level - 1, gets the separate last-label colours, and the
				// break falls on the loop's final pass.
				if	(i	==	level -	1)	{
					
					return_[i].width	=	lastLabelColor;
					return_[i].height	=	lastLabelStrokeColor;
					break;
				
				}	else {
					
					return_[i].width	=	labelColor;
					return_[i].height	=	labelStrokeColor;
				}
				
			}							
		}	//END OUTER
		
		return	return_;																															
	}										
	
	/**
	 * Takes the last known location and registers the actor for location updates.
	 *
	 * @param actor the actor
	 */
	static void attachLocationListener(BroaderMapActor actor)	{
		
		try {
			
			// The last known location from the system monitor seeds lastLocation under the lock,
			// so a reading exists before the first callback; registration happens after the lock
			// is released.
			actor.locationLock.lock();
			
			Location	location	=	ProviderHub.getInstance().getSystemMonitor().getLastLocation();
			
			if	(location	!=	null)	{
				
				if	(actor.lastLocation	== null)	actor.lastLocation	=	new	Location(location);
				else									actor.lastLocation.set(location);
			}
		} finally {
			
			actor.locationLock.unlock();
		}
		
		ProviderHub.getInstance().getSystemMonitor().addListener(actor);
	}
	
	/**
	 * Sets the needs resize flag.
	 *
	 * @param actor the actor
	 * @return true
	 */
	static boolean setNeedsResize(BroaderMapActor actor)	{
		
		actor.needsResize	=	true;
		return	true;
	}
	
	/**
	 * Sets the render done flag.
	 *
	 * @param actor the actor
	 * @return true
	 */
	static boolean setRenderDone(BroaderMapActor actor)	{
		
		actor.renderDone	=	true;
		return	true;
	}
	
	/**
	 * Stop rendering.
	 */
	public final void stopRendering() 
	{
		try
		{
			// Sets the stop flag and interrupts the thread; any exception here is only printed.
			stopRequested   =   true;
			renderThread.interrupt();
		}
		catch(Exception ex) 
		{ 
			ex.printStackTrace();
		}
		
	    // Polls every 100 ms until renderDone is true, as set through setRenderDone, so this call
	    // does not return before that flag is raised; an interrupt of the calling thread is
	    // printed and polling continues.
	    while (!renderDone)	{
	    	
	       try {
				Thread.sleep(100);
			} catch (InterruptedException e)	{
				e.printStackTrace();
			}
	    }			
	    
		// Bitmaps are recycled only after the wait; a later renderMap creates a new mapBitmap.
		if	(mapBitmap	!=	null	&&	!mapBitmap.isRecycled())	mapBitmap.recycle();	
		if	(markerBitmap	!=	null	&&	!markerBitmap.isRecycled())	markerBitmap.recycle();		
		if	(cacheBitmap	!=	null	&&	!cacheBitmap.isRecycled())	cacheBitmap.recycle();															
	} 	
	
	/**
	 * Start rendering.
	 *
	 * @param size the size
	 */
	public final void startRendering(int size)
    {
		maxPoints	=	size;
		try
		{
			// Idle thread: the flags are cleared, and since a Thread can run only once, a thread
			// that has already finished is replaced before start.
			if (!renderThread.isAlive()) {							
				stopRequested   =   false;	
				renderDone      =   false;
				if (renderThread.getState() != Thread.State.NEW)	renderThread	=	new Thread(new BroaderMapLocationLoop(this));
				renderThread.start();
			}	else {
				// Running thread: it is asked to stop and joined, which blocks the caller until it
				// ends, and then a fresh thread starts with cleared flags. An interrupted join
				// lands in the catch, and no new thread starts.
				stopRequested   =   true;
				renderThread.interrupt();
				renderThread.join();
				stopRequested   =   false;
				renderDone      =   false;
				renderThread	=	new Thread(new BroaderMapLocationLoop(this));
				renderThread.start();
			}			
		}
		catch(Exception ex) 
		{ 
			ex.printStackTrace();
		}		
    }	
	
	/**
	 * Project point.
	 *
	 * @param lon 			the longitude
	 * @param lat 			the latitude
	 * @param geoCenter 	the geo center
	 * @param viewCenter 	the view center
	 * @return 				the screen coordinates
	 */
	public final	double[]		projectPoint(int lon,	int lat, GeoPoint	geoCenter,	PointF	viewCenter)	{
		
		double[]	result					=	new double[2];
		// Longitude offset from the centre times the horizontal factor; latitude is subtracted the
		// other way so larger latitudes get smaller screen y, and the vertical axis is stretched
		// by 1.30.
		double		pX								=	(lon	-	geoCenter.getLongitude()) *	transform.minX;
		double		pY								=	(geoCenter.getLatitude()	-	lat) *	transform.minY *	1.30;
		
		// rotate by the current bearing
		double		x1							=	pX	*	transform.maxY	-	pY	*	transform.maxX;
		double		y1							=	pX	*	transform.maxX	+	pY	*	transform.maxY;									
		

		// The rotation uses maxX as the bearing sine and maxY as its cosine, as renderMap sets
		// them, then shifts onto the view centre. For example, centre (1000, 2000), point (1100,
		// 1900), factors 0.01 and bearing 0 give offset (1.0, 1.3); with view centre (240, 400)
		// that is screen point (241.0, 401.3).
		pX	=	viewCenter.x	+ x1;
		pY	=	viewCenter.y	+	y1;
		
		// Values are narrowed to float precision before being stored as double, matching the float
		// Path and PointF consumers.
		result[0]	=	(float)pX;
		result[1]	=	(float)pY;								
		
		return	result;
	}									
	
	/**
	 * Render map.
	 *
	 * @return true, if successful
	 */
	public final	boolean	renderMap()	{
		
		// Works in three stages: collect track points, wait for a laid-out view and fit the
		// transform and bearing, then build and paint. It returns false when there is no route, no
		// track, a stop request during the wait, or no rings.
		routeData				=	RouteFacade.getRouteSummary();

		if	(routeData	!=	null)	{
			if	(trackPoints	!=	null)	trackPoints.clear();
			// With a last index of 0 or less, trackPoints stays empty and buildArrow later makes
			// the render fail.
			int	last	=	RouteFacade.getLastIndex();
			if	(last	>	0)	{

				// tempPoints must reach index last, because the backward walk reads entry i + 1,
				// which starts at last.
				ArrayList	tempPoints	=	RouteFacade.getRouteSegments(maxPoints);
				
				if	(tempPoints	!=	null	&&	tempPoints.size()	>	0)	{
					
					// go back along the route for about a kilometre
					int	i	=	last	-	1;
					long	distSum	=	0L;
					
					// The step that pushes the sum past 1000 is followed by one more decrement, so
					// one extra earlier point is kept. With 400 per step, i ends at last - 4 and
					// the five points last - 4 to last are copied.
					for	(;	i	>=	0	&&	distSum	<=	1000L;	i--)	{
						
						distSum	+=	(long) GeoUtils.distanceMeters(
								((GeoPoint)tempPoints.get(i)).getLongitude(), ((GeoPoint)tempPoints.get(i)).getLatitude(),
								((GeoPoint)tempPoints.get(i	+	1)).getLongitude(), ((GeoPoint)tempPoints.get(i	+	1)).getLatitude());
						
						// Stopping at 0 here keeps i from dropping to -1 before the copy.
						if	(i	==	0)	break;						
					}
					
					do	{
						
						trackPoints.add(tempPoints.get(i));
						i++;
						
						if	(i	>	last)	break;
						
					}	while(true);
					
					// With the example above this is 5, the index that the first point after last
					// will take.
					routeStartIndex	=	trackPoints.size();
					
					// and ahead for about a kilometre
					i	=	last	+	1;		
					distSum	=	0L;
					
					// Forward points are added before their distance is counted, so the point
					// crossing 1000 is kept; with 400 per step, last + 1 to last + 3 are added.
					while	(i	<	tempPoints.size()	&&	distSum	<=	1000L)	{
						
						trackPoints.add(tempPoints.get(i));								
						
						distSum	+=	(long) GeoUtils.distanceMeters(
								((GeoPoint)tempPoints.get(i)).getLongitude(), ((GeoPoint)tempPoints.get(i)).getLatitude(),
								((GeoPoint)tempPoints.get(i	-	1)).getLongitude(), ((GeoPoint)tempPoints.get(i	-	1)).getLatitude());							
						
						i++;
					}							
				}
			}						
		}
					
		if	(routeData	==	null)	return	false;
		
		// Polls every 100 ms until the view has a nonzero size; only stopRequested ends the wait
		// early, and interrupts are printed and ignored.
		while(true)	{
			viewWidth	=	getWidth();		
			viewHeight	=	getHeight();	
			
			if	(viewWidth	==	0	||	viewHeight	==	0)	{
				
				if	(stopRequested)	return	false;
				
				try {
				   Thread.sleep(100);
				} catch (InterruptedException e)	{
					e.printStackTrace();
				}								
					
			}	else	{
				
				break;
			}
		}
		
		if	(routeData	!=	null)	{
			
			// diagonal is twice the raw-unit distance from the route centre to the bounds'
			// right-top point.
			GeoPoint	geoPoint	=	routeData.getBounds().getPointRT();
			GeoPoint	geoCenter	=	routeData.getCenter();
			
			int	x1	=	geoPoint.getLongitude();
			int	y1	=	geoPoint.getLatitude();
			int x2	=	geoCenter.getLongitude();
			int y2	=	geoCenter.getLatitude();								
			
			int deltaLon	=	Math.abs(x1 -	x2);
			deltaLon			=	Math.abs(x1 -	x2) * deltaLon;
			
			int deltaLat	=	Math.abs(y1 -	y2);
			deltaLat			=	Math.abs(y1 -	y2) * deltaLat;								
			
			int	diagonal	=	(int)Math.sqrt(deltaLon	+	deltaLat);
			diagonal		*=	2;								
			
			if	(routeData.isClosed())	scale	=	1.70;
			else						scale	=	1.5;

			// Pixels per unit are the shorter view side / scale / diagonal, the same on both axes
			// before the 1.30 vertical stretch. For example, 480 x 800 with a closed route and
			// diagonal 2000 gives 480 / 1.7 / 2000 ≈ 0.141, so the diagonal spans about 282 px.
			if	(viewWidth	<	viewHeight)		transform	=	new BroaderMapBounds(this, viewWidth / scale / diagonal, viewWidth / scale / diagonal,
					Math.sin(bearing *	Math.PI /180.0),
					Math.cos(bearing *	Math.PI /180.0));
			else															transform	=	new BroaderMapBounds(this, viewHeight / scale	/ diagonal, viewHeight / scale / diagonal,					
					Math.sin(bearing *	Math.PI /180.0),
					Math.cos(bearing *	Math.PI /180.0));
		}
		
		// The bearing is recomputed only when at least one track point lies before routeStartIndex
		// and one at or after it.
		if	(routeStartIndex	>	0	&&	routeStartIndex	<	trackPoints.size())	{																
			
			GeoPoint coord	=	routeData.getCenter();
			PointF	viewCenter	=	new PointF(viewWidth / 2, viewHeight / 2);
			
			// walk back until two neighbouring points lie far enough apart on screen
			int	k;
			
			// Screen distance does not depend on the old rotation, so the previous bearing does
			// not change which k is chosen. The walk stops at the first pair more than 40 * scale
			// px apart, which is 68 px for closed routes, or at k = 0.
			for	(k	=	routeStartIndex	-	1;	k	>	0;	k--)	{
				
				double[] a	=	projectPoint(((GeoPoint)trackPoints.get(k)).getLongitude(), ((GeoPoint)trackPoints.get(k)).getLatitude(), coord, viewCenter);
				
				double uX		=	a[0];
				double uY		=	a[1];
				
				double[] b	=	projectPoint(((GeoPoint)trackPoints.get(k	+1)).getLongitude(), ((GeoPoint)trackPoints.get(k	+	1)).getLatitude(), coord, viewCenter);
				
				double dX	=	b[0];
				double dY	=	b[1];								
				
				if	(distance(uX, uY, dX, dY)	>	(40.0	*	scale))	break;
			}
			
			// The heading from point k to the first point ahead is truncated to whole degrees,
			// e.g. 37.9 becomes 37, and then negated; only the transform's sine and cosine are
			// updated, and the scale factors stay.
			bearing	=	(short) (int) GeoUtils.distanceDegrees(((GeoPoint)trackPoints.get(k)).getLongitude(), ((GeoPoint)trackPoints.get(k)).getLatitude(), 
					((GeoPoint)trackPoints.get(routeStartIndex)).getLongitude(), ((GeoPoint)trackPoints.get(routeStartIndex)).getLatitude());
			
			bearing	=	(short) (0 - bearing);										
			
			transform.maxX	=	Math.sin(bearing *	Math.PI  /180.0);
			transform.maxY	=	Math.cos(bearing *	Math.PI /180.0);
		}
		
		// A null segment list or arrow aborts the render before any bitmap is touched, while
		// missing labels only skip the text.
		BroaderMapGeometry[] points	=	buildSegments();
		
		if	(points	==	null)	{
			return	false;
		}
		
		BroaderMapPathPair arrow	=	buildArrow();
		
		if	(arrow	==	null)	{
			return	false;
		}				
		
		BroaderMapMarker[] labels	=	buildLabels();																									
		
		if	(mapBitmap	!=	null	&&	!mapBitmap.isRecycled())	mapBitmap.recycle();
		// RGB_565 has no alpha channel, so the bitmap is opaque and the background rectangle
		// covers it fully.
		mapBitmap	=	Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
		
		Canvas	canvas				=	new Canvas(mapBitmap);
		Paint	pen					=	new Paint();

		pen.reset();										
		
		Rect	frame				=	new Rect(0, 0, viewWidth, viewHeight);
		
		Paint.FontMetrics	fm	=	null;
		float vO					=	0F;
		
		int	rgb					=	backgroundColor;

		pen.setColor(rgb);
		
		canvas.drawRect(frame, pen);
		
		int	num	=	points.length;													
		
		pen.reset();
	    pen.setAntiAlias(true);								
		
		rgb	=	outlineColor;
		pen.setColor(rgb);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(outlineWidth);									
		
		// Each road layer strokes every ring path and then fills circles of half the stroke width,
		// 15, 13 and 10 px radius, at both ends so the ends look rounded.
		for	(int	i	=	0;	i	<	num;	i++)	{
														
			if	(points[i]	==	null)	continue;
			canvas.drawPath(points[i].getPath(), pen);
		}								
		
		pen.setStyle(Paint.Style.FILL);
		
		for	(int	i	=	0;	i	<	num;	i++)	{
														
			if	(points[i]	==	null)	continue;
			
			canvas.drawCircle(points[i].getOrigin().x,points[i].getOrigin().y,
					outlineWidth / 2,pen);								
			
			canvas.drawCircle(points[i].getTarget().x,points[i].getTarget().y,outlineWidth / 2,pen);								
		}									
		
		pen.reset();
	    pen.setAntiAlias(true);								
		
		rgb	=	midlineColor;
		pen.setColor(rgb);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(midlineWidth);																		
		
		for	(int	i	=	0;	i	<	num;	i++)	{
														
			if	(points[i]	==	null)	continue;
			canvas.drawPath(points[i].getPath(),pen);
		}								
		
		pen.setStyle(Paint.Style.FILL);	
		
		for	(int	i	=	0;	i	<	num;	i++)	{
														
			if	(points[i]	==	null)	continue;									
			
			canvas.drawCircle(points[i].getOrigin().x,points[i].getOrigin().y,midlineWidth / 2,pen);								
			canvas.drawCircle(points[i].getTarget().x,points[i].getTarget().y,midlineWidth / 2,pen);								
		}	
								
		
		pen.reset();
	    pen.setAntiAlias(true);								
		
		rgb	=	lineColor;
		pen.setColor(rgb);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(lineWidth);																		
		
		for	(int	i	=	0;	i	<	num;	i++)	{
														
			if	(points[i]	==	null)	continue;
			canvas.drawPath(points[i].getPath(), pen);
		}								
		
		pen.setStyle(Paint.Style.FILL);	
		
		for	(int	i	=	0;	i	<	num;	i++)	{
														
			if	(points[i]	==	null)	continue;
			canvas.drawCircle(points[i].getOrigin().x,points[i].getOrigin().y,lineWidth / 2,pen);

			canvas.drawCircle(points[i].getTarget().x,points[i].getTarget().y,lineWidth / 2,pen);
		}									
		
		pen.reset();
	    pen.setAntiAlias(true);								
		
		rgb	=	dashColor;
		pen.setColor(rgb);
		pen.setStrokeWidth(dashWidth);
		pen.setStyle(Paint.Style.STROKE);
		
		// The centre line is dashed 8 px on, 3 px off, starting 1 px into the pattern.
		PathEffect	effect	=	new DashPathEffect(new float[] {8.0f, 3.0f, 8.0f, 3.0f}, 1f);
		pen.setPathEffect(effect);																
		
		for	(int	i	=	0;	i	<	num;	i++)	{
														
			if	(points[i]	== null)	continue;
			
			canvas.drawPath(points[i].getPath(), pen);
		}									
		
		
		if	(arrow	!=	null)	{
		
			pen.reset();
		    pen.setAntiAlias(true);								
			
			rgb	=	arrowColor;																				
				
			pen.setColor(rgb);
			pen.setStrokeWidth(arrowWidth);
			pen.setStyle(Paint.Style.STROKE);


			// The track polyline is stroked 10 px wide, and the arrowhead triangle is filled in
			// the same colour on top.
			canvas.drawPath(arrow.getFillPath(),pen);
			
			pen.reset();
		    pen.setAntiAlias(true);									
			
			rgb	=	arrowColor;									
				
			pen.setColor(rgb);
			pen.setStyle(Paint.Style.FILL);

			canvas.drawPath(arrow.getStrokePath(), pen);
		}									
		
		if	(labels	!=	null)	{																			
			
			int	count	=	labels.length;
			
			pen.reset();
		    pen.setAntiAlias(true);
			pen.setTextAlign(Paint.Align.CENTER);								
			
			for	(int	j	=	0; j < count;	j++)	{								
				
				pen.setStrokeWidth(labelStrokeWidth);
				pen.setStyle(Paint.Style.STROKE);
				pen.setTextSize(labelTextSize);
				// Each number is drawn twice at the same spot: first outlined in the marker's
				// height colour, then filled over it with its width colour.
				pen.setColor(labels[j].height);
				
				fm	=	pen.getFontMetrics();										
									
				// The baseline is shifted down from the anchor by a quarter of the font's
				// top-to-bottom extent, so the digits sit roughly around the anchor point.
				vO				=	((fm.bottom - fm.top) / 4)	+	labels[j].anchor.y;
				
				canvas.drawText(""+(int)labels[j].type,labels[j].anchor.x, vO, pen);																
				
				pen.setStyle(Paint.Style.FILL);	
				pen.setColor(labels[j].width);
									
				canvas.drawText(""+(int)labels[j].type,labels[j].anchor.x,vO,pen);									
			}	
		}																														
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		
		canvas.restore();
														
		// True means mapBitmap now holds the finished image.
		return	true;
	}							
	
	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		try	{						
			
			// Errors from the superclass drawing are printed and swallowed, so a failed frame does
			// not propagate.
			super.onDraw(canvas);											
		}	catch(Exception ex) {
			
			ex.printStackTrace();
		}
	} 			
	
	//*****************************************************************************
	
	/* (non-Javadoc)
	 * @see android.location.LocationListener#onLocationChanged(android.location.Location)
	 */
	@Override
	public void onLocationChanged(Location location) {

		try {							
				
			locationLock.lock();
			
			// The lock keeps this copy from interleaving with the seeding in
			// attachLocationListener.
			if	(lastLocation	== null)	lastLocation	=	new	Location(location);
			else									lastLocation.set(location);									
				
		} finally {
				
			locationLock.unlock();
		}					
	}

	/* (non-Javadoc)
	 * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
	 */
	@Override
	public void onProviderDisabled(String provider)	{
	}

	/* (non-Javadoc)
	 * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
	 */
	@Override
	public void onProviderEnabled(String provider) {
	}

	/* (non-Javadoc)
	 * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	//*****************************************************************************		
	
	/* (non-Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int width, int	height, int oldWidth,	int	oldHeight)	{
		
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		
		// Only a resize of an already laid-out view clears needsResize; the first layout, with an
		// old size of 0, leaves the flag as it was.
		if	(oldWidth	!= 0	&&	oldHeight	!= 0)	needsResize	=	false;
	}
}
