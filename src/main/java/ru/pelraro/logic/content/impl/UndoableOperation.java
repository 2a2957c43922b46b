package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.MailBoxTask;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorRequest;
import ru.pelraro.logic.content.EditorRequestImpl;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.UndoableSubmitter;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Base for editor requests that submit commands through an UndoableSubmitter. Setters return
 * thisImpl() as T so calls chain on the concrete type.
 */
abstract class UndoableOperation<T extends UndoableOperation<?>> extends AccessCheckedAction<T> implements EditorRequestImpl<T> {
    private MailContentManager.Handler2<MailContentManager.CompletionListener> dialogConfig;
    private UndoableSubmitter submitter;
    private boolean silent;
    private UndoPreparedListener undoListener;
    private boolean undoEnabled;
    private MailContentManager.Handler2<MailContentManager.CompletionListener> callback;
    private Object target;

    public UndoableOperation(Context context, CommonDataManager commonDataManager) {
        super(context, commonDataManager);
    }

    @Override
    public T setSilent(boolean silent) {
        this.silent = silent;
        // thisImpl casts unchecked; T must be the subclass's own type for chaining to work.
        return thisImpl();
    }

    protected MailContentManager.Handler2<MailContentManager.CompletionListener> getDialogConfig() {
        return this.dialogConfig;
    }

    public UndoPreparedListener getUndoListener() {
        return this.undoListener;
    }

    public boolean isSilent() {
        return this.silent;
    }

    protected boolean isUndoEnabled() {
        return this.undoEnabled;
    }

    @Override
    public T withUndo(UndoPreparedListener undoPreparedListener) {
        this.undoListener = undoPreparedListener;
        // Undo stays enabled once set; no method here turns it off again.
        this.undoEnabled = true;
        return thisImpl();
    }

    <V> MailBoxTask submitUndoable(Command<?, ?> command, Class<V> cls) throws AccessibilityException {
        // setSubmitter must be called before any submission.
        UndoableSubmitter submitter = this.submitter;
        if (submitter != null) {
            MailBoxTask task = submitter.submit(command, cls);
            if (!undoEnabled) {
                // No undo is offered for the edit (a mark): it runs at once, and its completion
                // handler hears when it is done.
                task.setCallback(callback);
                task.flush();
            }
            return task;
        }
        // Raised whenever no submitter has been set.
        throw new RuntimeException("Cannot submit undoable command");
    }

    @Override
    public T setDialogConfig(MailContentManager.Handler2<MailContentManager.CompletionListener> dialogConfig) {
        this.dialogConfig = dialogConfig;
        return thisImpl();
    }

    @Override
    public T setSubmitter(UndoableSubmitter submitter) {
        this.submitter = submitter;
        return thisImpl();
    }

    /**
     * The handler told once the submitted edit is done.
     */
    @Override
    public T setCallback(MailContentManager.Handler2<MailContentManager.CompletionListener> callback) {
        this.callback = callback;
        return thisImpl();
    }

    protected MailContentManager.Handler2<MailContentManager.CompletionListener> getCallback() {
        return this.callback;
    }

    /**
     * The screen's access event hears whether the checks let the edit through; an event that is a
     * completion handler is the request's one.
     */
    @Override
    public T withAccessEvent(AccessCallBack accessEvent) {
        if (accessEvent instanceof MailContentManager.Handler2) {
            setCallback((MailContentManager.Handler2<MailContentManager.CompletionListener>) accessEvent);
        }
        return withAccessCallBack(new AccessCallBackHolder(getAccessCallBackHolder() != null
                ? getAccessCallBackHolder().getErrorListener() : null, accessEvent));
    }

    /**
     * The object the edit was started from (a screen or an event), kept with the request.
     */
    @Override
    public T withTarget(Object target) {
        this.target = target;
        return thisImpl();
    }

    protected Object getTarget() {
        return this.target;
    }
}
