/*
 * Represents one matched position on the road network (map coordinates, branch, piece index,
 * offset within the piece, bearing and an Android Location) together with the routines that move
 * it along roads during extrapolation. applyMatchExtras and fillLocation put the same extras keys
 * on real and extrapolated locations. moveForward walks along a branch's polyline in its travel
 * direction. advanceDistance first follows a chain of single successors, and locateOnRoute picks
 * the next branch at a junction through chooseSegment, which ranks candidates by turn angle and
 * route match. The move methods write their result into this object and leave a fresh candidate's
 * segment null when the distance cannot be placed.
 */
package com.solvevel.android.rm.effect;

import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.branch.BranchNode;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.matching.RouteMatcher;
import com.solvevel.android.rm.matchdgmode.MatchRoute;
import com.solvevel.android.util.GEOHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchCandidate {
    public Location location;
    public BranchNode segment;
    /**
     * Vertex the position is measured from. Moving forward, the position lies on piece
     * segmentIndex; moving backward, it lies on piece segmentIndex-1, measured from this vertex.
     */
    public short segmentIndex;
    /**
     * Offset from vertex segmentIndex in the travel direction. The seek methods add the move
     * distance to it.
     */
    public short remainingDistance;
    /**
     * -1 marks coordinates that have not been set.
     */
    public float mapX = -1, mapY = -1;
    public short bearing;
    /**
     * location must already be set. This attaches match quality and the best candidate's road
     * attributes, then copies provider, speed and accuracy from the raw fix. fillLocation later
     * copies reliability, matchdegree and frequency from these extras.
     */
    public void applyMatchExtras(MatchRoute route,RoadMatching.MatchingModle matchingModle){
        Bundle bundle = new Bundle();
        bundle.putByte("reliability", route.result.roadIndex);
        bundle.putByte("matchdegree", route.result.matchDegree);
        bundle.putByte("fow",(byte) route.candidates.get(route.bestIndex).link.segment.getRoadClass());
        bundle.putByte("nrc",(byte) route.candidates.get(route.bestIndex).link.segment.getLevel());
        bundle.putByte("construct", route.candidates.get(route.bestIndex).link.segment.getDirectionType());
        bundle.putInt("frequency", route.location.frequency);
        bundle.putString("modle", matchingModle.toString());
        bundle.putBoolean("onRoad", true);
        location.setExtras(bundle);
        location.setProvider(route.location.provider);
        location.setSpeed(route.location.speed);
        location.setAccuracy(route.location.accuracy);
    }
    /**
     * Picks the direction from the branch. When startIndex is below endIndex it walks vertices
     * upward from segmentIndex; otherwise it walks downward, starting at the piece before
     * segmentIndex.
     */
    public void moveForward(MatchCandidate lastCandidate, int expectedDistance) {
         if(lastCandidate.segment.startIndex<lastCandidate.segment.endIndex){
             seekForward(lastCandidate, expectedDistance, lastCandidate.segmentIndex, lastCandidate.segment.segment.xCoords.length-1);
         }else{
             seekBackward(lastCandidate, expectedDistance, lastCandidate.segmentIndex-1,0);
         }
    }
    /**
     * Mirrors seekForward, walking from piece segStartIndex down to endIndex and interpolating
     * from vertex i+1 toward vertex i. The result's segmentIndex is i+1, so a later backward move
     * starts at piece i again.
     */
    private void seekBackward(MatchCandidate lastCandidate,
            int expectedDistance, int segStartIndex, int endIndex) {
        int i = segStartIndex;
        short seekedLength = 0;
        for (; i >= endIndex; i--) {
            seekedLength+=lastCandidate.segment.segment.lengths[i];
            // Skips whole pieces until the length accumulated past the start offset covers the
            // move.
            if (seekedLength - lastCandidate.remainingDistance < expectedDistance) {
                continue;
            }
            float factor;
            if(i==segStartIndex){
                factor = (float)(lastCandidate.remainingDistance+expectedDistance)/(float)lastCandidate.segment.segment.lengths[i];
            }else{
                factor = (float)(lastCandidate.segment.segment.lengths[i] - (seekedLength-lastCandidate.remainingDistance - expectedDistance))
                       /(float)lastCandidate.segment.segment.lengths[i];
            }
            float x1 = lastCandidate.segment.segment.xCoords[i + 1];
            float y1 = lastCandidate.segment.segment.yCoords[i + 1];
            float x2 = lastCandidate.segment.segment.xCoords[i];
            float y2 = lastCandidate.segment.segment.yCoords[i];
            this.mapX = x1 + (x2 - x1) * factor;
            this.mapY = y1 + (y2 - y1) * factor;
            this.bearing = lastCandidate.segment.getAngle((short)(i+1));
            this.remainingDistance = (short)(lastCandidate.segment.segment.lengths[i] -
                        (seekedLength - lastCandidate.remainingDistance - expectedDistance));
            this.segmentIndex = (short) (i + 1);
            this.segment = new BranchNode();
            // The result shares lastCandidate's BranchNode, so the endIndex write below also
            // applies to lastCandidate's branch.
            this.segment = lastCandidate.segment;
            this.segment.endIndex = 0;
            break;
        }
    }
    /**
     * Walks pieces from segStartIndex and accumulates their lengths until the start offset plus
     * expectedDistance falls inside piece i, then interpolates there. For example, with lengths 30
     * and 40, offset 10 and a move of 35, piece 0 covers only 20 more; piece 1 gets factor
     * (40-25)/40 = 0.375, which is 15 into it. If the move runs past the last piece, nothing is
     * written.
     */
    private void seekForward(MatchCandidate lastCandidate,
            int expectedDistance, int segStartIndex, int endIndex) {
        int i = segStartIndex;
        short seekedLength = 0;
        for (; i < endIndex; i++) {
            seekedLength+=lastCandidate.segment.segment.lengths[i];
            if (seekedLength - lastCandidate.remainingDistance < expectedDistance) {
                continue;
            }
            float factor;
            // On the first piece the offset is simply remainingDistance plus the move; later
            // pieces subtract what the earlier pieces already covered.
            if(i==segStartIndex){
                factor = (float)(lastCandidate.remainingDistance+expectedDistance)/(float)lastCandidate.segment.segment.lengths[i];
            }else{
                factor = (float)(lastCandidate.segment.segment.lengths[i] - (seekedLength-lastCandidate.remainingDistance - expectedDistance))
                       /(float)lastCandidate.segment.segment.lengths[i];
            }
            float x1 = lastCandidate.segment.segment.xCoords[i];
            float y1 = lastCandidate.segment.segment.yCoords[i];
            float x2 = lastCandidate.segment.segment.xCoords[i + 1];
            float y2 = lastCandidate.segment.segment.yCoords[i + 1];
            this.mapX = x1 + (x2 - x1) * factor;
            this.mapY = y1 + (y2 - y1) * factor;
            this.bearing = lastCandidate.segment.getAngle((short)i);
            this.remainingDistance = (short)(lastCandidate.segment.segment.lengths[i] -
                        (seekedLength - lastCandidate.remainingDistance - expectedDistance));
            this.segmentIndex = (short) i;
            this.segment = new BranchNode();
            this.segment = lastCandidate.segment;
            this.segment.endIndex = (short) (lastCandidate.segment.segment.xCoords.length-1);
            break;
        }
    }
     /**
      * Pairs a possible next branch with its absolute turn angle from the current road.
      */
     class Candidate{
        BranchNode segment;
        short angleDiff;
    }
     /**
      * Sorts by ascending angleDiff so the smallest turn comes first.
      */
     public static Comparator<Candidate> distanceComparator = new CandidateComparator();

    /**
     * A single next segment is taken without angle checks. Several segments, or none, go through
     * chooseBestCandidate, which returns null for an empty list.
     */
    private BranchNode chooseSegment(MatchCandidate current,RouteMatcher routeOptions ) {
        BranchNode result = null;
        RoadSegment selected = current.segment.segment;
        boolean moveForwardFlag = current.segment.startIndex < current.segment.endIndex;
        List<RoadSegment> segments = current.segment.getNextSegments();
        if (segments.size() == 1) {
    	   result = fallbackSegment(selected, moveForwardFlag, segments);
        }else {
        	result = chooseBestCandidate(routeOptions, current, selected,
    			   moveForwardFlag, segments);
        }
        return result;
    }
	/**
	 * Chooses among the angle-sorted candidates. The first candidate accepted by the route matcher
	 * wins if its turn is at most 60; if that turn is larger, the result is null and later
	 * candidates are not tried.
	 */
	private BranchNode chooseBestCandidate(RouteMatcher routeOptions,
			MatchCandidate current, RoadSegment selected,
			boolean moveForwardFlag, List<RoadSegment> segments) {
		BranchNode result;
		List<Candidate> angleList = new ArrayList<Candidate>();
		
		collectCandidates(current, selected, moveForwardFlag, segments, angleList);
		//按照角度进行排序
		Collections.sort(angleList, distanceComparator);
		if(routeOptions!=null){
			for (int i = 0; i < angleList.size(); i++) {
				boolean matched = routeOptions.isMatched(angleList.get(i).segment.segment, 
						angleList.get(i).segment.startIndex<angleList.get(i).segment.endIndex, false);
				if(matched){
					if (angleList.get(i).angleDiff > 60) {
	                    return null;
	                }else{
	                    result = angleList.get(i).segment;
	                    // When createConnector yields a non-empty segment, that segment is
	                    // traversed first, from vertex 0 to 1, in place of the candidate itself.
	                    RoadSegment connector = selected.createConnector(moveForwardFlag, result.segment);
	                    if(connector!= null && connector.length != 0){
	                            result.segment = connector;
	                            result.startIndex = 0;
	                            result.endIndex = 1;
	                    }
	                    return result;
	                }
				}
			}
		}
		// Without a route match, it prefers the second-smallest turn when that one keeps the
		// current road class, the first does not, and their angles differ by under 20 (for example
		// 5 and 18). Otherwise it takes the smallest turn if that is below 100. A single candidate
		// gives null, which happens only when collectCandidates skipped segments.
		if(angleList.size()>1){
			Candidate optimalFIrstCandidate = angleList.get(0);
			Candidate optimalSCandidate = angleList.get(1);
			if(optimalFIrstCandidate.segment.segment.getRoadClass()!=selected.getRoadClass()
					&&optimalSCandidate.segment.segment.getRoadClass() == selected.getRoadClass()
					&&(optimalSCandidate.angleDiff - optimalFIrstCandidate.angleDiff)<20)
			{
				result = optimalSCandidate.segment;
			}else if(optimalFIrstCandidate.angleDiff < 100){
				result = optimalFIrstCandidate.segment;
			}else{
				result = null;
			}
		}else{
			result = null;
		}
		
		if (result != null && result.segment != null) {
			RoadSegment connector = selected.createConnector(moveForwardFlag,result.segment);
		    if(connector!= null && connector.length != 0){
		            result.segment = connector;
		            result.startIndex = 0;
		            result.endIndex = 1;
		    }
		}
		return result;
	}
	/**
	 * Compares the current road's angle at the junction end with each next segment's angle at its
	 * shared node. It uses index 1 when moving backward and the second-to-last index when moving
	 * forward.
	 */
	private void collectCandidates(MatchCandidate current,
			RoadSegment selected, boolean moveForwardFlag,
			List<RoadSegment> segments, List<Candidate> angleList) {
		//计算当前道路的角度。
		short selectedAngle = 0;
		if(!moveForwardFlag){
		    selectedAngle = current.segment.getAngle((short)1);
		}else{
		    selectedAngle = current.segment.getAngle((short)(selected.xCoords.length-2));
		}
		
	    for (int i = 0; i < segments.size(); i++) {
	        Candidate candidate = new Candidate();
	        boolean isStartPointNear = false;
	        BranchNode candSegment = new BranchNode();
	        RoadSegment segment = segments.get(i);
	        candSegment.segment = segment;
	        // Defaults to traversing the segment backward; this is flipped below when the junction
	        // node is the segment's start node.
	        candSegment.startIndex = (short) (segment.xCoords.length-1);
	        candSegment.endIndex = 0;
	        if(moveForwardFlag){
	    		if(selected.endNode.equals(segment.startNode)){
	    	        candSegment.endIndex = (short) (segment.xCoords.length-1);
	    	        candSegment.startIndex = 0;
	    	        isStartPointNear = true;
	    		}else if(selected.endNode.equals(segment.endNode)){
	    	        isStartPointNear = false;
	    		}else{
	    			PrintLog.e("solvevel","跨路口时候进入道路末点和脱出道路起点不是一个Node");
	    			continue;
	    		}
	    	}else{
	    		if(selected.startNode.equals(segment.startNode)){
	    			candSegment.endIndex = (short) (segment.xCoords.length-1);
	    	        candSegment.startIndex = 0;
	    	        isStartPointNear = true;
	    		}else if(selected.startNode.equals(segment.endNode)){
	    	        isStartPointNear = false;
	    		}else{
	    			PrintLog.e("solvevel","跨路口时候进入道路末点和脱出道路起点不是一个Node");
	    			continue;
	    		}
	    	}
	        short candAngle = 0;
	        if(isStartPointNear){
	            candAngle = candSegment.getAngle((short)0);
	        }else{
	            candAngle = candSegment.getAngle((short)(segment.xCoords.length-1));
	        }
	        // Absolute turn between the two headings, as computed by GEOHelper.calcVectorAngel.
	        candidate.angleDiff = (short) Math.abs((short)GEOHelper.calcVectorAngel(selectedAngle, candAngle));
	        candidate.segment = candSegment;
	        angleList.add(candidate);
	    }
	}
	/**
	 * Orients the only next segment so that travel leaves the junction node: forward when that
	 * node is its start, backward when it is its end. A non-empty connector from createConnector
	 * replaces the segment. When neither node matches, only a log is written and the indices keep
	 * BranchNode's defaults.
	 */
	private BranchNode fallbackSegment(RoadSegment selected,
			boolean moveForwardFlag, List<RoadSegment> segments) {
		BranchNode result;
		result = new BranchNode();
		RoadSegment candidate = segments.get(0);
		result.segment = candidate;
		RoadSegment connector = selected.createConnector(moveForwardFlag,result.segment);
		if(connector!= null && connector.length != 0){
			result.segment = connector;
			result.startIndex = 0;
			result.endIndex = 1;
		}else{
			if(moveForwardFlag){
				if(selected.endNode.equals(candidate.startNode)){
					result.startIndex = 0;
					result.endIndex = (short) (candidate.xCoords.length-1);
				}else if(selected.endNode.equals(candidate.endNode)){
					result.endIndex = 0;
					result.startIndex = (short) (candidate.xCoords.length-1);
				}else{
					PrintLog.e("solvevel","跨路口时候进入道路末点和脱出道路起点不是一个Node");
				}
			}else{
				if(selected.startNode.equals(candidate.startNode)){
					result.startIndex = 0;
					result.endIndex = (short) (candidate.xCoords.length-1);
				}else if(selected.startNode.equals(candidate.endNode)){
					result.endIndex = 0;
					result.startIndex = (short) (candidate.xCoords.length-1);
				}else{
					PrintLog.e("solvevel","跨路口时候进入道路末点和脱出道路起点不是一个Node");
				}
			}
		}
		return result;
	}
    
    /**
     * Crosses a junction. It starts a temporary candidate at the entry vertex of the chosen branch
     * and moves the leftover distance into it, or parks at the branch's far end when the branch is
     * too short. For example, with 12 remaining and 40 expected, a branch 100 long gets a move of
     * 28, while a 20 long branch gives 32 <= 40 and parks. A null branch writes nothing.
     */
    public void locateOnRoute(MatchCandidate lastCandidate,
            int remainingDistance, int expectedDistance,RouteMatcher routeOptions) {

        BranchNode branch = chooseSegment(lastCandidate,routeOptions);
        if (branch != null) {
            // remainingDistance defaults to 0, so the move starts exactly at the entry vertex.
            MatchCandidate candidate = new MatchCandidate();
            candidate.segment = branch;
            candidate.segmentIndex = 0;
            if (branch.startIndex > branch.endIndex) {
                candidate.segmentIndex = (short) (branch.segment.xCoords.length - 1);
            }
            if (branch.segment.length + remainingDistance > expectedDistance) {
                moveForward(candidate, expectedDistance - remainingDistance);
            } else {
               setFromSegment(branch);
            }
        }
    }
	/**
	 * Forward, the position goes to the last vertex, with segmentIndex on the last piece and that
	 * piece's full length as offset. Backward, it goes to vertex 0, with segmentIndex 1 and
	 * lengths[0] as offset.
	 */
	private void setFromSegment(BranchNode branch) {
		//恢复点后分为走顺、逆方向
		this.segment = branch;
		if(branch.startIndex < branch.endIndex){
		    this.mapX = branch.segment .xCoords[branch.segment .xCoords.length - 1];
		    this.mapY = branch.segment .yCoords[branch.segment .xCoords.length - 1];
		    this.remainingDistance = branch.segment .lengths[branch.segment .xCoords.length - 2];
		    this.bearing = branch.getAngle((short)(branch.segment .xCoords.length-2));
		    this.segmentIndex = (short) (branch.segment .xCoords.length - 2);
		}else{
		    this.mapX = branch.segment .xCoords[0];
		    this.mapY = branch.segment .yCoords[0];
		    this.bearing = branch.getAngle((short)1);
		    this.remainingDistance = branch.segment .lengths[0];
		    this.segmentIndex = 1;
		}
	}

    /**
     * Builds a GPS-provider Location from mapX/mapY on the current segment's tile, so segment and
     * lastLoc.location must be set. Road attributes come from the segment reached. Reliability,
     * matchdegree, frequency, provider, speed and accuracy are copied from the last real fix only
     * when that fix carries extras.
     */
    public void fillLocation(RoadMatching.MatchingModle matchModle,MatchCandidate lastLoc) {
        location = new Location(LocationManager.GPS_PROVIDER);
        Point geoPoint = segment.segment.tile.toPoint(mapX, mapY);
        // tile.toPoint returns integer coordinates, and dividing by 3600 and by 2560 yields the
        // degree values that setLongitude and setLatitude take.
        double longitude = (double) geoPoint.x / 3600d / 2560d;
        double latitude = (double) geoPoint.y / 3600d / 2560d;
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setBearing(bearing);
        Bundle bundle = new Bundle();
        bundle.putByte("fow",(byte) segment.segment.getRoadClass());
        bundle.putByte("nrc",(byte) segment.segment.getLevel());
        bundle.putByte("construct", segment.segment.getDirectionType());
        bundle.putString("modle", matchModle.toString());
        bundle.putBoolean("onRoad", true);
        Bundle extras = lastLoc.location.getExtras();
        if(extras!=null){
            bundle.putByte("reliability", extras.getByte("reliability"));
            bundle.putByte("matchdegree", extras.getByte("matchdegree"));
            bundle.putInt("frequency", extras.getInt("frequency"));
            // Reflects the static RouteMatcher.fastPolling flag at the moment of extrapolation.
            bundle.putBoolean("routeprepared", RouteMatcher.fastPolling);
            location.setProvider(lastLoc.location.getProvider());
            location.setSpeed(lastLoc.location.getSpeed());
            location.setAccuracy(lastLoc.location.getAccuracy());
        }
        location.setExtras(bundle);
    }

    /**
     * Used on single-exit branches. If the move fits on the current branch it moves there
     * directly. Otherwise it uses up the remainder, follows successors while each junction has
     * exactly one, stops at the first successor longer than what is left, and moves into it from
     * its entry vertex. For example, 50 remaining of 120 leaves 70; a 40 long successor leaves 30;
     * a 60 long one stops the walk, and the position lands 30 into it.
     */
    public void advanceDistance(MatchCandidate lastCandidate,
            int remainingDistance, int expectedDistance) {
        MatchCandidate candidate = new MatchCandidate();
        if (remainingDistance < expectedDistance) {
            List<RoadSegment> segments;
            BranchNode segstore=new BranchNode();
            BranchNode selectedBranch = lastCandidate.segment;
            expectedDistance -= remainingDistance;
            do {
                segments = selectedBranch.getNextSegments();
                if (segments.size() == 1) {
                    RoadSegment segment = segments.get(0);
                    selectedBranch = selectedBranch.createNode(segment);
                    if (segment.length > expectedDistance) {
                        break;
                    }
                    expectedDistance -= segment.length;
                }
            } while (segments.size() == 1);
            segstore= selectedBranch;
            candidate.segment = segstore;
            candidate.segmentIndex = 0;
            if (segstore.startIndex > segstore.endIndex) {
                candidate.segmentIndex = (short) (segstore.segment.xCoords.length - 1);
            }
            // The start candidate's remainingDistance is 0, so the move begins at the entry
            // vertex.
            lastCandidate = candidate;
        }
        moveForward(lastCandidate, expectedDistance);
    }
}
