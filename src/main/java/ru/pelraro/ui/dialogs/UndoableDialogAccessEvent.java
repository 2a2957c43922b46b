/*
 * Base for access events that run an undoable action and then finish through the owning dialog.
 * access gets the action from the subclass and keeps it. Completion sets the owner's OK result,
 * with an "extra_undo" key under which this event is registered in ObjectStorage, and dismisses
 * the owner. The undo callbacks hand serializable runnables to handleAction, which show or cancel
 * the undo on the owner seen as an UndoDialog. The action field is transient, so it lives only in
 * this in-memory instance.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.lifecycle.AccessEventHolder;
import ru.pelraro.logic.cmd.UndoDialog;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.UndoableAction;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailContentManager.Callback;
import ru.pelraro.logic.content.MailContentManager.CompletionListener;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.logic.content.TransitionOwner;
import ru.pelraro.util.ObjectStorage;
import ru.pelraro.util.sound.Sound;

public abstract class UndoableDialogAccessEvent<T extends DialogFragment & AccessEventHolder & TransitionOwner> extends TransitionAccessEvent<T, UndoDialog, CompletionListener> implements UndoPreparedListener {

    private static final long serialVersionUID = 2405211726753899154L;
    private final String mMessage;
    private final Sound mSound;
    /**
     * Set by access; onUndoPrepared passes whatever value it has at that moment.
     */
    private transient UndoableAction undoableAction;
    /**
     * May be null; getUndoListeners leaves it out in that case.
     */
    private final UndoPreparedListener mExtraListener;

    protected UndoableDialogAccessEvent(T owner, String message, UndoPreparedListener undoPreparedListener) {
        this(owner, message, null, undoPreparedListener);
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        // Only keeps the action; nothing is run here.
        undoableAction = getUndoableAction(holder);
    }

    protected Intent getResultIntent() {
        Intent intent = new Intent();
        // The owner must be an EditorFactoryDialog, because its editor factory is copied into the
        // result under "editor_factory".
        intent.putExtra("editor_factory", ((EditorFactoryDialog) getOwnerOrThrow()).getEditorFactory());
        return intent;
    }


    protected List<UndoPreparedListener> getUndoListeners() {
        if (mExtraListener != null) {
            // This event always comes first, followed by the extra listener when one was given.
            return Arrays.asList(this, mExtraListener);
        }
        return Collections.singletonList((UndoPreparedListener) this);
    }


    @Override
    public void handle(Callback<CompletionListener> call) {
        T owner = getOwner();
        // Calls that arrive after the owner is gone are dropped rather than delivered.
        if (owner != null) {
            call.call(getCallHandler(owner));
        }
    }

    @Override
    public boolean onCancelled() {
        T owner = getOwner();
        // Dismisses a still-present owner and returns true either way.
        if (owner != null) {
            owner.dismissAllowingStateLoss();
        }
        return true;
    }

    @Override
    protected CompletionListener getCallHandler(final T dialog) {
        return new CompletionListener() {

            @Override
            public void onCompleted() {
                UndoableDialogAccessEvent.this.onComplete(dialog);
            }
        };
    }

    @Override
    public UndoDialog getFragmentAsInterface(Fragment owner) {
        return (UndoDialog) owner;
    }

    protected void onComplete(T dialog) {
        Intent intent = getResultIntent();
        Context appContext = getAppContext();
        if (appContext != null) {
            // Registers this event in ObjectStorage and sends the returned number as a string;
            // without an application context the intent goes out without "extra_undo".
            intent.putExtra("extra_undo", String.valueOf(ObjectStorage.from(appContext).register(this).intValue()));
        }
        // The owner is dismissed and this event detached before the result is set; only
        // BaseDialogFragment owners get a result at all.
        dialog.dismissAllowingStateLoss();
        onDetach();
        if (dialog instanceof BaseDialogFragment) {
            ((BaseDialogFragment)dialog).setResult(Activity.RESULT_OK, intent);
        }

    }

    @Override
    public final void onUndoCancelled() {
        // Queues the cancel for the owner and then marks this event as complete.
        handleAction(new UndoCancelledPending());
        onEventComplete();
    }

    @Override
    public void onUndoRun(Context context) {
    }

    abstract UndoableAction getUndoableAction(AccessCallBackHolder holder) throws AccessibilityException;

    @Override
    public final void onUndoPrepared() {
        // Snapshots the action, message and sound into the runnable, so later changes to the field
        // don't affect it.
        handleAction(new UndoReadyPending(undoableAction, mMessage, mSound));
    }

    /**
     * The sound may be null, which is how the three-argument constructor calls it.
     */
    protected UndoableDialogAccessEvent(T owner, String message, Sound sound, UndoPreparedListener undoPreparedListener) {
        super(owner);
        mMessage = message;
        mSound = sound;
        mExtraListener = undoPreparedListener;
    }

    private class UndoReadyPending implements SerializableRunnable {

        private static final long serialVersionUID = 6505389667963956874L;
        private final String mMessage;
        private final Sound mSound;
        private final transient UndoableAction mUndoable;

        @Override
        public void run() {
            // Looks up the owner when run rather than when created.
            getFragmentAsInterface(getOwner()).showUndo(mUndoable, mMessage, mSound);
        }

        private UndoReadyPending(UndoableAction undoable, String message, Sound sound) {
            mUndoable = undoable;
            mMessage = message;
            mSound = sound;
        }
    }

    private class UndoCancelledPending implements SerializableRunnable {
        private static final long serialVersionUID = -4986168142268952406L;

        @Override
        public void run() {
            getFragmentAsInterface(getOwner()).cancelUndo();
        }
    }
}
