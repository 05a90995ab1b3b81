package com.uu.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.opengl.GLES20;
import android.graphics.PointF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.DownloadRegion;
import com.solvevel.android.maps.ItemizedOverlay;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.render.StyleManager;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay.PoiOverlay;
import com.uu.lib.overlay.TrackOverlay;
import com.uu.lib.overlay2.OnPopupItemClickListener;
import com.uu.lib.overlay2.PopupBuilder;
import com.uu.lib.overlay2.RouteOverlayManager;
import com.uu.model.PoiDetail;
import com.uu.model.RankedPoi;
import com.uu.uueeye.state.RouteSelection;
import com.uu.uueeye.state.SharedSession;
import com.uu.lib.uiactor.UIMapView;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.GlobalApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Overlays put on the map view of a screen layout as the screens put them, drawn by the map's own
 * renderer; what reaches GL is recorded.
 */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class, shadows = OverlaysTest.GlRecorder.class)
@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    /** Hands out texture names; records the colour of each triangle draw and the pixels of each texture upload. */
    @Implements(GLES20.class)
    public static class GlRecorder {
        static int color;
        static int lastId;
        static List<Integer> drawnColors = new ArrayList<Integer>();
        static List<Buffer> textures = new ArrayList<Buffer>();
        static List<int[]> sizes = new ArrayList<int[]>();

        @Implementation
        protected static void glUniform4f(int location, float r, float g, float b, float a) {
            color = Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            if (count > 0) {
                drawnColors.add(color);
            }
        }

        @Implementation
        protected static void glGenTextures(int n, int[] ids, int offset) {
            for (int i = 0; i < n; i++) {
                ids[offset + i] = ++lastId;
            }
        }

        @Implementation
        protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                int border, int format, int type, Buffer pixels) {
            textures.add(pixels);
            sizes.add(new int[] {width, height});
        }
    }

    /** A place in the map's units (1/2560 of an arc second), latitude first. */
    private static final GeoPoint PLACE = new GeoPoint(367718400, 1072742400);

    private Activity activity;
    private UIMapView map;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the app's start does: its context, then the map engine and its styles.
        GlobalApplication.appContext = activity.getApplicationContext();
        SolvevelManager.initContext(activity.getApplication());
        SolvevelManager.initMap(activity.getFilesDir().getPath(), true);
        activity.setContentView(R.layout.cell_collection_search_on_map);
        map = (UIMapView) activity.findViewById(R.id.ui_map_view);
        // Only this screen's map is showing: maps other tests left resumed are gone with them.
        DataManager.taskList = new ArrayList<DownloadRegion>();
        map.onResume();
        for (int i = 0; i < 100 && !StyleManager.isLoaded(); i++) {
            Thread.sleep(50);
        }
        map.glView.renderer.onSurfaceCreated(null, null);
        map.glView.renderer.onSurfaceChanged(null, map.getWidth(), map.getHeight());
        GlRecorder.drawnColors.clear();
        GlRecorder.textures.clear();
        GlRecorder.sizes.clear();
    }

    @After
    public void tearDown() {
        map.onPause();
    }

    /** Frames as the map's GL thread would render them. */
    private void render() {
        for (int i = 0; i < 4; i++) {
            map.glView.renderer.onDrawFrame(null);
        }
    }

    /** A track laid through the map centre, as the my-track screen lays it, is drawn in its colour. */
    @Test
    public void trackIsDrawnInItsColour() {
        TrackOverlay track = drawnTrack();

        assertTrue("track colour drawn: " + GlRecorder.drawnColors, GlRecorder.drawnColors.contains(track.lineColor));
    }

    /** A track cleared, as the my-track screen clears it, is no longer drawn. */
    @Test
    public void clearedTrackIsNoLongerDrawn() {
        TrackOverlay track = drawnTrack();
        track.clearLines();
        GlRecorder.color = 0;
        GlRecorder.drawnColors.clear();

        render();

        assertTrue("drawn: " + GlRecorder.drawnColors, !GlRecorder.drawnColors.contains(track.lineColor));
    }

    private TrackOverlay drawnTrack() {
        GeoPoint c = PLACE;
        map.getController().setCenter(c);
        TrackOverlay track = new TrackOverlay("");
        track.setAsynMakeData(false);
        track.addLine(new int[] {c.getLongitude() - 2000, c.getLongitude(), c.getLongitude() + 2000},
                new int[] {c.getLatitude() - 2000, c.getLatitude(), c.getLatitude() + 1000});
        map.addLineOverlay(track);
        render();
        return track;
    }

    /**
     * A popup opened over the map, as the show-location screen opens it, is drawn as a picture,
     * and a tap on its first icon reaches the screen's listener.
     */
    @Test
    public void popupIsDrawnAndAnswersATap() {
        GeoPoint c = PLACE;
        render();
        GlRecorder.textures.clear();
        GlRecorder.sizes.clear();
        final int[] clicked = {-1};
        PopupOverlay popup = PopupBuilder.create(activity, c, 12, new OnPopupItemClickListener() {
            public void onItemClick(int type) { clicked[0] = type; }
        }).addIcon().addMultiLineText("here").addSecondIcon().build();
        map.showPopup(popup, c);

        render();

        assertEquals(1, GlRecorder.textures.size());
        IntBuffer pixels = (IntBuffer) GlRecorder.textures.get(0);
        int painted = 0;
        for (int i = 0; i < pixels.capacity(); i++) {
            if (pixels.get(i) != 0) {
                painted++;
            }
        }
        assertTrue("painted pixels " + painted, painted > pixels.capacity() / 4);

        // The popup stands centred over its point; the first icon is at its left end.
        int[] size = {0, 0};
        for (int[] s : GlRecorder.sizes) {
            if (s[0] > size[0]) {
                size = s;
            }
        }
        PointF at = map.glView.currentParams.toPixels(c, null);
        float x = at.x - size[0] * DataManager.densityScale * 0.4f;
        float y = at.y - size[1] * DataManager.densityScale * 0.5f;
        long t = SystemClock.uptimeMillis();
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, clicked[0]);
    }

    /**
     * The route's start and end, as the route screens choose them, are marked on the guidance map;
     * a tap on the end marker of an active route opens the end's popup.
     */
    @Test
    public void routeEndsAreMarkedAndTheEndAnswersATap() throws Exception {
        PoiDetail start = new PoiDetail();
        start.setName("start");
        start.location = new GeoPoint(PLACE.getLatitude() - 20000, PLACE.getLongitude() - 20000);
        PoiDetail end = new PoiDetail();
        end.setName("end");
        end.location = new GeoPoint(PLACE.getLatitude(), PLACE.getLongitude());
        RouteSelection.setStart(start);
        RouteSelection.setEnd(end);
        RouteSelection.activate();
        map.getController().setCenter(PLACE);
        RouteOverlayManager.attachNaviLayer(activity, map);

        render();

        Field f = ItemizedOverlay.class.getDeclaredField("glDatas");
        f.setAccessible(true);
        int items = 0;
        for (Object data : (List<?>) f.get(map.getOverlays().get(0))) {
            items += ((PointData) data).items.size();
        }
        assertEquals(2, items);

        PointF at = map.glView.currentParams.toPixels(PLACE, null);
        long t = SystemClock.uptimeMillis();
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y - 2, 0));
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at.x, at.y - 2, 0));
        assertEquals("end", SharedSession.getPopupInfo().getTitle());
        assertEquals(5, SharedSession.getPopupInfo().getLevel());
    }

    /** An e-eye put on the map, as the e-eye collection screen puts it, answers a tap with its popup. */
    @Test
    public void eeyeAnswersATapWithItsDetails() {
        RankedPoi eeye = new RankedPoi();
        eeye.setName("camera");
        eeye.location = new GeoPoint(PLACE.getLatitude(), PLACE.getLongitude());
        List<RankedPoi> items = new ArrayList<RankedPoi>();
        items.add(eeye);
        PoiOverlay overlay = new PoiOverlay(activity);
        map.getOverlays().add(overlay);
        overlay.setItems(items);
        map.getController().setCenter(PLACE);

        render();

        PointF at = map.glView.currentParams.toPixels(PLACE, null);
        long t = SystemClock.uptimeMillis();
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y - 2, 0));
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at.x, at.y - 2, 0));
        assertEquals("camera", SharedSession.getPopupInfo().getTitle());
        assertEquals(15, SharedSession.getPopupInfo().getLevel());
    }
}
