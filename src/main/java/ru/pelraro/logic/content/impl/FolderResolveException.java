package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessibilityException;

/**
 * A folder a request names could not be found for the profile; carries the folder id.
 */
public class FolderResolveException extends AccessibilityException {

    private final long unresolvedFolderId;

    public FolderResolveException(long unresolvedFolderId) {
        this.unresolvedFolderId = unresolvedFolderId;
    }

    public long getUnresolvedFolderId() {
        return unresolvedFolderId;
    }
}
