package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

/**
 * Reads one stored entity of an account by its id. The response's item (and data) is the entity,
 * null when none is stored.
 */
public abstract class LoadEntity<ID, T> extends DatabaseCommand<FolderReference<ID>, T, ID> {

    public LoadEntity(Context context, Class<T> entityClass, FolderReference<ID> reference) {
        super(context, entityClass, reference);
    }

    protected abstract String getIdColumn();

    protected abstract String getAccountColumn();

    @Override
    protected CommandResult.CommonResponse<T, ID> executeOn(Dao<T, ID> dao) throws SQLException {
        T entity = dao.queryBuilder().where()
                .eq(getIdColumn(), new SelectArg(getParams().getFolderId()))
                .and()
                .eq(getAccountColumn(), new SelectArg(getParams().getAccount()))
                .queryForFirst();
        return new CommandResult.CommonResponse<>(entity, entity == null ? 0 : 1);
    }
}
