package com.uu.uueeye.uicell.offline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.uu.uueeye.uicell.user.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/** Offline maps: the receiver that answers a connectivity change once the program has started. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OfflineScreensTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void connectivityChangeReachesOfflineReceiver() throws Exception {
        Steps.main();
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        boolean found = false;
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(change)) {
            found |= r instanceof OfflineReceiver;
        }
        assertTrue(found);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
