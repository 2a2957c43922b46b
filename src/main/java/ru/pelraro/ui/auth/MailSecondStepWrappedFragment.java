/*
 * Web login fragment that defers its root view binding: the base bindRootView is handed to a
 * BackgroundRunner tied to the host activity instead of running directly.
 */
package ru.pelraro.ui.auth;

import android.view.View;

import ru.pelraro.auth.webview.WebDefaultFragment;
import ru.pelraro.ui.webview.BackgroundRunner;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V,
        logTag = "MailSecondStepWrappedFragment")
public class MailSecondStepWrappedFragment extends WebDefaultFragment {
    @Override
    protected void bindRootView(final View rootView) {
        new BackgroundRunner(getActivity()).runInBackground(new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches WebDefaultFragment's binding from inside the
                // anonymous Runnable.
                MailSecondStepWrappedFragment.super.bindRootView(rootView);
            }
        });
    }
}
