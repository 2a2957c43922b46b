/*
 * Reads the activity's launching intent and moves the mail content manager to the profile and
 * folder it names. A push intent first has its notification cleared. An error push then switches
 * using the "profile_id" and "folder_id" extras, and other pushes use the header info extra. An
 * intent with the open-folder action switches using the "account" and "folder_id" extras, and any
 * other intent is ignored. An unknown profile id raises AccessibilityException to the caller of
 * handleIntent.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Intent
import com.my.mail.R
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.util.push.ClearNotificationParams
import ru.pelraro.util.push.NotificationHandler

class PortalIntentHandler(private val activity: Activity,
                          private val dataManager: MailContentManager)
{
    @Throws(AccessibilityException::class)
    private fun switchProfile(profileId: String, folderId: Long) {
        // The lookup fails before anything changes. On success the profile is set first, then the
        // folder is switched.
        val mailbox = dataManager.findMailboxProfile(profileId)
                ?: throw AccessibilityException()

        dataManager.setDefaultProfile(mailbox)
        dataManager.switchToFolder(folderId)
    }

    private fun clearPushNotification() {
        val intent = activity.intent

        if (hasErrorPush()) {
            val profileId = intent.getStringExtra("profile_id")
            val handler = NotificationHandler.from(activity)
            handler.clearErrorNotification(profileId!!)
        } else {
            // For a normal push the notification is cleared by the header's account name, and
            // nothing is cleared when the header extra is absent.
            getHeaderInfoExtra()?.let {
                val clearBuilder = ClearNotificationParams.Builder(it.accountName)
                val handler = NotificationHandler.from(activity)
                handler.clearNotification(clearBuilder.build())
            }
        }
    }

    private fun hasErrorPush(): Boolean {
        return activity.intent.getBooleanExtra("error_push", false)
    }

    private fun getHeaderInfoExtra(): HeaderInfo? {
        return activity.intent.getParcelableExtra("extra_mail_header_info")
    }

    private fun isOpenFolderIntent(intent: Intent?): Boolean {
        // Matches only an exact action equal to the open-messages-folder string resource; a null
        // intent or action never matches.
        return intent != null && intent.action != null && intent.action == activity.getString(R.string.action_open_messages_folder)
    }

    @Throws(AccessibilityException::class)
    fun handleIntent() {
        val intent = activity.intent
        when {
            BaseMailActivity.isPushIntent(activity, intent) -> {
                clearPushNotification()

                if (hasErrorPush()) {
                    val profileId = intent.getStringExtra("profile_id")
                    // A missing "folder_id" extra defaults to folder 0, and a missing profile id
                    // skips the switch.
                    val folderId = intent.getLongExtra("folder_id", 0)
                    profileId?.let {
                        switchProfile(it, folderId)
                    }
                } else {
                    getHeaderInfoExtra()?.let {
                        val profileId = it.accountName
                        switchProfile(profileId, it.folderId)
                    }
                }
            }
            isOpenFolderIntent(intent) -> {
                val bundle = intent.getExtras()
                val accountId: String? = bundle?.getString("account")

                // Switches only when "account" holds a non-null string. A missing "folder_id"
                // reads as 0 from Bundle.getLong.
                if (bundle != null && bundle.containsKey("account") && accountId != null) {
                    switchProfile(accountId, bundle.getLong("folder_id"))
                }
            }
        }
    }
}
