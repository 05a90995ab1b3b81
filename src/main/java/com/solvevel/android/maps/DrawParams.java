/*
 * Holds the state of one map view: its size, scale, rotation, pixel offset and centre in integer
 * coordinates, plus the ratios and GL programs used to draw it. Each update step feeds the next.
 * synchronism derives per-pixel ratios from mapScale, updateGeoRect uses them for the bounding
 * coordinate rectangle, updateScreenBlocks turns that rectangle into a grid of tile keys, and
 * updateUnitRect places the screen inside the grid in drawing units. applyMatrices then builds the
 * orthographic projection from unitRect. toPixels and fromPixels convert between screen and
 * coordinates with the same ratios.
 */
package com.solvevel.android.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.FloatMath;

import com.solvevel.android.maps.program.CircleProgram;
import com.solvevel.android.maps.program.GlConstants;
import com.solvevel.android.maps.program.PolygonProgram;
import com.solvevel.android.maps.program.PolylineProgram;
import com.solvevel.android.maps.program.ProgramMatrices;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.List;

public class DrawParams
{
	public static int maxTextureSize = 512;
	
	public int width;
	public int height;
	public double mapScale = 200.0;
	public GeoPoint geoCenter = new GeoPoint(0, 0);

	public float rotateAngle = 0.0f;//radians
	
	public int xOffset = 0;
	public int yOffset = 0;
	
	/**
	 * Column and row counts of the tile grid in screenBlockIDs; updateUnitRect uses
	 * mapCountX*mapCountY-1 as the index of the last tile.
	 */
	public short mapCountX;
	public short mapCountY;
	
	public double ratioXY;
	public float diagonalLength;//length from center to corner;
	public float intersectionAngle;//diagonal angle, rotation not included;
	public float widthAfterRotate;
	public float heightAfterRotate;
	public RectF unitRect = new RectF();
	public GeoRect geoRect = new GeoRect();
	/**
	 * Filled column by column with rows inner, so index 0 is the minimum column and row and the
	 * last index is the maximum of both.
	 */
	public List<TileKey> screenBlockIDs = new ArrayList<TileKey>(20);
	public List<TileKey> expectBlockIDs = new ArrayList<TileKey>(20);
	
	public LevelManage.DataLevel datalevel;
	public LevelManage.ZoomLevel zoomlevel;
	
	public boolean zoomLevelChangeFlag;
	
	public PolylineProgram polylineProgramNoTexture = new PolylineProgram();
	public PolygonProgram polygonProgramNoTexture = new PolygonProgram();
	public GlConstants pointProgramWithTexture = new GlConstants();
	public CircleProgram circleProgramNoTexture = new CircleProgram();
	

	/**
	 * Converts the view width to coordinate steps with the current meterPerPixel, so synchronism
	 * must have run; the result is truncated to int.
	 */
	int getWidthInUnits()
	{
		return (int) (width * meterPerPixel / GEOHelper.getMeterPerLon() * 2560);
	}
	
	int getHeightInUnits()
	{
		return (int) (height * meterPerPixel / GEOHelper.getMeterPerLat() * 2560);
	}
	
	public float zoomRatio = 0;
	/**
	 * Must run after mapScale changes and before any conversion. lonPerPixel and latPerPixel are
	 * coordinate steps per pixel. meterPerUnit follows from one block's lonBlockWidth spanning 255
	 * drawing units.
	 */
	public void synchronism()
	{	
		zoomlevel = LevelManage.getZoomLevel(mapScale);
		datalevel = LevelManage.getDataLevel(mapScale);
		
		meterPerPixel = getMeterPerPixel();
		meterPerLat = GEOHelper.getMeterPerLat()/2560.0;
		meterPerLon = GEOHelper.getMeterPerLon()/2560.0;
		lonPerPixel = meterPerPixel/meterPerLon;
		latPerPixel = meterPerPixel/meterPerLat;
		meterPerUnit = datalevel.lonBlockWidth*meterPerLon/255.0;
		unitPerPixel = meterPerPixel/meterPerUnit;
	}
	
	/**
	 * Of these flags, only isMapAngleChanged and isSizeChanged are read in this class, by
	 * updateGeoRect.
	 */
	public boolean isLocationChanged = false;
	public boolean isMapScaleChanged = false;
	public boolean isSizeChanged = false;
	public boolean isMapAngleChanged = false;
	public boolean isMapZoomOut = false;
	public boolean isDataLevelChanged = false;
	public boolean isZoomLevelChanged = false;

	/**
	 * Set at construction, but meterPerPixel and the ratios below stay 0.0 until synchronism runs.
	 */
	public double meterPerLat = GEOHelper.getMeterPerLat()/2560.0;
	public double meterPerLon = GEOHelper.getMeterPerLon()/2560.0;
	public double meterPerPixel;
	public double lonPerPixel;
	public double latPerPixel;
	public double meterPerUnit;
	public double unitPerPixel;
	
	public PointF toPixels(GeoPoint mapPoint, PointF reusedPoint)
	{
		if(reusedPoint == null)
		{
			reusedPoint = new PointF();
		}
		// Pixel offsets from the centre. When rotated, the point is turned about the centre by
		// rotateAngle through its polar form.
		double deltaLon = (mapPoint.longitude - geoCenter.longitude)/lonPerPixel;
		double deltaLat = (mapPoint.latitude - geoCenter.latitude)/latPerPixel;
	
		if(rotateAngle != 0)
		{
		double radius = Math.sqrt(deltaLon * deltaLon + deltaLat * deltaLat);
		double pointAngle = rotateAngle + Math.atan2(deltaLat, deltaLon);
		deltaLon = radius * Math.cos(pointAngle);
		deltaLat = radius * Math.sin(pointAngle);
		}
		// Screen y grows downward, so the latitude offset is subtracted; the result is truncated
		// to whole pixels. E.g. with lonPerPixel 10, a point 100 steps east on an 800-wide view
		// gives x=410.
		reusedPoint.set((int)(deltaLon + width/2 - xOffset),
						(int)(height/2 - deltaLat + yOffset));
		return reusedPoint;
	}
	
	public GeoPoint fromPixels(float x, float y)
	{
		// Inverts toPixels: adds the offsets back, turns by -rotateAngle, then scales pixels to
		// coordinate steps. The halves use integer division.
		double deltaLon = x - width / 2;
		double deltaLat = height / 2 - y;
		if(xOffset != 0 || yOffset != 0)
		{
			deltaLon += xOffset;
			deltaLat += yOffset;
		}
		if(rotateAngle != 0)
		{
		double radius = Math.sqrt(deltaLon * deltaLon + deltaLat * deltaLat);
		double oldAngle = Math.atan2(deltaLat, deltaLon) - rotateAngle;
         deltaLon = radius * Math.cos(oldAngle);
         deltaLat = radius * Math.sin(oldAngle);
		}
	   deltaLon = deltaLon*lonPerPixel;
	   deltaLat = deltaLat*latPerPixel;
	
		deltaLon += geoCenter.longitude;
		deltaLat +=geoCenter.latitude;
		return new GeoPoint((int)deltaLat, (int)deltaLon);
	}
	
	public float metersToEquatorPixels(float meters)
	{
		return  (float) (meters/meterPerPixel);
	}
	
	public double getMeterPerPixel()
	{
		// E.g. scale 200 at 320 dpi gives 200*2.54/320 = 1.5875 m per pixel.
		return mapScale * 2.54 / DataManager.densityDpi;
	}
	
	public double getMeterPerPixel(double level)
	{
		// Same formula for a given level's scale, whatever the current mapScale.
		return LevelManage.levelToScale(level) * 2.54 / DataManager.densityDpi;
	}

	
	void updateGeoRect(DrawParams preParams)
	{
		// The diagonal and rotated bounding size are recomputed only on first use or when angle or
		// size changed; otherwise this object's earlier values are reused.
		if(preParams == null || isMapAngleChanged || isSizeChanged)
		{
			this.intersectionAngle = (float) Math.atan2(this.height, this.width);
			this.diagonalLength = (float) (Math.sqrt(this.width*this.width+this.height*this.height)/2);
			float[] rotatedSize=this.computeRotatedSize();
			this.widthAfterRotate = rotatedSize[0];
			this.heightAfterRotate = rotatedSize[1];
		}
		// Pads each side by the largest absolute offset so the shifted view stays covered.
		double adjustPixels = Math.max(Math.abs(this.xOffset), Math.abs(this.yOffset));
		double adjPixelsDoubleCount = adjustPixels*2;
		double rectHeightInPixel = adjPixelsDoubleCount + this.heightAfterRotate;
		double rectWidthInPixel = this.widthAfterRotate + adjPixelsDoubleCount;
		// Pixels to metres to coordinate steps; e.g. 1000 px at 2 m/px with 0.5 m per step spans
		// 4000 steps, ±2000 around the centre.
		double latOff = rectHeightInPixel*meterPerPixel/meterPerLat;
		double lonOff = rectWidthInPixel*meterPerPixel/meterPerLon;
		geoRect.setLeft((int) (this.geoCenter.getLongitude() - lonOff/2));
		geoRect.setRight((int) (lonOff/2 + this.geoCenter.getLongitude()));
		geoRect.setBottom((int) (this.geoCenter.getLatitude() - latOff/2));
		geoRect.setTop((int) (latOff/2 + this.geoCenter.getLatitude()));
	}
	
	
	
	private float[] computeRotatedSize()
	{
		float rotatedSize[];
		rotatedSize=new float[2];
		// Bounding size of the view turned by rotateAngle, from the two corner directions at
		// diagonalLength. Unrotated 800x600 gives a diagonal of 500 and cos 0.8, so width 800; at
		// π/2 it gives 600.
		double cosIntersectPlusPi=Math.cos(Math.PI-this.intersectionAngle+this.rotateAngle);
		double absCosIntersectPlusPi=Math.abs(cosIntersectPlusPi);
		double sinIntersectPlusPi=Math.sin(Math.PI-this.intersectionAngle+this.rotateAngle);
		double absSinIntersectPlusPi=Math.abs(sinIntersectPlusPi);
		double cosIntersectPlusRotateAngle=FloatMath.cos(this.intersectionAngle+this.rotateAngle);
		double absCosIntersectPlusRotateAngle=Math.abs(cosIntersectPlusRotateAngle);
		double sinIntersectPlusRotateAngle=FloatMath.sin(this.intersectionAngle+this.rotateAngle);
		double absSinIntersectPlusRotateAngle=Math.abs(sinIntersectPlusRotateAngle);
		rotatedSize[0] = (float) (Math.max(absCosIntersectPlusPi,
				absCosIntersectPlusRotateAngle)*this.diagonalLength*2);
		rotatedSize[1] = (float) (Math.max(absSinIntersectPlusPi,
				absSinIntersectPlusRotateAngle)*this.diagonalLength*2);
		return rotatedSize;
	}
	
	
	
	void updateScreenBlocks(float angle)
	{
		// The level comes from zoomlevel while block sizes come from datalevel.
		byte level=this.zoomlevel.dataLevel;
		// longitudes are counted from the block grid origin
		int lonMin=this.geoRect.getLeft()-184320000;
		int latMin=this.geoRect.getBottom();
		int lonMax=this.geoRect.getRight()-184320000;
		int latMax=this.geoRect.getTop();
		
		// floor keeps columns right for negative offsets; e.g. lonMin 1000 with block width 400 is
		// column 2.
		int dataColMin=(int) Math.floor((double)lonMin/this.datalevel.lonBlockWidth);
		int dataColMax=(int) Math.floor((double)lonMax/this.datalevel.lonBlockWidth);
		int dataRowMin=(int) Math.floor((double)latMin/this.datalevel.latBlockHeight);
		int dataRowMax=(int) Math.floor((double)latMax/this.datalevel.latBlockHeight);
		
		short tempCountX=(short) (dataColMax-dataColMin+1);
		short tempCountY=(short) (dataRowMax-dataRowMin+1);
		// a block spans 255 x 215.73001 units
		if(this.screenBlockIDs.size()<=0 || tempCountX!=this.mapCountX || tempCountY!=this.mapCountY
				|| dataColMin!=this.screenBlockIDs.get(0).col || dataRowMin!=this.screenBlockIDs.get(0).row
				|| level!=this.screenBlockIDs.get(0).level)
		{
			DataManager.prefetchEnabled = true;
			this.mapCountX=tempCountX;
			this.mapCountY=tempCountY;
			this.screenBlockIDs.clear();
			for(int i=0;i<this.mapCountX;i++)
			{
				for(int j=0;j<this.mapCountY;j++)
				{
					TileKey tempBlock = new TileKey();
					tempBlock.level=level;
					tempBlock.col=dataColMin+i;
					tempBlock.row=dataRowMin+j;
					tempBlock.offsetX = tempBlock.getColIndex(this) * 255.0f;
					tempBlock.offsetY = tempBlock.getRowIndex(this) * 215.73001f;
					this.screenBlockIDs.add(tempBlock);
				}
			}
		}
		else
		{
			for(TileKey temp: this.screenBlockIDs)
			{
				temp.offsetX = temp.getColIndex(this) * 255.0f;
				temp.offsetY = temp.getRowIndex(this) * 215.73001f;
			}
		}
	}
	
	void updateUnitRect()
	{
        //half width units + width units on left/right + deviation from left.
		TileKey leftBlock = null;
		TileKey rightBlock = null;
		// Requires updateScreenBlocks to have filled the list; both blocks are dereferenced below.
		if(this.screenBlockIDs.size() > 0)
		{
			leftBlock = this.screenBlockIDs.get(0);
			rightBlock = this.screenBlockIDs.get(mapCountX * mapCountY - 1);
		}
		
		double unitTotalOnScreenWidth=(double)this.getWidthInUnits()/datalevel.lonBlockWidth*255.0;
		double unitTotalOnScreenHeight=(double)this.getHeightInUnits()/datalevel.latBlockHeight*215.73001098632812;
		
		// Drawing units from the grid's left edge to the centre; the right, bottom and top
		// distances follow the same pattern.
		double widthUnitsLeft=(this.geoCenter.getLongitude()-leftBlock.getLeftLon())/datalevel.lonBlockWidth*255.0;
		double widthUnitsRight=(rightBlock.getLeftLon()+datalevel.lonBlockWidth-this.geoCenter.getLongitude())/datalevel.lonBlockWidth*255.0;
		double heightUnitsBottom=(this.geoCenter.getLatitude()-leftBlock.getBottomLat())/datalevel.latBlockHeight*215.73001098632812;
		double heightUnitsTop=(rightBlock.getBottomLat()+datalevel.latBlockHeight-this.geoCenter.getLatitude())/datalevel.latBlockHeight*215.73001098632812;
		this.unitRect.left = Double.valueOf(widthUnitsLeft - unitTotalOnScreenWidth/2).floatValue();
		// Total grid width minus the units right of the screen edge, equal to centre plus half the
		// screen.
		this.unitRect.right =Double.valueOf(this.mapCountX*255.0f - (widthUnitsRight-unitTotalOnScreenWidth/2)).floatValue();
		this.unitRect.top = Double.valueOf(heightUnitsBottom - unitTotalOnScreenHeight/2).floatValue();
		this.unitRect.bottom = Double.valueOf(this.mapCountY*215.73001f - (heightUnitsTop-unitTotalOnScreenHeight/2)).floatValue();
	}
	
	/**
	 * Moves to the other centre without rebuilding blocks by shifting unitRect; a move of
	 * lonBlockWidth steps shifts by 255 units. No clamping is applied here.
	 */
	public void updateCenter(DrawParams params)
	{
		long deltaLon = params.geoCenter.longitude - this.geoCenter.longitude;
		long deltaLat = params.geoCenter.latitude - this.geoCenter.latitude;
		float deltaX = (float) (deltaLon*meterPerLon/meterPerUnit);
		float deltaY = (float) (deltaLat*meterPerLat/meterPerUnit);
		this.geoCenter.longitude = params.geoCenter.longitude;
		this.geoCenter.latitude = params.geoCenter.latitude;
		this.unitRect.left += deltaX;
		this.unitRect.right += deltaX;
		this.unitRect.top += deltaY;
		this.unitRect.bottom += deltaY;
	}
	
	public void setMapScale(float mapScale) {
		this.mapScale = mapScale;
	}
	
	public void setMapCenter(GeoPoint centerCoord)
	{
		setMapCenter(centerCoord.longitude, centerCoord.latitude);
	}
	
	public void setMapCenter(int lon,int lat)
	{
		// clamp the center to the supported map area
		if(lon<670583137)
			lon=670583137;
		if(lon>1247673787)
			lon=1247673787;
		if(lat<25950890)
			lat=25950890;
		if(lat>496084805)
			lat=496084805;
		this.geoCenter.latitude=lat;
		this.geoCenter.longitude=lon;
	}
	
	public void setMapAngle(float rotateAngle)
	{
		// Does not set isMapAngleChanged, which updateGeoRect needs before it recomputes the
		// rotated size.
		this.rotateAngle=rotateAngle;
	}
	
	
	/**
	 * Android's multiplyMM needs a result array that is not an input, so the product goes here
	 * first and is then copied into tempMatrix.
	 */
	private final float[] mvpScratch = new float[16];
	
	void applyMatrices(ProgramMatrices matrix)
	{
		//mvp
		float offsetX = (float) (xOffset * unitPerPixel );
		float offsetY = (float) (yOffset * unitPerPixel);
		// unitRect.top holds the smaller, southern value, so it is passed as the ortho bottom and
		// y grows northward.
		Matrix.orthoM(matrix.projectionMatrix, 0, this.unitRect.left + offsetX, this.unitRect.right + offsetX,
				this.unitRect.top + offsetY, this.unitRect.bottom + offsetY, 3, 7);
	    
		final float eyeX = 0.0f;
        final float eyeY = 0.0f;
		final float eyeZ =3.0f;
        final float lookX = 0.0f;
        final float lookY = 0.0f;
		final float lookZ =0.0f;
        final float upX = 0.0f;  
        final float upY = 1.0f;
        final float upZ = 0.0f;
        Matrix.setLookAtM(matrix.viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
		
        // An angle of 0 gives an identity model matrix, so rotation is not applied here.
        Matrix.setRotateM(matrix.modelMatrix, 0, 0.0f, 0.0f, 0.0f, 1.0f);
        
        // A z scale of 0 puts all geometry at one depth, whatever its z.
        Matrix.scaleM(matrix.viewMatrix, 0, 1, 1, 0);

        Matrix.multiplyMM(matrix.tempMatrix, 0, matrix.viewMatrix, 0, matrix.modelMatrix, 0);
        Matrix.multiplyMM(mvpScratch, 0, matrix.projectionMatrix, 0, matrix.tempMatrix, 0);
        System.arraycopy(mvpScratch, 0, matrix.tempMatrix, 0, 16);
	
        // glUniform writes to the program currently in use, so the matching program must be bound
        // before this call.
        GLES20.glUniformMatrix4fv(matrix.mvpLocation, 1, false, matrix.tempMatrix, 0);
	}
	
	
	public void initShader(MapView view)
	{
		this.polylineProgramNoTexture.load(view.getResources());
		this.polygonProgramNoTexture.load(view.getResources());
		this.pointProgramWithTexture.load(view.getResources());
		this.circleProgramNoTexture.load(view.getResources());
	}
	
	/**
	 * 获取地图中心
	 */
	public GeoPoint getMapCenter(){
		// Returns the live field, so changing it moves the map and skips setMapCenter's clamping.
		return this.geoCenter;
	}
	
	
	public boolean displayGasStation=false;
	public boolean displayElecEye;
}
