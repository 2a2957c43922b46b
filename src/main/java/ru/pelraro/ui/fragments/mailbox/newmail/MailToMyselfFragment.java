package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.text.util.Rfc822Token;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.logic.share.NewMailParameters;

/**
 * A shared letter addressed to the account itself: To holds the sender's own address, and the host
 * is told to show the screen once it is filled.
 */
public class MailToMyselfFragment extends ShareMailFragment {

    /**
     * The host that keeps the screen hidden until it is filled.
     */
    public interface ContentVisibilityListener {
        void showContent();
    }

    public static MailToMyselfFragment newInstance(NewMailParameters params) {
        MailToMyselfFragment fragment = new MailToMyselfFragment();
        fragment.setArguments(createArguments(params, WayToOpenNewEmail.SHARE_WITH_MYSELF));
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null && toField.getTokens().isEmpty()) {
            addRecipientsFromArray(new Rfc822Token[]{new Rfc822Token(null, getLogin(), null)}, toField);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof ContentVisibilityListener) {
            ((ContentVisibilityListener) activity).showContent();
        }
    }
}
