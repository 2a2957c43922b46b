/*
 * Sends one batch string of radar events for one account to the "batch" path of the radar host,
 * and reports only whether the server answered HTTP 200. Host and scheme come from the "radar"
 * preference key, with defaults taken from string resources. Requests are unsigned and carry no
 * platform parameters or user agent. The email and the client tag go in the query, the batch goes
 * in the POST body, and the response body is never read.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandPlaceholder;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostConfig;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.Param;
import ru.pelraro.network.NetworkCommandContext;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = "batch")
@HostConfig(prefKey = "radar", defHost = com.my.mail.R.string.radar_default_host, defScheme = com.my.mail.R.string.radar_default_scheme, needSign = false, needPlatformParams = false, needUserAgent = false)
@LogConfig(logTag = "UploadRadarEventsCommand", logLevel = Level.D)
public class UploadRadarEventsCommand extends ServerCommandBase<UploadRadarEventsCommand.Params, CommandPlaceholder> {

    private final static Log log = Log.getLog(UploadRadarEventsCommand.class);

    /**
     * Equality and the hash cover the base parameters plus the email and the batch, so two
     * commands for the same account and the same batch compare equal.
     */
    public static class Params extends ServerCommandBaseParams {
        @Param(name = "email", method = HttpMethod.GET)
        private final String mEmail;

        @Param(name = "batch", method = HttpMethod.POST)
        private final String mEvents;

        /**
         * Although it is static, the field is annotated and is sent as "p" on every request.
         */
        @Param(name = "p", method = HttpMethod.GET)
        private static final String CLIENT = "androidmail";

        public Params(String account, String events) {
            mEmail = account;
            mEvents = events;
        }

        /**
         * Calls equals on both fields of this instance, so the email and the batch must be
         * non-null when this runs.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || Params.class != o.getClass()) {
                return false;
            }
            if (!super.equals(o)) {
                return false;
            }
            Params params = (Params) o;
            return mEmail.equals(params.mEmail) && mEvents.equals(params.mEvents);

        }

        @Override
        public int hashCode() {
            // Combines the hashes with multiplier 31 over the same fields that equals compares, so
            // objects that are equal get equal hashes.
            int result = super.hashCode();
            result = 31 * result + mEmail.hashCode();
            result = 31 * result + mEvents.hashCode();
            return result;
        }
    }

    public UploadRadarEventsCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response tc, NetworkCommandContext<? extends NetworkCommand<?, ?>> transport, NetworkCommand<Params, CommandPlaceholder>.CustomDelegate callback) {
        return new ResponseProcessor(tc, callback) {

            @Override
            public CommandStatus<?> process() {
                // Any status other than 200 becomes ERROR, including other 2xx codes such as 204.
                if (getResponse().getStatusCode() != HttpURLConnection.HTTP_OK) {
                   return new CommandStatus.ERROR<>();
                }
                return new CommandStatus.OK<>();
            }
        };
    }

    @Override
    protected CommandPlaceholder onPostExecuteRequest(NetworkCommand.Response tc) throws NetworkCommand.PostExecuteException {
        // Carries no data; success or failure comes only from the status returned by process.
        return new CommandPlaceholder();
    }

    @Override
    protected boolean needPlatformParams() {
        // Agrees with needPlatformParams = false in the host annotation.
        return false;
    }

    /**
     * Adds nothing to the URI beyond the annotated parameters.
     */
    @Override
    protected void onPrepareUri(Uri.Builder builder) throws
                                          NetworkCommandWithSession.BadSessionException {

    }

    @Override
    protected void onPrepareService(NetworkService service) throws
                                             NetworkCommandWithSession.BadSessionException {

    }
}
