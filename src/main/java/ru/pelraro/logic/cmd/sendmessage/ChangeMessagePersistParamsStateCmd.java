package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Stores the new state of one message of the outbox together with its error message (none for a
 * state without error, which clears an earlier one). The count is the number of rows changed.
 */
@LogConfig(logLevel = Level.D, logTag = "ChangeMessagePersistParamsStateCmd")
public class ChangeMessagePersistParamsStateCmd
        extends DatabaseCommand<ChangeMessagePersistParamsStateCmd.Params, SendMessagePersistParamsImpl, Long> {

    private static final Log LOG = Log.getLog(ChangeMessagePersistParamsStateCmd.class);

    public ChangeMessagePersistParamsStateCmd(Context context, Params params) {
        super(context, SendMessagePersistParamsImpl.class, params);
    }

    @Override
    protected CommandResult.CommonResponse<SendMessagePersistParamsImpl, Long> executeOn(
            Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        Params params = getParams();
        LOG.d("State " + params.getState() + " for " + params.getId() + ": " + params.getText());
        UpdateBuilder<SendMessagePersistParamsImpl, Long> builder = dao.updateBuilder();
        builder.updateColumnValue(SendMessagePersistParamsImpl.COL_NAME_STATE, params.getState());
        builder.updateColumnValue(SendMessagePersistParamsImpl.COL_NAME_SENDING_ERROR_MESSAGE, params.getMessage());
        builder.where().idEq(params.getId());
        return new CommandResult.CommonResponse<>(builder.update());
    }

    /**
     * message is what the message keeps as its sending error; text is the error as it came,
     * which only goes to the log.
     */
    public static class Params {
        private final Long mId;
        private final SendMessageState mState;
        private final String mMessage;
        private final String mText;

        public Params(Long id, SendMessageState state) {
            this(id, state, null, null);
        }

        public Params(Long id, SendMessageState state, String message, String text) {
            mId = id;
            mState = state;
            mMessage = message;
            mText = text;
        }

        public Long getId() {
            return mId;
        }

        public SendMessageState getState() {
            return mState;
        }

        public String getMessage() {
            return mMessage;
        }

        public String getText() {
            return mText;
        }
    }
}
