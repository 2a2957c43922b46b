/*
 * Connects reply requests to the fast-reply component and passes the loaded results back out. Each
 * request is logged and forwarded to the component. Each FastReplyLoadInfo it publishes is logged
 * and handed to the OnSmartReplySelected listener.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.interactors.AppComponent
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "FastReplyPresenter", logLevel = Level.D)
internal class FastReplyPresenter(
    private val replyLoadedListener: SmartReplyListener.OnSmartReplySelected, interactorFactory: AppComponent) :
        SmartReplyListener {
    private val view = interactorFactory.fastReplyComponent

    /**
     * The observer is registered in init, so results published at any point after construction
     * reach replyLoadedListener.
     */
    init { view.getPresenter().observe { info ->
        LOG.i("Replies loaded for ${info.messageId}: ${info.msgSmartReplyInfo.replies.joinToString("; ")}")
        replyLoadedListener.onSmartReplySelected(info.messageId, info.msgSmartReplyInfo, info.sender)
    } }

     /**
      * The container already carries the recipients, so it goes straight to onReplyChanged.
      */
     override fun onReplyAction(container: ReplyContainer, threadId: String?) {
        LOG.i("Request load smart reply for msgId = " + container.msgId + " in thread = " + threadId)
        view.onReplyChanged(container, threadId)
    }

    /**
     * Only the message id is known here, so the component is asked to load the message before
     * requesting replies.
     */
    override fun onReplyTextChanged(msgId: String, threadId: String?) {
        LOG.i("Request load smart reply for msgId = $msgId in thread = $threadId")
        view.onSmartReplyPicked(msgId, threadId)
    }

    companion object {
        /**
         * The logger is created with the SmartReplyListener class, not FastReplyPresenter.
         */
        private val LOG: Log = Log.getLog(SmartReplyListener::class.java)
    }
}
