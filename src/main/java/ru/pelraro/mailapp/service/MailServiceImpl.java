package ru.pelraro.mailapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.sendmessage.SmartReplyEvent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationMeta;

/**
 * Answers a new-mail notification's reply action in the background: the reply typed or chosen in
 * the notification (its remote input under KEY_REPLY_INPUT) goes to the letter of the intent's
 * header info as a SmartReplyEvent, and the notification is closed. Its static readers tell the
 * screens what a notification's intent carries (the reply, the notification meta).
 */
@LogConfig(logLevel = Level.D, logTag = "MailServiceImpl")
public class MailServiceImpl extends IntentService {

    private static final Log LOG = Log.getLog(MailServiceImpl.class);

    /**
     * The key of the notification reply's remote input.
     */
    public static final String KEY_REPLY_INPUT = "key_reply_input";
    public static final String EXTRA_NOTIFICATION_META = "extra_notification_meta";
    public static final String EXTRA_HEADER_INFO = "extra_mail_header_info";

    public MailServiceImpl() {
        super("MailServiceImpl");
    }

    public MailContentManager getDataManager() {
        return CommonDataManager.from(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String reply = getReplyInput(intent);
        HeaderInfo headerInfo = intent == null ? null : intent.<HeaderInfo>getParcelableExtra(EXTRA_HEADER_INFO);
        if (reply == null || reply.isEmpty() || headerInfo == null
                || !getString(com.my.mail.R.string.action_reply).equals(intent.getAction())) {
            return;
        }
        String account = headerInfo.getAccountName();
        String msgId = headerInfo.getMailMessageId();
        SmartReplyEvent event = new SmartReplyEvent(this, getApplicationContext(), getDataManager(), account, msgId, reply);
        try {
            event.access(new AccessCallBackHolder(event, event));
        } catch (AccessibilityException e) {
            LOG.e("Reply to " + msgId + " not sent", e);
        }
        NotificationHandler.from(this).closeNotificationWithSmartReply(account, msgId);
    }

    /**
     * The reply text of the intent's remote input, or null when it carries none.
     */
    public static String getReplyInput(Intent intent) {
        Bundle results = intent == null ? null : RemoteInput.getResultsFromIntent(intent);
        CharSequence reply = results == null ? null : results.getCharSequence(KEY_REPLY_INPUT);
        return reply == null ? null : reply.toString();
    }

    public static boolean hasMeta(Intent intent) {
        return getMeta(intent) != null;
    }

    public static boolean hasStageSmartReply(Intent intent) {
        NotificationMeta meta = getMeta(intent);
        return meta != null && meta.getHasStageSmartReply();
    }

    public static boolean extractIsDefaultSmartReply(Intent intent) {
        NotificationMeta meta = getMeta(intent);
        return meta != null && meta.isDefaultSmartReply();
    }

    /**
     * True when the reply was one of the choices the notification offered rather than typed.
     */
    public static boolean isSmartReplyFromNotification(Intent intent) {
        return intent != null && RemoteInput.getResultsSource(intent) == RemoteInput.SOURCE_CHOICE;
    }

    private static NotificationMeta getMeta(Intent intent) {
        return intent == null ? null : (NotificationMeta) intent.getSerializableExtra(EXTRA_NOTIFICATION_META);
    }

    /**
     * An access event run by the service: it is owned by the service and hands no results to a
     * call handler.
     */
    public abstract static class BaseServiceEvent extends BaseAccessEvent<MailServiceImpl, Void> {
        private static final long serialVersionUID = 1L;

        protected BaseServiceEvent(MailServiceImpl service) {
            super(service);
        }

        public MailServiceImpl getService() {
            return getOwnerOrThrow();
        }

        @Override
        protected Void getCallHandler(MailServiceImpl owner) {
            return null;
        }
    }
}
