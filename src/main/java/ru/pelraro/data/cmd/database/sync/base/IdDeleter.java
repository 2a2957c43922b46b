package ru.pelraro.data.cmd.database.sync.base;

import java.util.List;

/**
 * Deletes rows of an entity class by id.
 */
public interface IdDeleter {
    /**
     * @return how many rows were deleted
     */
    <P> int deleteIds2(List<Integer> ids, Class<P> clazz);
}
