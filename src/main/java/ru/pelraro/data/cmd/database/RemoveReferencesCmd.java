/*
 * Deletes, in one statement, all reference rows that match account, container type, container id
 * and entity type exactly. There is no sort-token bound, so every reference of that kind in that
 * container is removed. The number of deleted rows becomes the response.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;

/**
 * Deletes every reference of one kind of entity (letters or threads) that a container of an
 * account (such as a folder) holds, so its list is stored anew. The count is the number deleted.
 */
public class RemoveReferencesCmd extends DatabaseCommand<RemoveReferencesCmd.Params, MailEntityReference, Integer> {

    public RemoveReferencesCmd(Context context, Params params) {
        super(context, MailEntityReference.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<MailEntityReference, Integer> executeOn(Dao<MailEntityReference, Integer> dao) throws SQLException {
        Params params = getParams();
        DeleteBuilder<MailEntityReference, Integer> builder = dao.deleteBuilder();
        // Every value, including both enums, is bound with SelectArg. The container id is matched
        // as its decimal string, so 7 becomes "7". All four conditions are joined with and(), so a
        // row must match each of them to be deleted.
        builder.where().eq("account", new SelectArg(params.account))
                .and().eq("container_type", new SelectArg(params.containerType))
                .and().eq("container_id", new SelectArg(String.valueOf(params.containerId)))
                .and().eq("entity_type", new SelectArg(params.entityType));
        // A count of 0 means no matching reference was stored; that case is returned like any
        // other.
        return new CommandResult.CommonResponse<>(builder.delete());
    }

    /**
     * Immutable keys that executeOn reads directly. containerType tells whether containerId names
     * a folder or another kind of container.
     */
    public static class Params {
        private final String account;
        private final long containerId;
        private final MailEntityContainerType containerType;
        private final MailEntityType entityType;

        public Params(String account, long containerId, MailEntityContainerType containerType, MailEntityType entityType) {
            this.account = account;
            this.containerId = containerId;
            this.containerType = containerType;
            this.entityType = entityType;
        }
    }
}
