/*
 * Holds what one letter's send posts, filled in through the setters before the send command runs.
 * Each field marked @Param goes into the POST form under the name it declares; five of them are
 * read through a getter instead, which reshapes the value or returns null where the existing
 * comments say no field goes. Two fields carry no @Param: the unquoted body, which reaches the
 * form only through getBodyHtmlToSend, and the upload progress listener. The login comes from the
 * mailbox context through AccountParams.
 */
package ru.pelraro.data.cmd.server;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import ru.pelraro.logic.cmd.attachments.UploadProgress;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * The send params of one letter of the account; each set field goes into the send request's form.
 */
public class TornadoSendParamsImpl extends AccountParams implements TornadoSendEditableParams {

    @Param(method = HttpMethod.POST, name = "to")
    private String mTo;
    @Param(method = HttpMethod.POST, name = "cc")
    private String mCc;
    @Param(method = HttpMethod.POST, name = "bcc")
    private String mBcc;
    @Param(method = HttpMethod.POST, name = "from")
    private String mFrom;
    @Param(method = HttpMethod.POST, name = "subject")
    private String mSubject;
    /**
     * Not a form field on its own; it goes as body.html only while no quoted body is set.
     */
    private String mOriginalBodyHtml;
    /**
     * Read through getBodyHtmlToSend, so whichever body is chosen travels under the single name
     * body.html.
     */
    @Param(method = HttpMethod.POST, name = "body.html", useGetter = true, getterName = "getBodyHtmlToSend")
    private String mBodyHtmlWithQuote;
    @Param(method = HttpMethod.POST, name = "body.text")
    private String mBodyText;
    /**
     * Defaults to NORMAL, so a letter whose priority is never set still sends "normal".
     */
    @Param(method = HttpMethod.POST, name = "priority", useGetter = true, getterName = "getPriorityValue")
    private Priority mPriority = Priority.NORMAL;
    /**
     * The editor itself is never posted; getAttachesJson turns its ids into the attaches field.
     */
    @Param(method = HttpMethod.POST, name = "attaches", useGetter = true, getterName = "getAttachesJson")
    private AttachmentsEditor mAttachmentsEditor;
    /**
     * Sent as 1 when true; false gives null, as getInlineAttachesValue returns.
     */
    @Param(method = HttpMethod.POST, name = "has_inline_attaches", useGetter = true, getterName = "getInlineAttachesValue")
    private boolean mHasInlineAttaches;
    @Param(method = HttpMethod.POST, name = "send_date", useGetter = true, getterName = "getSendDateValue")
    private long mSendDate;
    @Param(method = HttpMethod.POST, name = "block_quote")
    private String mBlockQuote;
    @Param(method = HttpMethod.POST, name = "draft")
    private String mDraft;
    @Param(method = HttpMethod.POST, name = "reply")
    private String mReply;
    @Param(method = HttpMethod.POST, name = "forward")
    private String mForward;
    /**
     * The redirected letter's id goes under the form name "id", not "redirect".
     */
    @Param(method = HttpMethod.POST, name = "id")
    private String mRedirect;
    private ProgressObserver<UploadProgress> mProgressListener;

    /**
     * Only the login is set here, taken from the mailbox context; every other field starts null,
     * false or 0, and priority NORMAL.
     */
    public TornadoSendParamsImpl(MailboxContext mailboxContext) {
        super(ContentHelper.getLogin(mailboxContext));
    }

    /**
     * With a block quote the body holding its placeholder goes, else the body as written.
     */
    String getBodyHtmlToSend() {
        // E.g. with both bodies set the one holding the placeholder goes;
        // setBodyHtmlWithQuote(null) sends the original again, and with neither set the result is
        // null.
        return mBodyHtmlWithQuote != null ? mBodyHtmlWithQuote : mOriginalBodyHtml;
    }

    String getPriorityValue() {
        return mPriority != null ? mPriority.name().toLowerCase(Locale.ROOT) : null;
    }

    /**
     * The ids of the attachments already on the server (of the letter forwarded, the files just
     * uploaded, and the draft's files the letter kept), as a JSON array; none gives no field.
     */
    String getAttachesJson() {
        if (mAttachmentsEditor == null) {
            return null;
        }
        List<String> ids = mAttachmentsEditor.getExistingAttachmentIds();
        // Adds each current attachment's file id unless already listed, so an id in both lists
        // appears once; entries with no file id are skipped. E.g. existing ["a"] and current files
        // with ids "a" and "b" give ["a","b"].
        for (MailAttacheEntry kept : mAttachmentsEditor.getCurrentAttachments()) {
            if (kept.getFileId() != null && !ids.contains(kept.getFileId())) {
                ids.add(kept.getFileId());
            }
        }
        // An empty list gives null rather than "[]".
        return ids.isEmpty() ? null : new JSONArray(ids).toString();
    }

    Integer getInlineAttachesValue() {
        // Integer rather than boolean so false can be null; true gives 1.
        return mHasInlineAttaches ? 1 : null;
    }

    /**
     * Seconds, as the letter screen stores the send date; 0 (send now) gives no field.
     */
    Long getSendDateValue() {
        // Negative dates give null as 0 does; e.g. 1700000000 goes as is.
        return mSendDate > 0 ? mSendDate : null;
    }

    @Override
    public String getTo() {
        return mTo;
    }

    @Override
    public void setTo(String to) {
        mTo = to;
    }

    @Override
    public String getCc() {
        return mCc;
    }

    @Override
    public void setCc(String cc) {
        mCc = cc;
    }

    @Override
    public String getBcc() {
        return mBcc;
    }

    @Override
    public void setBcc(String bcc) {
        mBcc = bcc;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    @Override
    public void setFrom(String from) {
        mFrom = from;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    @Override
    public void setSubject(String subject) {
        mSubject = subject;
    }

    @Override
    public String getOriginalBodyHtml() {
        return mOriginalBodyHtml;
    }

    @Override
    public void setOriginalBodyHtml(String bodyHtml) {
        mOriginalBodyHtml = bodyHtml;
    }

    @Override
    public String getBodyHtmlWithQuote() {
        return mBodyHtmlWithQuote;
    }

    @Override
    public void setBodyHtmlWithQuote(String bodyHtml) {
        mBodyHtmlWithQuote = bodyHtml;
    }

    @Override
    public String getBodyText() {
        return mBodyText;
    }

    @Override
    public void setBodyText(String bodyText) {
        mBodyText = bodyText;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    /**
     * Setting null makes getPriorityValue return null instead of the default's "normal".
     */
    @Override
    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public AttachmentsEditor getAttachmentsEditor() {
        return mAttachmentsEditor;
    }

    @Override
    public void setAttachmentsEditor(AttachmentsEditor attachmentsEditor) {
        mAttachmentsEditor = attachmentsEditor;
    }

    @Override
    public boolean hasInlineAttaches() {
        return mHasInlineAttaches;
    }

    @Override
    public void setHasInlineAttaches(boolean hasInlineAttaches) {
        mHasInlineAttaches = hasInlineAttaches;
    }

    @Override
    public long getSendDate() {
        return mSendDate;
    }

    @Override
    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
    }

    @Override
    public String getBlockQuote() {
        return mBlockQuote;
    }

    @Override
    public void setBlockQuote(String blockQuote) {
        mBlockQuote = blockQuote;
    }

    @Override
    public String getDraft() {
        return mDraft;
    }

    @Override
    public void setDraft(String draftId) {
        mDraft = draftId;
    }

    @Override
    public String getReply() {
        return mReply;
    }

    @Override
    public void setReply(String replyId) {
        mReply = replyId;
    }

    @Override
    public String getForward() {
        return mForward;
    }

    @Override
    public void setForward(String forwardId) {
        mForward = forwardId;
    }

    @Override
    public String getRedirect() {
        return mRedirect;
    }

    @Override
    public void setRedirect(String redirectId) {
        mRedirect = redirectId;
    }

    @Override
    public ProgressObserver<UploadProgress> getProgressListener() {
        return mProgressListener;
    }

    @Override
    public void setProgressListener(ProgressObserver<UploadProgress> progressListener) {
        mProgressListener = progressListener;
    }
}
