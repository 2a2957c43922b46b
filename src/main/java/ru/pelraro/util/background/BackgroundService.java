package ru.pelraro.util.background;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service, should be used in order to perform background operations
 */
public abstract class BackgroundService extends IntentService {

    private final BackgroundServiceBinder binder;
    private final InitGate startGate;
    private final WakeLockHelper wakeLockHelper;

    /**
     * Creates an IntentService. Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public BackgroundService(String name, boolean useWakeLock, boolean useCommonDataManager) {
        // useWakeLock keeps the CPU awake while each intent is handled. useCommonDataManager holds
        // back starts until CommonDataManager has initialized.
        super(name);
        binder = new BackgroundServiceBinder(this);
        startGate = new InitGate(useCommonDataManager);
        wakeLockHelper = new WakeLockHelper(useWakeLock, name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A wake lock is created per intent. The finally block releases it and notifies a bound
        // caller even when doWork throws.
        WakeLockHelper.WakeLock wakeLock = wakeLockHelper.createWakeLock(this);
        try {
            wakeLock.acquire();
            // A null intent skips doWork but still goes through the release and finish steps.
            if (intent != null) {
                doWork(intent);
            }
        } finally {
            wakeLock.release();
            // Runs after doWork, so a bound caller's callback fires only once the intent has been
            // handled.
            binder.finishIntent(intent);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // While the gate is pending, START_NOT_STICKY is returned at once and the real start runs
        // later in onReady, whose result is discarded.
        return startGate.runWhenReady(this, new InitGate.StartCallback<Integer>() {
            @Override
            public void onReady() {
                BackgroundService.super.onStartCommand(intent, flags, startId);
            }

            @Override
            public Integer runIfReady() {
                return BackgroundService.super.onStartCommand(intent, flags, startId);
            }

            @Override
            public Integer runIfPending() {
                return START_NOT_STICKY;
            }
        });
    }

    /**
     * The same as a classic IntentService. The method is invoked only from a background thread
     */
    protected abstract void doWork(Intent intent);

}
