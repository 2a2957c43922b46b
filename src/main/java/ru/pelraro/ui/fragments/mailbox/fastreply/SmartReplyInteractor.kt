/*
 * Loads smart replies through MailContentManager and publishes them as FastReplyLoadInfo in a
 * state holder. When a reply is picked, the message is loaded first so its to and cc can form a
 * ReplyContainer. The manager later calls back onReply. Every manager call is wrapped in
 * accessor.access.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log

internal class SmartReplyInteractor(private val dataManager: MailContentManager,
                                    private val accessor: InteractorAccessor
) : BasePresenter(), FastReplyPresenterView, MailContentManager.SmartReplyListener {
    /**
     * This is the single holder that getPresenter exposes, so each new value replaces the one
     * before it for all observers.
     */
    private val interactorHolder = createState<FastReplyLoadInfo>()

    public override fun getPresenter(): StateHolder<FastReplyLoadInfo> {
        return interactorHolder
    }

    override fun onReplyChanged(container: ReplyContainer, threadId: String?) {
        accessor.access {
            // A non-null threadId sends the thread request; null asks for replies to the single
            // message. In both cases this object receives the callback.
            if (threadId != null) {
                dataManager.sendFastReply(container, threadId, this)
            } else {
                dataManager.requestSmartReply(container, this)
            }
        }
    }

     /**
      * The sender is resolved through FastReplyAliasResolver, and the state is set only after that
      * resolves, using the resolved address as sender.
      */
     override fun onReply(container: ReplyContainer, replyInfo: SmartReplyInfo) {
        accessor.access { accessor ->
            FastReplyAliasResolver(dataManager, container) { resolveAddress ->
                getPresenter().setValue(FastReplyLoadInfo(container.msgId, replyInfo, resolveAddress))
            }.loadMessageAndResolve(accessor)
        }
    }

    override fun onSmartReplyPicked(msgId: String, threadId: String?) {
        accessor.access { accessor ->
            dataManager.loadMessageBody(accessor, msgId, {
                it?.call(object : MailContentManager.MessageContentListener {
                    override fun onContent(content: MailMessageContent) {
                        val to = content.to
                        val cc = content.cc
                        val container = ReplyContainer(msgId, to, cc)
                        onReplyChanged(container, threadId)
                    }

                    // An error is only logged, so no reply request is made and observers receive
                    // nothing.
                    override fun onError() {
                        LOG.e("error while loading mailmessage")
                    }
                })
            }, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY)
        }
    }

    companion object {
        private val LOG: Log = Log.getLog(SmartReplyInteractor::class.java)
    }
}
