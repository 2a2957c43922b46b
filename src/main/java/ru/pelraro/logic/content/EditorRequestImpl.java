package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.MailBoxTask;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.UndoableCommand;

/**
 * An edit of mails, threads or folders (move, mark, spam, unsubscribe) with its access checks:
 * the with... calls set it up and return the request itself, an operation runs the checks and
 * submits the undoable command.
 */
public interface EditorRequestImpl<T extends EditorRequestImpl<?>> extends EditorRequest<T> {

    T setSilent(boolean silent);

    T withUndo(UndoPreparedListener undoPreparedListener);

    T setDialogConfig(MailContentManager.Handler2<MailContentManager.CompletionListener> dialogConfig);

    T setSubmitter(UndoableSubmitter submitter);

    T setCallback(MailContentManager.Handler2<MailContentManager.CompletionListener> callback);

    T withAccessEvent(AccessCallBack accessEvent);

    T withTarget(Object target);

    MailBoxTask moveToFolder(long folderId) throws AccessibilityException;

    MailBoxTask unspam() throws AccessibilityException;

    MailBoxTask mark(MarkOperation markOperation) throws AccessibilityException;

    MailBoxTask markAsSpam() throws AccessibilityException;

    EditorRequestImpl unsubscribe() throws AccessibilityException;

    /**
     * The mark of the items (mark under the name the search screen calls).
     */
    default MailBoxTask apply(MarkOperation markOperation) throws AccessibilityException {
        return mark(markOperation);
    }

    /**
     * The move of the items into the folder, as the undoable command a move dialog runs.
     */
    default UndoableCommand fromFolder(long folderId) throws AccessibilityException {
        return moveToFolder(folderId);
    }
}
