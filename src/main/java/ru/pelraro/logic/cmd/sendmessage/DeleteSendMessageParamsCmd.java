package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Takes one message out of the outbox by its id; the count is the number of rows removed (0 when
 * it was gone already).
 */
public class DeleteSendMessageParamsCmd extends DatabaseCommand<Long, SendMessagePersistParamsImpl, Long> {

    public DeleteSendMessageParamsCmd(Context context, Long paramsId) {
        super(context, SendMessagePersistParamsImpl.class, paramsId);
    }

    @Override
    protected CommandResult.CommonResponse<SendMessagePersistParamsImpl, Long> executeOn(
            Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        return new CommandResult.CommonResponse<>(dao.deleteById(getParams()));
    }
}
