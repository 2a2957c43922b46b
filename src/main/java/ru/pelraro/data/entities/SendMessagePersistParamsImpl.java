package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * A message the user sent, kept until the server takes it: the account it goes from, its
 * addresses, subject and bodies, why and how it is sent, and the error of its last try.
 * generatedParamId is a unique id made once, by createInstance, that names the message in
 * notifications while it is sent.
 */
@DatabaseTable(tableName = SendMessagePersistParamsImpl.TABLE_NAME)
public class SendMessagePersistParamsImpl implements Serializable {

    public static final String TABLE_NAME = "send_message_params";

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

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Long mId;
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
    @DatabaseField(columnName = COL_NAME_BODY_PLAIN, dataType = DataType.LONG_STRING)
    private String mMessageBodyPlain;
    @DatabaseField(columnName = COL_NAME_BODY_HTML, dataType = DataType.LONG_STRING)
    private String mMessageBodyHtml;
    @DatabaseField(columnName = COL_NAME_SEND_DATE)
    private long mSendDate;
    @DatabaseField(columnName = COL_NAME_HTML_BODY_FACTORY)
    private String mHtmlBodyFactory;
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

    public SendMessagePersistParamsImpl() {
        // для orm
    }

    /**
     * A new message to send, with its own generated id.
     */
    public static SendMessagePersistParamsImpl createInstance() {
        SendMessagePersistParamsImpl params = new SendMessagePersistParamsImpl();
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

    public void setMessageBodyHtml(String messageBodyHtml) {
        mMessageBodyHtml = messageBodyHtml;
    }

    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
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

    public void setSendingModeMessageId(String sendingModeMessageId) {
        mSendingModeMessageId = sendingModeMessageId;
    }

    public void setHasInlineAttaches(boolean hasInlineAttaches) {
        mHasInlineAttaches = hasInlineAttaches;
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
}
