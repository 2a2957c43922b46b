/*
 * Tests FileStorageImpl on the Robolectric application context. It checks which paths count as
 * inside the app's private data directory, and that the per-account folders match the account
 * directory and image cache methods.
 */
package ru.pelraro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileStorageImplTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final FileStorageImpl storage = new FileStorageImpl(context);

    @Test
    public void onlyPathsInsideTheAppDataArePrivate() {
        File dataDir = new File(context.getApplicationInfo().dataDir);
        assertTrue(storage.isPrivate(new File(dataDir, "databases/content.db").getPath()));
        // This path begins with the data directory as text but its .. step leaves it, and the test
        // expects false, so a textual prefix alone does not make a path private.
        assertFalse(storage.isPrivate(new File(dataDir, "../other/file").getPath()));
        assertFalse(storage.isPrivate("/sdcard/Download/a.pdf"));
    }

    @Test
    public void accountFoldersAreTheAccountsCacheDirectories() {
        DirectoryRepository.Folders folders = storage.getAccountsFolders(Arrays.asList("a@x.ru", "b@x.ru"));
        assertEquals(storage.getAccountDirectory("b@x.ru"), folders.getAccountDirectories().get("b@x.ru"));
        // The image cache of an account is expected to lie under that account's directory as
        // reported in the folders map.
        assertTrue(storage.getImageCacheDir("a@x.ru").getPath().startsWith(folders.getAccountDirectories().get("a@x.ru").getPath()));
    }
}
