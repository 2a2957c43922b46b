package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.cmd.MailBoxTask;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.UndoableSubmitter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.utils.Locator;

/**
 * Submits an edit so that it can be undone: its command is held back while the undo is offered;
 * flush runs it on the request arbiter, undo drops it. The task's undo listener hears that the
 * undo is ready as soon as it is set, then either that the undo ran or that its chance is gone.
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

        @Override
        public void setUndoPreparedListener(UndoPreparedListener undoPreparedListener) {
            listener = undoPreparedListener;
            if (listener != null) {
                listener.onUndoPrepared();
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
