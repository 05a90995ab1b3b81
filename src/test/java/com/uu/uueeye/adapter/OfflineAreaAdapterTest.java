package com.uu.uueeye.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevel.android.maps.offline.OfflineAreaInfo;

import com.uu.uueeye.R;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The offline-map screen's rows: name, size, download status and the status button. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class OfflineAreaAdapterTest {

    private static final int ROW_NAME = R.id.map_offline_city_name_text;
    private static final int ROW_SIZE = R.id.map_offline_city_size_text;
    private static final int ROW_STATUS = R.id.map_offline_city_download_status_text;
    private static final int ROW_BUTTON = R.id.map_offline_city_download_btn;
    private static final int TAG_GROUP = R.string.tag_group_position;
    private static final int TAG_CHILD = R.string.tag_child_position;

    private final View.OnClickListener click = v -> { };
    private OfflineAreaAdapter adapter;

    private static OfflineAreaInfo area(String name, int bytes) {
        OfflineAreaInfo info = new OfflineAreaInfo();
        info.setAreaName(name);
        info.setAreaTotalSize(bytes);
        return info;
    }

    private static OfflineAreaItem item(String name, int bytes, int status) {
        OfflineAreaItem item = new OfflineAreaItem();
        item.areaInfo = area(name, bytes);
        item.status = status;
        return item;
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        OfflineAreaGroup province = new OfflineAreaGroup();
        province.areaInfo = area("江苏", 3 * 5242880);
        province.status = 1;
        province.children.add(item("江苏全省", 3 * 5242880, 0));
        province.children.add(item("南京", 5242880, 3));
        province.children.add(item("苏州", 5242880, 9));
        ArrayList<OfflineAreaGroup> groups = new ArrayList<OfflineAreaGroup>();
        groups.add(province);
        adapter = new OfflineAreaAdapter(app, click);
        adapter.setGroups(groups);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pausedCityRowShowsSizeStatusAndDisabledButton() {
        View row = adapter.getChildView(0, 1, false, null, null);

        assertEquals("南京", text(row, ROW_NAME));
        assertEquals(String.format("(%.1fM)", 5.0f), text(row, ROW_SIZE));
        assertEquals("(暂停下载)", text(row, ROW_STATUS));
        assertEquals(Color.parseColor("#e60000"), ((TextView) row.findViewById(ROW_STATUS)).getCurrentTextColor());
        ImageView button = (ImageView) row.findViewById(ROW_BUTTON);
        assertFalse(button.isEnabled());
        assertEquals(0, button.getTag(TAG_GROUP));
        assertEquals(1, button.getTag(TAG_CHILD));
    }

    @Test
    public void recycledRowIsWrittenAgainForTheWholeProvinceRow() {
        View row = adapter.getChildView(0, 1, false, null, null);

        View again = adapter.getChildView(0, 0, false, row, null);

        assertSame(row, again);
        assertEquals("江苏全省", text(again, ROW_NAME));
        assertEquals(View.GONE, again.findViewById(ROW_SIZE).getVisibility());
        assertEquals(View.GONE, again.findViewById(ROW_STATUS).getVisibility());
        assertTrue(again.findViewById(ROW_BUTTON).isEnabled());
        assertEquals(0, again.findViewById(ROW_BUTTON).getTag(TAG_CHILD));
    }

    @Test
    public void unknownStatusShowsNoLabel() {
        View paused = adapter.getChildView(0, 1, false, null, null);

        View row = adapter.getChildView(0, 2, false, paused, null);

        assertEquals("", text(row, ROW_STATUS));
        assertFalse(row.findViewById(ROW_BUTTON).isEnabled());
    }

    @Test
    public void downloadingGroupRowMarksItselfAsGroupTap() {
        View row = adapter.getGroupView(0, false, null, null);

        assertEquals("江苏", text(row, R.id.map_offline_directly_city_name_text));
        assertEquals(String.format("(%.1fM)", 15.0f), text(row, R.id.map_offline_directly_city_size_text));
        assertEquals("(正在下载)", text(row, R.id.map_offline_directly_city_download_status_text));
        View button = row.findViewById(R.id.map_offline_directly_city_download_btn);
        assertFalse(button.isEnabled());
        assertEquals(-1, button.getTag(TAG_CHILD));
        assertEquals(3, adapter.getChildrenCount(0));
    }
}
