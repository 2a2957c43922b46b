/*
 * Contract for folder actions: the view shows rename, delete and create dialogs and confirms each
 * finished change, while the nested listener receives folder lists, a folder's actions or details,
 * and errors given as ids.
 */
package ru.pelraro.ui.folders.actions.contract;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

public interface FolderActionsView {
    void onViewCreated();
    void showRenameFolder(MailBoxFolder folder);
    void showDeleteFolder(MailBoxFolder folder);
    void showCreateFolder(MailBoxFolder folder);
    void onFolderAdded();
    void onFolderRenamed();
    void onFolderDeleted();

    interface FolderActionsListener {
        void showFolders(List<? extends MailBoxFolder> folders);
        void showFolderActions(MailBoxFolder folder);
        void showError(int errorDescriptionId);
        void showFolderDetails(MailBoxFolder folder);
    }
}
