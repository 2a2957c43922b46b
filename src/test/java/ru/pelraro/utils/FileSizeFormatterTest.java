/*
 * Checks byte-size formatting and the file-name helpers of FileSizeFormatter.
 */
package ru.pelraro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileSizeFormatterTest {

    @Test
    public void sizesBelowAKilobyteStayInBytesAndLargerOnesChangeUnit() {
        assertEquals("1023 B", FileSizeFormatter.formatFileSize(1023));
        // 3 MiB switches to the MB unit; only the suffix is checked, so the number format may
        // vary.
        assertTrue(FileSizeFormatter.formatFileSize(3L * 1024 * 1024).endsWith(" MB"));
    }

    @Test
    public void namesAreMadeSafeAndShortenedKeepingTheExtension() {
        // Each of /, : and ? becomes an underscore, and the extension is kept.
        assertEquals("a_b_c_.txt", FileSizeFormatter.toSafeFileName("a/b:c?.txt"));
        assertEquals("short.pdf", FileSizeFormatter.shortenName("short.pdf"));
        // A long name keeps its first 17 characters, an ellipsis and the extension without its
        // dot.
        assertEquals("a-very-long-repor\u2026pdf", FileSizeFormatter.shortenName("a-very-long-report-of-the-year.pdf"));
    }
}
