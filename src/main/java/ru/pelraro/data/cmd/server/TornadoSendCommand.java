package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.cmd.DelayResolver;
import ru.pelraro.logic.cmd.attachments.UploadProgress;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.logic.cmd.SendMessageCommand;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.payload.MultipartParams;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends a letter, saves it as a draft or schedules it: uploads the files added to the letter (those
 * attached to it, not sent through the cloud), runs the strategy's pre-command (flagging the letter
 * answered or forwarded) if any, waits the delay, then posts the params with the uploaded files
 * among its attachments. The group's result is the post's status, whose data is the id of the
 * letter the server stored; a failed upload ends the group with its status, unsent.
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
    private final TornadoSendEditableParams mParams;

    public TornadoSendCommand(Context context, MailboxContext mailboxContext, TornadoSendEditableParams params,
                              RequestStrategy requestStrategy, DelayResolver delay, Command<?, ?> preSendCommand) {
        mMailboxContext = mailboxContext;
        mRequestStrategy = requestStrategy;
        mDelay = delay;
        mParams = params;
        mSendRequest = new SendRequest(context, params, requestStrategy.mPath);
        if (params.getAttachmentsEditor() != null) {
            for (MailAttacheEntry entry : params.getAttachmentsEditor().getAttachmentsByUploadType(UploadType.DEFAULT)) {
                addCommand(new UploadAttachRequest(context, new UploadAttachRequest.Params(
                        ContentHelper.getLogin(mailboxContext), entry), params.getProgressListener()));
            }
        }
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
        if (command instanceof UploadAttachRequest) {
            onUploaded((UploadAttachRequest) command, result);
        }
        if (command == mSendRequest) {
            log.d("Send " + mRequestStrategy + " for " + mMailboxContext.getProfile().getLogin() + ": " + result);
            setResult(result);
        }
        return result;
    }

    /**
     * An uploaded file goes with the letter as one of its attachments on the server; a failed
     * upload stops the send.
     */
    private void onUploaded(UploadAttachRequest upload, Object result) {
        if (result instanceof CommandStatus.OK) {
            Attach attach = new Attach();
            attach.setPartId((String) ((CommandStatus.OK<?>) result).getData());
            attach.setName(upload.getParams().mEntry.getFullName());
            mParams.getAttachmentsEditor().addExistingAttachments(Collections.singletonList(attach));
        } else {
            log.d("Upload of " + upload.getParams().mEntry.getFullName() + " failed: " + result);
            removeAllCommands();
            setResult(result);
        }
    }

    /**
     * The id the answer's body names.
     */
    static String idOf(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            return new JSONObject(response.getRespString()).getJSONObject("body").getString("id");
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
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
            return idOf(response);
        }
    }

    /**
     * The upload of one file of the letter, as the multipart part "file" to
     * api/v1/messages/attach/upload; the observer hears the bytes sent. The answer's body names the
     * id of the file on the server. A file that can't be read fails the upload.
     */
    public static class UploadAttachRequest extends PostServerRequest<UploadAttachRequest.Params, String> {
        private final ProgressObserver<UploadProgress> mObserver;
        private InputStream mFile;

        public UploadAttachRequest(Context context, Params params, ProgressObserver<UploadProgress> observer) {
            super(context, params);
            mObserver = observer;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
            MailAttacheEntry entry = getParams().mEntry;
            try {
                mFile = entry.getFilePath() != null ? new FileInputStream(entry.getFilePath())
                        : getContext().getContentResolver().openInputStream(Uri.parse(entry.getUri()));
            } catch (IOException | SecurityException e) {
                log.e("Attachment can't be read", e);
                return new CommandStatus.ERROR<>();
            }
            return super.onExecute(executorProvider);
        }

        @Override
        protected void onPrepareUri(Uri.Builder builder) throws NetworkCommandWithSession.BadSessionException {
            builder.appendPath("api").appendPath("v1").appendPath("messages").appendPath("attach").appendPath("upload");
            super.onPrepareUri(builder);
        }

        @Override
        protected void onPrepareService(NetworkService service) throws NetworkCommandWithSession.BadSessionException {
            super.onPrepareService(service);
            final MailAttacheEntry entry = getParams().mEntry;
            service.setPayload(new MultipartParams(Collections.emptyList(), Collections.emptyList(),
                    Collections.singletonList(new MultipartParams.StreamPart("file", entry.getFullName(), mFile)),
                    out -> new FilterOutputStream(out) {
                        private long mSent;

                        @Override
                        public void write(byte[] bytes, int offset, int length) throws IOException {
                            out.write(bytes, offset, length);
                            mSent += length;
                            if (mObserver != null) {
                                mObserver.updateProgress(new UploadProgress(entry.getFullName(),
                                        Math.min(mSent, entry.getFileSizeInBytes()), entry.getFileSizeInBytes()));
                            }
                        }
                    }));
        }

        @Override
        protected String onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
            return idOf(response);
        }

        /**
         * The file of the letter, uploaded for the account of that login.
         */
        public static class Params extends AccountParams {
            private final MailAttacheEntry mEntry;

            public Params(String login, MailAttacheEntry entry) {
                super(login);
                mEntry = entry;
            }
        }
    }
}
