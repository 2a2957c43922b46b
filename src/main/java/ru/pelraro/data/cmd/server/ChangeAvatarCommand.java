/*
 * Reads a picture from a path or a uri fully into memory, then POSTs it as the multipart "avatar"
 * field to the account host's avatar upload endpoint, with the account email in the query. The
 * field's body is a ProgressBody, so while OkHttp writes it the command hands a Progress to each
 * registered observer after every chunk. Observers sit in a copy-on-write list, so adding or
 * removing one while notifyObservers iterates does not disturb the loop. The work runs on the
 * executor named NETWORK.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The upload of a new account avatar; observers follow it through {@link Progress}. The result is
 * OK once the server took the picture, NO_AUTH when the account's session is gone, else ERROR.
 */
@LogConfig(logTag = "ChangeAvatarCommand", logLevel = Level.D)
public class ChangeAvatarCommand extends Command<ChangeAvatarCommand.Params, CommandStatus<?>>
        implements ProgressObservable<ChangeAvatarCommand.Progress> {
    private static final Log log = Log.getLog(ChangeAvatarCommand.class);
    /**
     * A single OkHttp client is shared by every instance of the command, so all uploads use its
     * connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * The same chunk size serves reading the picture and writing it to the request, so progress
     * moves in steps of 8192 bytes.
     */
    private static final int CHUNK = 8192;

    private final Context mContext;
    private final HostProvider mHostProvider;
    private final List<ProgressObserver<Progress>> mObservers = new CopyOnWriteArrayList<>();

    public ChangeAvatarCommand(Context context, Params params) {
        super(params);
        mContext = context;
        mHostProvider = new HostProvider(context, "account", com.my.mail.R.string.account_def_scheme,
                com.my.mail.R.string.account_def_host);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        // A picture that can't be read gives ERROR before any network call; SecurityException
        // covers a uri the app is not allowed to open.
        final byte[] picture;
        try {
            picture = readPicture();
        } catch (IOException | SecurityException e) {
            log.e("Avatar can't be read", e);
            return new CommandStatus.ERROR<>();
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("avatar", "avatar", new ProgressBody(picture))
                .build();
        Request.Builder request = new Request.Builder().url(buildUrl()).post(body);
        String userAgent = mHostProvider.getUserAgent();
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            // A 401 is checked first because it is also not successful and would otherwise fall
            // into the ERROR branch.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return new NetworkCommandStatus.NO_AUTH(null);
            }
            // A cancel noticed only after the server answered still turns a successful upload into
            // ERROR.
            if (!response.isSuccessful() || isCancelled()) {
                log.w("Avatar upload answered " + response.code());
                return new CommandStatus.ERROR<>();
            }
            return new CommandStatus.OK<>();
        } catch (IOException | IllegalArgumentException e) {
            log.e("Avatar upload failed", e);
            return new CommandStatus.ERROR<>();
        }
    }

    /**
     * The picture is a content/file uri or a plain path.
     */
    private byte[] readPicture() throws IOException {
        String source = getParams().getUri();
        Uri uri = Uri.parse(source);
        // A source with no scheme, such as /storage/pic.jpg, is opened as a plain file; any source
        // with a scheme goes through the content resolver.
        InputStream in = uri.getScheme() == null ? new FileInputStream(new File(source))
                : mContext.getContentResolver().openInputStream(uri);
        // openInputStream may return null, so null is turned into an IOException, which onExecute
        // maps to ERROR.
        if (in == null) {
            throw new IOException("No stream for " + source);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole picture is buffered, so ProgressBody knows the exact total and
            // contentLength can report it.
            byte[] buffer = new byte[CHUNK];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed on every path, including when read throws.
            in.close();
        }
    }

    private String buildUrl() {
        // The path api/v1/user/avatar/upload is appended to the host provider's base, followed by
        // the email and whatever platform parameters the host provider adds to the same builder.
        Uri.Builder builder = mHostProvider.getUrlBuilder()
                .appendPath("api").appendPath("v1").appendPath("user").appendPath("avatar").appendPath("upload")
                .appendQueryParameter("email", getParams().getLogin());
        mHostProvider.getPlatformSpecificParams(builder);
        return builder.build().toString();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("NETWORK");
    }

    @Override
    public void addObserver(ProgressObserver<Progress> observer) {
        mObservers.add(observer);
    }

    @Override
    public void removeObserver(ProgressObserver<Progress> observer) {
        mObservers.remove(observer);
    }

    @Override
    public void notifyObservers(Progress progress) {
        // Observers are called in the order they were added, on the calling thread; during the
        // upload that is the thread writing the request body.
        for (ProgressObserver<Progress> observer : mObservers) {
            observer.updateProgress(progress);
        }
    }

    @Override
    public List<ProgressObserver<Progress>> getObservers() {
        return mObservers;
    }

    /**
     * Sends the picture in chunks and tells the observers after each.
     */
    private class ProgressBody extends RequestBody {
        private final byte[] mPicture;

        ProgressBody(byte[] picture) {
            mPicture = picture;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("image/*");
        }

        @Override
        public long contentLength() {
            return mPicture.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // For a 20000-byte picture the loop writes 8192, 8192 and 3616 bytes and reports
            // 8192/20000, 16384/20000 and 20000/20000; an empty picture writes nothing and reports
            // nothing.
            for (int sent = 0; sent < mPicture.length; ) {
                int count = Math.min(CHUNK, mPicture.length - sent);
                sink.write(mPicture, sent, count);
                sent += count;
                notifyObservers(new Progress(sent, mPicture.length));
            }
        }
    }

    /**
     * The account and the picture to send (a content/file uri or a path).
     */
    public static class Params {
        private final String mLogin;
        private final String mUri;

        public Params(String login, String uri) {
            mLogin = login;
            mUri = uri;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getUri() {
            return mUri;
        }
    }

    /**
     * How many bytes of the avatar have been sent so far out of its total size.
     */
    public static class Progress {

        private final long uploadedBytes;
        private final long totalBytes;

        public Progress(long uploadedBytes, long totalBytes) {
            this.uploadedBytes = uploadedBytes;
            this.totalBytes = totalBytes;
        }

        public long getUploadedBytes() {
            return uploadedBytes;
        }

        public long getTotalBytes() {
            return totalBytes;
        }
    }
}
