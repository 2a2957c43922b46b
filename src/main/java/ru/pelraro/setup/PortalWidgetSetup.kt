/*
 * Connects the portal widget to mail account state, but only when the is_portal_widget_enabled
 * resource is true. Otherwise onSetup does nothing. Setup first gives PortalWidgetHost its
 * callbacks: account menu actions built with the located avatar URL creator, and analytics. It
 * then registers listeners that call PortalWidgetHost.updateWidget when a mailbox profile is
 * selected or removed, or when the "unread_count" account user data changes. Finally it sends one
 * refresh through PortalWidgetActionsReceiver. All steps use the CommonDataManager located once at
 * the start.
 */
package ru.pelraro.setup

import android.accounts.Account
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.PortalWidgetAnalyticsImpl
import ru.pelraro.auth.AccountManagerListener
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.imageloader.AvatarUrlCreator
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.AccountMenuActionsImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portalwidget.host.PortalWidgetHost
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "SetUpPortalWidget", logLevel = Level.D)
class PortalWidgetSetup : AsyncMailSetup() {

    override fun onSetup(application: MailApplication) {
        if (application.resources.getBoolean(R.bool.is_portal_widget_enabled)) {
            logger.d("Setting up portal widget...")
            val dataManager = Locator.from(application).locate(CommonDataManager::class.java)
            registerPortalAnalytics(application, dataManager)
            registerProfileListener(dataManager, application)
            registerUnreadListener(application)
            // Runs after the listeners are registered, so the widget gets one refresh even if no
            // profile or unread event follows.
            refreshWidget(application)
        }
    }

    private fun registerProfileListener(dataManager: CommonDataManager,
                                        application: MailApplication) {
        dataManager.addProfileEventListener(MailboxProfileRefresher(application))
    }

    private fun registerUnreadListener(application: MailApplication) {
        val accountManagerWrapper = Authenticator.getAccountManagerWrapper(application)
        // The listener gets a Handler on the main looper, which AccountManagerListener receives in
        // its constructor.
        accountManagerWrapper.addUserDataListener(
            "unread_count",
            UnreadCountListener(application, Handler(Looper.getMainLooper())))
    }

    private fun registerPortalAnalytics(application: MailApplication, dataManager: CommonDataManager) {
        val avatarLoader = Locator.from(application).locate(AvatarUrlCreator::class.java)
        val accountMenuActions = AccountMenuActionsImpl(application, avatarLoader, dataManager)
        val analytics = MailAppDependencies.analytics(application)
        PortalWidgetHost.setCallbacks(
            accountMenuActions,
            PortalWidgetAnalyticsImpl(analytics)
        )
    }

    private fun refreshWidget(context: Context) {
        logger.d("Refreshing widget!")
        PortalWidgetActionsReceiver.getActions(context).send()
    }

    private class UnreadCountListener internal constructor(private val application: MailApplication,
                                                           handler: Handler?) : AccountManagerListener(handler) {

        /**
         * Account, key and value are ignored. Any change to the watched key triggers a full widget
         * update.
         */
        override fun onUserDataChanged(account: Account, key: String, value: String) {
            PortalWidgetHost.updateWidget(application)
        }
    }

    /**
     * Profile selection and removal both lead to the same full widget update.
     */
    private class MailboxProfileRefresher constructor(private val application: MailApplication) : MailContentManager.ProfileEventListener {

        override fun onProfileSelected(profile: MailboxProfile) {
            updateWidget()
        }

        override fun onProfileRemoved(profile: MailboxProfile) {
            updateWidget()
        }

        private fun updateWidget() {
            PortalWidgetHost.updateWidget(application)
        }
    }

    companion object {
        /**
         * A single companion logger serves every instance, tagged by the class with the LogConfig
         * settings above.
         */
        private val logger = Log.getLog(PortalWidgetSetup::class.java)
    }
}
