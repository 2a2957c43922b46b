package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Moves every letter of a folder to another folder on the server: "folder", "destination" and,
 * when set, the time the move was made ("move_time"; letters that came later stay) are posted.
 * The answer carries only its status.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "move"})
@LogConfig(logTag = "MoveAllMessageCommand", logLevel = Level.D)
public class MoveAllMessageCommand extends PostServerRequest<MoveAllMessageCommand.Params, Void> {

    public MoveAllMessageCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Void onPostExecuteRequest(NetworkCommand.Response response) {
        return null;
    }

    public static class Params extends AccountParams {
        @Param(method = HttpMethod.POST, name = "folder")
        private final long mFolderId;
        @Param(method = HttpMethod.POST, name = "destination")
        private final long mDestinationFolderId;
        @Param(method = HttpMethod.POST, name = "move_time")
        private Long mMoveTime;

        /**
         * The account is the login's; the request carries the login.
         */
        public Params(long folderId, long destinationFolderId, String login, Account account) {
            super(login);
            mFolderId = folderId;
            mDestinationFolderId = destinationFolderId;
        }

        public Params withMoveTime(long moveTime) {
            mMoveTime = moveTime;
            return this;
        }
    }
}
