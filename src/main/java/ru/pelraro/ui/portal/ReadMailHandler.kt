/*
 * Serves as mail-view callbacks for a screen that shows no message itself. Each received message
 * is opened in a separate activity, and folder access is then released. Messages in the folder
 * checked in openMessageView open in the write activity with their header info. Others open their
 * own view activity for the READ_MAIL result, carrying a transition key under
 * "extra_mail_view_transition". Navigation queries report no current message: index 0, count -1,
 * and no previous or next.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.logic.content.AccessDispatcher
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.ui.MailViewCallbacks
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.base.AccessDelegate
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.ObjectStorage as ViewTransitionHelper
import java.io.Serializable

class ReadMailHandler(
        private val activity: Activity,
        private val accessProcessorDelegate: AccessDelegate
) : MailViewCallbacks {

    override fun onDataChanged() {

    }

    /**
     * Created fresh for each received message and used once.
     */
    private class ReadMailRequest(
            private val event: MailViewFragment.GetMessageEvent<*>,
            private val accessProcessorDelegate: AccessDelegate,
            private val activity: Activity
    ) {

        private fun finishAccess() {
            accessProcessorDelegate.cancelFolderAccess()
        }

        private fun getAccessor(): AccessDispatcher {
            return accessProcessorDelegate.accessWrapper
        }

        /**
         * Order matters: the event is dispatched through the access wrapper, detached, then
         * registered in the object storage. Only the registration's string form goes into the
         * bundle.
         */
        private fun buildTransitionBundle(event: MailViewFragment.GetMessageEvent<*>): Bundle {
            getAccessor().dispatch(event, event)
            event.onDetach()
            return Bundle().apply {
                putString("extra_mail_view_transition", ViewTransitionHelper.from(activity).register(event).toString())
            }
        }

        private fun startReadActivity(intent: Intent) {
            activity.startActivityForResult(intent, RequestCode.READ_MAIL.id())
            // The fade-in override is applied right after starting, so it affects that launch.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.stub_anim)
        }

        fun openMessageView(): Boolean {
            val headerInfo = event.headerInfo

            // messages of this folder are opened in the editor as drafts
            if (headerInfo.folderId == 500001L) {
                val intent = WriteActivity.createIntentFromResource(activity, R.string.action_draft).addCategory(Intent.CATEGORY_DEFAULT)
                val builder = NewMailParameters.Builder()
                builder.setHeaderInfo(headerInfo)
                val newMailParams = builder.build()
                // This path uses startActivity with no request code. The event is neither
                // dispatched nor registered, and no transition bundle is added.
                activity.startActivity(intent.putExtra("extra_new_mail_params", newMailParams as Serializable))
            } else {
                val intent: Intent = headerInfo.getViewActivityIntent(activity)
                intent.putExtras(buildTransitionBundle(event))
                startReadActivity(intent)
            }

            // Folder access is cancelled on both paths, after the activity has been started.
            finishAccess()
            // Always false, so onMessageReceived always goes on to call reloadMessage.
            return false
        }

    }

    private fun handleReadMail(request: ReadMailRequest): Boolean {
        return request.openMessageView()
    }

    override fun getCurrentIndex(): Int {
        return 0
    }

    override fun onClosed() {

    }

    override fun getMessageCount(): Int {
        return -1
    }

    override fun isPrevAvailable(): Boolean {
        return false
    }

    override fun hasNextMessage(): Boolean {
        return false
    }

    override fun reloadMessage() {

    }

    override fun onMessageReceived(event: MailViewFragment.GetMessageEvent<*>) {
        val request = ReadMailRequest(event, accessProcessorDelegate, activity)

        if (!handleReadMail(request)) {
            // Runs after every message because openMessageView always returns false; reloadMessage
            // has an empty body here.
            reloadMessage()
        }
    }
}
