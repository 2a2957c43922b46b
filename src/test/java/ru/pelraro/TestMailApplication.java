package ru.pelraro;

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
        super.onCreate();
    }
}
