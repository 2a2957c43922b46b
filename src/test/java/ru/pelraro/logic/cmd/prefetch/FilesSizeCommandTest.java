/*
 * Creates two temporary files of three and five bytes plus a path that is never created. It checks
 * that the size command adds up only the existing ones: 3 + 5 = 8.
 */
package ru.pelraro.logic.cmd.prefetch;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesSizeCommandTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void sumsExistingFilesAndSkipsMissingOnes() throws Exception {
        File a = dir.newFile("a");
        Files.write(a.toPath(), new byte[3]);
        File b = dir.newFile("b");
        Files.write(b.toPath(), new byte[5]);
        File missing = new File(dir.getRoot(), "missing");
        FilesSizeCommand command = new FilesSizeCommand(new HashSet<>(Arrays.asList(a, b, missing)));
        // The command is run directly with a null argument rather than through an executor, and
        // the missing file adds nothing instead of raising an error.
        assertEquals(8L, (long) command.onExecute(null));
    }
}
