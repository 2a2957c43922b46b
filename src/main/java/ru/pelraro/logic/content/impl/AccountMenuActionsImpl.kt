/*
 * Turns the data manager's account profiles into account rows for a portal widget menu and
 * launches app screens when the menu is used. getAccounts builds one MailAccountData per profile,
 * pulling display name, unread count and validity from CommonDataManager and an avatar URL from
 * AvatarUrlCreator. The other methods each build an Intent and start it from the stored context.
 * Each Intent gets CLEAR_TOP and NEW_TASK, so an existing copy of the target screen is brought
 * forward in a task that can be started from outside an Activity.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import android.content.Intent
import com.my.mail.R
import ru.pelraro.imageloader.AvatarUrlCreator
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portalwidget.host.AccountMenuActions
import ru.pelraro.portalwidget.host.MailAccountData
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator

class AccountMenuActionsImpl(
        applicationContext: Context,
        private val avatarUrlCreator: AvatarUrlCreator,
        private val dataManager: CommonDataManager
) : AccountMenuActions {

    /**
     * Every startActivity call and the avatar size lookup go through this context.
     */
    private val context = applicationContext

    override fun getAccounts(): List<MailAccountData> {
        // The list keeps the order of dataManager.profiles and has one entry per profile; no
        // profiles gives an empty list.
        return dataManager.profiles.map { profile ->
            val login = profile.login
            MailAccountData(
                    login = login,
                    fullName = dataManager.formatAddress(login),
                    avatarUrl = avatarUrlCreator.getAvatarUrl(login, null, context.resources.getDimensionPixelSize(R.dimen.default_avatar_size)),
                    unreadCount = dataManager.getUnreadCount(login),
                    authorized = dataManager.isAccountValid(login)
            )
        }
    }

    override fun openMessagesFolder(accountLogin: String) {
        val intent = Locator.from(context)
                .locate(ContactFilterNavigator::class.java)
                .createIntent(R.string.action_open_messages_folder)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // NEW_TASK is required by Android when startActivity is called on a context
                    // that is not an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The target screen reads the chosen account from the "account" extra.
                    putExtra("account", accountLogin)
                }
        context.startActivity(intent)
    }

    override fun onMailToMyselfClicked() {
        // The Intent starts as a WriteActivity ACTION_SEND intent and is then redirected to
        // SharingActivity.
        val writeToMyselfIntent = WriteActivity.createIntentFromUrl(context, Intent.ACTION_SEND)
                .setClass(context, SharingActivity::class.java)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .apply {
                    // The only recipient is the login of the profile in the current mailbox
                    // context, passed as a one-element array as EXTRA_EMAIL expects.
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(dataManager.mailboxContext.profile.login))
                    WriteActivity.putOpenedFrom(this, WayToOpenNewEmail.OTHER)
                }
        context.startActivity(writeToMyselfIntent)
    }

    override fun onNewEmailClicked() {
        val intent = WriteActivity.createIntentFromResource(context, R.string.action_new_mail)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun onSignInClicked() {
        // Sign-in goes through the splash screen rather than straight to a login screen.
        context.startActivity(Intent(context, SplashScreenActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

}
