package ru.pelraro.threads.content.folders;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Told the folders once they are loaded.
 */
public interface FoldersListener {

    void onFoldersLoaded(List<MailBoxFolder> folders);
}
