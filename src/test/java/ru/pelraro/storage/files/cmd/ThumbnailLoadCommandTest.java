/*
 * Runs the command on a temporary folder that holds a file and a nested folder with its own file.
 * It checks that the command reports OK, deletes everything inside, nested content included, and
 * keeps the folder itself.
 */
package ru.pelraro.storage.files.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.pelraro.mailbox.cmd.CommandStatus;

public class ThumbnailLoadCommandTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void emptiesTheFolderAndKeepsIt() throws Exception {
        File downloads = folder.newFolder("downloads");
        assertTrue(new File(downloads, "a.pdf").createNewFile());
        File inner = new File(downloads, "inner");
        assertTrue(inner.mkdir());
        assertTrue(new File(inner, "b.jpg").createNewFile());

        // onExecute is called directly with a null argument, and the deletion still happens.
        CommandStatus<?> result = new ThumbnailLoadCommand(downloads).onExecute(null);

        assertTrue(result instanceof CommandStatus.OK);
        assertTrue(downloads.isDirectory());
        assertEquals(0, downloads.list().length);
    }
}
