/*
 * Exercises the pieces of the database shrink in isolation: DbTransfer's handling of its transfer
 * function, FileSwapper's exchange of two files through a ".bck" backup, and DbFileSwap's deletion
 * of both files. Files live in a JUnit TemporaryFolder that is removed after each test.
 */
package ru.pelraro.logic.shrink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShrinkTransferTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void missingTransferFunctionGivesFailure() {
        // With a null transfer function, runTransfer returns a Failure instead of throwing; the
        // failure's TransferException records NullPointerException as the class that failed.
        TransferResult result = new DbTransfer<SQLiteOpenHelper>(null, null, null).runTransfer(new TransferParams());

        assertFalse(TransferResult.isSuccess(result));
        Exception exception = ((TransferResult.Failure) result).getException();
        assertEquals(NullPointerException.class, ((TransferException) exception).getClassFailed());
    }

    @Test
    public void transferFunctionGetsParamsAndGivesResult() {
        final TransferParams params = new TransferParams();
        final TransferResult success = new TransferResult.Success();
        // The lambda returns the Success only when handed the very params object passed to
        // runTransfer, so assertSame also proves the params are passed through unchanged.
        DbTransfer<SQLiteOpenHelper> transfer = new DbTransfer<>(null, null,
                (source, destination, given) -> given == params ? success : null);

        assertSame(success, transfer.runTransfer(params));
        assertTrue(TransferResult.isSuccess(success));
    }

    @Test
    public void swapFilesExchangesContents() throws Exception {
        File first = write("a.db", "old");
        File second = write("swap_db", "new");

        // After a successful swap each path holds the other's former content, and no ".bck" backup
        // of the first file remains.
        assertTrue(new FileSwapper().swapFiles(first.getPath(), second.getPath()));

        assertEquals("new", read(first));
        assertEquals("old", read(second));
        assertFalse(new File(first.getPath() + ".bck").exists());
    }

    @Test
    public void failedSwapRestoresFirstFile() throws Exception {
        File first = write("a.db", "old");
        File missing = new File(folder.getRoot(), "swap_db");

        // The second file does not exist, so the swap reports false; the first file must keep
        // "old" and its backup must be gone.
        assertFalse(new FileSwapper().swapFiles(first.getPath(), missing.getPath()));

        assertEquals("old", read(first));
        assertFalse(new File(first.getPath() + ".bck").exists());
    }

    @Test
    public void deleteBothTriesSecondEvenWhenFirstIsAbsent() throws Exception {
        File second = write("b", "x");
        // The first path names a file that was never created.
        DbFileSwap swap = new DbFileSwap(new File(folder.getRoot(), "absent").getPath(), second.getPath());

        // deleteBoth reports false because the first file is absent, yet still deletes the second
        // file.
        assertFalse(swap.deleteBoth());
        assertFalse(second.exists());
    }

    /**
     * Writes text as UTF-8 to a new file in the temporary folder and returns it.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
