/*
 * Builds the reply screen on top of WebViewNewMailFragment. Its arguments carry the mail
 * parameters plus the smart-reply parameters. Once the letter is loaded, fillRecipients fills To
 * and, for a reply to all, Cc, and showEditor puts the body made by the body factory into the
 * editor. Whether the reply goes to all is read from the host activity's intent on each call, so a
 * detached fragment is treated as a plain reply by fillRecipients and getSendType alike.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.util.SubjectBuilder;

/**
 * A reply to a letter: To is the letter's reply address (Reply-To, else its sender), Cc its other
 * recipients when the host's intent asks for "reply_all"; the subject gets "Re:" and the letter is quoted below the body.
 */
public class ReplyMailFragment extends WebViewNewMailFragment {

    /**
     * Package-visible key under which createReplyArguments stores the smart-reply parameters;
     * getSmartReplyParams reads them back.
     */
    static final String ARG_SMART_REPLY_PARAMS = "extra_smart_reply_params";

    public static ReplyMailFragment newInstance(NewMailParameters params, SmartReplyFragmentParams smartReplyParams,
                                                WayToOpenNewEmail openedFrom) {
        ReplyMailFragment fragment = new ReplyMailFragment();
        fragment.setArguments(createReplyArguments(params, smartReplyParams, openedFrom));
        return fragment;
    }

    /**
     * Static and package-visible so SmartReplyMailFragment builds its arguments the same way. Like
     * RedirectMailFragment, it asks for both the HTML and plain text content.
     */
    static Bundle createReplyArguments(NewMailParameters params, SmartReplyFragmentParams smartReplyParams,
                                       WayToOpenNewEmail openedFrom) {
        Bundle args = createArguments(params, openedFrom, SelectMailContent.ContentType.HTML,
                SelectMailContent.ContentType.PLAIN_TEXT);
        args.putParcelable(ARG_SMART_REPLY_PARAMS, smartReplyParams);
        return args;
    }

    protected SmartReplyFragmentParams getSmartReplyParams() {
        // Null when the fragment has no arguments or none were stored under the key.
        return getArguments() == null ? null : (SmartReplyFragmentParams) getArguments().getParcelable(ARG_SMART_REPLY_PARAMS);
    }

    protected boolean isReplyAll() {
        Activity activity = getActivity();
        // False when the fragment has no activity or the extra is absent.
        return activity != null && activity.getIntent().getBooleanExtra("reply_all", false);
    }

    /**
     * The letter's Reply-To address, or its sender when it names none.
     */
    private static String getReplyAddress(MailMessageContent content) {
        return TextUtils.isEmpty(content.getReplyTo()) ? content.getFrom() : content.getReplyTo();
    }

    /**
     * The copies of a reply to all: the letter's reply-all copies when it has them, else its other
     * recipients (To and Cc) but the account's own address and the one the reply goes to.
     */
    private Rfc822Token[] getReplyAllCopies(MailMessageContent content) {
        // A non-empty reply-all copy list is used as it is, without dropping the own address or
        // duplicates.
        if (!TextUtils.isEmpty(content.getReplyAllCC())) {
            return Rfc822Tokenizer.tokenize(content.getReplyAllCC());
        }
        // Starts with the account's login and every address of the reply target, then grows with
        // each copy taken, so a repeated address is taken only once.
        List<String> skipped = new ArrayList<>();
        skipped.add(getLogin());
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(getReplyAddress(content))) {
            skipped.add(token.getAddress());
        }
        List<Rfc822Token> copies = new ArrayList<>();
        // A null field becomes an empty string so the joined text never holds the word null.
        // Example: login a@x, reply to b@x, To "a@x, c@x", Cc "C@x, d@x" gives copies c@x and d@x,
        // because C@x matches c@x ignoring case.
        String recipients = TextUtils.join(",", new String[]{nonNull(content.getTo()), nonNull(content.getCC())});
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(recipients)) {
            // Tokens without an address, such as the empty part left by an empty field, are
            // dropped.
            if (!TextUtils.isEmpty(token.getAddress()) && !containsIgnoreCase(skipped, token.getAddress())) {
                copies.add(token);
                skipped.add(token.getAddress());
            }
        }
        return copies.toArray(new Rfc822Token[0]);
    }

    private static String nonNull(String addresses) {
        return addresses == null ? "" : addresses;
    }

    private static boolean containsIgnoreCase(List<String> addresses, String address) {
        for (String each : addresses) {
            if (address.equalsIgnoreCase(each)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void fillRecipients(MailMessageContent content) {
        // Only empty fields are filled, so recipients already present, for example from the
        // parameters, are kept.
        if (toField.getTokens().isEmpty()) {
            addRecipientsFromArray(Rfc822Tokenizer.tokenize(getReplyAddress(content)), toField);
        }
        if (isReplyAll() && ccField.getTokens().isEmpty()) {
            addRecipientsFromArray(getReplyAllCopies(content), ccField);
        }
    }

    @Override
    protected void setSubject(String subject) {
        // The builder also gets the localized text for a letter with no subject; its prepared
        // result replaces the subject field.
        SubjectBuilder builder = new SubjectBuilder(subject)
                .withEmptySubject(getString(R.string.mailbox_mailmessage_empty_subject));
        builder.prepare();
        subjectField.setText(builder.build());
    }

    @Override
    protected String getReplyPrefix() {
        return "Re: ";
    }

    @Override
    public SendMessageType getSendType() {
        // Follows isReplyAll, so it has to agree with the Cc filling done in fillRecipients.
        return isReplyAll() ? SendMessageType.REPLY_ALL : SendMessageType.REPLY;
    }

    @Override
    protected void showEditor() {
        // The attachment note is built from the loaded letter and handed to the body factory
        // together with the plain body.
        AttachmentsInfoText infoText = AttachmentsInfoText.builder(getActivity(), content).build();
        bodyView.setText(getBodyFactory().toEditableBody(getContext(), content, getPlainBody(),
                HtmlBodyFactory.AttachmentInfo.of(infoText)));
    }

    @Override
    protected HtmlBodyFactory getDefaultBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY;
    }
}
