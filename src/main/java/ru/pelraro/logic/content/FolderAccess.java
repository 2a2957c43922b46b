package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Access check for a password-protected folder: passes unless the folder is restricted and the
 * mailbox holds no opened access to it.
 */
public class FolderAccess {

    private final MailboxContext mailboxContext;
    private final MailBoxFolder folder;

    public FolderAccess(MailboxContext mailboxContext, MailBoxFolder folder) {
        this.mailboxContext = mailboxContext;
        this.folder = folder;
    }

    public void check() throws FolderAccessException {
        if (folder.isAccessRestricted() && mailboxContext.getFolder(folder.getId()) == null) {
            throw new FolderAccessException(folder);
        }
    }

    public static class FolderAccessException extends AccessibilityException {
        private final MailBoxFolder inaccessibleFolder;

        public FolderAccessException(MailBoxFolder inaccessibleFolder) {
            this.inaccessibleFolder = inaccessibleFolder;
        }

        public MailBoxFolder getInaccessibleFolder() {
            return inaccessibleFolder;
        }
    }
}
