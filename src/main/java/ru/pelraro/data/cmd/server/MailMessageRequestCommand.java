/*
 * Fetches one letter by id using TORNADO_MPOP authorization. It fills a MailMessageContent from
 * the answer's body object, including the list of server attachments. MailServerCommand parses the
 * answer into the JSONObject given to parseResponse. Error answers go through NotExistDelegate,
 * which turns a bad request reporting not_exists for the id into MESSAGE_NOT_EXIST. Params adds
 * two optional query values, extended and refresh_mailbox, through getters that give 1 or null.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads one letter: its headers and body, answered as the "body" object. A letter the server no
 * longer has gives MESSAGE_NOT_EXIST.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "message"})
@LogConfig(logTag = "MailMessageRequestCommand", logLevel = Level.D)
public class MailMessageRequestCommand extends MailServerCommand<MailMessageRequestCommand.Params, MailMessageContent> {
    private static final Log log = Log.getLog(MailMessageRequestCommand.class);

    public MailMessageRequestCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected MailMessageContent parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = jsonObject.getJSONObject("body");
            MailMessageContent content = new MailMessageContent();
            // id, folder and date are required; a body without any of them throws JSONException
            // and fails the load. The other header and body fields are optional and fall back to
            // an empty string or false.
            content.setId(body.getString("id"));
            content.setAccountName(getParams().getLogin());
            content.setFolderId(body.getLong("folder"));
            content.setSubject(body.optString("subject"));
            content.setFrom(body.optString("from"));
            content.setTo(body.optString("to"));
            content.setCC(body.optString("cc"));
            content.setBCC(body.optString("bcc"));
            content.setReplyTo(body.optString("reply_to"));
            // The server gives seconds and the content keeps milliseconds, so 1700000000 becomes
            // 1700000000000.
            content.setDate(body.getLong("date") * 1000L);
            content.setBodyHtml(body.optString("body_html"));
            content.setBodyPlain(body.optString("body_text"));
            content.setAmpBody(body.optString("body_amp"));
            content.setUnread(body.optBoolean("unread"));
            content.setFlagged(body.optBoolean("flagged"));
            content.setReplied(body.optBoolean("replied"));
            content.setForwarded(body.optBoolean("forwarded"));
            content.setNewsletter(body.optBoolean("newsletter"));
            content.setHasImages(body.optBoolean("has_images"));
            content.setCanUnsubscribe(body.optBoolean("can_unsubscribe"));
            JSONArray categories = body.optJSONArray("categories");
            if (categories != null) {
                // join wraps each string element in quote marks, so those marks are stripped:
                // categories ["a","b"] become a,b. Without the array, the categories stay unset.
                content.setCategoriesMeta(categories.join(",").replace("\"", ""));
            }
            // The null fallback keeps a missing neighbour id as null rather than an empty string.
            content.setPrevId(body.optString("prev", null));
            content.setNextId(body.optString("next", null));
            String dkim = body.optString(MailMessageContent.COL_NAME_DKIM, null);
            if (dkim != null) {
                // The raw string must match a Dkim constant name exactly, case included.
                content.setDkim(MailMessageContent.Dkim.valueOf(dkim));
            }
            JSONObject taxi = body.optJSONObject(MailMessageContent.COL_NAME_META_TAXI);
            if (taxi != null) {
                // The taxi object is kept as its JSON text, not as parsed fields.
                content.setTaxiMeta(taxi.toString());
            }
            JSONArray attachments = body.optJSONArray("attachments");
            List<Attach> attaches = new ArrayList<>();
            // The null check in the loop condition means a letter without attachments ends with an
            // empty list, not a null one.
            for (int i = 0; attachments != null && i < attachments.length(); i++) {
                JSONObject item = attachments.getJSONObject(i);
                Attach attach = new Attach();
                attach.setPartId(item.getString("id"));
                attach.setName(item.optString("name"));
                // The name and the display name start equal, both taken from name.
                attach.setShowName(item.optString("name"));
                attach.setContentType(item.optString("content_type"));
                attach.setContentLength(item.optLong("size"));
                // A thumbnail is shown only when preview is a non-empty string. A missing preview
                // gives an empty string and so no thumbnail.
                attach.setShowThumbnail(!item.optString("preview").isEmpty());
                attaches.add(attach);
            }
            content.setServerAttachments(attaches);
            return content;
        } catch (JSONException e) {
            log.e(e.toString());
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    @Override
    protected CustomDelegate getCustomDelegate() {
        return new NotExistDelegate();
    }

    private class NotExistDelegate extends ResponseHandler {
        @Override
        public CommandStatus<?> onBadRequest(JSONObject json) {
            // A null json skips the check and falls through to the default handling.
            JSONObject id = json != null ? json.optJSONObject("id") : null;
            // Only an error of not_exists under the id key is caught:
            // {"id":{"error":"not_exists"}} gives MESSAGE_NOT_EXIST with the asked-for id. Any
            // other bad request keeps the default status.
            if (id != null && "not_exists".equals(id.optString("error"))) {
                return new MailCommandStatus.MESSAGE_NOT_EXIST(getParams().getMessageId());
            }
            return super.onBadRequest(json);
        }
    }

    public static class Params extends AccountParams {
        @Param(name = "id")
        private final String mMessageId;
        /**
         * Query values the configuration adds to every letter request.
         */
        @Param(type = Param.Type.COMPLEX_OBJECT)
        private final Map<String, String> mRequestConfig;
        /**
         * Read through getExtendedQueryValue: 1 when the condition matched, null otherwise.
         */
        @Param(name = "extended", useGetter = true, getterName = "getExtendedQueryValue")
        private final boolean mConditionMatched;
        /**
         * Read through getRefreshMailBoxQueryValue: 1 only for a MANUAL initiator, and null for
         * any other initiator or for null.
         */
        @Param(name = "refresh_mailbox", useGetter = true, getterName = "getRefreshMailBoxQueryValue")
        private final RequestInitiator mRequestInitiator;

        /**
         * conditionMatched: whether a condition registered under MESSAGE_REQUEST_CONDITION matched
         * when the command was built; the letter is then asked for with its extended data.
         */
        public Params(MailboxContext mailboxContext, String messageId, RequestInitiator requestInitiator,
                      Map<String, String> requestConfig, boolean conditionMatched) {
            super(ContentHelper.getLogin(mailboxContext));
            mMessageId = messageId;
            mRequestInitiator = requestInitiator;
            mRequestConfig = requestConfig;
            mConditionMatched = conditionMatched;
        }

        public String getMessageId() {
            return mMessageId;
        }

        Integer getExtendedQueryValue() {
            return mConditionMatched ? 1 : null;
        }

        Integer getRefreshMailBoxQueryValue() {
            // equals is called on the MANUAL constant, so a null initiator gives null instead of
            // throwing.
            return RequestInitiator.MANUAL.equals(mRequestInitiator) ? 1 : null;
        }
    }
}
