/*
 * Deletes the stored letter references of one account's folder whose sort token is lower than the
 * token built from a given letter. executeOn builds that token with EntityKeyBuilder. It then runs
 * a single DELETE filtered on account, folder container, message entity type and sort token, and
 * returns the number of rows removed as its response. Params supplies the account, folder id and
 * letter, all fixed at construction.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.EntityKeyBuilder;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;

/**
 * Once a folder's letters are loaded to their end, deletes the folder's letter references that
 * sort before its oldest letter on the server: those letters are gone. The count is the number
 * deleted.
 */
public class RemoveObsoleteReferencesCmd extends DatabaseCommand<RemoveObsoleteReferencesCmd.Params, MailEntityReference, Integer> {

    public RemoveObsoleteReferencesCmd(Context context, Params params) {
        super(context, MailEntityReference.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<MailEntityReference, Integer> executeOn(Dao<MailEntityReference, Integer> dao) throws SQLException {
        Params params = getParams();
        // The comparison below is strict (lt), so a reference whose token equals this one is kept.
        String oldestToken = new EntityKeyBuilder().forMessage(params.oldestMessage).getSortToken();
        DeleteBuilder<MailEntityReference, Integer> builder = dao.deleteBuilder();
        // Account, folder id and token are bound through SelectArg, while the container and entity
        // types are passed as enum values directly. The folder id is matched as its decimal
        // string, so folder 42 becomes "42".
        builder.where().eq("account", new SelectArg(params.account))
                .and().eq("container_type", MailEntityContainerType.FOLDER)
                .and().eq("container_id", new SelectArg(String.valueOf(params.folderId)))
                .and().eq("entity_type", MailEntityType.MESSAGE)
                .and().lt("sort_token", new SelectArg(oldestToken));
        // delete() returns the number of rows removed, which is 0 when no older reference is
        // stored.
        return new CommandResult.CommonResponse<>(builder.delete());
    }

    /**
     * Immutable inputs that executeOn reads directly; oldestMessage is used only to build the sort
     * token.
     */
    public static class Params {
        private final String account;
        private final long folderId;
        private final MailMessage oldestMessage;

        public Params(String account, long folderId, MailMessage oldestMessage) {
            this.account = account;
            this.folderId = folderId;
            this.oldestMessage = oldestMessage;
        }
    }
}
