package ru.pelraro.ui.fragments.mailbox;

import java.util.Collections;

import ru.pelraro.logic.content.EditorFactory;

/**
 * The selection mode of a thread's letters: the list's menu acts on the selected letters one by
 * one, never on whole threads.
 */
public class ThreadFolderListener extends MailsEditModeController {

    public ThreadFolderListener(MailsAbstractFragment fragment) {
        super(fragment);
    }

    @Override
    protected EditorFactory createEditorFactory(String[] selectedIds) {
        return new EditorFactory.MailsEditorFactory(selectedIds, Collections.emptyList());
    }
}
