/*
 * A folder page answer becomes a Result: messages from "body", folders and their grants both read
 * from the one "folders" array, and the top-level "last_modified" mark. The folder list is checked
 * before the Result is built, so a failed check returns no messages either. The static
 * parseMessages is also used by MessagesSearchCommand. Bad requests go through
 * FolderErrorDelegate, which uses the requested folder id from Params for a folder that does not
 * exist.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.GrantsParser;
import ru.pelraro.data.cmd.server.parser.MailBoxFolderParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.grants.domain.FolderGrants;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.util.AppContextHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The message list of one folder page (threads off), with the account's folders: the plain
 * counterpart of ThreadStatusCommand, sent with the same params.
 */
@UrlPath(pathSegments = {"api", "v1", "m", "messages", "status"})
@LogConfig(logTag = "MessagesStatusCommand", logLevel = Level.D)
public class MessagesStatusCommand extends MailServerCommand<MessagesStatusCommand.Params, MessagesStatusCommand.Result> {
    // Records the validation or JSON error before it is rethrown.
    private static final Log log = Log.getLog(MessagesStatusCommand.class);

    public MessagesStatusCommand(Context context, Params params) {
        // No callback.
        this(context, params, null);
    }

    public MessagesStatusCommand(Context context, Params params, CommandCallback callback) {
        super(context, params, callback);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected Result parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        try {
            // Every required key read with get... throws JSONException when absent; the catch
            // below turns it into a PostExecuteException.
            JSONObject body = jsonObject.getJSONObject("body");
            JSONArray jsonFolders = body.getJSONArray("folders");
            List<MailMessage> messages = parseMessages(body.getJSONArray("messages"), getParams().getLogin());
            // Grants and folders come from the same array, read twice by two parsers.
            List<FolderGrants> folderInfos = GrantsParser.INSTANCE.parseOwnedItems(jsonFolders, getParams().getLogin());
            List<MailBoxFolder> folders = new MailBoxFolderParser(new AppContextHolder(getContext()),
                    getParams().getLogin()).parse(jsonFolders);
            // As for threads: a folder list without the incoming folder fails the whole answer.
            FolderListValidator validator = new FolderListValidator(folders);
            if (!validator.isValid()) {
                log.e(validator.getErrorMessage());
                throw new NetworkCommand.PostExecuteException(validator.getErrorMessage());
            }
            // "last_modified" sits beside "body", not inside it, and is required.
            return new Result(messages, folders, folderInfos, jsonObject.getLong("last_modified"));
        } catch (JSONException e) {
            log.e(e.toString());
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    /**
     * Reads a "messages" array into messages of the account; dates come in seconds.
     */
    static List<MailMessage> parseMessages(JSONArray jsonMessages, String login) throws JSONException {
        // Letters keep the order of the array.
        List<MailMessage> messages = new ArrayList<>(jsonMessages.length());
        for (int i = 0; i < jsonMessages.length(); i++) {
            JSONObject json = jsonMessages.getJSONObject(i);
            MailMessage message = new MailMessage();
            // Only "id", "folder" and "date" are required; a missing optional string gives "",
            // except thread_id, category and snippet, which give null; missing flags give false
            // and missing numbers 0.
            message.setId(json.getString("id"));
            message.setAccountName(login);
            message.setFolderId(json.getLong("folder"));
            message.setMailThreadId(json.optString("thread_id", null));
            message.setFrom(json.optString("from"));
            message.setSubject(json.optString("subject"));
            // Seconds to milliseconds: 1700000000 gives 1700000000000.
            message.setDate(new Date(json.getLong("date") * 1000L));
            message.setUnread(json.optBoolean("unread"));
            message.setFlagged(json.optBoolean("flagged"));
            message.setNewsletter(json.optBoolean("newsletter"));
            message.setTransactionCategory(MailItemTransactionCategory.from(json.optString("category", null)));
            message.setAttachmentsCount(json.optInt("attachments_count"));
            message.setSnoozeDate(json.optLong("snooze_date"));
            message.setSnippet(json.optString("snippet", null));
            // The payments meta is kept as its raw JSON text; when it is absent or not an array,
            // the field is left unset.
            JSONArray meta = json.optJSONArray("payments_meta");
            if (meta != null) {
                message.setMailPaymentsMeta(meta.toString());
            }
            messages.add(message);
        }
        return messages;
    }

    @Override
    protected CustomDelegate getCustomDelegate() {
        // A new delegate on each call; being an inner class, it reads this command's params.
        return new FolderErrorDelegate();
    }

    /**
     * Folder errors of a bad request map as for ThreadStatusCommand: a folder that does not exist,
     * or one that needs its password.
     */
    private class FolderErrorDelegate extends ResponseHandler {
        @Override
        public ru.pelraro.mailbox.cmd.CommandStatus<?> onBadRequest(JSONObject json) {
            // A null body, or one with no "folder" object, falls through to the default handling.
            JSONObject folder = json != null ? json.optJSONObject("folder") : null;
            if (folder != null) {
                String error = folder.optString("error");
                if ("not_exists".equals(error)) {
                    // The folder id comes from the request's params, not from the answer.
                    return new ru.pelraro.serverapi.MailCommandStatus.ERROR_FOLDER_NOT_EXIST(getParams().mFolderId);
                } else if ("not_open".equals(error)) {
                    // Carries the answer's "value" number, or 0 when it is absent.
                    return new ru.pelraro.network.NetworkCommandStatus.FOLDER_ACCESS_DENIED(folder.optLong("value"));
                }
            }
            // Any other folder error also gets the default handling.
            return super.onBadRequest(json);
        }
    }

    public static class Result implements FolderListResponse<MailMessage, MailBoxFolder, FolderGrants> {
        private final Collection<MailMessage> messages;
        private final Collection<MailBoxFolder> folders;
        private final List<FolderGrants> folderInfos;
        private final long lastModified;

        public Result(Collection<MailMessage> messages, Collection<MailBoxFolder> folders, List<FolderGrants> folderInfos, long lastModified) {
            this.messages = messages;
            this.folders = folders;
            this.folderInfos = folderInfos;
            this.lastModified = lastModified;
        }

        @Override
        public Collection<MailMessage> getItems() {
            return messages;
        }

        @Override
        public List<FolderGrants> getFolderInfos() {
            return folderInfos;
        }

        @Override
        public List<MailBoxFolder> getFolders() {
            // A new list on each call, so a caller may change it without touching the Result;
            // getItems, by contrast, returns the stored collection itself.
            return new ArrayList<>(folders);
        }

        @Override
        public long getLastModified2() {
            return lastModified;
        }

        @Override
        public boolean isCached() {
            // Always a network answer, never a cached one.
            return false;
        }
    }

    /**
     * The same request params as a thread status: folder, page, last-modified mark, snippet limit
     * and refresh_mailbox for a manual refresh.
     */
    public static class Params extends ThreadStatusCommand.Params {
        /**
         * Adds nothing to the thread status params.
         */
        public Params(LoadMailsParams<Long> params, int snippetLimit, RequestInitiator requestInitiator) {
            super(params, snippetLimit, requestInitiator);
        }
    }
}
