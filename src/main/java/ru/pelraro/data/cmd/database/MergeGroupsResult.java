package ru.pelraro.data.cmd.database;

import java.util.List;

/**
 * What a merge into the database did: whether the stored items changed, and the groups it handled.
 */
public interface MergeGroupsResult<T> {

    boolean isChanged();

    List<MergeGroup<T>> getGroups();
}
