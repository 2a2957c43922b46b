package ru.pelraro.filemanager;

/**
 * Where a file browser goes when the user opens a folder.
 */
public interface FilePickerPresenterImpl<T> {

    void openFolder(T folder);
}
