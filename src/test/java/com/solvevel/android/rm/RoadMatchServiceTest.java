package com.solvevel.android.rm;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoadMatchServiceTest {

    @Test
    public void bindHandsOutItsBinder() {
        RoadMatchService service = Robolectric.setupService(RoadMatchService.class);
        IBinder binder = service.onBind(null);
        assertTrue(binder instanceof RoadMatchService.LocalBinder);
    }
}
