/*
 * Base class for setup steps whose work runs off the main thread. apply2 launches an AsyncTask,
 * and its doInBackground calls the subclass's onSetup.
 */
package ru.pelraro.setup;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;

public abstract class AsyncMailSetup implements SetupStep {

    @Override
    public void apply2(MailApplication context) {
        new AsyncSetupRunner(context).execute();
    }

    public abstract void onSetup(MailApplication application);

    private class AsyncSetupRunner extends AsyncTask<Void, Void, Void> {

        /**
         * Held weakly; if the application has been collected before the task runs, onSetup is
         * skipped.
         */
        private final WeakReference<MailApplication> appRef;

        private AsyncSetupRunner(MailApplication application) {
            this.appRef = new WeakReference<>(application);
        }

        @Override
        protected Void doInBackground(Void[] params) {
            MailApplication application = appRef.get();
            if (application == null) {
                return null;
            }
            onSetup(application);
            return null;
        }
    }
}
