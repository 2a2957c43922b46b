/*
 * Holds an immutable snapshot of one queued outgoing message's send parameters. The static factory
 * copies the login, subject, generated message id, To/Cc/Bcc strings, row id, send type and send
 * reason out of a persisted params entity, and notification code reads them back through the
 * getters. It implements Serializable, so every field type it holds must be serializable as well.
 */
package ru.pelraro.logic.sendmessage;

import java.io.Serializable;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;

class SendMessageInfo implements Serializable {


    private final String mLogin;
    private final String mSubject;
    /**
     * Filled from the entity's generated param id, not its row id;
     * SendMessageNotificationState.matches compares against this value.
     */
    private final String mUniqMessageId;
    private final String mTo;
    private final String mCc;
    private final String mBc;
    /**
     * Row id of the persisted params (impl.getId()), kept separate from mUniqMessageId.
     */
    private final long mSendParamsId;
    private final SendMessageType mSendMessageType;
    private final SendMessageReason mSendMessageReason;

    private SendMessageInfo(String login,
                            String subject,
                            String uniqueId,
                            String to, String cc, String bc, long sendParamsId,
                            SendMessageType sendMessageType, SendMessageReason sendMessageReason) {
        mLogin = login;
        mSubject = subject;
        mUniqMessageId = uniqueId;
        mTo = to;
        mCc = cc;
        mBc = bc;
        mSendParamsId = sendParamsId;
        mSendMessageType = sendMessageType;
        mSendMessageReason = sendMessageReason;
    }

    /**
     * Copies each getter into the private constructor in order: the uniqueId slot receives
     * getGeneratedParamId(), and sendParamsId receives getId(). Notification matching relies on
     * the first of these. A null impl throws NullPointerException.
     */
    public static SendMessageInfo from(SendMessagePersistParamsImpl impl) {
        return new SendMessageInfo(
                impl.getLogin(),
                impl.getSubject(),
                impl.getGeneratedParamId(),
                impl.getTo(),
                impl.getCc(),
                impl.getBcc(),
                impl.getId(),
                impl.getSendMessageType(),
                impl.getSendMessageReason());
    }

    public String getBcc() {
        return mBc;
    }

    public String getCc() {
        return mCc;
    }

    public String getLogin() {
        return mLogin;
    }

    public SendMessageReason getSendMessageReason() {
        return mSendMessageReason;
    }

    public SendMessageType getSendMessageType() {
        return mSendMessageType;
    }

    public long getSendParamsId() {
        return mSendParamsId;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getTo() {
        return mTo;
    }

    public String getUniqMessageId() {
        return mUniqMessageId;
    }
}
