/*
 * Initialises the L logger to write one file in a temporary folder through a single-thread
 * executor, logs a debug line and drains the executor. It then checks the line's format in the
 * file and the start flag in the preferences. Next it has the callback deny storage, changes the
 * logging types and checks that target 2 is set while file logging is off.
 */
package com.vk.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.vk.log.settings.FileSettings;
import com.vk.log.settings.LoggerSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The callback reads this field on every check, so changing it later changes what the logger
     * sees.
     */
    private boolean storageAllowed = true;

    private final L.Callback callback = new L.Callback() {
        @Override public void onLoggerArchivingComplete(String path, boolean isSuccess) { }
        @Override public boolean onLoggerCheckStoragePermissions() { return storageAllowed; }
        @Override public void onLoggerCaptureComplete(String path) { }
    };

    @Test
    public void logLineGoesToOneFileTarget() throws Exception {
        File dir = tmp.newFolder("logs");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("log_test", 0);
        // The file settings point into the temporary folder, and the same executor is later
        // drained before the file is read.
        L.INSTANCE.initialize(new LoggerSettings(new FileSettings(dir.getPath(), "app.log", "", null), prefs, executor,
                Collections.singletonList("app.log"), true, false, Collections.emptyMap()), callback);

        L.changeTypeLogging(4);
        L.d("hello", 1);
        // shutdown() still runs the tasks already queued, and awaitTermination waits up to five
        // seconds for the write to finish before the file is read.
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);

        String text = new String(Files.readAllBytes(new File(dir, "app.log").toPath()), "UTF-8");
        // The line carries tab-separated fields, including level D and the calling class's simple
        // name.
        assertTrue(text, text.contains("\tD\tLTest"));
        // The message "hello" and argument 1 come out as "hello 1 " followed by a newline, with a
        // space after the argument.
        assertTrue(text, text.contains("hello 1 \n"));
        // The preferences passed in settings record that logging has started.
        assertTrue(prefs.getBoolean("isStartLogging", false));

        storageAllowed = false;
        // With storage denied, file logging is off even though target 2 is still registered.
        L.changeTypeLogging(2, 4);
        assertTrue(L.INSTANCE.hasTarget(2));
        assertFalse(L.isLoggingToFile());
    }
}
