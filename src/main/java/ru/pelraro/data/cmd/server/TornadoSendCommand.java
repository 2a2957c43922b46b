package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.cmd.DelayResolver;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.logic.cmd.SendMessageCommand;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends a letter, saves it as a draft or schedules it: runs the strategy's pre-command (flagging
 * the letter answered or forwarded) if any, waits the delay, then posts the params. The group's
 * result is the post's status, whose data is the id of the letter the server stored.
 */
@LogConfig(logTag = "TornadoSendCommand", logLevel = Level.D)
public class TornadoSendCommand extends SendMessageCommand {
    private static final Log log = Log.getLog(TornadoSendCommand.class);

    /**
     * A chosen smart reply is held this long before it goes, so that the choice can still be
     * cancelled.
     */
    private static final long SMART_REPLY_CHOICE_DELAY_MS = 3000L;

    public enum RequestStrategy {
        SEND_NEW("send"),
        SAVE_DRAFT("draft"),
        SEND_LATER("schedule");

        private final String mPath;

        RequestStrategy(String path) {
            mPath = path;
        }
    }

    private final MailboxContext mMailboxContext;
    private final RequestStrategy mRequestStrategy;
    private final DelayResolver mDelay;
    private final SendRequest mSendRequest;

    public TornadoSendCommand(Context context, MailboxContext mailboxContext, TornadoSendEditableParams params,
                              RequestStrategy requestStrategy, DelayResolver delay, Command<?, ?> preSendCommand) {
        mMailboxContext = mailboxContext;
        mRequestStrategy = requestStrategy;
        mDelay = delay;
        mSendRequest = new SendRequest(context, params, requestStrategy.mPath);
        if (preSendCommand != null) {
            addCommand(preSendCommand);
        }
        addCommand(mSendRequest);
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        if (command == mSendRequest) {
            waitDelay();
            if (isCancelled()) {
                return null;
            }
        }
        R result = super.onExecuteCommand(command, executorProvider);
        if (command == mSendRequest) {
            log.d("Send " + mRequestStrategy + " for " + mMailboxContext.getProfile().getLogin() + ": " + result);
            setResult(result);
        }
        return result;
    }

    private void waitDelay() {
        if (mDelay == DelayResolver.SMART_REPLY_CHOICE) {
            try {
                Thread.sleep(SMART_REPLY_CHOICE_DELAY_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                cancel();
            }
        }
    }

    /**
     * The post of a send: the params' fields as the form, to api/v1/messages/ and the strategy's
     * path; the answer's body names the stored letter's id.
     */
    public static class SendRequest extends PostServerRequest<TornadoSendParams, String> {
        private final String mPath;

        public SendRequest(Context context, TornadoSendParams params, String path) {
            super(context, params);
            mPath = path;
        }

        @Override
        protected void onPrepareUri(Uri.Builder builder) throws NetworkCommandWithSession.BadSessionException {
            builder.appendPath("api").appendPath("v1").appendPath("messages").appendPath(mPath);
            super.onPrepareUri(builder);
        }

        @Override
        protected String onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
            try {
                return new JSONObject(response.getRespString()).getJSONObject("body").getString("id");
            } catch (JSONException e) {
                throw new NetworkCommand.PostExecuteException(e);
            }
        }
    }
}
