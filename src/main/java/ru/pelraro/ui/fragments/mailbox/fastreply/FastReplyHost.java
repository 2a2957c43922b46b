/*
 * Supplies the fast-reply presenter's state holder and receives smart-reply picks and reply
 * changes from containers.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import ru.pelraro.arch.state.StateHolder;

public interface FastReplyHost {
    StateHolder<FastReplyPresenter> getPresenter();
    void onSmartReplyPicked(String id, String replyText);
    void onReplyChanged(ReplyContainer view, String action);
}
