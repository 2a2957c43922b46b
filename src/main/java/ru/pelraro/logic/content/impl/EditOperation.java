package ru.pelraro.logic.content.impl;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailContentManager;

/**
 * A named edit (mark as spam, unsubscribe) of the items of an editor factory, kept serializable so
 * a confirm dialog can carry it and run it once the user agrees.
 */
public abstract class EditOperation implements Serializable {
    private static final long serialVersionUID = 1L;

    private final EditorFactory editorFactory;
    private final String name;

    protected EditOperation(EditorFactory editorFactory, String name) {
        this.editorFactory = editorFactory;
        this.name = name;
    }

    public EditorFactory getEditorFactory() {
        return editorFactory;
    }

    public abstract void execute(MailContentManager mailboxes,
            MailContentManager.Handler2<MailContentManager.CompletionListener> completionHandler,
            AccessCallBackHolder callBackHolder) throws AccessibilityException;
}
