/*
 * Checks the download command group against a shared cache directory that each test creates and
 * registers with the locator. A file already in that directory under the expected name is returned
 * as a success without any fetch. A URL with nothing cached ends in the unit failure value.
 */
package ru.pelraro.logic.cmd.filedownload;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;

import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.mailbox.cmd.Either;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadingCommandGroupTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private File cacheDir() {
        File dir = new File(context.getCacheDir(), "shared");
        dir.mkdirs();
        // The dynamic proxy answers only getSharedFileCacheDir, with the directory above. Every
        // other repository method returns null, so code that asks for any other directory gets
        // null in these tests.
        Locator.from(context).register(DirectoryRepository.class, (DirectoryRepository) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DirectoryRepository.class},
                (proxy, method, args) -> method.getName().equals("getSharedFileCacheDir") ? dir : null));
        return dir;
    }

    @Test
    public void aFileAlreadyInTheCacheIsServedWithoutDownloading() throws Exception {
        String url = "http://127.0.0.1:9/lib.js";
        // The name is the cache key the command is expected to look for: the URL's String hash
        // code, a dot, then the extension passed as the third constructor argument.
        File cached = new File(cacheDir(), url.hashCode() + ".js");
        try (FileWriter writer = new FileWriter(cached)) {
            writer.write("var a;");
        }

        Object result = new FileDownloadingCommandGroup(context, url, "js").execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals(Either.factory.success(cached), result);
    }

    @Test
    public void aFailedDownloadEndsInAFailure() throws Exception {
        cacheDir();

        // Nothing is cached for this URL and no server is started on this loopback port, so the
        // result depends on a download the test expects to fail.
        Object result = new FileDownloadingCommandGroup(context, "http://127.0.0.1:9/missing.js", "js")
                .execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals(Either.unitFailure(), result);
    }
}
