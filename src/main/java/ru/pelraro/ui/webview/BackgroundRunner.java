/*
 * Runs work on SafeTaskExecutor, using the activity's application context. If the work throws, the
 * user sees a long toast with the webview_inflate_failed message and the activity is finished.
 */
package ru.pelraro.ui.webview;

import android.app.Activity;
import android.widget.Toast;

import com.my.mail.R;

import java.util.concurrent.Callable;

import ru.pelraro.ui.fragments.utils.SafeTaskExecutor;
import ru.pelraro.utils.safeutils.SafeErrorHandler;

public class BackgroundRunner {


    private final Activity activity;

    public BackgroundRunner(Activity activity) {
        this.activity = activity;
    }

    /**
     * The Runnable is wrapped in a Callable that returns null, and the task runs only once start
     * is called at the end of the chain.
     */
    public void runInBackground(final Runnable runnable) {
        SafeTaskExecutor.from(activity.getApplicationContext())
                .submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        runnable.run();
                        return null;
                    }
                })
                .onError(new SafeErrorHandler<Throwable, Void>() {
                    @Override
                    public Void call(Throwable throwable) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.webview_inflate_failed), Toast.LENGTH_LONG).show();
                        activity.finish();
                        return null;
                    }
                }).start();
    }

}
