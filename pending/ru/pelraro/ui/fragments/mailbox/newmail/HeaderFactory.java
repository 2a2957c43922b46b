package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Each compose mode supplies the quoted header and the attachment summary placed under it.
 */
public enum HeaderFactory {
    DEFAULT {
        @Override
        public String createHeader(Context context, HeaderFormatter formatter, MailMessage2 message) {
            // A new message has no quoted header and an empty attachment summary.
            return "";
        }

        @Override
        public AttachInfo createAttachInfo(Context context, MailMessageContent content) {
            return AttachInfo.createEmpty(context);
        }
    },
    FORWARD {
        @Override
        public String createHeader(Context context, HeaderFormatter formatter, MailMessage2 message) {
            ActionCallbackWrapper callback = new ActionCallbackWrapper(context, formatter);
            return callback.createForwardHeader(message);
        }

        // Lists the attachment links and cloud files, separated by HTML line breaks.
        public AttachInfo getFullAttachInfo(MailMessageContent content, Context context) {
            AttachInfo.Builder attachInfo = AttachInfo.builder(context, content);
            attachInfo.setSeparator("<br>");
            attachInfo.appendLinksSection();
            attachInfo.appendCloudSection();
            return attachInfo.build();
        }

        @Override
        public AttachInfo createAttachInfo(Context context, MailMessageContent content) {
            return getFullAttachInfo(content, context);
        }
    },
    REPLY {
        @Override
        public String createHeader(Context context, HeaderFormatter formatter, MailMessage2 message) {
            ActionCallbackWrapper wrapper = new ActionCallbackWrapper(context, formatter);
            return wrapper.createReplyHeader(message);
        }

        @Override
        public AttachInfo createAttachInfo(Context context, MailMessageContent content) {
            // Replies quote the header but never carry the original attachments.
            return AttachInfo.createEmpty(context);
        }
    };

    public abstract String createHeader(Context context, HeaderFormatter formatter, MailMessage2 message);

    public abstract AttachInfo createAttachInfo(Context context, MailMessageContent content);
}
