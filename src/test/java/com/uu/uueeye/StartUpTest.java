package com.uu.uueeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.uu.lib.uiactor.WelcomeLogoActor;
import com.uu.uueeye.service.MainService;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.base.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;
import testsupport.LocalServer;

/**
 * Starts the program as the launcher does: StartUp shows the welcome logo, its setup threads run,
 * and it opens CellMainActivity with the main map; MainService is started on the way. The stand-in
 * server of stubs/server runs beside it, as the app's servers would, and stops at the end.
 * The application is created lazily, after external storage is mounted, as on a device where the
 * storage is there before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartUpTest {

    @Test
    public void startOpensTheMainMap() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fresh process: the static flag may be left set by an earlier test in this class loader.
        GlobalApplication.initialized = false;
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GlobalApplication);
        com.uu.uueeye.uicell.user.Steps.airplaneModeOff();
        StandInServer server = LocalServer.standIn(app);
        try {
            startTheProgram(app);
        } finally {
            server.stop();
        }
    }

    private static void startTheProgram(Application app) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<StartUp> controller = Robolectric.buildActivity(StartUp.class, launch).setup();
        StartUp startUp = controller.get();
        View logo = startUp.findViewById(R.id.uunav_logo);
        assertTrue(logo instanceof WelcomeLogoActor);
        assertEquals(View.VISIBLE, logo.getVisibility());

        Intent main = null;
        long end = System.currentTimeMillis() + 20000;
        while (main == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            main = shadowOf(startUp).getNextStartedActivity();
            if (main == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull("StartUp never opened the main screen", main);
        assertEquals(CellMainActivity.class.getName(), main.getComponent().getClassName());

        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("MainService was not started", service);
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());

        CellMainActivity mainActivity = Robolectric.buildActivity(CellMainActivity.class, main).setup().get();
        assertNotNull(mainActivity.getWindow().getDecorView());
        // Airplane mode is off: the start's dialog (here for no network) has no airplane row.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.airlineModeLayout).isShown());
    }
}
