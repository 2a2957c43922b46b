package ru.pelraro;

import ru.pelraro.data.dao.OrmContentProvider;
import androidx.work.impl.WorkManagerImpl;

/**
 * The manifest's application as Robolectric runs it: every test creates the application anew in
 * one process, so WorkManager's process-wide instance is let go before the set-up steps
 * initialise it again.
 */
public class TestMailApplication extends MailApplication {

    @Override
    public void onCreate() {
        WorkManagerImpl.setDelegate(null);
        forgetDatabaseHelpers();
        super.onCreate();
    }

    /**
     * The database helpers are held per authority for the whole process; each test's application
     * starts on its own fresh database.
     */
    private static void forgetDatabaseHelpers() {
        try {
            java.lang.reflect.Field helpers = OrmContentProvider.class.getDeclaredField("sHelpers");
            helpers.setAccessible(true);
            ((java.util.Map<?, ?>) helpers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
