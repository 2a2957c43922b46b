package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Run when the outbox run ends: a message still marked SENDING got no answer (its send was
 * stopped), so it goes back to WAITING for the next run. The count is the number of such
 * messages.
 */
public class SendMessageCleanupCmd extends DatabaseCommand<Void, SendMessagePersistParamsImpl, Long> {

    public SendMessageCleanupCmd(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    @Override
    protected CommandResult.CommonResponse<SendMessagePersistParamsImpl, Long> executeOn(
            Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        UpdateBuilder<SendMessagePersistParamsImpl, Long> builder = dao.updateBuilder();
        builder.updateColumnValue(SendMessagePersistParamsImpl.COL_NAME_STATE, SendMessageState.WAITING);
        builder.where().eq(SendMessagePersistParamsImpl.COL_NAME_STATE, SendMessageState.SENDING);
        return new CommandResult.CommonResponse<>(builder.update());
    }
}
