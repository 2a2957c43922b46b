package ru.pelraro.ui.folders.copy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.arch.state.StateHolder;
import ru.pelraro.data.entities.MailBoxFolder;

/**
 * The folders an account can copy into; a Java interface so that Kotlin callers read
 * foldersCallback and implementers override getFoldersCallback.
 */
public interface CopyFoldersContract {

    StateHolder<FoldersSnapshot> getFoldersCallback();

    void reload();

    class FoldersSnapshot {
        // Holds a new MailBoxFolder built from each input, not the caller's instances. getFolders
        // exposes this list as read-only.
        private final List<MailBoxFolder> folders = new ArrayList<>();

        public FoldersSnapshot(List<MailBoxFolder> foldersToCopy) {
            for (MailBoxFolder folder : foldersToCopy) {
                folders.add(new MailBoxFolder(folder));
            }
        }

        public List<MailBoxFolder> getFolders() {
            return Collections.unmodifiableList(folders);
        }
    }
}
