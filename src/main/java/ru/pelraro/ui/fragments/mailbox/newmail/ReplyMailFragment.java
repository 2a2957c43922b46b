package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Rfc822Tokenizer;

import com.my.mail.R;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.util.SubjectBuilder;

/**
 * A reply to a letter: To is the letter's reply address, Cc its other recipients when the host's
 * intent asks for "reply_all"; the subject gets "Re:" and the letter is quoted below the body.
 */
public class ReplyMailFragment extends WebViewNewMailFragment {

    static final String ARG_SMART_REPLY_PARAMS = "extra_smart_reply_params";

    public static ReplyMailFragment newInstance(NewMailParameters params, SmartReplyFragmentParams smartReplyParams,
                                                WayToOpenNewEmail openedFrom) {
        ReplyMailFragment fragment = new ReplyMailFragment();
        fragment.setArguments(createReplyArguments(params, smartReplyParams, openedFrom));
        return fragment;
    }

    static Bundle createReplyArguments(NewMailParameters params, SmartReplyFragmentParams smartReplyParams,
                                       WayToOpenNewEmail openedFrom) {
        Bundle args = createArguments(params, openedFrom, SelectMailContent.ContentType.HTML,
                SelectMailContent.ContentType.PLAIN_TEXT);
        args.putParcelable(ARG_SMART_REPLY_PARAMS, smartReplyParams);
        return args;
    }

    protected SmartReplyFragmentParams getSmartReplyParams() {
        return getArguments() == null ? null : (SmartReplyFragmentParams) getArguments().getParcelable(ARG_SMART_REPLY_PARAMS);
    }

    protected boolean isReplyAll() {
        Activity activity = getActivity();
        return activity != null && activity.getIntent().getBooleanExtra("reply_all", false);
    }

    @Override
    protected void fillRecipients(MailMessageContent content) {
        if (toField.getTokens().isEmpty()) {
            addRecipientsFromArray(Rfc822Tokenizer.tokenize(content.getReplyTo()), toField);
        }
        if (isReplyAll() && !TextUtils.isEmpty(content.getReplyAllCC()) && ccField.getTokens().isEmpty()) {
            addRecipientsFromArray(Rfc822Tokenizer.tokenize(content.getReplyAllCC()), ccField);
        }
    }

    @Override
    protected void setSubject(String subject) {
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
        return isReplyAll() ? SendMessageType.REPLY_ALL : SendMessageType.REPLY;
    }

    @Override
    protected void showEditor() {
        AttachmentsInfoText infoText = AttachmentsInfoText.builder(getActivity(), content).build();
        bodyView.setText(getBodyFactory().toEditableBody(getContext(), content, getPlainBody(),
                HtmlBodyFactory.AttachmentInfo.of(infoText)));
    }

    @Override
    protected HtmlBodyFactory getDefaultBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY;
    }
}
