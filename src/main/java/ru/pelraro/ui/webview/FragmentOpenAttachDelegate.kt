/*
 * Opens an attachment by first loading its message content. openUrl queues a
 * LoadMessageContentEvent on the fragment's contentAccessor; its access step asks the dataManager
 * for the message body. Its listener then opens or saves the attachment on the fragment, or calls
 * onRetry on error.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.content.MailContentManager.MessageContentListener
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "FragmentOpenAttachDelegate")
class FragmentOpenAttachDelegate<T>(private val fragment: T, activity: Activity) :
    AttachNavigatorDelegate(
        AttachNavigatorImpl(
            activity
        )
    ) where T : BaseMailFragment, T : AttachContentView {

    override fun openUrl(messageId: String, attachId: String, pos: Int) {
        // Only attachId is given here, so the loaded content leads to openAttachment rather than
        // saveAttachment.
        fragment.contentAccessor.execute(LoadMessageContentEvent(fragment, messageId, pos, attachId))
    }

    class LoadMessageContentEvent<T>(
        fragment: T,
        private val messageId: String,
        private val pos: Int,
        private val attachId: String? = null,
        private val attachInfo: AttachInformation? = null
    ) :
        FragmentAccessEvent<T, MessageContentListener>(fragment) where T : BaseMailFragment, T : AttachContentView {

        override fun access(holder: AccessCallBackHolder) {
            // Requests the body with the standard initiator and the EMPTY content type, passing
            // the event itself along with the holder.
            ownerOrThrow.dataManager.loadMessageBody(
                holder, messageId, this,
                RequestInitiator.STANDARD,
                SelectMailContent.ContentType.EMPTY
            )
        }

        override fun getCallHandler(owner: T): MessageContentListener {
            return object : MessageContentListener {
                override fun onContent(content: MailMessageContent) {
                    // attachId wins when both are set; with neither set, the loaded content is
                    // dropped.
                    if (attachId != null) {
                        owner.openAttachment(content, attachId, pos)
                    } else if (attachInfo != null) {
                        owner.saveAttachment(content, attachInfo, pos)
                    }
                }

                override fun onError() {
                    owner.onRetry()
                }
            }
        }
    }
}
