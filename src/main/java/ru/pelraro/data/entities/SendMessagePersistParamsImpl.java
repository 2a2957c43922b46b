/*
 * Keeps an outgoing message as one ORMLite row. createInstance is how a new message starts,
 * because it is the only code that sets the generated param id. Callers then fill the row through
 * the setters, and ORMLite fills the same fields when it reads the row back. The attachments are
 * the one part stored as a serialized object. saveAttachmentsEditorState writes a capped copy of
 * the editor's state, and createAttachmentsEditor builds a fresh editor from another copy, so the
 * stored row shares no list with either the saving editor or a later one.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.FragmentDetachEvent;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * A message the user sent, kept until the server takes it: the account it goes from, its
 * addresses, subject and bodies, why and how it is sent, and the error of its last try.
 * generatedParamId is a unique id made once, by createInstance, that names the message in
 * notifications while it is sent. The linked fields describe the letter this one answers or
 * forwards (named by sendingModeMessageId), for the quote the send builds; state tells where the
 * message stands in the outbox.
 */
@DatabaseTable(tableName = SendMessagePersistParamsImpl.TABLE_NAME)
public class SendMessagePersistParamsImpl implements Serializable, FragmentDetachEvent {

    public static final String TABLE_NAME = "send_message_params";

    /**
     * Public so DAO queries can name the same columns the annotations map. "from" and "to" are SQL
     * keywords, so any hand-written SQL that uses these constants must quote them.
     */
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_GENERATED_PARAM_ID = "generated_param_id";
    public static final String COL_NAME_LOGIN = "login";
    public static final String COL_NAME_FROM = "from";
    public static final String COL_NAME_TO = "to";
    public static final String COL_NAME_CC = "cc";
    public static final String COL_NAME_BCC = "bcc";
    public static final String COL_NAME_SUBJECT = "subject";
    public static final String COL_NAME_BODY_PLAIN = "body_plain";
    public static final String COL_NAME_BODY_HTML = "body_html";
    public static final String COL_NAME_SEND_DATE = "send_date";
    public static final String COL_NAME_HTML_BODY_FACTORY = "html_body_factory";
    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
    public static final String COL_NAME_SEND_MESSAGE_TYPE = "send_message_type";
    public static final String COL_NAME_SEND_MESSAGE_REASON = "send_message_reason";
    public static final String COL_NAME_SENDING_MODE_MESSAGE_ID = "sending_mode_message_id";
    public static final String COL_NAME_HAS_INLINE_ATTACHES = "has_inline_attaches";
    public static final String COL_NAME_LINKED_ATTACH_METADATA = "linked_attach_metadata";
    public static final String COL_NAME_SENDING_ERROR_MESSAGE = "sending_error_message";
    public static final String COL_NAME_STATE = "state";
    public static final String COL_NAME_LINKED_FROM_FULL = "linked_from_full";
    public static final String COL_NAME_LINKED_FROM = "linked_from";
    public static final String COL_NAME_LINKED_TO = "linked_to";
    public static final String COL_NAME_LINKED_CC = "linked_cc";
    public static final String COL_NAME_LINKED_BCC = "linked_bcc";
    public static final String COL_NAME_LINKED_SUBJECT = "linked_subject";
    public static final String COL_NAME_LINKED_DATE = "linked_date";
    public static final String COL_NAME_ATTACHMENTS_EDITOR_STATE = "attachments_editor_state";

    /**
     * Null until the row is first created; ORMLite then writes the database's id here.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Long mId;
    /**
     * Set in createInstance. A row read from the database gets it back from this column, while an
     * object made with the public constructor alone leaves it null.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_PARAM_ID)
    private String mGeneratedParamId;
    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;
    @DatabaseField(columnName = COL_NAME_FROM)
    private String mFrom;
    @DatabaseField(columnName = COL_NAME_TO)
    private String mTo;
    @DatabaseField(columnName = COL_NAME_CC)
    private String mCc;
    @DatabaseField(columnName = COL_NAME_BCC)
    private String mBcc;
    @DatabaseField(columnName = COL_NAME_SUBJECT)
    private String mSubject;
    /**
     * LONG_STRING is ORMLite's type for text without the default string width, so long bodies are
     * stored whole; the HTML body and the attach metadata below use it too.
     */
    @DatabaseField(columnName = COL_NAME_BODY_PLAIN, dataType = DataType.LONG_STRING)
    private String mMessageBodyPlain;
    @DatabaseField(columnName = COL_NAME_BODY_HTML, dataType = DataType.LONG_STRING)
    private String mMessageBodyHtml;
    @DatabaseField(columnName = COL_NAME_SEND_DATE)
    private long mSendDate;
    @DatabaseField(columnName = COL_NAME_HTML_BODY_FACTORY)
    private String mHtmlBodyFactory;
    /**
     * ENUM_STRING stores the constant's name. Renaming or removing a constant means rows already
     * stored no longer match it when they are read.
     */
    @DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mTransactionCategory;
    @DatabaseField(columnName = COL_NAME_SEND_MESSAGE_TYPE, dataType = DataType.ENUM_STRING)
    private SendMessageType mSendMessageType;
    @DatabaseField(columnName = COL_NAME_SEND_MESSAGE_REASON, dataType = DataType.ENUM_STRING)
    private SendMessageReason mSendMessageReason;
    @DatabaseField(columnName = COL_NAME_SENDING_MODE_MESSAGE_ID)
    private String mSendingModeMessageId;
    @DatabaseField(columnName = COL_NAME_HAS_INLINE_ATTACHES)
    private boolean mHasInlineAttaches;
    @DatabaseField(columnName = COL_NAME_LINKED_ATTACH_METADATA, dataType = DataType.LONG_STRING)
    private String mLinkedAttachMetadata;
    @DatabaseField(columnName = COL_NAME_SENDING_ERROR_MESSAGE)
    private String mSendingErrorMessage;
    /**
     * A new message starts as WAITING. ORMLite sets fields after the constructor runs, so a row
     * read back gets its stored state in place of this default.
     */
    @DatabaseField(columnName = COL_NAME_STATE, dataType = DataType.ENUM_STRING)
    private SendMessageState mState = SendMessageState.WAITING;
    @DatabaseField(columnName = COL_NAME_LINKED_FROM_FULL)
    private String mLinkedFromFull;
    @DatabaseField(columnName = COL_NAME_LINKED_FROM)
    private String mLinkedFrom;
    @DatabaseField(columnName = COL_NAME_LINKED_TO)
    private String mLinkedTo;
    @DatabaseField(columnName = COL_NAME_LINKED_CC)
    private String mLinkedCc;
    @DatabaseField(columnName = COL_NAME_LINKED_BCC)
    private String mLinkedBcc;
    @DatabaseField(columnName = COL_NAME_LINKED_SUBJECT)
    private String mLinkedSubject;
    /**
     * A primitive long, so it stays 0 when no letter is linked; for example, fillLinkedMessageInfo
     * returns at once on null content and sets none of the linked fields.
     */
    @DatabaseField(columnName = COL_NAME_LINKED_DATE)
    private long mLinkedDate;
    /**
     * SERIALIZABLE stores the whole State as a Java-serialized blob. State and everything it holds
     * must therefore stay Serializable, and changing those classes can stop stored rows from being
     * read back.
     */
    @DatabaseField(columnName = COL_NAME_ATTACHMENTS_EDITOR_STATE, dataType = DataType.SERIALIZABLE)
    private AttachmentsEditor.State mAttachmentsEditorState;

    /**
     * Leaves mGeneratedParamId null; a fresh message to send should come from createInstance
     * instead.
     */
    public SendMessagePersistParamsImpl() {
        // для orm
    }

    /**
     * A new message to send, with its own generated id.
     */
    public static SendMessagePersistParamsImpl createInstance() {
        SendMessagePersistParamsImpl params = new SendMessagePersistParamsImpl();
        // randomUUID gives a random version 4 UUID whose string form is 36 characters, so two
        // messages made here are not expected to share an id.
        params.mGeneratedParamId = UUID.randomUUID().toString();
        return params;
    }

    public Long getId() {
        return mId;
    }

    public String getGeneratedParamId() {
        return mGeneratedParamId;
    }

    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    public String getCc() {
        return mCc;
    }

    public void setCc(String cc) {
        mCc = cc;
    }

    public String getBcc() {
        return mBcc;
    }

    public void setBcc(String bcc) {
        mBcc = bcc;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getMessageBodyPlain() {
        return mMessageBodyPlain;
    }

    public void setMessageBodyPlain(String messageBodyPlain) {
        mMessageBodyPlain = messageBodyPlain;
    }

    public String getMessageBodyHtml() {
        return mMessageBodyHtml;
    }

    public void setMessageBodyHtml(String messageBodyHtml) {
        mMessageBodyHtml = messageBodyHtml;
    }

    public long getSendDate() {
        return mSendDate;
    }

    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
    }

    public String getHtmlBodyFactory() {
        return mHtmlBodyFactory;
    }

    public void setHtmlBodyFactory(String htmlBodyFactory) {
        mHtmlBodyFactory = htmlBodyFactory;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        mTransactionCategory = transactionCategory;
    }

    public SendMessageType getSendMessageType() {
        return mSendMessageType;
    }

    public void setSendMessageType(SendMessageType sendMessageType) {
        mSendMessageType = sendMessageType;
    }

    public SendMessageReason getSendMessageReason() {
        return mSendMessageReason;
    }

    public void setSendMessageReason(SendMessageReason sendMessageReason) {
        mSendMessageReason = sendMessageReason;
    }

    public String getSendingModeMessageId() {
        return mSendingModeMessageId;
    }

    public void setSendingModeMessageId(String sendingModeMessageId) {
        mSendingModeMessageId = sendingModeMessageId;
    }

    public boolean isHasInlineAttaches() {
        return mHasInlineAttaches;
    }

    public void setHasInlineAttaches(boolean hasInlineAttaches) {
        mHasInlineAttaches = hasInlineAttaches;
    }

    public String getLinkedAttachMetadata() {
        return mLinkedAttachMetadata;
    }

    public void setLinkedAttachMetadata(String linkedAttachMetadata) {
        mLinkedAttachMetadata = linkedAttachMetadata;
    }

    public String getSendingErrorMessage() {
        return mSendingErrorMessage;
    }

    public void setSendingErrorMessage(String sendingErrorMessage) {
        mSendingErrorMessage = sendingErrorMessage;
    }

    public SendMessageState getState() {
        return mState;
    }

    public void setState(SendMessageState state) {
        mState = state;
    }

    public String getLinkedFromFull() {
        return mLinkedFromFull;
    }

    public void setLinkedFromFull(String linkedFromFull) {
        mLinkedFromFull = linkedFromFull;
    }

    public String getLinkedFrom() {
        return mLinkedFrom;
    }

    public void setLinkedFrom(String linkedFrom) {
        mLinkedFrom = linkedFrom;
    }

    public String getLinkedTo() {
        return mLinkedTo;
    }

    public void setLinkedTo(String linkedTo) {
        mLinkedTo = linkedTo;
    }

    public String getLinkedCc() {
        return mLinkedCc;
    }

    public void setLinkedCc(String linkedCc) {
        mLinkedCc = linkedCc;
    }

    public String getLinkedBcc() {
        return mLinkedBcc;
    }

    public void setLinkedBcc(String linkedBcc) {
        mLinkedBcc = linkedBcc;
    }

    public String getLinkedSubject() {
        return mLinkedSubject;
    }

    public void setLinkedSubject(String linkedSubject) {
        mLinkedSubject = linkedSubject;
    }

    public long getLinkedDate() {
        return mLinkedDate;
    }

    public void setLinkedDate(long linkedDate) {
        mLinkedDate = linkedDate;
    }

    /**
     * Keeps the attachments of the message as the editor left them; of the attachments added in
     * the editor only the first maxAttachments are kept. The lists are copied, so later edits in
     * the editor don't reach the stored message.
     */
    public void saveAttachmentsEditorState(AttachmentsEditor.State state, int maxAttachments) {
        // The cap applies only at save time. For example, with 7 added attachments and
        // maxAttachments 5, the first 5 added are stored; initial, removed, inline and money
        // entries are kept whole. state must not be null, and maxAttachments must not be negative,
        // because copy would then call subList with a negative end and throw. With 0, no added
        // attachment is kept.
        mAttachmentsEditorState = copy(state, maxAttachments);
    }

    /**
     * A message saved without attachments gives an empty editor. Each editor works on its own
     * copy of the stored state (the editor adds to the lists it is given).
     */
    @Override
    public AttachmentsEditor createAttachmentsEditor() {
        // Integer.MAX_VALUE as the cap means the added list can never be cut on load; the cut
        // happened when the state was saved.
        return mAttachmentsEditorState == null
                ? new AttachmentsEditor()
                : new AttachmentsEditor(copy(mAttachmentsEditorState, Integer.MAX_VALUE));
    }

    /**
     * Rebuilds every list into a new ArrayList, so the copy and the source share no list. The
     * copies are shallow: the entries in them are the same objects as in the source.
     */
    private static AttachmentsEditor.State copy(AttachmentsEditor.State state, int maxAdded) {
        ArrayList<MailAttacheEntry> added = state.getAddedAttachments();
        // subList is a view over the source list, so it is wrapped in its own list. For example,
        // size 7 with maxAdded 5 keeps indexes 0 to 4, while size 3 with maxAdded 5 skips this
        // step.
        if (added.size() > maxAdded) {
            added = new ArrayList<>(added.subList(0, maxAdded));
        }
        // added is copied again here even when it was already cut, which keeps the rule that the
        // result never holds a list from the caller's state. The arguments must stay in the order
        // of State's constructor, and hasEditedMoney is a plain boolean passed as it is.
        return new AttachmentsEditor.State(new ArrayList<>(state.getInitialAttacheEntries()),
                new ArrayList<>(state.getRemovedAttachedFileIndexes()), new ArrayList<>(added),
                new ArrayList<>(state.getRemovedAttachments()),
                new ArrayList<>(state.getAttachmentDescriptionsExistingOnServer()),
                new ArrayList<>(state.getInlineAttachments()), new ArrayList<>(state.getAttachMoneys()),
                state.hasEditedMoney());
    }
}
