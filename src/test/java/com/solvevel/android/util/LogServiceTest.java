package com.solvevel.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    private static File[] logFiles(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".log"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void startWritesToExternalStorageAndStopEndsDebugLogging() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceController<LogService> controller = Robolectric.buildService(LogService.class).create();

        assertTrue(LogService.LOG_DEBUG);
        File dir = new File(Environment.getExternalStorageDirectory(), "sunmaplog/log");
        assertEquals(1, logFiles(dir).length);

        controller.destroy();
        assertFalse(LogService.LOG_DEBUG);
    }

    @Test
    public void withoutExternalStorageLogGoesToAppFiles() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        LogService service = Robolectric.setupService(LogService.class);

        assertEquals(1, logFiles(new File(service.getFilesDir(), "log")).length);
        assertEquals(0, logFiles(new File(Environment.getExternalStorageDirectory(), "sunmaplog/log")).length);
    }
}
