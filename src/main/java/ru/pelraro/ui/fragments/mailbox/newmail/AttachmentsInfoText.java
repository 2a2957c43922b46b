/*
 * Builds a plain-text summary of a letter's attachments, with one section for linked files and one
 * for cloud files, each entry numbered and showing its name and formatted size. Callers get a
 * Builder from builder, call appendLinksSection and/or appendCloudSection to fill the two section
 * strings, then call build, which joins them. A section that is never appended stays the empty
 * string. The separator from setSeparator is read at append time, so it must be set before the
 * append calls to affect them. createEmpty builds with no sections, so its toString is "".
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.Collection;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;

public class AttachmentsInfoText {

    /**
     * Joined result, computed once in the constructor and returned unchanged by toString.
     */
    private String text;

    public static AttachmentsInfoText createEmpty(Context context) {
        return new AttachmentsInfoText.Builder(context, new MailMessageContent()).build();
    }

    public static AttachmentsInfoText.Builder builder(Context context, MailMessageContent content) {
        return new AttachmentsInfoText.Builder(context, content);
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Joins the links section and the cloud section, putting two separators between them only when
     * both are non-empty: links "A" with cloud "" gives "A", and both set with the default
     * separator gives "A\n\nB".
     */
    private AttachmentsInfoText(Builder builder) {
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(builder.attachLinksText);
        if (!TextUtils.isEmpty(builder.attachLinksText) && !TextUtils.isEmpty(builder.cloudAttachesText)) {
            textBuilder.append(builder.lineSeparator).append(builder.lineSeparator);
        }
        textBuilder.append(builder.cloudAttachesText);
        text = textBuilder.toString();

    }

    /**
     * Holds the context and content. Both section strings start empty and are replaced, not
     * extended, by the append methods.
     */
    static class Builder {
        private Context context;

        private MailMessageContent content;

        /**
         * Goes before every line inside a section, and twice between the two sections.
         */
        private String lineSeparator = "\n";

        private String attachLinksText = "";

        private String cloudAttachesText = "";

        public Builder(Context context, MailMessageContent content) {
            this.context = context;
            this.content = content;
        }

        /**
         * Adds one entry on a new line as index, ". ", full name, then the size from
         * getFormattedSize in parentheses with no space before them, e.g. index 2 gives "2.
         * name(size)".
         */
        private void appendAttachInfo(StringBuilder wrapper, int index, AttachInformation attachInformation) {
            wrapper.append(lineSeparator);
            wrapper.append(index);
            wrapper.append(". ");
            wrapper.append(attachInformation.getFullName());
            wrapper.append("(");
            wrapper.append(Attach.getFormattedSize(attachInformation.getFileSizeInBytes(), context.getApplicationContext()));
            wrapper.append(")");
        }

        private String buildFileUrl(String groupId) {
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.scheme(context.getString(R.string.files_default_scheme));
            uriBuilder.authority(context.getString(R.string.files_default_host));
            uriBuilder.appendPath(groupId);
            return uriBuilder.toString();
        }

        /**
         * Gives the group URL only when both the link list and the group id are non-null.
         * Otherwise it gives "", and the download line then ends with just its label and a space.
         */
        private String getLinkGroupUrl() {
            Collection<AttachLink> attachLinks = content.getAttachLinksList();
            String groupId = content.getAttachLinkGroupId();
            String groupUrl = "";
            if (attachLinks != null && groupId != null) {
                groupUrl = buildFileUrl(groupId);
            }
            return groupUrl;
        }

        public AttachmentsInfoText build() {
            return new AttachmentsInfoText(this);
        }

        /**
         * Returns this for chaining. Only sections appended after this call use the new separator.
         */
        public AttachmentsInfoText.Builder setSeparator(String separator) {
            this.lineSeparator = separator;
            return this;
        }

        /**
         * Fills the links section only when there is at least one link. The section is a "--"
         * line, the header, one entry per link numbered from 1, the download line, and the expiry
         * line. A second call rebuilds and replaces the section.
         */
        public AttachmentsInfoText.Builder appendLinksSection() {
            int i = 1;
            Collection<AttachLink> attachLinks = content.getAttachLinksList();
            if (!attachLinks.isEmpty()) {
                StringBuilder wrapper = new StringBuilder();
                wrapper.append("--");
                wrapper.append(lineSeparator);
                wrapper.append(context.getString(R.string.files_mail_ru_header));
                for (AttachLink linkAttachInformation : attachLinks) {
                    appendAttachInfo(wrapper, i++, linkAttachInformation);
                }

                wrapper.append(lineSeparator)
                        .append(context.getString(R.string.files_mail_ru_download_link)).append(' ')
                        .append(getLinkGroupUrl());
                // Only the text before the first comma is shown, so "X, Y" becomes "X". A value
                // with no comma is shown whole.
                String dueDate = content.getAttachLinkDueDate().split(",")[0];
                wrapper.append(lineSeparator)
                        .append(context.getString(R.string.files_mail_ru_expires))
                        .append(" ")
                        .append(dueDate);
                attachLinksText = wrapper.toString();
            }
            return this;
        }

        /**
         * Same layout as the links section, without the download and expiry lines. Each numbered
         * entry is followed by its own line holding that item's getReferer text.
         */
        public AttachmentsInfoText.Builder appendCloudSection() {
            int i = 1;
            Collection<AttachCloud> cloudAttaches = content.getAttachmentsCloud();
            if (!cloudAttaches.isEmpty()) {
                StringBuilder wrapper = new StringBuilder();
                wrapper.append("--");
                wrapper.append(lineSeparator);
                wrapper.append(context.getString(R.string.files_cloud_header));
                for (AttachCloud cloudAttachInformation : cloudAttaches) {
                    appendAttachInfo(wrapper, i++, cloudAttachInformation);
                    wrapper.append(lineSeparator);
                    wrapper.append(cloudAttachInformation.getReferer(context));
                }
                cloudAttachesText = wrapper.toString();
            }
            return this;
        }

    }


}
