package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Rfc822Tokenizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;

/**
 * A letter screen filled from {@link NewMailParameters}: the recipients, body and attachments they
 * carry, and, when they name a letter (reply, forward, redirect, draft), that letter's content
 * loaded from the mailbox. The subject is the letter's under the screen's prefix; subclasses say
 * which recipients, prefix, body and send type they take. Also makes the arguments and the
 * fragment of a filled screen.
 */
public abstract class NewMailFragmentFactory extends NewMailFragment {

    static final String ARG_NEW_MAIL_PARAMS = "extra_new_mail_params";
    static final String ARG_CONTENT_TYPES = "content_types";
    private static final String STATE_CONTENT_APPLIED = "content_applied";
    private static final String FORWARD_PREFIX = "Fwd: ";

    protected MailMessageContent content;

    /** The body typed above the quote; empty until the body is filled. */
    protected String mailBody = "";

    protected EditText bodyView;

    /** The field that gets the focus once the screen is filled. */
    protected View focusView;

    /**
     * Whether the letter's subject, recipients and body were put into the fields; a screen
     * recreated after that keeps what the user made of them.
     */
    private boolean contentApplied;

    public static Bundle createArguments(NewMailParameters params, WayToOpenNewEmail openedFrom,
                                         SelectMailContent.ContentType... contentTypes) {
        Bundle args = new Bundle();
        putOpenedFrom(args, openedFrom);
        args.putSerializable(ARG_NEW_MAIL_PARAMS, params);
        args.putSerializable(ARG_CONTENT_TYPES, contentTypes);
        return args;
    }

    /**
     * A screen filled with the parameters alone (recipients, body, attachments).
     */
    public static NewMailFragment create(NewMailParameters params, WayToOpenNewEmail openedFrom) {
        return ShareMailFragment.newInstance(params, openedFrom);
    }

    /**
     * The plain body of a short reply: the reply text, then the sender's signature.
     */
    public static String createReplyBodyPlain(Context context, String reply, String sender) {
        return reply + getSignature(context, sender);
    }

    protected NewMailParameters getNewMailParameters() {
        Bundle args = getArguments();
        NewMailParameters params = args == null ? null : (NewMailParameters) args.getSerializable(ARG_NEW_MAIL_PARAMS);
        return params != null ? params : new NewMailParameters.Builder().build();
    }

    /**
     * The header of the letter this screen answers, forwards or edits; null for none.
     */
    protected HeaderInfo getMailMessage() {
        return getNewMailParameters().getHeaderInfo();
    }

    protected MailMessageContent getMessageContent() {
        return content;
    }

    protected String getMessageId() {
        HeaderInfo header = getMailMessage();
        return header == null ? null : header.getMailMessageId();
    }

    @Override
    protected String getSendingModeMessageId() {
        return getMessageId();
    }

    public SendMessageType getSendType() {
        return SendMessageType.NEW_MAIL;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return getSendType();
    }

    protected int getLayoutId() {
        return super.getLayoutResource();
    }

    @Override
    protected int getLayoutResource() {
        return getLayoutId();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        bodyView = bodyField;
        focusView = bodyField;
        if (savedInstanceState == null) {
            fillFromParameters(view, getNewMailParameters());
        } else {
            contentApplied = savedInstanceState.getBoolean(STATE_CONTENT_APPLIED);
        }
        return view;
    }

    /**
     * The letter's content is asked for once the whole view (a subclass's too) is set up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getMailMessage() == null) {
            resetToEmptyContent();
        } else if (!hasContent()) {
            reloadMessage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CONTENT_APPLIED, contentApplied);
    }

    private void fillFromParameters(View view, NewMailParameters params) {
        for (String to : params.getTo()) {
            addRecipientsFromArray(Rfc822Tokenizer.tokenize(to), toField);
        }
        for (String cc : params.getCc()) {
            addRecipientsFromArray(Rfc822Tokenizer.tokenize(cc), ccField);
        }
        if (!params.getCc().isEmpty()) {
            ((NewMailHeaderView) view.findViewById(R.id.header)).setCcBccVisible(true);
        }
        if (!TextUtils.isEmpty(params.getSubject())) {
            subjectField.setText(params.getSubject());
        }
        if (!TextUtils.isEmpty(params.getBody())) {
            mailBody = params.getBody();
            bodyField.setText(params.getBody() + getDefaultText());
        }
        if (!params.getAttachments().isEmpty()) {
            attachEntries(params.getAttachments());
        }
    }

    protected boolean hasContent() {
        return content != null;
    }

    /**
     * Loads the letter named by the parameters again; its content comes to {@link #onContentSet}.
     */
    protected void reloadMessage() {
        getAccessExecutor().execute(new LoadContentEvent(this));
    }

    /**
     * No letter to quote: the body is the default text and the screen is shown as it is.
     */
    protected void resetToEmptyContent() {
        content = null;
        applyCurrentState();
    }

    protected void onContentSet(MailMessageContent content) {
        this.content = content;
        boolean firstTime = !contentApplied;
        if (firstTime) {
            setSubject(content.getSubject());
            fillRecipients(content);
        }
        initEmptyBody();
        contentApplied = true;
        applyCurrentState();
        if (firstTime) {
            focusTarget();
        }
    }

    /**
     * Recipients taken from the letter; none by default (forward).
     */
    protected void fillRecipients(MailMessageContent content) {
    }

    /**
     * Shows the state the screen is in; the plain screen has none of its own.
     */
    void applyCurrentState() {
    }

    /**
     * The body once the letter's content is known: the typed body, or the default text (only the
     * first time, not on a recreated screen).
     */
    protected void initEmptyBody() {
        if (!contentApplied && TextUtils.isEmpty(mailBody)) {
            bodyView.setText(getInitialBody());
        }
    }

    protected void onBodyInitialized() {
        bodyView.setSelection(0);
    }

    protected String getInitialBody() {
        return getDefaultText();
    }

    protected String getDefaultText() {
        return getSubscriptText();
    }

    protected void onBodyTextChanged(String body) {
        mailBody = body;
    }

    protected void focusTarget() {
        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    /**
     * The letter's subject under this screen's prefix ("Fwd:" for a forward, else the reply
     * prefix); a subject that starts with the prefix already keeps just that one.
     */
    protected void setSubject(String subject) {
        String prefix = isForwarding() ? FORWARD_PREFIX : getReplyPrefix();
        String normalized = subject == null ? "" : subject.trim();
        if (!TextUtils.isEmpty(prefix)) {
            String replaced = buildSubject(normalized, prefix.trim(), prefix.trim());
            normalized = replaced != null ? replaced : prefix + normalized;
        }
        subjectField.setText(normalized);
    }

    protected String withSubjectOrPlaceholder(String subject) {
        return subject == null ? "" : subject;
    }

    protected String getReplyPrefix() {
        return "";
    }

    protected String buildSubject(String subject, String search, String replacement) {
        return replaceFirstWord(subject, search, replacement);
    }

    protected boolean isForwarding() {
        return false;
    }

    /**
     * The letter's attachments of the given disposition; none while its content is unknown.
     */
    protected List<Attach> getAttaches(Attach.Disposition disposition) {
        return content == null ? Collections.<Attach>emptyList() : new ArrayList<>(content.getAttachList(disposition));
    }

    private static class LoadContentEvent extends FragmentAccessEvent<NewMailFragmentFactory, MailContentManager.ContentReceiver> {

        LoadContentEvent(NewMailFragmentFactory owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            HeaderInfo header = getOwnerOrThrow().getMailMessage();
            getDataManagerOrThrow().loadMessageContent(holder, header.getMailMessageId(), header.getFolderId(), this);
        }

        @Override
        protected MailContentManager.ContentReceiver getCallHandler(final NewMailFragmentFactory owner) {
            return new MailContentManager.ContentReceiver() {
                @Override
                public void onContent(MailMessageContent content) {
                    if (content == null) {
                        owner.resetToEmptyContent();
                    } else {
                        owner.onContentSet(content);
                    }
                }
            };
        }
    }
}
