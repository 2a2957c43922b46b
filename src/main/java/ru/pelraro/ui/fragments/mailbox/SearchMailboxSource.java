package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * The selection mode of the search results: the list's menu acts on the found letters, which may
 * lie in any folder, so their edits run in search mode.
 */
public class SearchMailboxSource extends MailsEditModeController {

    public SearchMailboxSource(MailsAbstractFragment fragment) {
        super(fragment);
    }

    @Override
    protected EditorFactory createEditorFactory(String[] selectedIds) {
        return new EditorFactory.MailsEditorFactory(selectedIds, MailItemTransactionCategory.NO_CATEGORIES,
                new EditOperationContextImpl(true));
    }
}
