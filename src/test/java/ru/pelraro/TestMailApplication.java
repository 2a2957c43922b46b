package ru.pelraro;

import ru.pelraro.data.dao.OrmContentProvider;
import androidx.work.impl.WorkManagerImpl;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.Shadows;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.utils.Locator;

/**
 * The manifest's application as Robolectric runs it: every test creates the application anew in
 * one process, so WorkManager's process-wide instance is let go before the set-up steps
 * initialise it again.
 */
public class TestMailApplication extends MailApplication {

    @Override
    public void onCreate() {
        forgetWorkManager();
        forgetDatabaseHelpers();
        forgetFileProviderRoots();
        forgetWidgetRepository();
        super.onCreate();
        awaitConfigurationLoad();
    }

    /**
     * The test's end is the process's end: the arbiter's and WorkManager's pools stop, as they do
     * when the process dies (left running, every test's pools would stay with the one JVM until
     * the system refuses it new threads). The arbiter's commands are given time to end, so none
     * still running (a command group's own commands) posts its result into the next test.
     */
    @Override
    public void onTerminate() {
        awaitAsyncSetups();
        Locator.from(this).locate(RequestArbiter.class).stopAndAwait(2, TimeUnit.SECONDS);
        WorkManagerImpl workManager = WorkManagerImpl.getInstance();
        if (workManager != null) {
            for (Executor executor : new Executor[] {workManager.getConfiguration().getExecutor(),
                    workManager.getConfiguration().getTaskExecutor()}) {
                ((ExecutorService) executor).shutdownNow();
            }
        }
        super.onTerminate();
    }

    /**
     * The start's async set-up steps (AsyncMailSetup, one after another on AsyncTask's serial
     * executor) end with the test, so none of them sends this application's broadcasts (the
     * widget's first refresh) while the next test's application is being made.
     */
    private static void awaitAsyncSetups() {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * As on a phone, the start ends when the configuration's first load has reached its listeners
     * (on the main thread); a test then works on the started application.
     */
    private void awaitConfigurationLoad() {
        boolean[] loaded = new boolean[1];
        InitConfigurationRepoManager.getInstance(this).addListener(() -> loaded[0] = true);
        long deadline = System.currentTimeMillis() + 10_000;
        while (!loaded[0] && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The file provider keeps the shared folders it read per authority for the whole process; each
     * test's application has folders of its own.
     */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * WorkManager keeps the instance it first made for the whole process (with the first test's
     * application, whose workers would then run on that application's services); each test's
     * application initialises its own.
     */
    private static void forgetWorkManager() {
        WorkManagerImpl.setDelegate(null);
        try {
            java.lang.reflect.Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The home-screen widget's repository is made once for the whole process, with the preferences
     * and hosts of the application that first asked; each test's application makes its own.
     */
    private static void forgetWidgetRepository() {
        try {
            java.lang.reflect.Field repository = ru.pelraro.search.portalwidget.util.PortalDependencies.class
                    .getDeclaredField("sharedRepository");
            repository.setAccessible(true);
            repository.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The database helpers, per authority and the address book's, and the grants' Room database are
     * held for the whole process; each test's application starts on its own fresh database.
     */
    private static void forgetDatabaseHelpers() {
        try {
            java.lang.reflect.Field helpers = OrmContentProvider.class.getDeclaredField("sHelpers");
            helpers.setAccessible(true);
            ((java.util.Map<?, ?>) helpers.get(null)).clear();
            java.lang.reflect.Field contacts = ru.pelraro.data.contact.ContactsProvider.class.getDeclaredField("sHelper");
            contacts.setAccessible(true);
            contacts.set(null, null);
            java.lang.reflect.Field room = ru.pelraro.room.RoomDB.class.getDeclaredField("instance");
            room.setAccessible(true);
            room.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
