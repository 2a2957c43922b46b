package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;

import ru.pelraro.logic.cmd.MoveOperation;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.PostServerRequest;

/**
 * Base of the Tornado commands that act on a set of letters of the account: they post the letters'
 * ids as a JSON array under "ids" to their own path; the answer carries no data, only its status.
 * The ids are those of the letters moved (or removed).
 */
public abstract class TornadoBaseMoveMessage<P extends TornadoBaseMoveMessage.Params> extends PostServerRequest<P, Void>
        implements MoveOperation {

    public TornadoBaseMoveMessage(Context context, P params) {
        super(context, params);
    }

    @Override
    public String[] getMovedMessagesIds() {
        return getParams().getMessageIds();
    }

    @Override
    protected Void onPostExecuteRequest(NetworkCommand.Response response) {
        return null;
    }

    public static class Params extends AccountParams {
        @Param(method = HttpMethod.POST, name = "ids", useGetter = true, getterName = "getIdsJson")
        private final String[] mMessageIds;

        public Params(MailboxContext mailboxContext, String[] messageIds) {
            super(ContentHelper.getLogin(mailboxContext));
            mMessageIds = messageIds;
        }

        public String[] getMessageIds() {
            return mMessageIds;
        }

        String getIdsJson() {
            JSONArray ids = new JSONArray();
            for (String id : mMessageIds) {
                ids.put(id);
            }
            return ids.toString();
        }
    }
}
