package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.arch.state.StateHolder

/**
 * The fast-reply component that FastReplyPresenter drives: it publishes the smart replies loaded
 * for a letter, sends a reply or asks for smart replies for a container, and loads a letter's
 * recipients before doing so when only its id is known.
 */
interface FastReplyPresenterView {

    fun getPresenter(): StateHolder<FastReplyLoadInfo>

    /**
     * A non-null threadId sends the reply; a null one asks for smart replies.
     */
    fun onReplyChanged(container: ReplyContainer, threadId: String?)

    fun onSmartReplyPicked(msgId: String, threadId: String?)
}
