/*
 * Compose screen for forwarding a letter. The quoted original is shown in the base class's web
 * view, and showEditor replaces it with editable body text. The factory method packs the
 * parameters with the FORWARD way of opening and with HTML, then plain-text, content types. The
 * overrides report the FORWARD send type, add no reply prefix, and use the existing-forward HTML
 * body factory as both the current and the default factory.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.SubjectBuilder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ForwardMailFragment", logLevel = Level.D)
public class ForwardMailFragment extends WebViewNewMailFragment {

    /**
     * Arguments are set here, before the fragment is returned, so they are already in place when
     * it is attached.
     */
    public static ForwardMailFragment forParameters(NewMailParameters params) {
        ForwardMailFragment forwardMailFragment = new ForwardMailFragment();
        forwardMailFragment.setArguments(
                NewMailFragmentFactory.createArguments(
                        params,
                        WayToOpenNewEmail.FORWARD,
                        SelectMailContent.ContentType.HTML,
                        SelectMailContent.ContentType.PLAIN_TEXT
                )
        );
        return forwardMailFragment;
    }

    /**
     * The base class calls this once the edit-quote dialog is confirmed. It builds the attachment
     * summary with the links section first and the cloud section second. It then puts the editable
     * body, carrying that summary, into bodyView.
     */
    @Override
    protected void showEditor() {
        AttachmentsInfoText.Builder attachInfo = AttachmentsInfoText.builder(getActivity(), content);
        attachInfo.appendLinksSection();
        attachInfo.appendCloudSection();
        AttachmentsInfoText infoText = attachInfo.build();
        bodyView.setText(getBodyFactory().toEditableBody(getContext(), content, getPlainBody(),
                HtmlBodyFactory.AttachmentInfo.of(infoText)));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onBodyTextChanged(String body) {
        // The body view is set to the passed text as spannable text.
        bodyView.setText(body, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void focusTarget() {
        focusView.requestFocus();
    }

    /**
     * Every subject goes through withSubjectOrPlaceholder before it reaches the base setter.
     */
    @Override
    protected void setSubject(String subject) {
        super.setSubject(withSubjectOrPlaceholder(subject));
    }

    /**
     * An empty subject takes the empty-subject string, and the result is normalized before it is
     * built.
     */
    @Override
    protected String withSubjectOrPlaceholder(String subject) {
        SubjectBuilder subjectBuilder = new SubjectBuilder(subject)
                .withEmptySubject(getString(R.string.mailbox_mailmessage_empty_subject));
        subjectBuilder.normalize();
        return subjectBuilder.build();
    }

    @Override
    protected String getReplyPrefix() {
        return "";
    }

    /**
     * Taken from the letter being forwarded.
     */
    @Override
    protected String getMessageId() {
        return getMailMessage().getMailMessageId();
    }

    @Override
    protected String buildSubject(String subject, String search, String replacement) {
        return NewMailFragment.replaceFirstWord(subject, search, replacement);
    }

    @Override
    protected String getDefaultText() {
        return "";
    }

    @Override
    protected boolean isForwarding() {
        return true;
    }

    @Override
    public SendMessageType getSendType() {
        return SendMessageType.FORWARD;
    }

    /**
     * The base class first clears mailBody, starts background formatting and sets inline
     * attachments. onBodyInitialized then runs without waiting for that formatting to finish.
     */
    @Override
    protected void initEmptyBody() {
        super.initEmptyBody();
        onBodyInitialized();
    }

    /**
     * Same value as getDefaultBodyFactory. CurrentBodyState reads this, so the CLOSED, OPENED and
     * EMPTY_CONTENT states all use it.
     */
    @Override
    public HtmlBodyFactory getBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;
    }

    @Override
    protected HtmlBodyFactory getDefaultBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;
    }

}
