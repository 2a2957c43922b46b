package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.cmd.MailBoxTask;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.UndoableSubmitter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.utils.Locator;

/**
 * Submits an edit so that it can be undone: its command is held back while the undo is offered;
 * flush runs it on the request arbiter, undo drops it. The task's undo listener hears that the
 * undo is ready soon after it is set, then either that the undo ran or that its chance is gone.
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
        private boolean done;

        HeldTask(Context context, Command<?, ?> command) {
            this.context = context;
            this.command = command;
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
                main.post(() -> main.post(undoPreparedListener::onUndoPrepared));
            }
        }

        @Override
        public void undo() {
            if (finish() && listener != null) {
                listener.onUndoRun(context);
            }
        }

        @Override
        public void flush() {
            if (finish()) {
                command.execute(Locator.locate(context, RequestArbiter.class));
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
