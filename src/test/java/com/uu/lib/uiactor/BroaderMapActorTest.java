package com.uu.lib.uiactor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.uu.uueeye.uicell.base.GlobalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The overview map actor's render loop, on a view that layout has not sized yet. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class BroaderMapActorTest {

    private Activity activity;
    private Object routes;
    private Class<?> manager;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalApplication.appContext = activity.getApplicationContext();
        // A broader-map section of the route reached, as guidance adds it.
        Class<?> rule = Class.forName("com.uu.engine.alert.AreaAlertRule");
        Constructor<?> c = rule.getDeclaredConstructor();
        c.setAccessible(true);
        manager = Class.forName("com.uu.engine.alert.RouteManager");
        Method getInstance = manager.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        routes = getInstance.invoke(null);
        Method add = manager.getDeclaredMethod("addWaypoint", rule);
        add.setAccessible(true);
        add.invoke(routes, c.newInstance());
    }

    @After
    public void tearDown() throws Exception {
        Method remove = manager.getDeclaredMethod("removeWaypoint", int.class);
        remove.setAccessible(true);
        remove.invoke(routes, 0);
    }

    /** The screen closes before its first layout: stopping the rendering returns. */
    @Test
    public void stopBeforeLayoutEndsTheRenderLoop() throws Exception {
        final BroaderMapActor actor = new BroaderMapActor(activity, null);
        actor.startRendering(-1);
        for (int i = 0; i < 1000 && actor.routeData == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(actor.routeData);

        Thread stop = new Thread(actor::stopRendering);
        stop.start();
        stop.join(10000);
        assertFalse("stopRendering still waits for the render loop", stop.isAlive());
    }
}
