package ru.pelraro.data.cache;

import java.util.List;

/**
 * The conditions of a query over cached items, by kind, and the most items it returns (0 for no
 * limit). An item matches when it meets every condition.
 */
public interface QueryParts<T> {

    List<CacheQuery.Condition> equalConditions();

    List<CacheQuery.Condition> notEqualConditions();

    List<CacheQuery.Condition> likeConditions();

    List<CacheQuery.Condition> inConditions();

    int getLimit();

    boolean matches(T item);
}
