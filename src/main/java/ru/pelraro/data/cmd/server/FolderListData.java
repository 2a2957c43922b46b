package ru.pelraro.data.cmd.server;

import java.util.List;

import ru.pelraro.ui.fragments.mailbox.FolderItem;

/**
 * The folders a server command answered with (FolderListCommand copies them).
 */
public class FolderListData {

    private final List<FolderItem> folderItems;

    public FolderListData(List<FolderItem> folderItems) {
        this.folderItems = folderItems;
    }

    public List<FolderItem> getFolderItems() {
        return folderItems;
    }
}
