/*
 * Sending a pong takes two steps in one command. First, onExecute runs the prepare command
 * synchronously and keeps its URL in mPreparedUrl. Then the inherited request path asks
 * getHostProvider for the host, which builds on that same URL with no platform parameters, user
 * agent or signing. The answer body is ignored and only the status code is kept, so
 * getHostProvider depends on onExecute having set the URL first.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Answers a push's callback url: first runs the prepare command, then requests the url it gives
 * as it is (a GET, no platform parameters). An url the prepare command rejects, or its failure,
 * gives ERROR without a request; otherwise OK carries the HTTP status code.
 */
@LogConfig(logLevel = Level.D, logTag = "SendPongCmd")
public class SendPongCmd extends NetworkCommand<SendPongCmd.PongCommandParams, Integer> {

    private static final Log LOG = Log.getLog(SendPongCmd.class);

    private final PreparePongCmd mPrepareCommand;
    private Uri mPreparedUrl;

    public SendPongCmd(Context context, PongCommandParams params, PreparePongCmd prepareCommand) {
        super(context, params);
        mPrepareCommand = prepareCommand;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        try {
            // Any exception from running the prepare command or reading its result is only logged,
            // which leaves mPreparedUrl unset and ends the command with ERROR below.
            mPreparedUrl = mPrepareCommand.execute(executorProvider).getOrThrow();
        } catch (Exception e) {
            LOG.e("Pong preparing failed", e);
        }
        if (mPreparedUrl == null) {
            LOG.w("No pong is sent for " + getParams().getPongUrl());
            CommandStatus<?> status = new CommandStatus.ERROR<>();
            // The result is set here by hand because the request path in super.onExecute is
            // skipped.
            setResult(status);
            return status;
        }
        return super.onExecute(executorProvider);
    }

    @Override
    protected CommandCallback getHostProvider() {
        // Captured as a local so the callback keeps the URL prepared in this run. The empty hooks
        // below leave that URL exactly as prepared.
        final Uri url = mPreparedUrl;
        return new CommandCallback() {
            @Override
            public Uri.Builder getUrlBuilder() {
                return url.buildUpon();
            }

            @Override
            public void getPlatformSpecificParams(Uri.Builder builder) {
            }

            @Override
            public String getUserAgent() {
                return null;
            }

            @Override
            public void sign(Uri.Builder builder, SignParams params) {
            }
        };
    }

    @Override
    protected boolean needPlatformParams() {
        // Together with the empty getPlatformSpecificParams, this keeps the app's parameters off
        // the pong URL.
        return false;
    }

    @Override
    protected Integer onPostExecuteRequest(Response response) {
        return response.getStatusCode();
    }

    public static class PongCommandParams {
        private final PongUrl mPongUrl;

        public PongCommandParams(PongUrl pongUrl) {
            mPongUrl = pongUrl;
        }

        public PongUrl getPongUrl() {
            return mPongUrl;
        }
    }
}
