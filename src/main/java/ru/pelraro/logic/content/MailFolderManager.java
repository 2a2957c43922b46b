package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Edits of whole folders (move, mark, spam) as editor requests.
 */
public interface MailFolderManager {

    EditorRequestImpl<? extends EditorRequestImpl<?>> createActions(List<MailBoxFolder> folders);
}
