package com.uu.engine.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uu.engine.address.AddressLoader;
import com.uu.engine.address.CityData;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.place.Place;
import com.uu.engine.update.model.UpdateComponent;
import com.uu.engine.update.model.UpdateConfig;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.LocalServer;

/** The version check asks the product server and its answer becomes the update config. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static final String ANSWER = "{\"components\":[{\"code\":7,\"name\":\"view\",\"context\":\"map\"}],"
            + "\"target\":{\"code\":21,\"name\":\"2.1\",\"url\":\"http://127.0.0.1/uu.apk\"},"
            + "\"updater\":{\"updater_type\":%d,\"level\":7,\"title\":\"新版本\",\"tip_frequency\":0,"
            + "\"description\":\"修复\"}}";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        Application app = RuntimeEnvironment.getApplication();
        GlobalApplication.appContext = app;
        GlobalApplication.appKey = "key-1";
        GlobalApplication.versionName = "2.0";
        server.serveNetworkLayer(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void versionAnswerBecomesThePendingUpdate() {
        server.answer(200, String.format(ANSWER, 2));

        assertTrue(UpdateManager.getInstance().checkForUpdate());

        UpdateConfig config = UpdateManager.getInstance().getConfig();
        assertEquals(21, config.getTarget().getCode());
        assertEquals("http://127.0.0.1/uu.apk", config.getTarget().getUrl());
        assertEquals(7, config.getUpdater().getLevel());
        assertEquals(7, ((UpdateComponent) config.getComponents().get("view")).getCode());
        assertTrue(UpdateManager.getInstance().hasPendingUpdate());
        String uri = server.requests().get(0).uri;
        assertTrue(uri, uri.contains("/products") && uri.contains("key-1/2.0"));
    }

    @Test
    public void updaterTypeZeroIsNoUpdate() {
        server.answer(200, String.format(ANSWER, 0));

        assertFalse(UpdateManager.getInstance().checkForUpdate());
        assertFalse(UpdateManager.getInstance().hasPendingUpdate());
    }

    @Test
    public void serverErrorIsNoUpdate() {
        // The transport hands a non-200 body on as the answer; it names no target or updater.
        server.answer(500, "{\"message\":\"down\"}");

        assertFalse(UpdateManager.getInstance().checkForUpdate());
        UpdateConfig config = UpdateManager.getInstance().getConfig();
        assertTrue(config == null || config.getComponents().isEmpty());
    }

    @Test
    public void emptyAnswerLeavesNoConfig() {
        server.answer(200, "");

        assertFalse(UpdateManager.getInstance().checkForUpdate());
        assertNull(UpdateManager.getInstance().getConfig());
    }

    /** A downloaded address code list that breaks off after its first province keeps the cities loaded. */
    @Test
    public void brokenAddressCodeDownloadKeepsTheLoadedCities() throws Exception {
        ArrayList before = CityData.cities;
        ArrayList loaded = new ArrayList();
        loaded.add(new Place());
        CityData.cities = loaded;
        try {
            FileOutputStream out = new FileOutputStream(StoragePaths.getSearchDir() + "address_code.tmp");
            out.write("[{\"name\":\"A\",\"admin_code\":1},{\"name\":\"B\"}]".getBytes("UTF-8"));
            out.close();
            assertFalse(AddressLoader.loadCodeFromTemp());
            assertSame(loaded, CityData.cities);
        } finally {
            CityData.cities = before;
        }
    }
}
