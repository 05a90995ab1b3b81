package com.uu.uueeye.uicell.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.solvevel.android.rm.RoadMatching;
import com.uu.uueeye.StartUp;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.uicell.base.UIActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The user's steps that the screen tests share: start the program, click, open what it starts. */
public final class Steps {

    private Steps() {
    }

    /** Starts the program at StartUp and opens the main screen from the intent StartUp sends. */
    public static CellMainActivity main() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        airplaneModeOff();
        end();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartUp startUp = Robolectric.buildActivity(StartUp.class, launch).setup().get();
        Intent main = null;
        for (int i = 0; i < 200 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main = shadowOf(startUp).getNextStartedActivity();
            if (main == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull("StartUp never opened the main screen", main);
        return Robolectric.buildActivity(CellMainActivity.class, main).setup().get();
    }

    /**
     * The host holds no airplane mode setting, which a phone always has: unless a test set it (in
     * Settings.Global, where a phone keeps it), it is off. A phone answers the app's read of the
     * setting from Settings.System out of Settings.Global, where it moved; the host keeps the two
     * apart, so System is given Global's value.
     */
    public static void airplaneModeOff() {
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        if (Settings.Global.getString(settings, Settings.Global.AIRPLANE_MODE_ON) == null) {
            Settings.Global.putInt(settings, Settings.Global.AIRPLANE_MODE_ON, 0);
        }
        Settings.System.putString(settings, Settings.System.AIRPLANE_MODE_ON,
                Settings.Global.getString(settings, Settings.Global.AIRPLANE_MODE_ON));
    }

    /** Ends the program's run as the end of its process would: statics outlive a test here. */
    public static void end() {
        GlobalApplication.initialized = false;
        UIActivity.activityList.clear();
        StatusCode.setValue(0);
        RoadMatching.lastDrawLocation = null;
    }

    /** Clicks the view and returns the intent it starts. */
    public static Intent click(Activity from, int viewId) {
        View view = from.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        view.performClick();
        return started(from);
    }

    /** The next screen the activity started, after the main looper has run. */
    public static Intent started(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Builds the screen from the started intent, after checking that it names that screen. */
    public static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
