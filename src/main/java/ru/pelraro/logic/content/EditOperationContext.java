package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Where an edit was started: the folders its items are shown in, and whether in search results.
 */
public interface EditOperationContext extends Serializable {

    long[] getFolderIds();

    boolean isSearchMode();
}
