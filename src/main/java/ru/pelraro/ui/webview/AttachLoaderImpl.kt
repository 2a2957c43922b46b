/*
 * Implements AttachLoader by getting access through the ContentAccessor, asking MailContentManager
 * for the message body, and turning the returned content or error into a value on
 * loadResultCallback. The request arguments pos, attachId and attachInfo are captured and copied
 * into the LoadResult unchanged, so an observer can match a result to the request that produced
 * it.
 */
package ru.pelraro.ui.webview

import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.ContentAccessor
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.mailbox.cmd.Either

class AttachLoaderImpl(private val dataManager: MailContentManager,
                       private val accessor: ContentAccessor) : BasePresenter(), AttachLoader{

    override val loadResultCallback: StateHolder<Either<AttachLoader.LoadResult, Unit>> = createState()

    override fun loadAttach(messageId: String, pos: Int, attachId: String?, attachInfo: AttachInformation?) {
        accessor.access {
            dataManager.loadMessageBody(it, messageId, handler@{ messageDataListenerCallBack ->
                if (messageDataListenerCallBack == null) return@handler
                val callBack = object : MailContentManager.MessageContentListener {
                    override fun onContent(content: MailMessageContent) {
                        loadResultCallback.setValue(Either.success(AttachLoader.LoadResult(content, pos, attachId, attachInfo)))
                    }

                    override fun onError() {
                        loadResultCallback.setValue(Either.unitFailure())
                    }
                }
                // The listener only takes effect once it is passed to call, and both of its
                // callbacks report through loadResultCallback.
                messageDataListenerCallBack.call(callBack)
            }, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY)
        }
    }
}
