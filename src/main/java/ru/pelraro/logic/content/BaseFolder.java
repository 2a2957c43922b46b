package ru.pelraro.logic.content;

import android.content.Context;

/**
 * A folder as the folder lists show it.
 */
public interface BaseFolder extends FolderListItem {

    Long getId();

    String getName();

    String getName(Context context);

    int getNestingLevel();

    boolean isAccessRestricted();

    boolean isSubFolder();

    /**
     * A folder row is held under the folder's id.
     */
    @Override
    default Long getHolderId() {
        return getId();
    }
}
