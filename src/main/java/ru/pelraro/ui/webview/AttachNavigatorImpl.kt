/*
 * Implements MailContentListener for an Activity: it resolves attachments by part id, launches the
 * attachment gallery for a single attachment, and reports failures with an unknown-error toast.
 * saveContent looks the id up among ATTACHMENT-disposition entries and then either calls
 * openAttach or falls back to onCancel, so a missing attachment and an explicit cancel end in the
 * same toast.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.content.Intent

import com.my.mail.R

import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.attachmentsgallery.AttachPagerAdapter
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity
import ru.pelraro.util.feedback.ToastFeedback
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AttachNavigatorImpl", logLevel = Level.D)
class AttachNavigatorImpl(private val activity: Activity) : MailContentListener {

    override fun onCancel() {
        ToastFeedback.obtain(activity)
                .createBuilder()
                .setTextResource(R.string.unknown_error)
                .show()
    }

    override fun openAttach(content: MailMessageContent,
                            targetAttach: AttachInformation,
                            position: Int) {
        val dataManager = CommonDataManager.from(activity)
        val mailAccount = dataManager.activeLogin
        // The gallery gets a single AttachHolder for the target. The position goes in twice, as
        // both the current visible position and the start position, and attachments_count carries
        // the message's total attach count.
        val intent = Intent(activity, AttachmentGalleryActivity::class.java).apply {
            putExtra("visible_attachments",
                    AttachPagerAdapter.AttachHolder(targetAttach, null, true))
            putExtra("current_visible_attach_position", position)
            putExtra("mail_id", content.id)
            putExtra("mail_account", mailAccount)
            putExtra("folder_id", content.folderId)
            putExtra("from", content.from)
            putExtra("start_position", position)
            putExtra("attachments_count", content.attachCount)
            // CLEAR_TOP removes activities above an existing gallery instance in the task instead
            // of stacking a new one, and NO_ANIMATION suppresses the transition.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        activity.startActivity(intent)
    }

    override fun saveContent(content: MailMessageContent,
                             targetAttachId: String,
                             position: Int) {
        // Only attachments with ATTACHMENT disposition are searched, so an id that belongs to
        // another disposition is treated as not found. Matching is by partId, and the first match
        // wins.
        val inlinesWithOutAttach = content.getAttachList(Attach.Disposition.ATTACHMENT)
        val attach = inlinesWithOutAttach.find { it.partId == targetAttachId }
        // Before the error toast, the log records the missing id and the size of the searched
        // list.
        if (attach == null) {
            LOG.e("Attach with ID = " + targetAttachId +
                    " not found! Total attaches count: " + inlinesWithOutAttach.size)
            onCancel()
        } else {
            openAttach(content, attach, position)
        }
    }

    companion object {
        private val LOG = Log.getLog(AttachNavigatorImpl::class.java)
    }
}
