package ru.pelraro.ui.fragments.mailbox.newmail;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;

/**
 * A reply that starts from a suggested answer (the parameters' body); it is sent as a smart reply,
 * or a stage smart reply when the suggestion came from that stage.
 */
public class SmartReplyMailFragment extends ReplyMailFragment {

    public static SmartReplyMailFragment newInstance(NewMailParameters params, SmartReplyFragmentParams smartReplyParams,
                                                     WayToOpenNewEmail openedFrom) {
        SmartReplyMailFragment fragment = new SmartReplyMailFragment();
        fragment.setArguments(createReplyArguments(params, smartReplyParams, openedFrom));
        return fragment;
    }

    @Override
    public SendMessageType getSendType() {
        SmartReplyFragmentParams params = getSmartReplyParams();
        if (params == null || !params.hasSmartReply()) {
            return super.getSendType();
        }
        return params.hasStageSmartReply() ? SendMessageType.STAGE_SMART_REPLY : SendMessageType.SMART_REPLY;
    }
}
