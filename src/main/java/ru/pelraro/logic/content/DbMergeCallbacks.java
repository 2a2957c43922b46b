package ru.pelraro.logic.content;

import java.util.List;

/**
 * The stored side of a merge: the stored items between two bounds of a chunk, the stored count,
 * and the copy of a merged item's fields onto the stored one.
 */
public interface DbMergeCallbacks<T> extends ObservableMessagesMergerDelegate<T> {

    List<T> queryMergeRange(T lowerBound, T upperBound, List<T> mergeList);

    long countAll();
}
