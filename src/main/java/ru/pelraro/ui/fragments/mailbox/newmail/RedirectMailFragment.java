package ru.pelraro.ui.fragments.mailbox.newmail;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;

/**
 * Sends a letter on as it is to new recipients: the letter is shown, its subject kept, and only
 * the recipients are written.
 */
public class RedirectMailFragment extends WebViewNewMailFragment {

    public static RedirectMailFragment newInstance(NewMailParameters params) {
        RedirectMailFragment fragment = new RedirectMailFragment();
        fragment.setArguments(createArguments(params, WayToOpenNewEmail.REDIRECT,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT));
        return fragment;
    }

    /**
     * Only the recipients are written, so they get the focus.
     */
    @Override
    protected void focusTarget() {
        toField.requestFocus();
    }

    @Override
    protected String getDefaultText() {
        return "";
    }

    @Override
    protected void showEditor() {
    }

    @Override
    public SendMessageType getSendType() {
        return SendMessageType.REDIRECT;
    }

    @Override
    protected HtmlBodyFactory getDefaultBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;
    }
}
