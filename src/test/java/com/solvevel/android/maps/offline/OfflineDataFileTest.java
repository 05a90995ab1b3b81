package com.solvevel.android.maps.offline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** An offline package file that readers and the download share through one instance. */
public class OfflineDataFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void anotherThreadCanDeleteTheFileAfterItsStreamWasHandedOut() throws Exception {
        final OfflineDataFile file = OfflineDataFile.getInstance(new File(dir.getRoot(), "area").getPath());
        assertNotNull(file.openInputStream());
        Thread deleter = new Thread(new Runnable() {
            public void run() {
                file.delete();
            }
        });
        deleter.setDaemon(true);
        deleter.start();
        deleter.join(5000);
        assertFalse(deleter.isAlive());
    }
}
