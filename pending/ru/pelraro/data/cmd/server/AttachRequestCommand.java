package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import ru.pelraro.cache.commands.AttachSizeProgress;
import ru.pelraro.files.result.AttachFileResult;
import ru.pelraro.logic.cmd.AttachFileReceiver;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Downloads an attachment of a letter into the receiver's file, going on from where an earlier
 * download stopped. Progress (bytes in the file) goes to the receiver's observers; the result is
 * OK with the file and its length. An attachment whose type may not be loaded is not requested.
 */
@LogConfig(logTag = "AttachRequestCommand", logLevel = Level.D)
public class AttachRequestCommand extends Command<AttachRequestCommand.Params, CommandStatus<?>>
        implements ProgressObservable<AttachSizeProgress> {
    private static final Log log = Log.getLog(AttachRequestCommand.class);
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context mContext;
    private final CommandCallback mHostProvider;
    private final boolean mAttachTypeNotAllowed;
    private final AttachFileReceiver mFileReceiver;

    public AttachRequestCommand(Context context, Params params, CommandCallback callback,
                                ProgressObserver<AttachSizeProgress> observer, boolean attachTypeNotAllowed,
                                AttachFileReceiver fileReceiver) {
        super(params);
        mContext = context;
        mHostProvider = callback != null ? callback
                : new HostProvider(context, "account", com.my.mail.R.string.account_def_scheme,
                        com.my.mail.R.string.account_def_host);
        mAttachTypeNotAllowed = attachTypeNotAllowed;
        mFileReceiver = fileReceiver;
        if (observer != null) {
            addObserver(observer);
        }
    }

    public Params getRequestParams() {
        return getParams();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        if (mAttachTypeNotAllowed) {
            log.w("Attach type not allowed: " + getParams().getAttach().getContentType());
            return new CommandStatus.ERROR<>();
        }
        long loaded = mFileReceiver.hasFile() && mFileReceiver.isIncomplete() ? mFileReceiver.getFileLength() : 0L;
        Request.Builder request = new Request.Builder().url(buildUrl());
        String userAgent = mHostProvider.getUserAgent();
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        if (loaded > 0) {
            request.header("Range", "bytes=" + loaded + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return new NetworkCommandStatus.NO_AUTH(null);
            }
            if (!response.isSuccessful() || body == null) {
                log.w("Attach " + getParams().getAttachId() + " answered " + response.code());
                return new CommandStatus.ERROR<>();
            }
            // A server that ignores the range sends the whole file again.
            boolean append = loaded > 0 && response.code() == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                loaded = 0L;
            }
            InputStream in = body.byteStream();
            try (OutputStream out = new FileOutputStream(mFileReceiver.getFile(), append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return new CommandStatus.ERROR<>();
                    }
                    out.write(buffer, 0, read);
                    loaded += read;
                    notifyObservers(new AttachSizeProgress(loaded));
                }
            }
            return new CommandStatus.OK<>(new AttachFileResult(mFileReceiver.getFile(), mFileReceiver.getFileLength()));
        } catch (IOException | IllegalArgumentException e) {
            log.e("Attach " + getParams().getAttachId() + " failed", e);
            return new CommandStatus.ERROR<>();
        }
    }

    private String buildUrl() {
        Uri.Builder builder = mHostProvider.getUrlBuilder()
                .appendPath("api").appendPath("v1").appendPath("messages").appendPath("attach")
                .appendQueryParameter("email", getParams().getLogin())
                .appendQueryParameter("folder", getParams().getFolderId())
                .appendQueryParameter("id", getParams().getAttachId());
        mHostProvider.getPlatformSpecificParams(builder);
        return builder.build().toString();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("NETWORK");
    }

    /**
     * Observers are kept by the receiver, so those of a file already on disk hear its size too.
     */
    @Override
    public void addObserver(ProgressObserver<AttachSizeProgress> observer) {
        mFileReceiver.addObserver(observer);
    }

    @Override
    public void removeObserver(ProgressObserver<AttachSizeProgress> observer) {
        mFileReceiver.removeObserver(observer);
    }

    @Override
    public void notifyObservers(AttachSizeProgress progress) {
        mFileReceiver.notifyObservers(progress);
    }

    @Override
    public List<ProgressObserver<AttachSizeProgress>> getObservers() {
        return mFileReceiver.getObservers();
    }

    /**
     * Which attachment of which letter folder, for which account; two requests for the same
     * attachment of the same account are equal.
     */
    public static class Params {
        private final AttachInformation mAttach;
        private final String mFolderId;
        private final String mAttachId;
        private final String mLogin;
        private final String mHost;

        public Params(AttachInformation attach, String folderId, String attachId, String login, String host) {
            mAttach = attach;
            mFolderId = folderId;
            mAttachId = attachId;
            mLogin = login;
            mHost = host;
        }

        public AttachInformation getAttach() {
            return mAttach;
        }

        public String getFolderId() {
            return mFolderId;
        }

        public String getAttachId() {
            return mAttachId;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getHost() {
            return mHost;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Params other = (Params) o;
            return java.util.Objects.equals(mFolderId, other.mFolderId)
                    && java.util.Objects.equals(mAttachId, other.mAttachId)
                    && java.util.Objects.equals(mLogin, other.mLogin);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(mFolderId, mAttachId, mLogin);
        }
    }
}
