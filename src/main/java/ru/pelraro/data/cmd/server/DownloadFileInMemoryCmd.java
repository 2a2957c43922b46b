/*
 * Builds the attachment url on the account host from api/v1/messages/attach with the email, the
 * id, an optional folder and the platform parameters. It fetches that url with a client shared by
 * all instances, on the NETWORK executor, and reads the whole body into a byte array. The caller
 * gets a ByteArrayInputStream over that copy, so the stream stays usable after the response is
 * closed.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Downloads an attachment of a letter (a picture the letter shows inline, say) into memory: OK
 * with an InputStream over its bytes, NO_AUTH when the server asks to sign in, ERROR otherwise.
 */
@LogConfig(logTag = "DownloadFileInMemoryCmd", logLevel = Level.D)
public class DownloadFileInMemoryCmd extends Command<DownloadFileInMemoryCmd.Params, CommandStatus<?>> {

    private static final Log log = Log.getLog(DownloadFileInMemoryCmd.class);
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final HostProvider hostProvider;

    public DownloadFileInMemoryCmd(Context context, Params params) {
        super(params);
        hostProvider = new HostProvider(context, "account", com.my.mail.R.string.account_def_scheme,
                com.my.mail.R.string.account_def_host);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        Uri.Builder url = hostProvider.getUrlBuilder()
                .appendPath("api").appendPath("v1").appendPath("messages").appendPath("attach")
                .appendQueryParameter("email", getParams().login)
                .appendQueryParameter("id", getParams().attachId);
        // folder is sent only when given; with a null folderId the query carries email and id
        // alone.
        if (getParams().folderId != null) {
            url.appendQueryParameter("folder", getParams().folderId);
        }
        hostProvider.getPlatformSpecificParams(url);
        try (Response response = CLIENT.newCall(new Request.Builder().url(url.build().toString()).build()).execute()) {
            ResponseBody body = response.body();
            // A 401 is checked before the body and success tests, because a 401 would also fail
            // them and be reported as ERROR.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return new NetworkCommandStatus.NO_AUTH(null);
            }
            if (!response.isSuccessful() || body == null) {
                log.w("Attach " + getParams().attachId + " answered " + response.code());
                return new CommandStatus.ERROR<>();
            }
            // bytes() reads the full body into memory while the response is still open;
            // try-with-resources then closes the response, which the returned stream does not
            // depend on.
            return new CommandStatus.OK<>(new ByteArrayInputStream(body.bytes()));
        } catch (IOException | IllegalArgumentException e) {
            log.e("Attach " + getParams().attachId + " failed", e);
            return new CommandStatus.ERROR<>();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("NETWORK");
    }

    public static class Params {
        private final String login;
        private final String folderId;
        private final String attachId;

        public Params(String login, String folderId, String attachId) {
            this.login = login;
            this.folderId = folderId;
            this.attachId = attachId;
        }
    }
}
