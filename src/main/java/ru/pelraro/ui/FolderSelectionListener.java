package ru.pelraro.ui;

/**
 * Told the folder the user chose, by its id.
 */
public interface FolderSelectionListener {
    void onFolderSelected(long folderId);
}
