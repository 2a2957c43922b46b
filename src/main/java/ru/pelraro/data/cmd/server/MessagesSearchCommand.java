/*
 * Params turns the shared MailboxSearch into request fields through its getters, and parseResponse
 * writes the outcome back into that same MailboxSearch object, so the search is state that this
 * command changes. Letters are read with MessagesStatusCommand.parseMessages, so they take the
 * same fields and defaults as a folder page. Pages have to be requested in order: an offset above
 * zero appends this page's ids to those already kept, and offset 0 replaces them.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Searches the account's letters: one page (offset, limit) of the letters matching the search's
 * fields. The total the server found is kept on the search (getServerItemsCount), and the ids of
 * the letters found so far (getFoundIds; a first page starts them anew).
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "search"})
@LogConfig(logTag = "MessagesSearchCommand", logLevel = Level.D)
public class MessagesSearchCommand extends MailServerCommand<MessagesSearchCommand.Params, List<MailMessage>> {
    // Used only to record a JSON error before it is rethrown.
    private static final Log log = Log.getLog(MessagesSearchCommand.class);

    public MessagesSearchCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        // The same authorization type as MessagesStatusCommand.
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected List<MailMessage> parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = jsonObject.getJSONObject("body");
            List<MailMessage> messages = MessagesStatusCommand.parseMessages(body.getJSONArray("messages"), getParams().getLogin());
            List<String> found = new ArrayList<>();
            // Example: offset 20 with 20 ids kept and 20 letters on this page gives 40 ids. With
            // offset 0, or no earlier ids, the list holds only this page.
            if (getParams().mOffset > 0 && getParams().mSearch.getFoundIds() != null) {
                found.addAll(getParams().mSearch.getFoundIds());
            }
            for (MailMessage message : messages) {
                found.add(message.getId());
            }
            getParams().mSearch.setFoundIds(found);
            // Without "total" the count falls back to this page's size; for example, 15 letters
            // and no total give 15.
            getParams().mSearch.setServerItemsCount(body.optInt("total", messages.size()));
            return messages;
        } catch (JSONException e) {
            log.e(e.toString());
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    // The null fields only carry the @Param names; the values they name come from the getters
    // below, which read mSearch.
    public static class Params extends AccountParams {
        /**
         * Not sent itself; it is shared with parseResponse, which stores the found ids and total
         * on it.
         */
        private final MailboxSearch mSearch;
        @Param(name = "query", useGetter = true, getterName = "getQuery")
        private final String mQuery = null;
        @Param(name = "subject", useGetter = true, getterName = "getSubject")
        private final String mSubject = null;
        @Param(name = "from", useGetter = true, getterName = "getFrom")
        private final String mFrom = null;
        @Param(name = "to", useGetter = true, getterName = "getTo")
        private final String mTo = null;
        @Param(name = "folder", useGetter = true, getterName = "getFolder")
        private final Long mFolder = null;
        @Param(name = "date_from", useGetter = true, getterName = "getDateFrom")
        private final Long mDateFrom = null;
        @Param(name = "date_to", useGetter = true, getterName = "getDateTo")
        private final Long mDateTo = null;
        @Param(name = "unread", useGetter = true, getterName = "getUnread")
        private final Integer mUnread = null;
        @Param(name = "flagged", useGetter = true, getterName = "getFlagged")
        private final Integer mFlagged = null;
        @Param(name = "attachments", useGetter = true, getterName = "getAttachments")
        private final Integer mAttachments = null;
        /**
         * Besides being sent, it decides whether parseResponse keeps earlier found ids (above 0)
         * or starts them anew.
         */
        @Param(name = "offset")
        private final int mOffset;
        @Param(name = "limit")
        private final int mLimit;
        /**
         * The id of the address the search is made for; a negative id is none.
         */
        @Param(name = "email_id", useGetter = true, getterName = "getEmailId")
        private final int mEmailId;

        public Params(MailboxContext mailboxContext, MailboxSearch search, int offset, int limit, int emailId) {
            super(ContentHelper.getLogin(mailboxContext));
            mSearch = search;
            mOffset = offset;
            mLimit = limit;
            mEmailId = emailId;
        }

        /**
         * The free text only: a search in one field (from, to, subject) sends that field alone.
         */
        String getQuery() {
            // The search text must not be null here, since isEmpty is called on it. Example: from
            // "bob" and text "bob" gives null, so only "from" carries it; no field and text ""
            // also gives null.
            String text = mSearch.getSearchText();
            boolean inField = mSearch.getFrom() != null || mSearch.getTo() != null || mSearch.getSubject() != null;
            return inField || text.isEmpty() ? null : text;
        }

        String getSubject() {
            return mSearch.getSubject();
        }

        String getFrom() {
            return mSearch.getFrom();
        }

        String getTo() {
            return mSearch.getTo();
        }

        Long getFolder() {
            return mSearch.getFolderId();
        }

        /**
         * Dates go in seconds.
         */
        Long getDateFrom() {
            // Integer division drops the milliseconds: 1700000000123 gives 1700000000.
            return mSearch.getBeginDate() != null ? mSearch.getBeginDate().getTime() / 1000L : null;
        }

        Long getDateTo() {
            return mSearch.getEndDate() != null ? mSearch.getEndDate().getTime() / 1000L : null;
        }

        /**
         * Flags go only when set, as 1.
         */
        Integer getUnread() {
            // An unset flag gives null, not 0, as the unset fields do.
            return mSearch.isUnread() ? 1 : null;
        }

        Integer getFlagged() {
            return mSearch.isFlagged() ? 1 : null;
        }

        Integer getAttachments() {
            return mSearch.isWithAttachments() ? 1 : null;
        }

        Integer getEmailId() {
            // 0 is a real id; only a negative one gives null.
            return mEmailId >= 0 ? mEmailId : null;
        }
    }
}
