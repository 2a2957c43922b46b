/*
 * Fetches pages of several mail folders in one POST and turns the answer into a Result holding the
 * page items, the account's folders, their grants and the server's last_modified stamp. Params
 * turns its FolderParams list into the posted JSON array and adds the stamp, the snippet limit and
 * the refresh flag. parseResponse reads the body and lets parseItems pick the items. It then
 * parses folders and grants from the same "folders" array and rejects the answer when
 * FolderListValidator finds the folder list invalid. Subclasses change only parseItems and the
 * path.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.GrantsParser;
import ru.pelraro.data.cmd.server.parser.MailBoxFolderParser;
import ru.pelraro.data.cmd.server.parser.MailThreadParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.grants.domain.FolderGrants;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.AppContextHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * One request for the pages of several folders at once (the transports send one folder), answered
 * with the items of those pages and the account's folders. The items are threads here; the Tornado
 * subclasses name their own path and items.
 */
@UrlPath(pathSegments = {"api", "v1", "m", "batch", "status"})
@LogConfig(logTag = "BatchSmartStatusCommand", logLevel = Level.D)
public class BatchSmartStatusCommand<T> extends MailServerCommand<BatchSmartStatusCommand.Params, BatchSmartStatusCommand.Result<T>> {
    private static final Log log = Log.getLog(BatchSmartStatusCommand.class);

    public BatchSmartStatusCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    // Reads the top-level "body" object, then reads its "folders" array once and feeds it to both
    // the grants parser and the folder parser, so both describe the same folders. A missing key or
    // a wrong type raises JSONException and ends in PostExecuteException, as does an invalid
    // folder list, so a caller never gets a partial Result.
    @Override
    protected Result<T> parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = jsonObject.getJSONObject("body");
            JSONArray jsonFolders = body.getJSONArray("folders");
            List<T> items = parseItems(body);
            List<FolderGrants> folderInfos = GrantsParser.INSTANCE.parseOwnedItems(jsonFolders, getParams().getLogin());
            List<MailBoxFolder> folders = new MailBoxFolderParser(new AppContextHolder(getContext()),
                    getParams().getLogin()).parse(jsonFolders);
            // The check runs on the parsed folders before anything is returned; its error message
            // is both logged and carried by the exception.
            FolderListValidator validator = new FolderListValidator(folders);
            if (!validator.isValid()) {
                log.e(validator.getErrorMessage());
                throw new NetworkCommand.PostExecuteException(validator.getErrorMessage());
            }
            // last_modified is read from the top level of the answer, not from "body"; a missing
            // stamp fails the whole parse.
            return new Result<>(items, folders, folderInfos, jsonObject.getLong("last_modified"));
        } catch (JSONException e) {
            log.e(e.toString());
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    /**
     * The items of the answer's body: its "threads".
     */
    @SuppressWarnings("unchecked")
    protected List<T> parseItems(JSONObject body) throws JSONException {
        // The cast is unchecked: the parsed list is returned as List<T> whatever T is, so a
        // subclass whose items are not threads must override this method.
        return (List<T>) new MailThreadParser(getParams().getLogin()).parse(body.getJSONArray("threads"));
    }

    // Holds one parsed answer; isCached is false because its data comes from this network answer.
    public static class Result<T> implements FolderListResponse<T, MailBoxFolder, FolderGrants> {
        private final Collection<T> items;
        private final Collection<MailBoxFolder> folders;
        private final List<FolderGrants> folderInfos;
        private final long lastModified;

        public Result(Collection<T> items, Collection<MailBoxFolder> folders, List<FolderGrants> folderInfos, long lastModified) {
            this.items = items;
            this.folders = folders;
            this.folderInfos = folderInfos;
            this.lastModified = lastModified;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public List<FolderGrants> getFolderInfos() {
            return folderInfos;
        }

        /**
         * Each call hands out a new ArrayList over the stored folders, so a caller may change it
         * without touching the Result, while getItems and getFolderInfos return their stored
         * collections as they are.
         */
        @Override
        public List<MailBoxFolder> getFolders() {
            return new ArrayList<>(folders);
        }

        @Override
        public long getLastModified2() {
            return lastModified;
        }

        @Override
        public boolean isCached() {
            return false;
        }
    }

    // folders, last_modified and snippet_limit are POST fields, while refresh_mailbox is declared
    // without an explicit method.
    public static class Params extends ServerCommandEmailParams {
        /**
         * The folder pages as a JSON array of {"id", "offset", "limit"}.
         */
        @Param(method = HttpMethod.POST, name = "folders", useGetter = true, getterName = "getFoldersJson")
        private final List<FolderParams> mFolders;
        @Param(method = HttpMethod.POST, name = "last_modified")
        private final long mLastModified;
        @Param(method = HttpMethod.POST, name = "snippet_limit", useGetter = true, getterName = "getSnippetLimit")
        private final int mSnippetLimit;
        @Param(name = "refresh_mailbox", useGetter = true, getterName = "getRefreshMailBoxQueryValue")
        private final RequestInitiator mRequestInitiator;

        public Params(LoadMailsParams<Long> config, List<FolderParams> folders, int snippetLimit, RequestInitiator requestInitiator) {
            // The login of the load config's mailbox context is passed as both arguments of the
            // email params.
            super(ContentHelper.getLogin(config.getMailboxContext()), ContentHelper.getLogin(config.getMailboxContext()));
            mFolders = folders;
            mLastModified = config.getLastModified();
            mSnippetLimit = snippetLimit;
            mRequestInitiator = requestInitiator;
        }

        public List<FolderParams> getFolders() {
            return mFolders;
        }

        /**
         * Builds the posted "folders" value in list order: FolderParams(5, 0, 20) and
         * FolderParams(7, 40, 20) give
         * [{"id":5,"offset":0,"limit":20},{"id":7,"offset":40,"limit":20}], and an empty list
         * gives [].
         */
        String getFoldersJson() {
            JSONArray array = new JSONArray();
            try {
                for (FolderParams folder : mFolders) {
                    array.put(new JSONObject()
                            .put("id", folder.getFolderId())
                            .put("offset", folder.getOffset())
                            .put("limit", folder.getLimit()));
                }
            } catch (JSONException e) {
                // JSONException is checked, so it is rethrown unchecked and the getter needs no
                // throws clause.
                throw new IllegalStateException(e);
            }
            return array.toString();
        }

        /**
         * As for the thread status: no limit is sent when snippets are off (0).
         */
        Integer getSnippetLimit() {
            // A limit of 50 is sent as 50, while 0 becomes null.
            return mSnippetLimit == 0 ? null : mSnippetLimit;
        }

        /**
         * 1 only when the user refreshed by hand.
         */
        Integer getRefreshMailBoxQueryValue() {
            // MANUAL is the receiver of equals, so a null initiator gives null without an
            // exception, as does every initiator other than MANUAL.
            return RequestInitiator.MANUAL.equals(mRequestInitiator) ? 1 : null;
        }

        /**
         * One folder page of the batch.
         */
        public static class FolderParams {
            private final long mFolderId;
            private final int mOffset;
            private final int mLimit;

            public FolderParams(long folderId, int offset, int limit) {
                mFolderId = folderId;
                mOffset = offset;
                mLimit = limit;
            }

            public long getFolderId() {
                return mFolderId;
            }

            public int getOffset() {
                return mOffset;
            }

            public int getLimit() {
                return mLimit;
            }
        }
    }
}
