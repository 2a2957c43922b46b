/*
 * Archives a log folder on a FileManager backed by a single-thread executor and waits for it to
 * finish. It then checks three things: the callback reported success once, the zip entries are
 * paths relative to the folder, and the archived sources, including a subdirectory, were deleted.
 * tiny.log, at 2 bytes, is the file that must not appear in the archive.
 */
package com.vk.log.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class FileArchiverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void logsAreZippedWithRelativeNamesAndRemoved() throws Exception {
        File dir = tmp.newFolder("logs");
        // "line one\n" is 9 bytes, well above the size cut, so this file is archived.
        Files.write(new File(dir, "app.log").toPath(), "line one\n".getBytes());
        // A listed directory is archived through its files, so its entry shows up as /old/a.log.
        File sub = new File(dir, "old");
        sub.mkdirs();
        Files.write(new File(sub, "a.log").toPath(), "line two\n".getBytes());
        Files.write(new File(dir, "tiny.log").toPath(), "ab".getBytes());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        List<Boolean> results = new ArrayList<>();

        // The names are relative to the base directory. The callback only keeps the success flag.
        FileArchiver archiver = new FileArchiver(dir.getPath(), Arrays.asList("app.log", "old", "tiny.log"),
                "logs", new FileManager(executor), (path, isSuccess) -> results.add(isSuccess));
        // The work runs on the executor, so it is shut down and awaited before anything is
        // checked.
        archiver.archive();
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);

        // A single true means exactly one callback, and it reported success.
        assertEquals(Collections.singletonList(true), results);
        List<String> names = new ArrayList<>();
        // try-with-resources closes the zip before the file is checked and deleted.
        try (ZipFile zip = new ZipFile(archiver.getArchivePath())) {
            for (ZipEntry e : Collections.list(zip.entries())) names.add(e.getName());
        }
        // Sorting makes the check independent of entry order. Each name is relative to the folder
        // and starts with a slash.
        Collections.sort(names);
        // files under 4 bytes are left out of the archive
        assertEquals(Arrays.asList("/app.log", "/old/a.log"), names);
        assertFalse(new File(dir, "app.log").exists());
        // The directory is deleted along with its file, not just emptied.
        assertFalse(sub.exists());
        // The archive file exists and has content.
        assertTrue(new File(archiver.getArchivePath()).length() > 0);
    }
}
