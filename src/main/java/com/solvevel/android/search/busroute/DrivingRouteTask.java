/*
 * Runs one driving-route request: it builds a query string from the request info, sends it through
 * NetManager, and decodes the binary response into a DrivingRoutePlan that goes to the listener
 * with a status code. parsePlan reads a header, then the name table, then the whole-route summary,
 * then each guide point, in exactly the order the bytes arrive. The name table comes first because
 * every later section refers to strings by index into it, and its size (over 256 or not) decides
 * whether those indexes are one or two bytes wide. Sections with a length prefix subtract what
 * they read and skip the rest, so the stream stays aligned for the next section. The listener may
 * get at most one partial plan (flag true) during a slow parse before the final call.
 */
package com.solvevel.android.search.busroute;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.net.util.NetCallback;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.SearchDef;
import com.solvevel.android.search.beans.BitmapBroadenMap;
import com.solvevel.android.search.beans.BroadenMapGuideInfo;
import com.solvevel.android.search.beans.BroadenMapLink;
import com.solvevel.android.search.beans.BroadenMapRoundAbout;
import com.solvevel.android.search.beans.DrivingRouteAllRouteInfo;
import com.solvevel.android.search.beans.DrivingRouteHighScalePos;
import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.GuidePointInfo;
import com.solvevel.android.search.beans.RouteCalcReqInfo;
import com.solvevel.android.search.beans.SimpleGuideInfo;
import com.solvevel.android.search.beans.SolveVelInputStream;
import com.solvevel.android.search.beans.VoiceGuideInfo;
import com.solvevel.android.search.beans.WarnIconInfo;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Holds no state besides the two constructor arguments, so each route request needs its own
 * instance.
 */
public class DrivingRouteTask implements Runnable 
{
    /**
     * Supplies the start and destination points, condition, reroute flag, heading and
     * destination-name flag that buildRequestUrl turns into parameters.
     */
    private RouteCalcReqInfo routeCalcReq = null ;
    /**
     * May be null; every callback site checks it first, so a task without a listener still sends
     * the request and parses the reply but reports nothing.
     */
    private Search.ISearchListener searchListener = null;

    public DrivingRouteTask(RouteCalcReqInfo reqInfo, Search.ISearchListener listener)
    {
        routeCalcReq = reqInfo;
        searchListener = listener;
    }

    @Override
    public void run() 
    {
        try
        {
            // Any exception thrown while building, for example from a null start point, lands in
            // the catch below and is reported as code 3.
            final String requestUrl = buildRequestUrl(routeCalcReq);
            if (null == requestUrl) {
                if (null != searchListener) {
                    // Status codes used by this class: 65535 for a missing URL, 3 for no response
                    // or an exception, 2 for an unparsable reply, 0 for success; the second
                    // argument false marks a final result.
                    searchListener.onGetDrivingRouteResult(null, false, 65535);
                }
                return;
            }

            // The callback hands NetManager the URL and gets the response stream back; every
            // result after this point is reported from handleStream.
            NetManager.getInstance().sendRequest(new NetCallback() {

                @Override
                public String getRequest() {
                    return requestUrl;
                }

                @Override
                public void handleStream(InputStream response) {
                    // A null stream is reported with the same code 3 as an exception in run.
                    if (null == response) {
                        if (null != searchListener) {
                            searchListener.onGetDrivingRouteResult(null, false, 3);
                        }
                        return;
                    }

                    // parsePlan returns null for a nonzero response code, a read failure or an
                    // out-of-range name index, and all of these become code 2.
                    DrivingRoutePlan plan = parsePlan(response);
                    if (null == plan) {                        
                        if (null != searchListener) {
                            searchListener.onGetDrivingRouteResult(null, false, 2);
                        }
                        return;
                    }

                    // The final call always passes false, even after a partial plan was delivered
                    // with true, so a listener can tell the complete plan from the preview.
                    if (null != searchListener) {
                        searchListener.onGetDrivingRouteResult(plan, false, 0);
                    }
                }
            });
        }
        catch(Exception e) 
        {
            if (null != searchListener) {
                searchListener.onGetDrivingRouteResult(null, false, 3);
            }
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        }
    }
    
    /**
     * Appends each parameter as key=value joined by &, every value passed through URLEncoder with
     * utf-8; numbers become text by concatenation with an empty string, so a longitude of 139
     * yields start_x=139.
     */
    private String buildRequestUrl(RouteCalcReqInfo routeCalcReqInfo) throws UnsupportedEncodingException {
        String routeCalcUrl  = new String("10040001");
 
        routeCalcUrl += "start_x=" + URLEncoder.encode((routeCalcReqInfo.getRouteCalcInfo().getStartPoint().getLongitude())+"", "utf-8");
        routeCalcUrl += "&start_y=" + URLEncoder.encode((routeCalcReqInfo.getRouteCalcInfo().getStartPoint().getLatitude())+"", "utf-8");
        routeCalcUrl += "&goal_x=" + URLEncoder.encode((routeCalcReqInfo.getRouteCalcInfo().getDestPoint().getLongitude())+"", "utf-8");
        routeCalcUrl += "&goal_y=" + URLEncoder.encode((routeCalcReqInfo.getRouteCalcInfo().getDestPoint().getLatitude())+"", "utf-8");
        routeCalcUrl += "&condition=" + URLEncoder.encode((routeCalcReqInfo.getRouteCalcInfo().getCondition())+"", "utf-8");

        // Reroute requests also send ufodir taken from getUfoDir; ordinary requests send only
        // reroute=0.
        if (routeCalcReqInfo.isReRoute()) {
            routeCalcUrl +="&reroute=" + URLEncoder.encode("1", "utf-8");
            routeCalcUrl +="&ufodir=" + URLEncoder.encode((routeCalcReqInfo.getUfoDir())+"", "utf-8");
        } else {
            routeCalcUrl +="&reroute=" + URLEncoder.encode("0", "utf-8");
        }

        // The destination name is sent only when isRequestDestName is false.
        if (!routeCalcReqInfo.isRequestDestName()) {       
            routeCalcUrl += "&dest=" + URLEncoder.encode(routeCalcReqInfo.getRouteCalcInfo().getDestName(), "utf-8");        
        }

        // These two values are the same on every request.
        routeCalcUrl += "&guide_flag=" + URLEncoder.encode("65280", "utf-8");
        routeCalcUrl += "&eeye_type="+URLEncoder.encode("2", "utf-8");
       
        return routeCalcUrl;
    }

    /**
     * Wraps the stream, reads the header, and on response code 0 builds the plan section by
     * section; only IOException is caught here, turning any read failure or bad index into a null
     * result.
     */
    public DrivingRoutePlan parsePlan(InputStream stream) {
        SolveVelInputStream in = new SolveVelInputStream(stream);

        long parseStartTime = System.currentTimeMillis();
        try {
            DrivingRoutePlan plan = null;
            // A nonzero response code returns null straight after these two bytes, without reading
            // anything else.
            short respCode = in.readLHShort();
            if (respCode == 0) {
                // The header after the code is six ints and one byte, 25 bytes in all; only the
                // two section lengths are kept, the rest are read just to move the stream past
                // them.
                in.readLHInt();
                in.readLHInt();//eepID
                in.readUnsignedByte();//eepCode
                int namePartLen = in.readLHInt();
                int allRouteInfoPartLen = in.readLHInt();
                in.readLHInt();
                in.readLHInt();//serverTime

                // Must be read before any other section, since the summary, voice, detail, simple,
                // attribute and bitmap readers all look strings up by index in this list.
                ArrayList<String> nameList = readNameTable(in, namePartLen);
                // readNameTable returns null when the name count is zero or less; an empty list
                // keeps the size checks below working, with every index then out of range.
                if (null == nameList) {
                    nameList = new ArrayList<String>();
                }
                plan = new DrivingRoutePlan();

                // The section length lets readAllRouteInfo skip trailing bytes it does not decode.
                DrivingRouteAllRouteInfo routeAllRoute = readAllRouteInfo(in, allRouteInfoPartLen, nameList);
                plan.setAllRouteInfo(routeAllRoute);

                // One scale value is shared by every guide point as the multiplier for its
                // coordinate deltas.
                int count = in.readLHInt(); //total guidePoints
                short scale = in.readLHShort();//point scale
                ArrayList<GuidePointInfo> guidePoints = new ArrayList<GuidePointInfo>();
                // Only routes longer than 60000 in getRouteLen units qualify for the early partial
                // result.
                boolean isLongDistanceRoute = (routeAllRoute.getRouteLen() > 60000);

                boolean isProgressiveShow = false;

                // readGuidePoint returns null on an unexpected tag and that null is still added,
                // so the list grows by one entry per iteration until a read throws.
                for (int i = 0; i < count; i ++) {
                    GuidePointInfo guidePoint = readGuidePoint(in, scale, nameList);
                    guidePoints.add(guidePoint);

                    // Fires at most once: it needs at least 11 points read, 20 or more in total, a
                    // long route and no earlier partial; for example with count 50, a route of
                    // 80000 and 9 seconds elapsed at i = 10, the listener gets 11 points.
                    if (i >= 10 && count >= 20 && isLongDistanceRoute && !isProgressiveShow) {
                        long curTime = System.currentTimeMillis();

                        // Elapsed time is measured from the start of parsePlan, so time spent on
                        // the header, name table and summary counts toward the 8000 ms.
                        if (curTime - parseStartTime > 8000) {
                            isProgressiveShow = true;

                            // 解析耗时过长时，先回调已解析的引导点
                            plan.setGuidePoints(guidePoints);

                            // The partial plan gets its own list so points appended after the
                            // callback do not change what the listener already received; the route
                            // summary object is shared by both plans.
                            DrivingRoutePlan addPlan = new DrivingRoutePlan();
                            addPlan.setAllRouteInfo(routeAllRoute);
                            
                            ArrayList<GuidePointInfo> addPoints = new ArrayList<GuidePointInfo>();
                            addPoints.addAll(guidePoints);                            
                            addPlan.setGuidePoints(addPoints);
                            
                            if (null != searchListener) {
                                searchListener.onGetDrivingRouteResult(addPlan, true, 0);
                            }
                        }  
                        
                    }
                }
                // Setting the list again after the loop covers both the normal path and the case
                // where a partial result already set it.
                plan.setGuidePoints(guidePoints);
            } else {
                return null;
            }  
            return plan;
        } catch(IOException e) {
            PrintLog.e("solvevel", Log.getStackTraceString(e));
            return null;
        }           
    }

    /**
     * Layout: a 2-byte name count, then for each name one length byte and that many utf-8 bytes;
     * count tracks unread bytes of the section, e.g. namePartLen 10 with names of lengths 2 and 0
     * leaves 10-2-3-1 = 4 bytes to skip.
     */
    private ArrayList<String> readNameTable(SolveVelInputStream stream, int namePartLen) throws IOException {
        ArrayList<String> list = null;
        short namesCount = stream.readLHShort();
        int count = namePartLen - 2;
        // With a count of zero or less nothing past the count is read and null is returned.
        if (namesCount > 0) {
  
            list = new ArrayList<String>(namesCount);

            for (int i = 0; i < namesCount; i++) {
                int namelen = stream.readUnsignedByte();
                count --;

                if (namelen > 0) {
                    byte[] tmp = new byte[namelen];
                    stream.readFully(tmp);
                    list.add(new String(tmp,0,namelen,"utf-8"));
                    count -= namelen;
                } else {
                    // A zero-length entry is stored as null so later indexes still line up with
                    // entry positions.
                    list.add(null);
                }
            }
            // Skips whatever remains of namePartLen; when the names fill the section exactly,
            // count is 0 and nothing is read.
            skipFully(stream, count);
            return list;
        }    
        return null;
    }
    
    /**
     * Reads four name indexes, distances, time, bounding box and the high-scale point lists,
     * subtracting each read from partLen and skipping the remainder at the end.
     */
    private DrivingRouteAllRouteInfo readAllRouteInfo(SolveVelInputStream stream, int partLen,
                                         ArrayList<String> namelist) throws IOException {
        DrivingRouteAllRouteInfo routeAllRoute = new DrivingRouteAllRouteInfo();

        int nameCount = namelist.size();

        int count = partLen;
        short srtpn;
        short dnpn;
        short ndsn;
        short adtn;

        // Name indexes are two bytes when the table holds more than 256 names and one byte
        // otherwise; the same rule is used in every reader below.
        if (nameCount > 256) {
            srtpn = stream.readLHShort();
            dnpn = stream.readLHShort();
            ndsn = stream.readLHShort();
            adtn = stream.readLHShort();
            count -= 8;
        } else {
            srtpn = (short)stream.readUnsignedByte();
            dnpn = (short)stream.readUnsignedByte();
            ndsn = (short)stream.readUnsignedByte();
            adtn = (short)stream.readUnsignedByte();
            count -= 4;
        }
        // An index is ignored when it is 255 in one-byte mode or 65535 in two-byte mode, or when
        // it falls outside the list; the other three indexes follow the same rule.
        if ((nameCount > 256 || (srtpn&0xFFFF) != 255) && (srtpn&0xFFFF) != 65535 && srtpn >= 0 && srtpn < nameCount) {
            routeAllRoute.setStartPointName(namelist.get(srtpn));
        }
        if ((nameCount > 256 || (dnpn&0xFFFF) != 255) && (dnpn&0xFFFF) != 65535 && dnpn >= 0 && dnpn < nameCount) {
            routeAllRoute.setDestPointName(namelist.get(dnpn));
        }
        if ((nameCount > 256 || (ndsn&0xFFFF) != 255) && (ndsn&0xFFFF) != 65535 && ndsn >= 0 && ndsn < nameCount) {
            routeAllRoute.setStartGuideSound(namelist.get(ndsn));
        }
        if ((nameCount > 256 || (adtn&0xFFFF) != 255) && (adtn&0xFFFF) != 65535 && adtn >= 0 && adtn < nameCount) {
            routeAllRoute.setArriveDestSound(namelist.get(adtn));
        }
        // These fixed fields, plus the scale count, take 2 + 6*4 + 1 = 27 bytes, matching the
        // subtraction below.
        routeAllRoute.setArriveDist(stream.readLHShort());
        routeAllRoute.setRouteLen(stream.readLHInt());
        routeAllRoute.setRouteTime(stream.readLHInt());
        int miny = stream.readLHInt();
        int minx = stream.readLHInt();
        // The bounding rectangle is built from the min and max corners read just above.
        GeoPoint minPoint = new GeoPoint(minx, miny);

        int maxy = stream.readLHInt();
        int maxx = stream.readLHInt();
        GeoPoint maxPoint = new GeoPoint(maxx, maxy);
        routeAllRoute.setRect(new GeoRect(minPoint, maxPoint));

        // Number of high-scale point lists that follow; zero leaves the list unset.
        int eachScaleCount = stream.readUnsignedByte();
        count -= 2 + 4 + 4 + 4 + 4 + 4 + 4 + 1;

        if (eachScaleCount > 0) {
            DrivingRouteHighScalePos[] highScalePos = new DrivingRouteHighScalePos[eachScaleCount];
            for (int i = 0; i < eachScaleCount; i++) {
                highScalePos[i] = new DrivingRouteHighScalePos();

                int scale = stream.readLHInt();
                highScalePos[i].setScale(scale);
                count -= 4;

                short pointScale = stream.readLHShort();
                int x = stream.readLHInt();
                int y = stream.readLHInt();
                int orgCount = stream.readLHInt();
                count -= 2+4+4+4;
                // Each delta takes 4 bytes, so a point count larger than the remaining section
                // bytes divided by 4, or negative, cannot fit and aborts the parse.
                if (orgCount < 0 || orgCount > count / 4) {
                    throw new IOException("invalid point count: " + orgCount);
                }
                
                // The origin plus orgCount deltas gives orgCount + 1 points.
                orgCount += 1;
                GeoPoint[] pos = new GeoPoint[orgCount];
                GeoPoint orgPoint = new GeoPoint(y, x);
                pos[0] = orgPoint;
                if (orgCount > 0) {
                    for (int j = 1; j < orgCount; j++) {
                        short dx = stream.readLHShort();
                        short dy = stream.readLHShort();

                        // 每个点相对前一个点偏移
                        int lx = dx * pointScale + pos[j - 1].longitude;
                        // Deltas chain from the previous point; with pointScale 10, an origin
                        // longitude of 1000 and dx 3, the next longitude is 1030.
                        int ly = dy * pointScale + pos[j - 1].latitude;
                        pos[j] = new GeoPoint(ly, lx);
                        count -= 4;
                    }
                    highScalePos[i].setPoints(pos);

                }
            }
            routeAllRoute.setHighScalePosList(highScalePos);
        }

        // Skips whatever part of the section the fields above did not cover.
        skipFully(stream, count);

        return routeAllRoute;
    }
    
    /**
     * Layout: 2-byte tag, a short, mark byte, road length int, cross time short, road kind byte, x
     * and y ints, a point count short and its delta pairs, then the optional sections and the
     * warning icons.
     */
    private GuidePointInfo readGuidePoint(SolveVelInputStream stream, short scale,
                                         ArrayList<String> namelist) throws IOException {
        byte[] tag = new byte[2];
        stream.readFully(tag);
        String startTag = new String(tag);
        // A different tag logs it and returns null without reading further.
        if ("RG".equals(startTag)) {
            // The two bytes after the tag are read and dropped.
            stream.readLHShort();

            GuidePointInfo guidepos = new GuidePointInfo();
            guidepos.setMark((short)stream.readUnsignedByte());
            guidepos.setRoadLen(stream.readLHInt());
            guidepos.setCrossTime(stream.readLHShort());
            guidepos.setRoadKind((short)stream.readUnsignedByte());
            int x = stream.readLHInt();
            int y = stream.readLHInt();
            // len is the number of delta pairs; a negative short is rejected before any array is
            // allocated.
            int len = stream.readLHShort();
            if (len < 0) {
                throw new IOException("invalid point count: " + len);
            }
            GeoPoint[] position = new GeoPoint[len+1];
            GeoPoint orgPoint = new GeoPoint(y, x);
            position[0] = orgPoint;

            for (int i = 0; i < len; i++) {
                // Deltas accumulate; with scale 2, x = 100 and two deltas of 5, the positions are
                // 100, 110 and 120.
                x += stream.readLHShort()*scale;
                y += stream.readLHShort()*scale;
                position[i+1] = new GeoPoint(y, x);
            }
            guidepos.setPoints(position);
     
            // The optional sections appear in the stream in this fixed order, so reordering these
            // checks would misread every byte that follows.
            if (guidepos.isExistVoiceGuide()) {
                VoiceGuideInfo[] guidelist = readVoiceGuides(stream, namelist);
                guidepos.setVoiceGuides(guidelist);
            }

            if (guidepos.isExistRouteDetailGuide()) {
                String routeguide = readRouteDetailText(stream, namelist);
                guidepos.setRouteDetailText(routeguide);
            }

            if (guidepos.isExistBroadenMapGuide()) {
                BroadenMapGuideInfo broadguide = readBroadenMapGuide(stream);
                guidepos.setBroadenMap(broadguide);
            }
            
            if (guidepos.isExistSimpleGuide()) {
                SimpleGuideInfo[] simpleguidelist = readSimpleGuides(stream, namelist);
                
                guidepos.setSimpleGuides(simpleguidelist);
                // The point's guide code comes from the first simple guide whose code is not IC,
                // NoIC, NoSAPA or LimitSpeed according to SearchDef; if none qualifies it stays
                // unset.
                for (SimpleGuideInfo simple : (null != simpleguidelist ? simpleguidelist : new SimpleGuideInfo[0])) {
                    short guideCode = simple.getGuideCode();
                    if (!SearchDef.isIC(guideCode) && !SearchDef.isNoIC(guideCode) && !SearchDef.isNoSAPA(guideCode) && !SearchDef.isLimitSpeed(guideCode)) {
                        guidepos.setGuideCode(guideCode);
                        break;
                    }
                }
            }

            if (guidepos.isExistAttrGuide()) {
                short from;
                short to;
                // Index width follows the same over-256 rule as the summary section.
                if (namelist.size() > 256) {
                    from = stream.readLHShort();
                    to = stream.readLHShort();
                } else {
                    from = (short)stream.readUnsignedByte();
                    to = (short)stream.readUnsignedByte();
                }
                guidepos.setCurRoadName(nameAt(namelist, from));
                guidepos.setNextRoadName(nameAt(namelist, to));
                // A trailing short after the road name indexes is read and dropped.
                stream.readLHShort();
            }

            if (guidepos.isExistBitmapBroaderMap()) {
                BitmapBroadenMap bmp = readBitmapBroadenMap(stream, namelist);
                guidepos.setBitmapBroadenMap(bmp);
            }

            // The low two bits of mark give 0 to 3 relevance point bytes.
            short RGRelevancePtCount = (short)(guidepos.getMark()&0x3);
            if (RGRelevancePtCount > 0) {
                short[] relevancePts = new short[RGRelevancePtCount];
                for (int i = 0; i < RGRelevancePtCount; i++) {
                    relevancePts[i] = (short)stream.readUnsignedByte();
                }
                
                guidepos.setRelevancePoints(relevancePts);
            }

            // Read last for every guide point; even with no icons the one-byte count is consumed.
            guidepos.setWarnInfos(readWarnIcons(stream));

            return guidepos;
        } else {
            PrintLog.i("guide pos start tag: ",new String(tag));
            return null;
        }
    }

    /**
     * Each icon takes 13 bytes: two distance shorts scaled by 5, a type byte and x and y ints; a
     * count of zero returns null.
     */
    private WarnIconInfo[] readWarnIcons(SolveVelInputStream stream) throws IOException {
        int warnCount = stream.readUnsignedByte();
        if (warnCount > 0) {
            WarnIconInfo[] warnIcons = new WarnIconInfo[warnCount];
            for (int i = 0; i < warnCount; i++) {
                warnIcons[i] = new WarnIconInfo();
                // A raw value of 40 becomes a distance of 200.
                int guidedst = stream.readLHShort()*5;
                warnIcons[i].setGuideDist(guidedst);
                
                int erasedst = stream.readLHShort()*5;
                warnIcons[i].setEraseDist(erasedst);

                short warnType = (short)stream.readUnsignedByte();
                warnIcons[i].setType(warnType);

                int x = stream.readLHInt();
                int y = stream.readLHInt();
                GeoPoint point = new GeoPoint(y, x);
                
                warnIcons[i].setPoint(point);
            }

            return warnIcons;
        }
        return null;
    }

    /**
     * Each entry: type byte, distance short times 5, forward byte, optional EEye fields, a text
     * length byte and that many name indexes; a count of zero returns null.
     */
    private VoiceGuideInfo[] readVoiceGuides(SolveVelInputStream stream, ArrayList<String> namelist) throws IOException {
        int count = stream.readUnsignedByte();
        if (count > 0) {
            VoiceGuideInfo[] voiceGuideInfos = new VoiceGuideInfo[count];
            for (int i = 0; i < count; i++) {
                VoiceGuideInfo voice = new VoiceGuideInfo();

                short guideType = (short)(stream.readUnsignedByte());
                voice.setType(guideType);

                int guidedist = stream.readLHShort()*5;
                voice.setGuideDist(guidedist);

                short beforeNeedleAngle = (short)stream.readUnsignedByte();
                voice.setForward(beforeNeedleAngle);

                // Only EEye entries carry the extra 4 bytes: a short distance and a byte distance,
                // each times 5, and a speed limit byte.
                if (voice.isEEye()) {
                    int scaleDis = stream.readLHShort()*5;
                    voice.setWarnIconToGuidePosDist(scaleDis);

                    int scaleSafeDis = stream.readUnsignedByte()*5;
                    voice.setWarnIconEraseDist(scaleSafeDis);
                    
                    short limitSpeed = (short)stream.readUnsignedByte();
                    voice.setLimitSpeed(limitSpeed);
                }

                // The text length counts name indexes, not characters; the text is the looked-up
                // names joined in order.
                short voiceTextLen = (short)stream.readUnsignedByte();
                StringBuffer text = new StringBuffer("");

                int nameCount = namelist.size();
                for (int j = 0; j < voiceTextLen; j++) {
                    int index;
                    if (nameCount > 256) {
                        index = stream.readLHShort();
                    } else {
                        index = (short)stream.readUnsignedByte();
                    }
                    text.append(nameAt(namelist, index));
                }
                voice.setVoiceText(text.toString());

                voiceGuideInfos[i] = voice;

            }

            return voiceGuideInfos;
        }
        return null;
    }

    /**
     * A count byte, then when positive four bytes read and dropped, then count name indexes joined
     * into one string; a count of zero returns null.
     */
    private String readRouteDetailText(SolveVelInputStream stream, ArrayList<String> namelist) throws IOException {
        short gdtCount = (short)stream.readUnsignedByte();
        if (gdtCount > 0) {
            stream.readUnsignedByte();
            stream.readUnsignedByte();
            stream.readLHShort();
            
            StringBuffer text = new StringBuffer("");

            int nameCount = namelist.size();
            for (int j = 0; j < gdtCount; j++) {
                int index;
                if (nameCount > 256) {
                    index = stream.readLHShort();
                } else {
                    index = (short)stream.readUnsignedByte();
                }
                text.append(nameAt(namelist, index));
            }
            
            return text.toString();
        }
        return null;
    }
    
    /**
     * partLen is the section length including its own 2-byte prefix; fields read are subtracted
     * and the rest is skipped so the next section starts in the right place.
     */
    private BroadenMapGuideInfo readBroadenMapGuide(SolveVelInputStream stream) throws IOException {

        int partLen = stream.readLHShort();
        partLen -= 2;

        BroadenMapGuideInfo broadenguide = new BroadenMapGuideInfo();
        short guideType = (short)(stream.readUnsignedByte());
        broadenguide.setType(guideType);

        int guidedist = stream.readLHShort()*5;
        broadenguide.setGuideDist(guidedist);

        int erasedist = stream.readLHShort()*5;
        broadenguide.setEraseDist(erasedist);
        
        int x = stream.readLHInt();
        int y = stream.readLHInt();
        GeoPoint center = new GeoPoint(y, x);
        broadenguide.setCenterPoint(center);

        // Multiplying by 2560 then dividing by 80 is exactly 32 times the raw value, so 100
        // becomes 3200; offsets below use the same factor.
        int rectwidth = stream.readLHShort()*2560/80;
        int rectheight = stream.readLHShort()*2560/80;
        
        int linkCount = stream.readUnsignedByte();
        // The fixed fields after the length take 1 + 2 + 2 + 4 + 4 + 2 + 2 = 17 bytes, and the
        // link count one more.
        partLen = partLen - 1 - 2 - 2 - 4 - 4 - 2 - 2;
        partLen -= 1;

        if (linkCount > 0) {
            BroadenMapLink[] links = new BroadenMapLink[linkCount];
            for (int i = 0; i < linkCount; i++) {
                short ptCount = stream.readLHShort();

                // A link with zero points leaves a null slot in the array, but its 2-byte count is
                // still deducted below.
                if (ptCount > 0) {
                    GeoPoint[] pos = new GeoPoint[ptCount];
                    for (int j = 0; j < ptCount; j++) {
                        x = center.getLongitude() + stream.readLHShort()*2560/80;
                        y = center.getLatitude() + stream.readLHShort()*2560/80;
                        pos[j] = new GeoPoint(y, x);
                    }

                    links[i] = new BroadenMapLink();
                    links[i].setPoints(pos);
                }
                // Each link costs 2 bytes for its count plus 4 per point.
                partLen = partLen - 2 - ptCount*2 - ptCount*2;
            }
            broadenguide.setLinkList(links);
        }
        
        // Roundabout data follows the links only when isRA is true: an exit count byte, an exit
        // sequence byte and one offset pair per exit.
        if (broadenguide.isRA()) {
            BroadenMapRoundAbout roundAbout = new BroadenMapRoundAbout();

            short exitCount = (short)(stream.readUnsignedByte());
            roundAbout.setExitSequence((short)(stream.readUnsignedByte()));
            partLen 	-= 2;
            if (exitCount > 0) {

                GeoPoint[] pos = new GeoPoint[exitCount];
                for (int i = 0; i < exitCount; i++) {
                    x = center.getLongitude() + stream.readLHShort()*2560/80;
                    y = center.getLatitude() + stream.readLHShort()*2560/80;
                    pos[i] = new GeoPoint(y, x);
                }

                roundAbout.setPoints(pos);
                partLen = partLen - exitCount*2 - exitCount*2;

            }
            broadenguide.setRa(roundAbout);
        }

        // Skips whatever remains of the section after links and roundabout.
        skipFully(stream, partLen);

        // The rectangle is centered on the guide point; a width of 3200 spans 1600 on each side of
        // the center longitude.
        int x1 = center.getLongitude() - rectwidth/2;
        int y1 = center.getLatitude() - rectheight/2;
        GeoPoint pmin = new GeoPoint(y1, x1);

        int x2 = center.getLongitude() + rectwidth/2;
        int y2 = center.getLatitude() + rectheight/2;
        GeoPoint pmax = new GeoPoint(y2, x2);
        broadenguide.setRect(new GeoRect(pmin, pmax));

        return broadenguide;
    }

    /**
     * After the length short: a dropped byte, guide and erase distance shorts times 5, and a one-
     * or two-byte name index for the bitmap ID, with the remaining section bytes skipped.
     */
    private BitmapBroadenMap readBitmapBroadenMap(SolveVelInputStream stream, ArrayList<String> namelist) throws IOException {

        BitmapBroadenMap broadenmap = new BitmapBroadenMap();

        int partLen = stream.readLHShort();
        partLen -= 2;

        stream.readUnsignedByte();
        partLen -= 1;
        
        int guidedist = stream.readLHShort()*5;
        broadenmap.setGuideDist(guidedist);

        int erasedist = stream.readLHShort()*5;
        broadenmap.setEraseDist(erasedist);

        partLen = partLen - 4;

        short bitmapID;
        if (namelist.size() > 256) {
            bitmapID = stream.readLHShort();
            partLen -= 2;
        } else {
            bitmapID = (short)stream.readUnsignedByte();
            partLen -= 1;
        }
        // The bitmap ID is a name-table string, and an out-of-range index aborts the parse through
        // nameAt.
        broadenmap.setBitmapID(nameAt(namelist, bitmapID));
        skipFully(stream, partLen);
        return broadenmap;
    }
    
    /**
     * Each entry: guide and erase distance shorts times 5, a guide code byte, a text length byte
     * and that many name indexes; a count of zero returns null.
     */
    private SimpleGuideInfo[] readSimpleGuides(SolveVelInputStream stream,ArrayList<String> namelist) throws IOException {
        int count = stream.readUnsignedByte();

        if (count > 0) {
            SimpleGuideInfo[] simpleGuideInfos = new SimpleGuideInfo[count];
            for (int i = 0; i < count; i++) {
                SimpleGuideInfo simple = new SimpleGuideInfo();

                int guidedist = stream.readLHShort()*5;
                simple.setGuideDist(guidedist);

                int erasedist = stream.readLHShort()*5;
                simple.setEraseDist(erasedist);

                // The mask keeps the code in 0 to 255.
                short guideCode = (short)((short)(stream.readUnsignedByte())&0xFF);
                simple.setGuideCode(guideCode);

                short simpleTextLen = (short)stream.readUnsignedByte();
                StringBuffer text = new StringBuffer("");
                
                int nameCount = namelist.size();
                for (int j = 0; j < simpleTextLen; j++) {
                    int index;
                    if (nameCount > 256) {
                        index = stream.readLHShort();
                    } else {
                        index = (short)stream.readUnsignedByte();
                    }
                    text.append(nameAt(namelist, index));
                }
                simple.setVoiceText(text.toString());

                simpleGuideInfos[i] = simple;
            }

            return simpleGuideInfos;
        }
        return null;
    }

    /**
     * Throws IOException rather than IndexOutOfBoundsException so a bad index is caught by
     * parsePlan and reported as code 2 instead of escaping.
     */
    private static String nameAt(ArrayList<String> namelist, int index) throws IOException {
        if (null == namelist || index < 0 || index >= namelist.size()) {
            throw new IOException("name index out of range: " + index);
        }
        return namelist.get(index);
    }

    /**
     * Reads and discards len bytes in chunks of at most 4096; zero or a negative length reads
     * nothing.
     */
    private static void skipFully(SolveVelInputStream stream, int len) throws IOException {
        while (len > 0) {
            byte[] tmp = new byte[Math.min(len, 4096)];
            stream.readFully(tmp);
            len -= tmp.length;
        }
    }

}
