package com.uu.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.audio.AudioProvider;
import com.uu.engine.core.ProviderHub;
import com.uu.lib.uiactor.BroaderMapActor;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.HealthLivingIndexActor;
import com.uu.lib.uiactor.UIMapView;
import com.uu.lib.uiactor.VehicleInfoPagerActor;
import com.uu.lib.uiactor.ViewScaleActor;
import com.uu.lib.uiactor.WeatherViewPagerActor;
import com.uu.model.PoiContact;
import com.uu.model.QueryResponse;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.GlobalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

/**
 * Each actor is inflated from a real layout that names it, inside an activity, and one of its
 * listeners is fired.
 */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class ActorsTest {

    private Activity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the app's start does: its context, then the map engine.
        GlobalApplication.appContext = activity.getApplicationContext();
        SolvevelManager.initContext(activity.getApplication());
        SolvevelManager.initMap(activity.getFilesDir().getPath(), true);
    }

    private View inflate(int layout) {
        View root = LayoutInflater.from(activity).inflate(layout, null);
        activity.setContentView(root);
        return root;
    }

    private static void assertChildren(View actor, int... ids) {
        for (int id : ids) {
            assertNotNull("child " + id + " missing in " + actor.getClass().getSimpleName(), actor.findViewById(id));
        }
    }

    /** The map screen's actors inflate their parts; the zoom-in button zooms the map it is given. */
    @Test
    public void mapActorsInflateAndZoomInZoomsTheMap() throws Exception {
        View root = inflate(R.layout.mapmain);
        assertTrue(((ViewGroup) root.findViewById(R.id.View_ViewScrollActor)).getChildCount() > 0);
        assertChildren(root.findViewById(R.id.View_BackToMyPositionActor), R.id.compassView, R.id.spinnerView);
        assertChildren(root.findViewById(R.id.View_ViewCentreActor), R.id.info_view, R.id.indicationImage, R.id.txt_indication);
        ViewScaleActor zoom = (ViewScaleActor) root.findViewById(R.id.View_ViewScaleActor);
        assertChildren(zoom, R.id.btZoomIn, R.id.btZoomOut, R.id.scaleText);

        UIMapView map = (UIMapView) root.findViewById(R.id.ui_map_view);
        map.onResume();
        map.glView.renderer.onSurfaceCreated(null, null);
        map.glView.renderer.onSurfaceChanged(null, map.getWidth(), map.getHeight());
        map.glView.renderer.onDrawFrame(null);
        zoom.setMapView(map);
        double before = map.getMapScale();

        assertTrue(zoom.findViewById(R.id.btZoomIn).performClick());
        long end = System.currentTimeMillis() + 3000;
        while (map.getMapScale() == before && System.currentTimeMillis() < end) {
            map.glView.renderer.onDrawFrame(null);
            Thread.sleep(50);
        }
        assertTrue("scale " + before + " -> " + map.getMapScale(), map.getMapScale() < before);
        map.onPause();
    }

    /** The guidance actors inflate their parts; a tap on the remaining-distance panel speaks. */
    @Test
    public void guideActorsInflateAndRestInfoTapSpeaks() {
        View root = inflate(R.layout.tab_route_drive_route_guide);
        assertChildren(root.findViewById(R.id.disact_hor), R.id.simple_dt_icon, R.id.simple_dt_title, R.id.simple_dt_subtitle);
        assertChildren(root.findViewById(R.id.sapa_guide_info_hor), R.id.sapaguidevalue, R.id.sapaguideunit);
        assertChildren(root.findViewById(R.id.ic_guide_info_hor), R.id.ic_simple_guide_text, R.id.ic_simple_guide_unit);
        View rest = root.findViewById(R.id.rest_info_hor);
        assertChildren(rest, R.id.remaining, R.id.restvalue, R.id.restunit);

        // A speech worker left running by an earlier test would take the prompt: it is stopped
        // after one last text, so the prompt stays queued.
        AudioProvider audio = ProviderHub.getInstance().getAudioProvider();
        audio.requestStop();
        audio.addText(".");

        assertTrue(rest.findViewById(R.id.restinfolayout).performClick());
        assertTrue(audio.removeText("*13,\u8bf7\u6cbf\u8def\u7ebf\u884c\u9a76"));
    }

    /** The driver page's actors inflate their parts; the show-map button opens the map panel. */
    @Test
    public void driverActorsInflateAndShowMapOpensTheMap() {
        View root = inflate(R.layout.designated_driver_detail_info_layout);
        assertChildren(root.findViewById(R.id.designated_driver_level_in_info), R.id.star1_imageview,
                R.id.star2_imageview, R.id.star3_imageview, R.id.star4_imageview, R.id.star5_imageview);
        View bottom = root.findViewById(R.id.driver_info_bottom_bar);
        assertNotNull(((DragListView) root.findViewById(R.id.driver_info_listview)).findViewById(R.id.head_content));
        assertChildren(bottom, R.id.action_layout, R.id.address_textview, R.id.phone_edittext, R.id.sendlocation_button);
        View mapLayout = bottom.findViewById(R.id.map_layout);
        int before = mapLayout.getVisibility();

        assertTrue(bottom.findViewById(R.id.show_map_button).performClick());
        assertTrue(before != mapLayout.getVisibility());
    }

    /** The pager actors hold a pager; turning a page reaches the page listener set on the actor. */
    @Test
    public void pagerActorsInflateAndTurnPages() {
        WeatherViewPagerActor weather = (WeatherViewPagerActor) inflate(R.layout.activity_cell_weather).findViewById(R.id.weatherPager);
        VehicleInfoPagerActor vehicle = (VehicleInfoPagerActor) inflate(R.layout.activity_cell_vehicle).findViewById(R.id.vehicle_store);
        assertTrue(inflate(R.layout.cell_theme_show).findViewById(R.id.viewpager).findViewById(R.id.vp) instanceof ViewPager);
        assertTrue(vehicle.findViewById(R.id.vp_vehicle_pager) instanceof ViewPager);

        ArrayList pages = new ArrayList();
        pages.add(new TextView(activity));
        pages.add(new TextView(activity));
        weather.setPages(pages);
        weather.refresh();
        final int[] selected = {-1};
        weather.setPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) { selected[0] = position; }
        });
        weather.setCurrentPage(1);
        assertEquals(1, selected[0]);
    }

    /** A living index whose code has no picture of its own still gets its row. */
    @Test
    public void livingIndexOfAnUnknownCodeShowsItsRow() {
        HealthLivingIndexActor health = new HealthLivingIndexActor(activity);
        activity.setContentView(health);
        QueryResponse response = new QueryResponse();
        response.code = 0;
        PoiContact index = new PoiContact();
        index.name = "\u611f\u5192";
        index.phone = "\u5c11\u53d1";
        index.address = "zs11";
        index.remark = "\u5929\u6c14\u8f83\u597d\u3002";
        response.items.add(index);

        health.showLivingIndex("\u5317\u4eac", response, "failed");
        ListView list = (ListView) health.findViewById(R.id.livindexlist);
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(list.getAdapter().getView(0, null, list));
    }

    /** The splash actor shows its background and logo; the overview map actor inflates in its screen. */
    @Test
    public void welcomeLogoInflatesWithItsBackground() {
        assertTrue(inflate(R.layout.broader_map).findViewById(R.id.broader_map) instanceof BroaderMapActor);
        View logo = inflate(R.layout.startup_welcome).findViewById(R.id.uunav_logo);
        assertChildren(logo, R.id.mainimage, R.id.logoimage);
        assertNotNull(logo.findViewById(R.id.mainimage).getBackground());
    }
}
