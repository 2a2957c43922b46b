/*
 * Checks how LoadAttachEntriesCommand turns attachment sources into entries. A real file path
 * becomes a local entry with its name, size and MIME type. A content URI becomes a remote entry. A
 * repeated path appears only once.
 */
package ru.pelraro.logic.cmd.attachments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryRemote;

@RunWith(RobolectricTestRunner.class)
public class LoadAttachEntriesCommandTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pathsBecomeLocalEntriesAndContentUrisRemoteOnes() throws Exception {
        // A 3-byte ".txt" file, so the local entry should report a size of 3 and the type
        // text/plain.
        File file = folder.newFile("notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3]);
        }
        String path = file.getAbsolutePath();
        // The path is given twice, around a content URI from a provider that isn't registered
        // here.
        LoadAttachEntriesCommand command = new LoadAttachEntriesCommand(
                RuntimeEnvironment.getApplication().getContentResolver(),
                Arrays.asList(path, "content://unknown.provider/docs/plan.doc", path));

        // onExecute is called directly on the test thread, with null for its argument.
        List<MailAttacheEntry> entries = command.onExecute(null);

        // The repeated path gives one entry.
        assertEquals(2, entries.size());
        MailAttacheEntryLocalFile local = (MailAttacheEntryLocalFile) entries.get(0);
        assertEquals("notes.txt", local.getFullName());
        assertEquals(3, local.getFileSizeInBytes());
        assertEquals("text/plain", local.getContentType());
        // For the unregistered provider, the entry is still remote, takes its name from the URI's
        // last segment and reports size 0.
        assertTrue(entries.get(1) instanceof MailAttacheEntryRemote);
        assertEquals("plan.doc", entries.get(1).getFullName());
        assertEquals(0, entries.get(1).getFileSizeInBytes());
    }
}
