package ru.pelraro.logic.content;

/**
 * An edit's place: with no folders given, the items are not tied to a folder.
 */
public class EditOperationContextImpl implements EditOperationContext {

    private static final long serialVersionUID = 1L;

    private final long[] folderIds;
    private final boolean searchMode;

    public EditOperationContextImpl(boolean searchMode) {
        this(new long[0], searchMode);
    }

    public EditOperationContextImpl(long[] folderIds, boolean searchMode) {
        this.folderIds = folderIds;
        this.searchMode = searchMode;
    }

    @Override
    public long[] getFolderIds() {
        return folderIds;
    }

    @Override
    public boolean isSearchMode() {
        return searchMode;
    }
}
