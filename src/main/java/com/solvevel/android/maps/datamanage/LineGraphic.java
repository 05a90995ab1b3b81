/*
 * Holds a polyline as parallel longitude and latitude arrays, from which it derives per-point
 * segment lengths, per-chunk bounding boxes and the whole line's bounds. Set the points, then call
 * makeLinePointLen() before makeLinePointRects(), since the latter sums the lengths array.
 * getParamsByScale returns the first style entry whose inclusive scale range holds the given
 * scale, or null.
 */
package com.solvevel.android.maps.datamanage;

import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;

/**
 * 线（矢量）类，该类封装一条rline。
 */
public class LineGraphic {
	/**chunkSize 点分组默认项数*/
	int chunkSize = 100;
	
	/** 矢量线的线形种类 */
	ArrayList<LineGraphicParams> params;

	/** 记录每个点到前一点的长度 */
	int[] lengths;
	
	/**该线图元对应的绝对范围*/
	GeoRect graphicRect = new GeoRect();

	/**对rline的数据进行分组时，用来描述每组数据*/
	GeoRect[] partRects;
	int[] partPointCounts;
	int[] partLengths;

	/**此线图元所在的图级*/
	int zoom;

	/**线点的经度数组*/
	int[] longitudes;
	
	/**线点的纬度数组*/
	int[] latitudes;

	public LineGraphic(int zoom) {
		this.zoom = zoom;
	}
	
	public void setLinePoints(int[] longitudes, int[] latitides) {
		this.longitudes = longitudes;
		this.latitudes = latitides;
	}

	/**
	 * 为该线图元设置线符号属性。
	 * 
	 * @param params
	 *            本参数指定的线符号属性是一组线符号。
	 *            每一组符号分别指定了带状面线（band/face）、线（line）
	 *            这些类型的前景色、背景色、前景宽、背景宽。
	 */
	public void setLineGraphicParams(ArrayList<LineGraphicParams> params) {
		this.params = params;
	}

	/**
	 * 根据输入的比例尺返回对应的符号参数，没有匹配时返回null
	 */
	public LineGraphicParams getParamsByScale(int mapScale){
		if(params != null){
			for(LineGraphicParams p : params){
				if(p.minScale <= mapScale && mapScale <= p.maxScale){
					return p;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 按照默认参数将点串分成子线段、并且记录每个子线的经纬度范围。 记录的信息统一放到这个对象里面partRects等。
	 * 当线的全部点数大于 1.5个chunk size时才分成多段， 否则作为一整段。
	 */
	public void makeLinePointRects() {
		int chunkNum = 0;
		// With chunkSize 100, up to 150 points stay in a single part.
		if (this.longitudes.length <= (this.chunkSize + this.chunkSize / 2)) {
			// 比1.5个段还短、则不分段
			this.partPointCounts = new int[1];
			this.partRects = new GeoRect[1];
			this.partPointCounts[0] = this.longitudes.length;
			
			this.partLengths = new int[1];
			this.partRects[0] = GEOHelper.calcPointsOutlineRect(
					this.longitudes, this.latitudes, 0,
					this.longitudes.length);
			
			for (int j = 0; j < this.partPointCounts[0]; j++) {
				this.partLengths[0] += this.lengths[j];
			}
			this.graphicRect.copy(this.partRects[0]);
			return;
		} else {
			// 260 points give 2 chunks, and the remainder 60 > 50 adds a third; with 240 points
			// the remainder 40 folds into the last chunk, which then holds 140 points.
			chunkNum = this.longitudes.length / this.chunkSize;
			if ((this.longitudes.length % this.chunkSize) > (this.chunkSize / 2))
				chunkNum += 1;// 余下的点超过半段时单独成一段
		}

		this.partPointCounts = new int[chunkNum];
		this.partRects = new GeoRect[chunkNum];
		this.partLengths = new int[chunkNum];
		for (int i = 0; i < chunkNum; i++) {
			if (i == 0) {
				// 第一段特殊处理。
				this.partPointCounts[i] = this.chunkSize;
				// The rect covers chunkSize+1 points, so it reaches the first point of the next
				// chunk and the parts join without a gap.
				this.partRects[i] = GEOHelper.calcPointsOutlineRect(this.longitudes,
						latitudes, 0, this.chunkSize + 1);// 多算一个点
				for (int j = 0; j < this.partPointCounts[i]; j++) {
					this.partLengths[i] += this.lengths[j];
				}
				this.graphicRect.copy(this.partRects[i]);
				continue;
			}

			if (i < (chunkNum - 1)) {
				this.partPointCounts[i] = this.chunkSize;
				// Middle rects start one point early and span chunkSize+2 points, overlapping both
				// neighbours; chunk 1 covers indices 99 to 200.
				this.partRects[i] = GEOHelper.calcPointsOutlineRect(this.longitudes,
						this.latitudes, (this.chunkSize * i) - 1,
						this.chunkSize + 2);
				for (int j = (this.chunkSize * i); j < (this.chunkSize * (i + 1)); j++) {
					this.partLengths[i] += this.lengths[j];
				}
				this.graphicRect.extend(this.partRects[i]);
			} else {
				// 最后一段特殊处理
				this.partPointCounts[i] = (this.longitudes.length - (this.chunkSize * i));
				this.partRects[i] = GEOHelper.calcPointsOutlineRect(this.longitudes,
						this.latitudes, (this.chunkSize * i) - 1, this.longitudes.length
								- (this.chunkSize * i) + 1);
				for (int j = (this.chunkSize * i); j < this.longitudes.length; j++) {
					this.partLengths[i] += this.lengths[j];
				}
				this.graphicRect.extend(this.partRects[i]);
			}
		}
	}
	
    /**
     * Fills lengths[i] with the earth distance from point i-1 to point i, cast to int. lengths[0]
     * is 0, and at least one point is needed.
     */
    public void makeLinePointLen(){
    	int linePointsNum = longitudes.length;
    	lengths = new int[linePointsNum];
    	lengths[0] = 0;
    	for(int i = 1; i < linePointsNum; i++){
    		// Repeated consecutive points get 0 without calling the distance routine.
    		if((this.longitudes[i-1] == this.longitudes[i]) && (this.latitudes[i-1] == this.latitudes[i])){
    			this.lengths[i] = 0;
    		}else{
    			lengths[i] = (int)GEOHelper.calcDistanceOnEarth(this.longitudes[i-1], this.latitudes[i-1], this.longitudes[i], this.latitudes[i]);
    		}
    	}
    }

	/**
	 * Passing true overwrites rect with this line's bounds and false widens it, so bounds can be
	 * gathered over several lines.
	 */
	public void extendGraphicRect(GeoRect rect, boolean isFirstFile) {
		if (rect == null) {
			return;
		}
		if (isFirstFile) {
			rect.copy(this.graphicRect);
		} else {
			rect.extend(this.graphicRect);
		}
	}

	/**
	 * Out-of-range indices give null; GeoPoint takes latitude first.
	 */
	public GeoPoint getPoints(int nIndex) {
		return ((nIndex >= 0) && (this.longitudes.length > nIndex)) ? new GeoPoint(
				this.latitudes[nIndex], this.longitudes[nIndex])
				: null;
	}

	public int getPointCount() {
		return this.longitudes.length;
	}
}
