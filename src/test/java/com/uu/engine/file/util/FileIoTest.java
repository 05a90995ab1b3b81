package com.uu.engine.file.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own file format: what each writer writes, its reader reads back. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FileIoTest {

    private static final String TEXT = "{\"name\":\"天安门 广场\",\"n\":1}\nline2";

    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dir = new File(app.getFilesDir(), "io");
    }

    @Test
    public void fileWrittenEncodedIsReadBackAndNotPlain() throws Exception {
        File file = new File(dir, "a/b/setting");

        assertTrue(FileIo.writeFileEncrypted(file, TEXT));

        assertEquals(TEXT, FileIo.readDecryptedFile(file));
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertFalse(stored, stored.contains("name"));
    }

    @Test
    public void rewriteReplacesTheWholeFile() {
        File file = new File(dir, "setting");
        FileIo.writeFileEncrypted(file, TEXT);

        FileIo.writeFileEncrypted(file, "{}");

        assertEquals("{}", FileIo.readDecryptedFile(file));
    }

    @Test
    public void privateFileWrittenEncodedIsReadBack() {
        assertTrue(FileIo.writeEncryptedPrivate(app, "tip_message", TEXT));

        assertEquals(TEXT, FileIo.readEncryptedPrivate(app, "tip_message"));
    }

    @Test
    public void missingFilesReadAsNull() {
        assertNull(FileIo.readDecryptedFile(new File(dir, "none")));
        assertNull(FileIo.readDecryptedFile(dir));
        assertNull(FileIo.readEncryptedPrivate(app, "none"));
    }

    @Test
    public void plainTextInAnEncodedFileReadsAsNull() throws Exception {
        File file = new File(dir, "plain");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("{not base64!}".getBytes(StandardCharsets.UTF_8));
        }

        assertNull(FileIo.readDecryptedFile(file));
    }

    @Test
    public void copiedStreamIsReadAsPlainText() {
        File file = new File(dir, "x/tags");

        FileIo.copyStreamToFile(new ByteArrayInputStream(TEXT.getBytes(StandardCharsets.UTF_8)), file);

        assertEquals(TEXT, FileIo.readText(file));
    }

    @Test
    public void writeIntoAFolderPathFails() {
        dir.mkdirs();

        assertFalse(FileIo.writeFileEncrypted(dir, TEXT));
    }
}
