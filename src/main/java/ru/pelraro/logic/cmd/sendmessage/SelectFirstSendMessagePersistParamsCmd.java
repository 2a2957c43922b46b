package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Picks the next message of the outbox: the oldest stored one. With skipFailed (after a message
 * of this run failed) messages in a skippable error state are passed over, so a failed message
 * is not tried again in the same run. The item is that message (none when nothing is left); the
 * count is how many messages the select saw, the picked one included.
 */
public class SelectFirstSendMessagePersistParamsCmd extends DatabaseCommand<Boolean, SendMessagePersistParamsImpl, Long> {

    public SelectFirstSendMessagePersistParamsCmd(Context context) {
        this(context, false);
    }

    public SelectFirstSendMessagePersistParamsCmd(Context context, boolean skipFailed) {
        super(context, SendMessagePersistParamsImpl.class, skipFailed);
    }

    @Override
    protected CommandResult.CommonResponse<SendMessagePersistParamsImpl, Long> executeOn(
            Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        int count = (int) select(dao).countOf();
        SendMessagePersistParamsImpl first = select(dao)
                .orderBy(SendMessagePersistParamsImpl.COL_NAME_ID, true)
                .queryForFirst();
        return new CommandResult.CommonResponse<>(first, count);
    }

    private QueryBuilder<SendMessagePersistParamsImpl, Long> select(Dao<SendMessagePersistParamsImpl, Long> dao)
            throws SQLException {
        QueryBuilder<SendMessagePersistParamsImpl, Long> builder = dao.queryBuilder();
        if (getParams()) {
            List<SendMessageState> failed = new ArrayList<>();
            for (SendMessageState state : SendMessageState.values()) {
                if (state.isSkippable()) {
                    failed.add(state);
                }
            }
            builder.where().notIn(SendMessagePersistParamsImpl.COL_NAME_STATE, failed);
        }
        return builder;
    }
}
