/*
 * Dependency scope registered against AttachActionsAdapter.
 */
package ru.pelraro.filemanager;

import ru.pelraro.utils.dependency.DependencyScope;

public class FileBrowserLoader extends DependencyScope {

    public FileBrowserLoader() {
        super(AttachActionsAdapter.class);
    }
}
