/*
 * The group starts with only Request and an error result. When Request finishes with status OK,
 * onExecuteCommand switches the result to a success holding the replies and adds SaveReplies, so
 * the database is written only after a fetch that worked. Request itself fails on an empty reply
 * list, so a success always holds at least one reply. SaveReplies deletes the stored replies that
 * match the account and message id, then inserts the new ones.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.Either;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Fetches a new letter's smart replies before the user opens it (for its push notification) and
 * keeps them in place of those stored for the letter. The result is a success with the replies,
 * or a failure when the server gave none.
 */
@LogConfig(logTag = "PrefetchSmartReplyRequest", logLevel = Level.D)
public class PrefetchSmartReplyRequest extends CommandGroup<Either<List<SmartReply>, Unit>> {

    private final Context mContext;
    private final String mLogin;
    private final String mMsgId;
    private final Request mRequest;

    public PrefetchSmartReplyRequest(Context context, MailboxContext mailboxContext, String msgId) {
        mContext = context;
        // Worked out once and used both for the request and for the rows saved.
        mLogin = ContentHelper.getLogin(mailboxContext);
        mMsgId = msgId;
        mRequest = new Request(context, new Request.Params(mLogin, msgId));
        // Set before anything runs, so a failed or empty fetch leaves this error outcome as the
        // group's result.
        setResult(new Either.OutcomeError<List<SmartReply>, Unit>(Unit.INSTANCE));
        addCommand(mRequest);
    }

    public String getMsgId() {
        return mMsgId;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        // The identity check keeps SaveReplies' own result from being handled here.
        if (command == mRequest && NetworkCommand.statusOK(result)) {
            List<SmartReply> replies = mRequest.getOkData();
            setResult(new Either.OutcomeSuccess<List<SmartReply>, Unit>(replies));
            // Saves the same list that the success result holds.
            addCommand(new SaveReplies(mContext, new SaveReplies.Params(mLogin, mMsgId, replies)));
        }
        return result;
    }

    @UrlPath(pathSegments = {"api", "v1", "messages", "smart_replies"})
    static class Request extends MailServerCommand<Request.Params, List<SmartReply>> {

        Request(Context context, Params params) {
            super(context, params);
        }

        @Override
        protected List<SmartReply> parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
            try {
                // A missing "body" or "smart_replies" becomes a PostExecuteException.
                JSONArray jsonReplies = jsonObject.getJSONObject("body").getJSONArray("smart_replies");
                List<SmartReply> replies = new ArrayList<>(jsonReplies.length());
                for (int i = 0; i < jsonReplies.length(); i++) {
                    JSONObject reply = jsonReplies.getJSONObject(i);
                    // Each reply takes its login and message id from the params, so the rows match
                    // SaveReplies' delete filter; a missing "default" gives false.
                    replies.add(new SmartReply(getParams().getLogin(), getParams().mMsgId,
                            reply.getString("text"), reply.optBoolean("default")));
                }
                // An empty list counts as a failure, so statusOK is false and the stored replies
                // stay as they were.
                if (replies.isEmpty()) {
                    throw new NetworkCommand.PostExecuteException("no smart replies");
                }
                return replies;
            } catch (JSONException e) {
                throw new NetworkCommand.PostExecuteException(e);
            }
        }

        static class Params extends AccountParams {
            @Param(name = "id")
            private final String mMsgId;

            Params(String login, String msgId) {
                super(login);
                mMsgId = msgId;
            }
        }
    }

    /**
     * Replaces the letter's stored smart replies with the fetched ones.
     */
    static class SaveReplies extends DatabaseCommand<SaveReplies.Params, SmartReply, Integer> {

        SaveReplies(Context context, Params params) {
            super(context, SmartReply.class, params);
        }

        @Override
        protected CommandResult.CommonResponse<SmartReply, Integer> executeOn(Dao<SmartReply, Integer> dao) throws SQLException {
            DeleteBuilder<SmartReply, Integer> delete = dao.deleteBuilder();
            // Account and message id go in as SelectArg values rather than being written into the
            // SQL text.
            delete.where().eq(SmartReply.COL_NAME_ACCOUNT, new SelectArg(getParams().mLogin))
                    .and().eq(SmartReply.COL_NAME_MESSAGE_ID, new SelectArg(getParams().mMsgId));
            delete.delete();
            int count = 0;
            // The count sums dao.create's row counts; for example, three replies inserted give 3.
            for (SmartReply reply : getParams().mReplies) {
                count += dao.create(reply);
            }
            return new CommandResult.CommonResponse<>(count);
        }

        static class Params {
            private final String mLogin;
            private final String mMsgId;
            private final List<SmartReply> mReplies;

            Params(String login, String msgId, List<SmartReply> replies) {
                mLogin = login;
                mMsgId = msgId;
                mReplies = replies;
            }
        }
    }
}
