/*
 * Tests that AttachmentsEditor combines the original parts, added files and removals into its
 * result. It also checks that its saved state can rebuild an editor that keeps working.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;

@RunWith(RobolectricTestRunner.class)
public class AttachmentsEditorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a virtual attachment whose part id is the given id and whose name is that id plus
     * ".txt".
     */
    private static MailAttacheEntry part(String partId) {
        Attach attach = new Attach();
        attach.setPartId(partId);
        attach.setName(partId + ".txt");
        return new MailAttacheEntryVirtual(attach);
    }

    @Test
    public void addedFileJoinsTheResultAndRemovedPartIsReported() throws Exception {
        // 1500 bytes are written so the expected total size has a known file share.
        File file = folder.newFile("report.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1500]);
        }
        MailAttacheEntry first = part("1");
        MailAttacheEntry second = part("2");
        AttachmentsEditor editor = new AttachmentsEditor(new ArrayList<>(Arrays.asList(first, second)));

        // The added file is expected after the originals, with its path kept and the content type
        // application/pdf for a .pdf name.
        editor.addFile(file, RuntimeEnvironment.getApplication().getContentResolver());
        editor.removeEntry(second);

        ArrayList<MailAttacheEntry> result = editor.getResultAttachments();
        assertEquals(2, result.size());
        assertEquals(first, result.get(0));
        MailAttacheEntryLocalFile added = (MailAttacheEntryLocalFile) result.get(1);
        assertEquals(file.getAbsolutePath(), added.getFilePath());
        assertEquals("application/pdf", added.getContentType());
        // Removing an original part reports its part id, and the total size is the 1500 file bytes
        // plus the first part's size.
        assertEquals(Collections.singletonList("2"), editor.getRemovedPartIds());
        assertEquals(1500 + first.getFileSizeInBytes(), editor.getTotalSize(result));
        assertTrue(editor.hasChanges());
    }

    @Test
    public void removedPartAddedBackAfterRestoreIsInTheResult() {
        MailAttacheEntry first = part("1");
        MailAttacheEntry second = part("2");
        AttachmentsEditor editor = new AttachmentsEditor(new ArrayList<>(Arrays.asList(first, second)));
        editor.removeEntry(second);

        // The editor is rebuilt from the first editor's state; adding back the removed part puts
        // it after the first part in the result.
        AttachmentsEditor restored = new AttachmentsEditor(editor.getState());
        restored.addAttachment(second);

        assertEquals(Arrays.asList(first, second), restored.getResultAttachments());
    }
}
