/*
 * Wraps a ThreadActionHandler so that each thread edit action is first logged to analytics and
 * then passed to the wrapped handler. The factory methods tag every logged event with a fixed
 * source, "header" or "toolbar", so the same action can be told apart by where it was started.
 * isFlagged is only read through and is not logged.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.fragments.view.ThreadActionHandler;

public class ThreadEditActionLogger implements ThreadActionHandler {

    private final Context context;
    /**
     * The handler that does the real work; every action method calls it after logging.
     */
    private ThreadActionHandler delegate;
    private final String source;

    private ThreadEditActionLogger(Context context, ThreadActionHandler delegate, String source) {
        this.context = context;
        this.delegate = delegate;
        this.source = source;
    }

    /**
     * Construction goes only through these factories, so the source is always one of the two fixed
     * labels.
     */
    public static ThreadActionHandler forHeader(Context context, ThreadActionHandler delegate) {
        return new ThreadEditActionLogger(context, delegate, "header");
    }

    public static ThreadActionHandler forToolbar(Context context, ThreadActionHandler delegate) {
        return new ThreadEditActionLogger(context, delegate, "toolbar");
    }

    private void logEditAction(Context context, String eventAction, String eventLabel) {
        MailAppDependencies.analytics(context).threadEditLogAction(eventAction, eventLabel);
    }

    @Override
    public void delete() {
        logEditAction(context, "Delete", source);
        delegate.delete();
    }

    @Override
    public void toggleFlag() {
        // The label is chosen from the state before the toggle, e.g. a flagged thread logs
        // "Unflag" and then the delegate clears the flag.
        logEditAction(context, isFlagged() ? "Unflag" : "Flag", source);
        delegate.toggleFlag();
    }

    @Override
    public void markAsSpam() {
        logEditAction(context, "Spam", source);
        delegate.markAsSpam();
    }

    @Override
    public void archive() {
        logEditAction(context, "Archive", source);
        delegate.archive();
    }

    @Override
    public boolean isFlagged() {
        return delegate.isFlagged();
    }

    @Override
    public void move() {
        logEditAction(context, "Move", source);
        delegate.move();
    }
}
