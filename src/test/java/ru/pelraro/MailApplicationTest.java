package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.systemaddressbook.AccountTypeHolder;
import ru.pelraro.util.LogBufferProvider;
import ru.pelraro.util.MemoryLogHandler;
import ru.pelraro.utils.lifecycle.ActivityLifecycleTracker;

/**
 * The application starts as the start runs it: against the mail server stand-in, every set-up
 * step of the registry, no exception thrown or printed (the host prints the failures of the
 * system services that it lacks).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MailApplicationTest {

    /** Exceptions of the set-up steps that run off the main thread (AsyncMailSetup). */
    private static final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static Thread.UncaughtExceptionHandler previousHandler;
    private static PrintStream previousErr;

    @BeforeClass
    public static void recordExceptions() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Only the set-up's threads: an earlier test's executors may still be shutting down in this JVM.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread.getName().startsWith("AsyncTask")) {
                uncaught.add(throwable);
            }
        });
        previousErr = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                printed.write(b);
                previousErr.write(b);
            }
        }, true));
    }

    @AfterClass
    public static void tearDown() {
        System.setErr(previousErr);
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void startRunsTheRegistrySteps() throws Exception {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        assertEquals("com.my.mail", AccountTypeHolder.getAccountType());
        LogBufferProvider logs = app.getLocator().locate(LogBufferProvider.class);
        assertTrue(logs instanceof MemoryLogHandler);
        assertTrue(logs.getLogs().toString().contains("Logging initiated"));
        app.getLocator().locate(PinValidationService.class);
        assertTrue(app.getLifecycleHandler() instanceof ActivityLifecycleTracker);

        // AsyncTask runs the background steps one after another: this task ends after them.
        FutureTask<Void> afterBackgroundSteps = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterBackgroundSteps);
        afterBackgroundSteps.get(30, TimeUnit.SECONDS);
        assertEquals(Collections.emptyList(), uncaught);
        String err;
        synchronized (printed) {
            err = printed.toString();
        }
        assertFalse(err, err.contains("\tat "));
    }
}
