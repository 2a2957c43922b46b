/*
 * Drives an AttachSourceHandler made by its factory on the Robolectric application, with a
 * callback that collects attached entries and failed names into two lists. The test writes a
 * five-byte file to the cache directory and offers it together with a path that does not exist. It
 * expects one entry whose name and size come from the real file, and one failure for the missing
 * path.
 */
package ru.pelraro.attach;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;

/**
 * Files picked for a letter become its attachments; a picked file that is gone is reported by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachSourceHandlerTest {

    private final List<MailAttacheEntry> attached = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();

    private final AttachSourceHandler.Callback callback = new AttachSourceHandler.Callback() {
        @Override
        public void attachEntries(List<? extends MailAttacheEntry> attaches) {
            attached.addAll(attaches);
        }

        // Skipped attachments are ignored here, so a skip would show up only as a missing entry in
        // attached.
        @Override
        public void onAttachSkipped(String name, long size) {
        }

        @Override
        public void onAttachFailed(String name) {
            failed.add(name);
        }
    };

    @Test
    public void pickedFilesAreAttachedAndAGoneOneIsReported() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("12345".getBytes("UTF-8"));
        }
        AttachSourceHandler handler = new AttachSourceHandler.Factory(RuntimeEnvironment.getApplication()).create(callback);

        handler.addFromFiles(Arrays.asList(file.getAbsolutePath(), "/gone/photo.jpg"));

        assertEquals(1, attached.size());
        assertEquals("report.txt", attached.get(0).getFullName());
        assertEquals(5L, attached.get(0).getFileSizeInBytes());
        // Only the last path segment is reported for the missing file, not its full path.
        assertEquals(Arrays.asList("photo.jpg"), failed);
    }
}
