package com.uu.lib.uiactor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.uu.uueeye.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pull-to-refresh list, inflated from the driving-record screen's layout. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class DragListViewTest {

    private DragListView list;
    private int accepted;
    private int declined;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.designate_driver_record_layout);
        list = (DragListView) activity.findViewById(R.id.record_part_list);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b"}));
        list.setListener(new ActorCallback() {
            @Override public void onAccept() { accepted++; }
            @Override public void onDecline() { declined++; }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger goes down at y0, moves to y1 and lifts there. */
    private void drag(float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, y0);
        touch(t, MotionEvent.ACTION_MOVE, (y0 + y1) / 2);
        touch(t, MotionEvent.ACTION_MOVE, y1);
        touch(t, MotionEvent.ACTION_UP, y1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(long t, int action, float y) {
        MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 50, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
        // Let the next frame lay the list out, as the screen would between two touch events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    @Test
    public void pullDownAsksForRefresh() {
        drag(20, 220);

        assertEquals(1, accepted);
        assertEquals(0, declined);
    }

    @Test
    public void pullDownWithHeaderDisabledDoesNothing() {
        list.setHeaderEnabled(false);
        drag(20, 220);

        assertEquals(0, accepted);
    }

    @Test
    public void pullUpLoadsMoreOnlyWhenFooterEnabled() {
        drag(220, 20);
        assertEquals(0, declined);

        list.setFooterEnabled(true);
        drag(220, 20);
        assertEquals(1, declined);
        assertEquals(0, accepted);
    }
}
