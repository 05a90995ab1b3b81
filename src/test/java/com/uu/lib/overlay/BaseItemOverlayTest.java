package com.uu.lib.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.ItemizedOverlay;
import com.solvevel.android.maps.Overlay;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.maps.render.StyleManager;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.uiactor.UIMapView;
import com.uu.uueeye.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Item overlays on the map view of a screen layout, drawn by the map's own renderer. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class BaseItemOverlayTest {

    private Activity activity;
    private UIMapView map;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As the app's start does: SDK context, then the map engine and its styles.
        SolvevelManager.initContext(activity.getApplication());
        SolvevelManager.initMap(activity.getFilesDir().getPath(), true);
        activity.setContentView(R.layout.cell_view);
        map = (UIMapView) activity.findViewById(R.id.layout_map);
        map.onResume();
        for (int i = 0; i < 100 && !StyleManager.isLoaded(); i++) {
            Thread.sleep(50);
        }
        assertTrue(StyleManager.isLoaded());
    }

    private MapItem item(GeoPoint at, boolean withIcon) {
        MapItem item = new MapItem();
        item.setPoint(at);
        item.setTitle("stop");
        if (withIcon) {
            Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.RED);
            item.setIcon(new BitmapDrawable(activity.getResources(), icon));
        }
        return item;
    }

    /** Frames as the map's GL thread would render them. */
    private void render() {
        map.glView.renderer.onSurfaceCreated(null, null);
        map.glView.renderer.onSurfaceChanged(null, map.getWidth(), map.getHeight());
        for (int i = 0; i < 4; i++) {
            map.glView.renderer.onDrawFrame(null);
        }
    }

    /** The point data the overlay has built for drawing, one per map tile. */
    @SuppressWarnings("unchecked")
    private static List<PointData> drawn(BaseItemOverlay overlay) throws Exception {
        Field f = ItemizedOverlay.class.getDeclaredField("glDatas");
        f.setAccessible(true);
        return (List<PointData>) f.get(overlay);
    }

    @Test
    public void itemOnScreenIsDrawnWithItsIcon() throws Exception {
        BaseItemOverlay overlay = new BaseItemOverlay(activity, 1);
        overlay.addItem(item(map.getMapCenter(), true));
        map.addOverlay(overlay);

        render();

        List<PointData> drawn = drawn(overlay);
        assertEquals(1, drawn.size());
        assertTrue("icon texture made", drawn.get(0).isDone());
    }

    @Test
    public void itemWithoutIconIsLeftOut() throws Exception {
        BaseItemOverlay overlay = new BaseItemOverlay(activity, 1);
        overlay.addItem(item(map.getMapCenter(), false));
        map.addOverlay(overlay);

        render();

        assertTrue(drawn(overlay).isEmpty());
    }

    @Test
    public void itemFarOffScreenGetsNoTexture() throws Exception {
        GeoPoint c = map.getMapCenter();
        BaseItemOverlay overlay = new BaseItemOverlay(activity, 1);
        overlay.addItem(item(new GeoPoint(c.latitude + 9216000, c.longitude + 9216000), true));
        map.addOverlay(overlay);

        render();

        assertEquals(1, drawn(overlay).size());
        assertFalse(drawn(overlay).get(0).isDone());
    }

    @Test
    public void overlaysStayInPriorityOrder() {
        for (int level : new int[] {5, 3, 1, 4}) {
            map.addOverlay(new BaseItemOverlay(activity, level));
        }

        List<Integer> levels = new ArrayList<Integer>();
        for (Overlay o : map.getOverlays()) {
            levels.add(o.getPriorityLevel());
        }
        assertEquals(List.of(5, 4, 3, 1), levels);
    }
}
