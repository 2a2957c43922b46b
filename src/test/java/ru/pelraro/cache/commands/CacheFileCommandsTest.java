/*
 * Checks the file cache commands: reading a missing or empty file gives ERROR, and a saved text
 * reads back unchanged. CheckInCacheCommand reports a hit, with the File as its data, only once
 * the named file in the folder has content.
 */
package ru.pelraro.cache.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

public class CacheFileCommandsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ExecutorProvider provider = new DefaultExecutorProvider();

    @Test
    public void savedBonusesAreReadBack() throws Exception {
        File file = new File(folder.getRoot(), "bonus.json");
        // The file does not exist yet, so the first read is an error.
        assertTrue(new BonusReadFromCacheCommand(file).execute(provider).getOrThrow() instanceof CommandStatus.ERROR);
        assertTrue(new BonusSaveToCacheCommand(file, "[1]").execute(provider).getOrThrow() instanceof CommandStatus.OK);
        CommandStatus<?> read = new BonusReadFromCacheCommand(file).execute(provider).getOrThrow();
        assertTrue(read instanceof CommandStatus.OK);
        assertEquals("[1]", read.getData());
    }

    @Test
    public void emptyFileIsNotACacheHit() throws Exception {
        // newFile creates the file with zero length, so it exists but is empty.
        File empty = folder.newFile("empty");
        assertTrue(new CheckInCacheCommand(folder.getRoot(), "empty").execute(provider).getOrThrow() instanceof CommandStatus.ERROR);
        assertTrue(new BonusReadFromCacheCommand(empty).execute(provider).getOrThrow() instanceof CommandStatus.ERROR);
        Files.writeString(empty.toPath(), "x");
        CommandStatus<?> hit = new CheckInCacheCommand(folder.getRoot(), "empty").execute(provider).getOrThrow();
        // After one byte is written, the same check returns the file under the folder with the
        // given name.
        assertEquals(empty, hit.getData());
    }
}
