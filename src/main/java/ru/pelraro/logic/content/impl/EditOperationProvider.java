/*
 * Hands out serializable edit operations bound to one EditorFactory. When executed, each builds an
 * editor request for the given mailboxes, attaches the completion handler and the access callback,
 * then runs its single action: mark as spam or unsubscribe.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EditorRequestImpl;
import ru.pelraro.logic.content.MailContentManager;

public class EditOperationProvider {

    private final EditorFactory editorFactory;


    public EditOperationProvider(EditorFactory editorFactory) {
        this.editorFactory = editorFactory;
    }

    public EditOperation createMarkSpamOperation() {
        return new MarkSpamOperation(editorFactory);
    }

    public EditOperation createUnsubscribeOperation() {
        return new UnsubscribeOperation(editorFactory);
    }

    private static class UnsubscribeOperation extends EditOperation {
        /**
         * The fixed serialVersionUID lets Java serialization match stored instances to this class
         * as long as its fields stay compatible.
         */
        private static final long serialVersionUID = -7330132711411186776L;

        protected UnsubscribeOperation(EditorFactory editorFactory) {
            super(editorFactory, "unsubscr");
        }

        /**
         * The request is cast to EditorRequestImpl before the action runs, so the factory must
         * return that type; an AccessibilityException from the action passes up to the caller.
         */
        @Override
        public void execute(MailContentManager mailboxes, MailContentManager.Handler2<MailContentManager.CompletionListener> completionHandler, AccessCallBackHolder callBackHolder) throws AccessibilityException {
            ((EditorRequestImpl)getEditorFactory().edit(mailboxes).setCallback(completionHandler).withAccessCallBack(callBackHolder)).unsubscribe();
        }
    }

    private static class MarkSpamOperation extends EditOperation {

        private static final long serialVersionUID = 5887466683341467451L;

        protected MarkSpamOperation(EditorFactory editorFactory) {
            super(editorFactory, "markSpam");
        }

        @Override
        public void execute(MailContentManager mailboxes, MailContentManager.Handler2<MailContentManager.CompletionListener> completionHandler, AccessCallBackHolder callBackHolder) throws AccessibilityException {
            ((EditorRequestImpl)getEditorFactory().edit(mailboxes).setCallback(completionHandler).withAccessCallBack(callBackHolder)).markAsSpam();
        }
    }

}
