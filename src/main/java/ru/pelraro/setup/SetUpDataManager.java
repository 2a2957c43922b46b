/*
 * Registers CommonDataManager lazily. On first lookup, create builds a DataManagerImpl for the
 * last stored login and adds it as a lifecycle listener. It then tells ManagerListeners the
 * manager is ready and queues a main-thread task that attaches a PushFilterObserver.
 */
package ru.pelraro.setup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.ManagerListeners;
import ru.pelraro.logic.content.impl.DataManagerImpl;
import ru.pelraro.logic.pushfilters.PushFilterObserver;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.logic.sync.SyncCommandBuilderImpl;
import ru.pelraro.utils.Locator;

class SetUpDataManager extends LazySetUpServiceBase<CommonDataManager> {

    protected SetUpDataManager() {
        super(CommonDataManager.class);
    }

    @Override
    public CommonDataManager create(final MailApplication application) {
        DataManagerImpl manager = new DataManagerImpl(application, CommonDataManager.readLastLogin(application));
        application.getLifecycleHandler().addListener(manager);
        // The task runs on the main thread only after the current main-thread work, so it runs
        // after this create has returned. Its CommonDataManager.from lookup therefore does not
        // happen inside this initializer.
        new Handler(Looper.getMainLooper()).post(new InitSyncCmdBuilderTask(application));
        // ManagerListeners is looked up at the time of the first CommonDataManager lookup, not
        // during set-up, so it only has to be registered by then.
        application.getLocator().locate(ManagerListeners.class).notifyManagerReady(manager);
        return manager;
    }

    private static class InitSyncCmdBuilderTask implements Runnable {
        private final Context mContext;

        public InitSyncCmdBuilderTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // The cast expects the registered SyncCommandBuilder to be a SyncCommandBuilderImpl.
            // Any other implementation throws ClassCastException here, on the main thread.
            SyncCommandBuilderImpl syncCommandBuilder =
                    (SyncCommandBuilderImpl) Locator.from(mContext).locate(SyncCommandBuilder.class);
            CommonDataManager.from(mContext).registerObserver(new PushFilterObserver(syncCommandBuilder));
        }

    }
}
