package ru.pelraro.data.cmd.server;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * A folder list from the server is usable only when it holds the incoming folder (id 0).
 */
public class FolderListValidator {

    private static final long INCOMING_FOLDER_ID = 0L;

    private final List<MailBoxFolder> folders;

    public FolderListValidator(List<MailBoxFolder> folders) {
        this.folders = folders;
    }

    public boolean isValid() {
        for (MailBoxFolder folder : folders) {
            if (folder.getId() != null && folder.getId() == INCOMING_FOLDER_ID) {
                return true;
            }
        }
        return false;
    }

    public String getErrorMessage() {
        return "Folder list of " + folders.size() + " folders has no incoming folder";
    }
}
