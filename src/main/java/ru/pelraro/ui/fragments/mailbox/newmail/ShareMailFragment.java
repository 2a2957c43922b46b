package ru.pelraro.ui.fragments.mailbox.newmail;

import ru.pelraro.logic.share.NewMailParameters;

/**
 * A new letter filled with what another app shared or a link named: recipients, body and
 * attachments of the parameters.
 */
public class ShareMailFragment extends NewMailFragmentFactory {

    public static ShareMailFragment newInstance(NewMailParameters params, WayToOpenNewEmail openedFrom) {
        ShareMailFragment fragment = new ShareMailFragment();
        fragment.setArguments(createArguments(params, openedFrom));
        return fragment;
    }
}
