package ru.pelraro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

public class FileSizeFormatterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesStepBy1024() {
        assertEquals("1023 B", FileSizeFormatter.formatFileSize(1023));
        assertEquals("1.5 KB", FileSizeFormatter.formatFileSize(1536));
        assertEquals("2.0 MB", FileSizeFormatter.formatFileSize(2 * 1024 * 1024));
    }

    @Test
    public void namesLoseUnsafeCharactersAndExtensions() {
        assertEquals("a_b_c.txt", FileSizeFormatter.toSafeFileName("a/b:c.txt"));
        assertEquals("report.v2", FileSizeFormatter.shortenName("report.v2.pdf"));
        assertEquals(".profile", FileSizeFormatter.shortenName(".profile"));
    }

    @Test
    public void directoriesAreCreatedWithParents() throws IOException {
        File dir = new File(tmp.getRoot(), "logs/radar");
        FileSizeFormatter.ensureDirectoryExists(dir);
        FileSizeFormatter.ensureDirectoryExists(dir);
        assertTrue(dir.isDirectory());
    }

    @Test(expected = IOException.class)
    public void aFileInTheWayFails() throws IOException {
        FileSizeFormatter.ensureDirectoryExists(tmp.newFile("taken"));
    }
}
