/*
 * Checks that ShrinkFilesCommand deletes the folder of an account not in the login list and keeps
 * the listed account's folder. A sibling directory with one file is created before the command
 * runs.
 */
package ru.pelraro.logic.cmd;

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
import java.util.List;

import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.mailbox.cmd.Either;
import ru.pelraro.util.DirectoryRepository;

@RunWith(RobolectricTestRunner.class)
public class ShrinkFilesCommandTest {

    @Test
    public void removesTheFilesOfAccountsThatAreGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> logins = Arrays.asList("a@x.ru");
        DirectoryRepository.Folders folders = DirectoryRepository.from(context).getAccountsFolders(logins);
        File kept = folders.getAccountDirectories().get("a@x.ru");
        // Created beside the kept directory under the same parent, for a login not in the list.
        File gone = new File(kept.getParentFile(), "gone@x.ru");
        assertTrue(new File(gone, "images").mkdirs());
        assertTrue(new File(gone, "images/1.png").createNewFile());

        Either<?, ?> result = new ShrinkFilesCommand(context, folders, logins).execute(new DefaultExecutorProvider()).getOrThrow();

        // The result is a success carrying 1, with exactly one unlisted account directory present.
        assertEquals(Either.factory.success(1), result);
        assertFalse(gone.exists());
        assertTrue(kept.exists());
    }
}
