/*
 * Chooses, for each kind of letter, how to build the quoted header and the attachments-info text.
 * DEFAULT returns an empty header and empty info. FORWARD and REPLY both build a fresh
 * ActionCallbackWrapper from the context and formatter on every call, and delegate the header to
 * it. Only FORWARD produces real attachment info.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import ru.pelraro.data.entities.MailMessageContent;

public enum HeaderFactory {
    DEFAULT {
        @Override
        public String createHeader(Context context, HeaderFormatter formatter, MailMessageContent message) {
            return "";
        }

        @Override
        public AttachmentsInfoText createAttachInfo(Context context, MailMessageContent content) {
            return AttachmentsInfoText.createEmpty(context);
        }
    },
    FORWARD {
        @Override
        public String createHeader(Context context, HeaderFormatter formatter, MailMessageContent message) {
            ActionCallbackWrapper callback = new ActionCallbackWrapper(context, formatter);
            return callback.createForwardHeader(message);
        }

        // Adds the links section and then the cloud section, joined by "<br>", so the result is
        // meant for HTML rather than plain text.
        public AttachmentsInfoText getFullAttachInfo(MailMessageContent content, Context context) {
            AttachmentsInfoText.Builder attachInfo = AttachmentsInfoText.builder(context, content);
            attachInfo.setSeparator("<br>");
            attachInfo.appendLinksSection();
            attachInfo.appendCloudSection();
            return attachInfo.build();
        }

        @Override
        public AttachmentsInfoText createAttachInfo(Context context, MailMessageContent content) {
            return getFullAttachInfo(content, context);
        }
    },
    REPLY {
        @Override
        public String createHeader(Context context, HeaderFormatter formatter, MailMessageContent message) {
            ActionCallbackWrapper wrapper = new ActionCallbackWrapper(context, formatter);
            return wrapper.createReplyHeader(message);
        }

        @Override
        public AttachmentsInfoText createAttachInfo(Context context, MailMessageContent content) {
            return AttachmentsInfoText.createEmpty(context);
        }
    };

    /**
     * The formatter decides how addresses, subjects and line breaks are rendered inside the
     * header.
     */
    public abstract String createHeader(Context context, HeaderFormatter formatter, MailMessageContent message);

    public abstract AttachmentsInfoText createAttachInfo(Context context, MailMessageContent content);
}
