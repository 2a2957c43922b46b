package ru.pelraro.filemanager;

/**
 * Service of the file browser's dependency scope (FileBrowserLoader); the scope only names it.
 */
public interface AttachActionsAdapter {
}
