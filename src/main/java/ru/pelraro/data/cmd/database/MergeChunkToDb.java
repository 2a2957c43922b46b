package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.logic.content.ContentMerger;

/**
 * Merges a chunk of items loaded from the server into the stored ones (see ContentMerger), in one
 * transaction. The response's data is the Boolean "stored items changed".
 */
public abstract class MergeChunkToDb<P extends MergeChunkToDb.Params<T>, T, ID> extends DatabaseCommand<P, T, ID> {

    public MergeChunkToDb(Context context, Class<T> entityClass, P params) {
        super(context, entityClass, params);
    }

    /**
     * The merger of T items (keyed as T's Identifier is).
     */
    protected abstract ContentMerger.MergerBase<?, ?> createMerger(Dao<T, ID> dao);

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected CommandResult.CommonResponse<T, ID> request(final Dao<T, ID> dao) throws SQLException {
        final ContentMerger.MergerBase merger = createMerger(dao);
        final List<T> items = getParams().getItems();
        Boolean changed = TransactionManager.callInTransaction(dao.getConnectionSource(), () -> merger.merge(items, getParams().isRemoveOther()));
        return new CommandResult.CommonResponse<>(changed);
    }

    @Override
    protected CommandResult.CommonResponse<T, ID> executeOn(Dao<T, ID> dao) throws SQLException {
        return request(dao);
    }

    /**
     * The chunk of one account. startKey and endKey, when given, are the ids of the items the chunk
     * reaches from and to in the stored list.
     */
    public static class Params<T> {

        private final List<T> items;
        private final String account;
        private final boolean removeOther;
        private final boolean separateAccountDatabase;
        private final String startKey;
        private final String endKey;

        public Params(List<T> items, String account) {
            this(items, account, false, false, null, null);
        }

        public Params(List<T> items, String account, boolean removeOther, boolean separateAccountDatabase,
                      String startKey, String endKey) {
            this.items = items;
            this.account = account;
            this.removeOther = removeOther;
            this.separateAccountDatabase = separateAccountDatabase;
            this.startKey = startKey;
            this.endKey = endKey;
        }

        public List<T> getItems() {
            return new ArrayList<>(items);
        }

        public String getAccount() {
            return account;
        }

        /**
         * The chunk holds every item there is: stored items it lacks are removed wherever they lie.
         */
        public boolean isRemoveOther() {
            return removeOther;
        }

        public String getStartKey() {
            return startKey;
        }

        public String getEndKey() {
            return endKey;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params<?> params = (Params<?>) o;
            return removeOther == params.removeOther
                    && separateAccountDatabase == params.separateAccountDatabase
                    && Objects.equals(items, params.items)
                    && Objects.equals(account, params.account)
                    && Objects.equals(startKey, params.startKey)
                    && Objects.equals(endKey, params.endKey);
        }

        @Override
        public int hashCode() {
            return Objects.hash(items, account, removeOther, separateAccountDatabase, startKey, endKey);
        }
    }
}
