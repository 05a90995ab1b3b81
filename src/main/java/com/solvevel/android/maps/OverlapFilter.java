/*
 * Chooses which point labels are shown by greedy collision filtering. layout groups labelable
 * points (anything but TextPointData) by tile and builds one candidate per element visible at the
 * current zoom, holding its screen boxes and their outline. It then walks the tiles in first-seen
 * order. Within a tile, candidates are tried by ascending sort key, and one is accepted only if it
 * collides with none already accepted in the same tile or in an earlier-processed neighbouring
 * tile. drawnPoints keeps the tiles of the last layout, which hasNewPoints compares against.
 */
package com.solvevel.android.maps;

import android.graphics.RectF;

import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.maps.datamanage.data.TextPointData;
import com.solvevel.android.util.GEOHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OverlapFilter {
	List<TileKey> drawnPoints = new ArrayList<TileKey>();
	DrawParams drawParams = null;
	
	public OverlapFilter(DrawParams drawParams){
		this.drawParams = drawParams;
	}
	/**
	 * Returns true at the first labelable point whose tile was not part of the last layout; an
	 * empty list gives false.
	 */
	public boolean hasNewPoints(List<PointData> readList) {
		for (PointData p : readList) {
			if (isLabelable(p) && !drawnPoints.contains(p.tileKey)) {
				return true;
			}
		}
		return false;
	}
	
	public void layout(List<PointData> points, int maxZoom) {
		HashMap<TileKey,List<LabelCandidate>> displayNames = new HashMap<TileKey,List<LabelCandidate>>();
		// Cleared so it holds only this layout's tiles, and its insertion order sets the order in
		// which tiles are filtered below.
		drawnPoints.clear();
		for (PointData p : points) {
			if(!isLabelable(p)){
				continue;
			}
			p.setZoom(drawParams.mapScale);
			List<LabelCandidate> newPlaces = buildCandidates(p,drawParams.mapScale);
			// Points that share a tile pool their candidates into one list; only the first of them
			// adds the tile to drawnPoints.
			if (displayNames.containsKey(p.tileKey)) {
				displayNames.get(p.tileKey).addAll(newPlaces);
			} else {
				drawnPoints.add(p.tileKey);
				displayNames.put(p.tileKey, newPlaces);
			}
		}
		
		// filter labels in each TileKey
		ArrayList<TileKey> overlapping = new ArrayList<TileKey>();
		ArrayList<TileKey> tiles = new ArrayList<TileKey>();
		HashMap<TileKey, List<LabelCandidate>> ret = new HashMap<TileKey, List<LabelCandidate>>();
	
		for (int i = 0, lenn1 = drawnPoints.size(); i < lenn1; i++) {
			TileKey key = drawnPoints.get(i);
			List<LabelCandidate> candidates = displayNames.get(key);
			// Ascending by sortKey; both keys are at most 0xFFFF, so the subtraction cannot
			// overflow.
			Collections.sort(candidates, new Comparator<LabelCandidate>() {
				public int compare(LabelCandidate lhs,
						LabelCandidate rhs) {
					return lhs.sortKey - rhs.sortKey;
				}
			});

			if (candidates != null) {
				// filtered label list for this tilekey
				List<LabelCandidate> filtered = new ArrayList<LabelCandidate>();
				overlapping.clear();

				// Only tiles already handled in this loop are compared, so labels in earlier tiles
				// win over labels in later neighbouring tiles.
				for (int j = 0, lenn2 = tiles.size(); j < lenn2; j++) {
					TileKey nkey = tiles.get(j);
					if (overlaps(key, nkey)) {
						overlapping.add(nkey);
					}
				}
				
				for (int j = 0, lenn2 = candidates.size(); j < lenn2; j++) {
					LabelCandidate lc = candidates.get(j);

					// check if candidate labels within same TileKey collide
					boolean collides = false;
					for (int k = 0, len3 = filtered.size(); k < len3; k++) {
						if (lc.collidesWith(filtered.get(k))) {
							collides = true;
							break;
						}
					}
					
					if(!collides){
						for (int k = 0, len3 = overlapping.size(); k < len3; k++) {
							// Every key in overlapping came from tiles, and ret receives an entry
							// for each such key before it is added to tiles, so this lookup finds
							// a list.
							List<LabelCandidate> others = ret.get(overlapping.get(k));
							//check if candidate labels between different TileKeys collide
							for (LabelCandidate other : others) {
								if (lc.collidesWith(other)) {
									collides = true;
									break;
								}
							}
							if(collides){
								break;
							}
						}
					}

					if (!collides) {
						// Which flag an accepted label gets depends on isIconFirst.
						if(lc.pointData.isIconFirst()){
							lc.pointData.showIcon = true;
						}else{
							lc.pointData.zoomMatched = true;
						}
						filtered.add(lc);
					}else{
						// A rejected element has both flags cleared, so neither its icon nor its
						// text counts as shown.
						lc.pointData.showIcon = false;
						lc.pointData.zoomMatched = false;
					}
				}
				ret.put(key, filtered);
				tiles.add(key);
			}
		}
		// Every point in the input is marked dirty, including TextPointData ones that were
		// skipped.
		for(int i=0,len = points.size();i<len;i++){
			PointData pd = points.get(i);
			pd.dirty = true;
		}
	}

	private boolean isLabelable(PointData p) {
		return !(p instanceof TextPointData);
	}
	
	/**
	 * Elements that fail the zoom check or whose style is hidden get both flags cleared and no
	 * candidate. An element whose getScreenRects gives null or an empty list also gets no
	 * candidate, but its flags are left as they were.
	 */
	private List<LabelCandidate> buildCandidates(PointData p,double levelScale) {
		List<LabelCandidate> ret = new ArrayList<LabelCandidate>();
		for(int i=0,len = p.items.size();i<len;i++){
			PointData.PointElement pe = p.items.get(i);
			if(!(pe.matchesZoom(drawParams.zoomlevel))||(pe.style!=null&&pe.style.hidden)){
				pe.zoomMatched = false;
				pe.showIcon = false;
				continue;
			}
			LabelCandidate label = new LabelCandidate();
			// 候选label ,下同
			label.point = p.tileKey;
			// Only the low 16 bits of index are used, e.g. 0x12345 becomes 0x2345.
			label.sortKey = pe.index&0xFFFF;
			label.pointData = pe;
			List<RectF> rects = pe.getScreenRects(drawParams, p.tileKey);
			if (rects != null && rects.size() > 0) {
				List<RectF> rectList = new ArrayList<RectF>();
				for (int ii = 0; ii < pe.texts.size(); ii++) {
					// A type-0 text of an icon-first element adds a box only if zoomMatched is
					// already set from an earlier layout.
					if ((pe.texts.get(ii).type == 0) && pe.isIconFirst()) {
						if (!pe.zoomMatched)
							continue;
					}
					CandidateBounds bound = new CandidateBounds();
					label.boxes.add(bound);
					// The rects list is indexed in step with texts, so a skipped text also skips
					// its rect.
					bound.rect = rects.get(ii);
					rectList.add(bound.rect);
				}
				// The outline of the kept boxes is stored both as a RectF and as short edges cast
				// from its floats.
				RectF trect = GEOHelper.calcOutlineRect(rectList);
				label.left = (short) trect.left;
				label.right = (short) trect.right;
				label.bottom = (short) trect.bottom;
				label.top = (short) trect.top;
				label.bounds = trect;
				ret.add(label);
			}
		}
		return ret;
	}
	
	/**
	 * True when the columns differ by at most one and the rows differ by at most one, i.e. the
	 * same tile or one of its eight neighbours; col 5 row 3 against col 6 row 2 gives differences
	 * of -1 and 1, so true.
	 */
	public boolean overlaps(TileKey tile1, TileKey tile2) {
		int row_diff = tile1.col - tile2.col;
		int col_diff = tile1.row - tile2.row;
		return row_diff >= -1 && row_diff <= 1 && col_diff >= -1
				&& col_diff <= 1;
	}
	
	public void clear() {
		if (drawnPoints != null) {
			drawnPoints.clear();
		}
	}
	
	public class CandidateBounds {
		RectF rect;
	}
	public class LabelCandidate {
		TileKey point;
		List<CandidateBounds> boxes = new ArrayList<CandidateBounds>();
		int sortKey;
		/**
		 * Start values lie outside any real edge and are replaced by the outline in
		 * buildCandidates.
		 */
		short left = Short.MAX_VALUE;
		short bottom = Short.MAX_VALUE;
		short right = Short.MIN_VALUE;
		short top = Short.MIN_VALUE;
		RectF bounds;
		PointData.PointElement pointData;
		
		/**
		 * The outline test rejects most pairs cheaply; otherwise every box of this candidate is
		 * tested against every box of the other. Only the other's sort key is checked, so the test
		 * is not symmetric.
		 */
		public boolean collidesWith(LabelCandidate other) {
			// a candidate with sort key 49025 never blocks others
			if (other.sortKey == 49025) {
				return false;
			}
			if (!RectF.intersects(other.bounds, bounds))
				return false;
			for (int i = 0, len = boxes.size(); i < len; i++) {
				CandidateBounds cb = boxes.get(i);
				for (int j = 0, len2 = other.boxes.size(); j < len2; j++) {
					if (RectF.intersects(other.boxes.get(j).rect, cb.rect)) {
						return true;
					}
				}
			}
			return false;
		}
	}
}
