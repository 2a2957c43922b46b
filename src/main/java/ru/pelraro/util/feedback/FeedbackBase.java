/*
 * Builds and shows short user messages. A builder collects the text, display style and options,
 * then shows the message as a snackbar in an explicit host, else in the current activity found
 * through the application's lifecycle tracker, else as a toast. FeedbackBase holds the context and
 * tracker that each builder it creates receives, and subclasses decide which builder createBuilder
 * returns. SnackbarBuilder is the shared implementation, and its setters return self() so
 * subclasses keep chaining with their own builder type.
 */
package ru.pelraro.util.feedback;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.message.DisplayStyle;
import ru.pelraro.ui.message.MessageBuilder;
import ru.pelraro.utils.lifecycle.ActivityLifecycleTracker;

public abstract class FeedbackBase<T extends MessageBuilder> {
    private final Context context;
    private final ActivityLifecycleTracker lifecycleHandler;

    public FeedbackBase(Context context) {
        this.context = context;
        // The context is cast directly, so it must be a MailApplication; any other Context throws
        // ClassCastException here.
        lifecycleHandler = ((MailApplication) context).getLifecycleHandler();
    }

    public Context getContext() {
        return context;
    }

    public ActivityLifecycleTracker getLifecycleHandler() {
        return lifecycleHandler;
    }

    public abstract T createBuilder();

    private static class SnackbarPredicate implements ActivityLifecycleTracker.WeakActivityFunction<Boolean> {
        private final SnackbarParams params;

        @Override
        public Boolean apply(WeakReference<Activity> activityWeakReference) {
            // Returns false, letting the caller fall back to a toast, when there is no reference,
            // when the activity is gone, or when the activity cannot host snackbars.
            if (activityWeakReference != null) {
                Activity activity = activityWeakReference.get();
                if (activity instanceof SnackbarController) {
                    return ((SnackbarController) activity).enqueue(params);
                }
            }

            return Boolean.FALSE;
        }

        private SnackbarPredicate(SnackbarParams params) {
            this.params = params;
        }
    }

    public static class SnackbarBuilder<T extends MessageBuilder<T>> implements MessageBuilder<T> {
        private final Context context;
        private final ActivityLifecycleTracker lifecycleHandler;

        /**
         * A new builder starts with the short delay style, and useDefaultStyle switches it to the
         * long one.
         */
        private DisplayStyle displayStyle = ShortCloseSnackBarDelay.INSTANCE;
        private String text = null;
        private SnackbarController snackbarHost = null;
        private boolean pinned = false;
        private boolean noFallback = false;

        public SnackbarBuilder(Context context, ActivityLifecycleTracker lifecycleHandler) {
            this.context = context;
            this.lifecycleHandler = lifecycleHandler;
        }

        private boolean shownInHost(SnackbarParams params) {
            return snackbarHost != null && snackbarHost.enqueue(params);
        }

        private boolean shownByLifecycle(SnackbarParams params) {
            return lifecycleHandler.withActivity(new SnackbarPredicate(params))
                    .booleanValue();
        }

        // Falls back to a toast when pinned, or when no snackbar could be shown and fallback is enabled.
        @Override
        public void show() {
            SnackbarParams params = new SnackbarParams();
            params.setMessage(text);
            params.setDuration(displayStyle.getSnackbarDuration(context));
            // Order matters here. With null text nothing is shown and no snackbar is tried. When
            // pinned, only the toast is shown. Otherwise the host is tried first, the current
            // activity only if the host refused, and the toast only if both refused and
            // disableFallback was not called. Example: with no host, an activity that is not a
            // SnackbarController and noFallback false, the result is a toast.
            if (text != null && (pinned || (!shownInHost(params) && !shownByLifecycle(params) && !noFallback))) {
                Toast.makeText(context, text, displayStyle.getToastDuration()).show();
            }
        }

        @Override
        public T pin() {
            pinned = true;
            return self();
        }

        @Override
        public T disableFallback() {
            noFallback = true;
            return self();
        }

        @Override
        public T setDisplayStyle(DisplayStyle displayStyle) {
            this.displayStyle = displayStyle;
            return self();
        }

        @Override
        public T setSnackbarHost(SnackbarController snackbarHost) {
            this.snackbarHost = snackbarHost;
            return self();
        }

        @Override
        public T setText(String text) {
            this.text = text;
            return self();
        }

        @Override
        public T setTextResource(int text) {
            this.text = context.getString(text);
            return self();
        }

        @Override
        public T useDefaultStyle() {
            return setDisplayStyle(LongCloseSnackBarDelay.INSTANCE);
        }

        protected T self() {
            return (T) this;
        }
    }
}
