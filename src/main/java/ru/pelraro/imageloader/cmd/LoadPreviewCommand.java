/*
 * Fetches an attachment preview over HTTP with one shared OkHttp client on the "NETWORK" executor
 * and streams the body into the caller's output stream. onExecute first checks the preview
 * setting. It then builds the url from Params, resolving a scheme-less url against the host and
 * appending the size, and copies the body in fixed chunks, checking for cancellation before each
 * write. Every failure returns ERROR instead of throwing, and the output stream is written and
 * flushed but never closed here.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.log.Log;

/**
 * Loads an attachment's preview at the requested size and writes it to the given stream for the
 * image loader: OK once the whole preview is written, ERROR otherwise. The user's preview setting,
 * when given, is applied: "NEVER" loads nothing.
 */
public class LoadPreviewCommand extends Command<LoadPreviewCommand.Params, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(LoadPreviewCommand.class);
    private static final String PREVIEW_NEVER = "NEVER";
    /**
     * A single client for all instances, so connections and threads are pooled across preview
     * loads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final OutputStream mOut;
    private final Context mContext;
    /**
     * Null when the three-argument constructor is used, which puts no restriction on loading.
     */
    private final String mPreviewSetting;

    public LoadPreviewCommand(OutputStream out, Context context, Params params) {
        this(out, context, params, null);
    }

    public LoadPreviewCommand(OutputStream out, Context context, Params params, String previewSetting) {
        super(params);
        mOut = out;
        mContext = context;
        mPreviewSetting = previewSetting;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        // Putting the constant first means a null setting falls through to loading. Only the exact
        // string "NEVER" stops the command, before any network work.
        if (PREVIEW_NEVER.equals(mPreviewSetting)) {
            return new CommandStatus.ERROR<>();
        }
        Params params = getParams();
        // Try-with-resources closes the Response, releasing its body and connection, on every
        // return path, including the error ones.
        try (Response response = CLIENT.newCall(new Request.Builder().url(buildUrl(params)).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx code or a missing body ends as ERROR with the code logged, and nothing is
            // written to mOut.
            if (!response.isSuccessful() || body == null) {
                LOG.w("Preview " + params.getUrl() + " answered " + response.code());
                return new CommandStatus.ERROR<>();
            }
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads up to 8192 bytes per pass until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                // The check runs before each write, so a cancelled load returns ERROR and can
                // leave the chunks already written in mOut.
                if (isCancelled()) {
                    return new CommandStatus.ERROR<>();
                }
                mOut.write(buffer, 0, read);
            }
            // Flushed only after the whole body has been copied, just before OK.
            mOut.flush();
            return new CommandStatus.OK<>();
        } catch (IOException | IllegalArgumentException e) {
            LOG.e("Preview " + params.getUrl() + " failed", e);
            return new CommandStatus.ERROR<>();
        }
    }

    /**
     * A url without a scheme is taken on the mailbox's host; the size goes in as query parameters.
     */
    private static String buildUrl(Params params) {
        Uri uri = Uri.parse(params.getUrl());
        if (uri.getScheme() == null) {
            uri = Uri.parse("https://" + params.getHost()).buildUpon().encodedPath(uri.getEncodedPath())
                    .encodedQuery(uri.getEncodedQuery()).build();
        }
        // Width and height are added, not replaced. With 100x50 the example ends in
        // ?x=2&width=100&height=50.
        return uri.buildUpon()
                .appendQueryParameter("width", String.valueOf(params.getWidth()))
                .appendQueryParameter("height", String.valueOf(params.getHeight()))
                .build().toString();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("NETWORK");
    }

    public static class Params {
        private final String mUrl;
        private final int mWidth;
        private final int mHeight;
        private final String mLogin;
        private final String mHost;

        public Params(String url, int width, int height, String login, String host) {
            mUrl = url;
            mWidth = width;
            mHeight = height;
            mLogin = login;
            mHost = host;
        }

        public String getUrl() {
            return mUrl;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getHost() {
            return mHost;
        }
    }
}
