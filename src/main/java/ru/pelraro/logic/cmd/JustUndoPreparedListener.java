package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.logic.content.MailContentManager;

/**
 * The undo listener an edit request sets on its submitted task: it passes the undo's course on to
 * the request's own listener, if any. A task submitted silently (no undo offered) whose request
 * asks for it drops the offer: its prepared undo is reported as cancelled.
 */
public class JustUndoPreparedListener implements UndoPreparedListener {
    private final MailContentManager dataManager;
    private final String login;
    private final boolean cancelIfSilent;
    private final boolean silent;
    private final UndoPreparedListener listener;

    public JustUndoPreparedListener(MailContentManager dataManager, String login, boolean cancelIfSilent, boolean silent) {
        this(dataManager, login, cancelIfSilent, silent, null);
    }

    public JustUndoPreparedListener(MailContentManager dataManager, String login, boolean cancelIfSilent, UndoPreparedListener listener) {
        this(dataManager, login, cancelIfSilent, false, listener);
    }

    public JustUndoPreparedListener(MailContentManager dataManager, String login, boolean cancelIfSilent, boolean silent,
            UndoPreparedListener listener) {
        this.dataManager = dataManager;
        this.login = login;
        this.cancelIfSilent = cancelIfSilent;
        this.silent = silent;
        this.listener = listener;
    }

    @Override
    public void onUndoPrepared() {
        if (cancelIfSilent && silent) {
            onUndoCancelled();
        } else if (listener != null) {
            listener.onUndoPrepared();
        }
    }

    @Override
    public void onUndoCancelled() {
        if (listener != null) {
            listener.onUndoCancelled();
        }
    }

    @Override
    public void onUndoRun(Context context) {
        if (listener != null) {
            listener.onUndoRun(context);
        }
    }
}
