/*
 * Requests the status of mail threads for one folder page and turns the reply into threads,
 * folders and folder grants. Params supplies the query values, some through getters that rewrite
 * them. parseResponse reads the reply body and parses the same folder array twice, once for grants
 * and once for folders. It checks the folders with FolderListValidator and wraps everything in
 * Result2 with the reply's top-level last_modified. Bad-request replies go to BadRequestDelegate,
 * which reads the folder id back from these Params.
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
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.grants.domain.FolderGrants;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.AppContextHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = {
        "api",
        "v1",
        "m",
        "threads",
        "status"
})
@LogConfig(
        logTag = "ThreadStatusCommand",
        logLevel = Level.D
)

public class ThreadStatusCommand extends MailServerCommand<ThreadStatusCommand.Params, ThreadStatusCommand.Result2> {
    private static final Log log = Log.getLog(ThreadStatusCommand.class);

    // Passes a null callback to the three-argument constructor.
    public ThreadStatusCommand(Context context, ThreadStatusCommand.Params params) {
        this(context, params, null);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    public ThreadStatusCommand(Context context, ThreadStatusCommand.Params params, CommandCallback callback) {
        super(context, params, callback);
    }

    @Override
    protected ThreadStatusCommand.Result2 parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        log.d("Threads status response: " + jsonObject.toString());

        try {
            JSONObject body = jsonObject.getJSONObject("body");
            JSONArray jsonThreads = body.getJSONArray("threads");
            JSONArray jsonFolders = body.getJSONArray("folders");

            // Each parser here is given the login taken from the params.
            MailThreadParser mailThreadParser = new MailThreadParser(getParams().getLogin());
            List<MailThread> threads = mailThreadParser.parse(jsonThreads);

            List<FolderGrants> folderInfos = GrantsParser.INSTANCE.parseOwnedItems(jsonFolders,
                    getParams().getLogin());

            // The folder array already read for grants is parsed a second time, here into folder
            // entities built with the app context.
            List<MailBoxFolder> folders = (new MailBoxFolderParser(new AppContextHolder(this.getContext()),
                    getParams().getLogin()))
                    .parse(jsonFolders);


            // An invalid folder list fails the whole command with the validator's message instead
            // of returning partial data.
            FolderListValidator validator = new FolderListValidator(folders);
            if (!validator.isValid()) {
                log.e(validator.getErrorMessage());
                throw new NetworkCommand.PostExecuteException(validator.getErrorMessage());
            }

            // last_modified is read from the top-level object, not from body. If it is missing,
            // this throws and ends in the catch below.
            long lastModified = jsonObject.getLong("last_modified");

            return new ThreadStatusCommand.Result2(threads, folders, folderInfos, lastModified);

        } catch (JSONException e) {
            // Every JSON failure, including a missing body, threads or folders key, becomes a
            // PostExecuteException wrapping it.
            log.e(e.toString());
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    @Override
    protected ServerCommandBase<ThreadStatusCommand.Params, ThreadStatusCommand.Result2>.CustomDelegate getCustomDelegate() {
        // A new handler is made on each call and tied to this command so it can reach the folder
        // id in its params.
        return new BadRequestDelegate(this);
    }

    // Holds the parsed reply; isCached always answers false.
    public static class Result2 implements FolderListResponse<MailThread, MailBoxFolder, FolderGrants> {
        private final Collection<MailThread> threads;
        private final Collection<MailBoxFolder> folders;
        private final List<FolderGrants> folderInfos;
        private final long lastModified;

        public Result2(Collection<MailThread> threads, Collection<MailBoxFolder> folders, List<FolderGrants> folderInfos, long lastModified) {
            this.threads = threads;
            this.folders = folders;
            this.folderInfos = folderInfos;
            this.lastModified = lastModified;
        }

        @Override
        public Collection<MailThread> getItems() {
            // Returns the stored collection itself, while getFolders hands out a new list on each
            // call.
            return this.threads;
        }

        @Override
        public List<FolderGrants> getFolderInfos() {
            return this.folderInfos;
        }

        @Override
        public List<MailBoxFolder> getFolders() {
            // Copies into a new ArrayList because the field is a Collection but the interface
            // wants a List. Callers may change the copy without touching the stored folders.
            return new ArrayList<>(folders);
        }

        @Override
        public long getLastModified2() {
            return this.lastModified;
        }

        @Override
        public boolean isCached() {
            return false;
        }
    }

    // Each field carries a @Param naming its query parameter. Three of them, last_modified,
    // snippet_limit and refresh_mailbox, name a getter and set useGetter.
    public static class Params extends ServerCommandEmailParams {
        @Param(
                name = "folder"
        )
        final long mFolderId;
        @Param(
                name = "last_modified",
                getterName = "getLastModified",
                useGetter = true
        )
        private final long mLastModified;
        @Param(
                name = "offset"
        )
        private final int mOffset;
        @Param(
                name = "limit"
        )
        private final int mCount;
        @Param(
                name = "snippet_limit",
                getterName = "getSnippetLimit",
                useGetter = true
        )
        private final Integer mSnippetLimit;
        /**
         * Its getter yields this constant only for manual requests and null otherwise.
         */
        @Param(
                method = HttpMethod.GET,
                name = "refresh_mailbox",
                getterName = "getRefreshMailBoxQueryValue",
                useGetter = true
        )
        private static final int PARAM_VALUE_REFRESH_MAILBOX = 1;

        /**
         * Left out of equals and hashCode, so params that differ only in initiator compare equal.
         */
        private final RequestInitiator mRequestInitiator;

        public Params(LoadMailsParams<Long> params, int snippetLimit) {
            // With no initiator, getRefreshMailBoxQueryValue always returns null.
            this(params, snippetLimit, null);
        }

        public Params(LoadMailsParams<Long> params, int snippetLimit, RequestInitiator requestInitiator) {
            // The same login from the mailbox context fills both base arguments.
            super(ContentHelper.getLogin(params.getMailboxContext()), ContentHelper.getLogin(params.getMailboxContext()));
            this.mLastModified = params.getLastModified();
            this.mFolderId = params.getContainerId();
            this.mOffset = params.getOffset();
            this.mCount = params.getLimit();
            this.mSnippetLimit = snippetLimit;
            mRequestInitiator = requestInitiator;
        }

        public long getLastModified() {
            // Only the first page, offset 0, uses the stored value. For example, offset 20 with a
            // stored value of 500 returns 1.
            return this.mOffset == 0 ? this.mLastModified : 1L;
        }

        public Integer getRefreshMailBoxQueryValue() {
            return RequestInitiator.MANUAL.equals(mRequestInitiator) ? PARAM_VALUE_REFRESH_MAILBOX : null;
        }

        public Integer getSnippetLimit() {
            // Zero becomes null; any other limit, such as 30, is returned as is.
            return this.mSnippetLimit == 0 ? null : this.mSnippetLimit;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && ru.pelraro.data.cmd.server.ThreadStatusCommand.Params.class == o.getClass()) {
                if (!super.equals(o)) {
                    return false;
                } else {
                    ru.pelraro.data.cmd.server.ThreadStatusCommand.Params params = (ru.pelraro.data.cmd.server.ThreadStatusCommand.Params)o;
                    if (this.mFolderId != params.mFolderId) {
                        return false;
                    } else if (this.mOffset != params.mOffset) {
                        return false;
                    } else if (this.mCount != params.mCount) {
                        return false;
                    } else if (this.mLastModified != params.mLastModified) {
                        return false;
                    } else {
                        // Compares the raw mLastModified rather than the getter's value. Two
                        // params with different offsets therefore already differ at the offset
                        // check.
                        return this.mSnippetLimit != null ? this.mSnippetLimit.equals(params.mSnippetLimit) : params.mSnippetLimit == null;
                    }
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Folds each long into an int by XOR of its high and low halves, using the same fields
            // that equals compares.
            result = 31 * result + (int)(this.mFolderId ^ this.mFolderId >>> 32);
            result = 31 * result + this.mOffset;
            result = 31 * result + this.mCount;
            result = 31 * result + (this.mSnippetLimit != null ? this.mSnippetLimit.hashCode() : 0);
            result = 31 * result + (int)(this.mLastModified ^ this.mLastModified >>> 32);
            return result;
        }
    }
}
