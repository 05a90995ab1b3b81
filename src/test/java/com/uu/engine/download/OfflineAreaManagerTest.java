package com.uu.engine.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.offline.IOfflineListener;
import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.solvevel.android.maps.offline.OfflineManageInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The offline area manager keeps each area's state in step with the map engine's packages. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class OfflineAreaManagerTest {

    /** The engine's package lists as this test sets them; records what the manager asks of it. */
    static final class Engine extends OfflineDataManager {
        OfflineManageInfo all;
        OfflineManageInfo completed;
        IOfflineListener listener;
        final List<String> calls = new ArrayList<String>();

        Engine(String path) {
            super(path);
        }

        @Override
        public void initManageInfo(int version, IOfflineListener l) {
            listener = l;
        }

        @Override
        public OfflineManageInfo getOfflineManageInfo() {
            return all;
        }

        @Override
        public OfflineManageInfo getDownloadingOfflineManageInfo() {
            return null;
        }

        @Override
        public OfflineManageInfo getCompletedOfflineManageInfo() {
            return completed;
        }

        @Override
        public OfflineManageInfo getUpdateOfflineManageInfo() {
            return null;
        }

        @Override
        public void downloadOfflineData(OfflineAreaInfo a) {
            calls.add("download " + a.getAreaName());
        }

        @Override
        public void pauseDownload(OfflineAreaInfo a) {
            calls.add("pause " + a.getAreaName());
        }

        @Override
        public void deleteDownload(OfflineAreaInfo a) {
            calls.add("delete " + a.getAreaName());
        }
    }

    private Engine engine;
    private OfflineAreaManager manager;
    private final List<String> events = new ArrayList<String>();

    private static OfflineAreaInfo area(String name, OfflineAreaInfo... subs) {
        OfflineAreaInfo a = new OfflineAreaInfo();
        a.setAreaName(name);
        if (subs.length > 0) {
            a.setSubAreaInfos(new ArrayList<OfflineAreaInfo>(Arrays.asList(subs)));
        }
        return a;
    }

    private static OfflineManageInfo list(OfflineAreaInfo... areas) {
        OfflineManageInfo info = new OfflineManageInfo();
        info.setAreaInfos(new ArrayList<OfflineAreaInfo>(Arrays.asList(areas)));
        return info;
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        engine = new Engine(app.getFilesDir().getPath());
        engine.all = list(area("北京", area("朝阳")), area("上海"));
        engine.completed = list(area("上海"));
        set(SolvevelManager.class, null, "offlineDataManager", engine);
        set(OfflineAreaManager.class, null, "instance", null);
        manager = OfflineAreaManager.getInstance();
        manager.bindDataManager();
        assertTrue(manager.initialize(1));
        manager.addCallback(new OfflineCallback() {
            @Override
            public void onChanged() {
                events.add("changed");
            }

            @Override
            public void onStarted() {
                events.add("started");
            }

            @Override
            public void onCompleted() {
                events.add("completed");
            }
        });
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private OfflineAreaItem item(String name) {
        for (Object o : manager.getAllAreas()) {
            OfflineAreaItem i = (OfflineAreaItem) o;
            if (i.areaInfo.getAreaName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void catalogueCarriesTheStateOfStoredPackages() {
        assertEquals(2, manager.getAllAreas().size());
        assertEquals(0, item("北京").state);
        assertEquals("朝阳", ((OfflineAreaItem) item("北京").subItems.get(0)).areaInfo.getAreaName());
        assertEquals(5, item("上海").state);
        assertSame(item("上海"), manager.getCompletedAreas().get(0));
        assertTrue(manager.getDownloadingAreas().isEmpty());
    }

    @Test
    public void downloadRunsToCompletion() {
        OfflineAreaItem beijing = item("北京");

        assertTrue(manager.startDownload(beijing));
        assertEquals(2, beijing.state);
        assertEquals(Arrays.asList("download 北京"), engine.calls);
        assertEquals(Arrays.asList(beijing), manager.getDownloadingAreas());

        engine.listener.onOfflineStarted(beijing.areaInfo);
        assertEquals(1, beijing.state);
        engine.listener.onOfflineCompleted(beijing.areaInfo);

        assertEquals(5, beijing.state);
        assertTrue(manager.getDownloadingAreas().isEmpty());
        assertTrue(manager.getCompletedAreas().contains(beijing));
        assertTrue(events.contains("completed"));
    }

    @Test
    public void runningDownloadIsNotStartedTwice() {
        OfflineAreaItem beijing = item("北京");
        manager.startDownload(beijing);

        assertFalse(manager.startDownload(beijing));
        assertFalse(manager.startDownload(item("上海")));
        assertEquals(1, engine.calls.size());
    }

    @Test
    public void failedDownloadCanBeRestarted() {
        OfflineAreaItem beijing = item("北京");
        manager.startDownload(beijing);
        engine.listener.onOfflineStarted(beijing.areaInfo);

        engine.listener.onOfflineNetError(beijing.areaInfo);

        assertEquals(3, beijing.state);
        assertTrue(manager.startDownload(beijing));
        assertEquals(Arrays.asList("download 北京", "download 北京"), engine.calls);
    }

    @Test
    public void dataErrorIsReportedToObservers() {
        OfflineAreaItem beijing = item("北京");
        manager.startDownload(beijing);

        engine.listener.onOfflineDataError(beijing.areaInfo);

        assertEquals(3, beijing.state);
        assertEquals(Arrays.asList("changed"), events);
    }

    @Test
    public void retryAfterMissingCatalogueListsEachPackageOnce() throws Exception {
        set(OfflineAreaManager.class, null, "instance", null);
        OfflineManageInfo all = engine.all;
        engine.all = null;
        OfflineAreaManager retried = OfflineAreaManager.getInstance();
        retried.bindDataManager();
        assertFalse(retried.initialize(1));

        engine.all = all;
        assertTrue(retried.initialize(1));
        assertEquals(1, retried.getCompletedAreas().size());
    }

    @Test
    public void leavingTheMapPausesOnlyRunningDownloads() {
        OfflineAreaItem beijing = item("北京");
        manager.startDownload(beijing);
        engine.listener.onOfflineStarted(beijing.areaInfo);

        manager.pauseRunningAreas();

        assertEquals(3, beijing.state);
        assertEquals(5, item("上海").state);
        assertEquals(Arrays.asList("download 北京", "pause 北京"), engine.calls);
        assertTrue(events.contains("changed"));
    }

    @Test
    public void deletedPackageCanBeDownloadedAgain() {
        OfflineAreaItem shanghai = item("上海");

        manager.deleteArea(shanghai);

        assertEquals(0, shanghai.state);
        assertTrue(manager.getCompletedAreas().isEmpty());
        assertEquals(Arrays.asList("delete 上海"), engine.calls);
        assertTrue(manager.startDownload(shanghai));
        assertEquals(Arrays.asList(shanghai), manager.getDownloadingAreas());
    }

    @Test
    public void sameVersionIsNotReloadedAndNoEngineFails() throws Exception {
        engine.all = list(area("广州"));
        assertTrue(manager.initialize(1));
        assertEquals(2, manager.getAllAreas().size());

        set(OfflineAreaManager.class, null, "instance", null);
        set(SolvevelManager.class, null, "offlineDataManager", null);
        OfflineAreaManager unbound = OfflineAreaManager.getInstance();
        unbound.bindDataManager();
        assertFalse(unbound.initialize(1));
    }
}
