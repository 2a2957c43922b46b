package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.cmd.MailBoxTask;
import ru.pelraro.logic.cmd.MoveMessagesCommand;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.UndoableSubmitter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CompletionObserver;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ParamsCommandGroup;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.utils.Locator;

/**
 * Submits an edit so that it can be undone: the stored part of its command group (the commands
 * before the first server request) runs at once on the request arbiter, so the lists show the
 * edit; the server requests (or a command that is not a group, whole) are held back while the
 * undo is offered. Flush runs them, undo drops them and puts a move's stored letters back (the
 * undo's listener then loads the folder again from the server, which kept the letters). The
 * task's undo listener hears that the undo is ready soon after it is set, then either that the
 * undo ran or that its chance is gone. The undo's
 * snackbar flushes the task when it hides; the task flushes itself once the undo time has passed
 * since the undo was ready, so the edit reaches the server when the screen that offered it stopped
 * and removed its snackbar unreported.
 */
public class UndoableSubmitterImpl implements UndoableSubmitter {

    private final Context context;

    public UndoableSubmitterImpl(Context context) {
        this.context = context;
    }

    @Override
    public <V> MailBoxTask submit(Command<?, ?> command, Class<V> resultClass) {
        return new HeldTask(context, command);
    }

    private static class HeldTask implements MailBoxTask {

        private final Context context;
        private final Command<?, ?> command;
        private UndoPreparedListener listener;
        private MailContentManager.Handler2<MailContentManager.CompletionListener> callback;
        private ObservableFuture<?> running;
        private boolean done;
        private boolean released;
        private boolean parked;

        HeldTask(Context context, Command<?, ?> command) {
            this.context = context;
            this.command = command;
            if (command instanceof ParamsCommandGroup) {
                ((ParamsCommandGroup<?, ?>) command).setHold(this::holds);
                running = command.execute(Locator.locate(context, RequestArbiter.class));
            }
        }

        /** The group stops before a server request until flush, and then waits to be run again. */
        private synchronized boolean holds(Command<?, ?> next) {
            parked = !released && next instanceof NetworkCommand;
            return parked;
        }

        /** Whether flush must run the command: a group stopped at its hold, or a command not run yet. */
        private synchronized boolean release() {
            released = true;
            return parked || !(command instanceof ParamsCommandGroup);
        }

        /**
         * The listener hears that the undo is ready on the main thread once the work queued there
         * has run: the dialog that started the edit first hands its event to the screen that
         * offers the undo (it posts that when the edit is submitted).
         */
        @Override
        public void setUndoPreparedListener(UndoPreparedListener undoPreparedListener) {
            listener = undoPreparedListener;
            if (listener != null) {
                Handler main = new Handler(Looper.getMainLooper());
                main.post(() -> main.post(() -> {
                    undoPreparedListener.onUndoPrepared();
                    main.postDelayed(this::flush, BaseSettingsActivity.getUndoTimeout(context));
                }));
            }
        }

        @Override
        public void setCallback(MailContentManager.Handler2<MailContentManager.CompletionListener> callback) {
            this.callback = callback;
        }

        @Override
        public void undo() {
            if (!finish()) {
                return;
            }
            // A move's stored letters go back before the listener hears of the undo.
            if (command instanceof MoveMessagesCommand) {
                ((MoveMessagesCommand) command).restoreInDb().execute(Locator.locate(context, RequestArbiter.class))
                        .observe(Schedulers.mainThread(), new CompletionObserver<Object>() {
                            @Override
                            public void onComplete() {
                                undone();
                            }
                        });
            } else {
                undone();
            }
        }

        private void undone() {
            if (listener != null) {
                listener.onUndoRun(context);
            }
        }

        @Override
        public void flush() {
            if (finish()) {
                if (release()) {
                    running = command.execute(Locator.locate(context, RequestArbiter.class));
                }
                if (callback != null) {
                    // A group not stopped at its hold runs on to its end in its first run.
                    running.observe(Schedulers.mainThread(), new CompletionObserver<Object>() {
                        @Override
                        public void onComplete() {
                            callback.handle(MailContentManager.CompletionListener::onCompleted);
                        }
                    });
                }
                if (listener != null) {
                    listener.onUndoCancelled();
                }
            }
        }

        private synchronized boolean finish() {
            if (done) {
                return false;
            }
            done = true;
            return true;
        }
    }
}
