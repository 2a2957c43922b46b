package ru.pelraro.logic.content.sync;

import java.util.List;

import ru.pelraro.data.cmd.database.sync.base.IdDeleter;

/**
 * Deletes the rows that pending actions of one type refer to, by the ids the actions hold.
 */
public class DeleteActionsFactory {

    private final Class<?> type;

    public DeleteActionsFactory(Class<?> type) {
        this.type = type;
    }

    /**
     * @return how many rows were deleted
     */
    public int delete(IdDeleter deleter, List<Integer> ids) {
        return deleter.deleteIds2(ids, type);
    }
}
