/*
 * Dispatches every widget broadcast by its action string to the widget updater, the widget UI and
 * config, or the mail callback that the host holds. ActionIntents builds the PendingIntents that
 * the widget's views fire, each aimed back at this receiver with its own action and request code.
 * The accounts list uses a mutable template, so each row's fill-in intent can add that account's
 * extras.
 */
package ru.pelraro.search.portalwidget.widget

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.pelraro.portalwidget.host.PortalWidgetHost
import ru.pelraro.search.portalwidget.util.PortalDependencies
import ru.pelraro.search.portalwidget.util.WidgetIntents

/**
 * Receives every tap of the widget and the app's refresh requests.
 */
class PortalWidgetActionsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Intents that WidgetIntents handles stop here, ahead of every action below.
        if (WidgetIntents.handleIntent(context, intent)) return
        // May be null; then the taps that need the mail side do nothing.
        val mailActions = PortalWidgetHost.portalWidgetMailCallback
        when (intent.action) {
            ACTION_UPDATE -> {
                // Informers are refreshed on screen before a one-time update is queued. Retry, by
                // contrast, only queues the update, with false as its second argument.
                PortalDependencies.createWidgetUi(context).refreshInformers()
                PortalDependencies.getWidgetUpdater().enqueueOneTimeWork(context)
            }
            ACTION_RETRY -> PortalDependencies.getWidgetUpdater().enqueueOneTimeWork(context, false)
            // A tap without a login extra does nothing. The login comes from fillAccountExtras on
            // that row's fill-in intent.
            ACTION_ACCOUNT_CLICK -> intent.getStringExtra(EXTRA_LOGIN)?.let { mailActions?.openMessagesFolder(it) }
            ACTION_SIGN_IN -> mailActions?.onSignInClicked()
            ACTION_NEW_LETTER -> mailActions?.onNewEmailClicked()
            ACTION_LETTER_TO_MYSELF -> mailActions?.onMailToMyselfClicked()
            ACTION_SHOW_NEXT -> PortalDependencies.createWidgetConfig(context).showNext()
        }
    }

    object ActionIntents {

        /**
         * fill may add extras before the intent is wrapped.
         */
        fun accountClickPendingIntent(context: Context, fill: (Intent) -> Intent): PendingIntent =
            broadcast(context, REQUEST_ACCOUNT_CLICK, fill(intent(context, ACTION_ACCOUNT_CLICK)))

        /**
         * onReceive reads only EXTRA_LOGIN; the other three extras simply travel in the intent.
         */
        fun fillAccountExtras(intent: Intent, login: String, accountsCount: Int, unreadCount: Int, position: Int) {
            intent.putExtra(EXTRA_LOGIN, login)
            intent.putExtra(EXTRA_ACCOUNTS_COUNT, accountsCount)
            intent.putExtra(EXTRA_UNREAD_COUNT, unreadCount)
            intent.putExtra(EXTRA_POSITION, position)
        }

        fun retryLoadDataPendingIntent(context: Context): PendingIntent =
            broadcast(context, REQUEST_RETRY, intent(context, ACTION_RETRY))

        fun signInPendingIntent(context: Context): PendingIntent =
            broadcast(context, REQUEST_SIGN_IN, intent(context, ACTION_SIGN_IN))

        fun newLetterPendingIntent(context: Context): PendingIntent =
            broadcast(context, REQUEST_NEW_LETTER, intent(context, ACTION_NEW_LETTER))

        fun letterToMyselfPendingIntent(context: Context): PendingIntent =
            broadcast(context, REQUEST_LETTER_TO_MYSELF, intent(context, ACTION_LETTER_TO_MYSELF))

        fun showNextPendingIntent(context: Context): PendingIntent =
            broadcast(context, REQUEST_SHOW_NEXT, intent(context, ACTION_SHOW_NEXT))

        /**
         * The template of the accounts list: each row fills in its account's extras.
         */
        fun createIntent(context: Context): PendingIntent =
            PendingIntent.getBroadcast(context, REQUEST_ACCOUNT_LIST, intent(context, ACTION_ACCOUNT_CLICK),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

        private fun intent(context: Context, action: String): Intent =
            Intent(context, PortalWidgetActionsReceiver::class.java).setAction(action)

        /**
         * FLAG_UPDATE_CURRENT replaces the extras of a PendingIntent already held for the same
         * request code and intent, and FLAG_IMMUTABLE keeps senders from changing it.
         */
        private fun broadcast(context: Context, requestCode: Int, intent: Intent): PendingIntent =
            PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    companion object {
        /**
         * onReceive matches these strings exactly, so the intents built here and the when branches
         * must use the same constants.
         */
        private const val ACTION_UPDATE = "ru.pelraro.portal.ACTION_UPDATE_WIDGET"
        private const val ACTION_RETRY = "ru.pelraro.portal.ACTION_RETRY_LOAD_DATA"
        private const val ACTION_ACCOUNT_CLICK = "ru.pelraro.portal.ACTION_ACCOUNT_CLICK"
        private const val ACTION_SIGN_IN = "ru.pelraro.portal.ACTION_SIGN_IN"
        private const val ACTION_NEW_LETTER = "ru.pelraro.portal.ACTION_NEW_LETTER"
        private const val ACTION_LETTER_TO_MYSELF = "ru.pelraro.portal.ACTION_LETTER_TO_MYSELF"
        private const val ACTION_SHOW_NEXT = "ru.pelraro.portal.ACTION_SHOW_NEXT_ACCOUNTS"

        private const val EXTRA_LOGIN = "ru.pelraro.portal.extra_account_login"
        private const val EXTRA_ACCOUNTS_COUNT = "ru.pelraro.portal.extra_accounts_count"
        private const val EXTRA_UNREAD_COUNT = "ru.pelraro.portal.extra_unread_count"
        private const val EXTRA_POSITION = "ru.pelraro.portal.extra_account_position"

        /**
         * Distinct codes keep each PendingIntent separate. The account click and the accounts-list
         * template share an action but not a code, so they remain two PendingIntents.
         */
        private const val REQUEST_UPDATE = 186
        private const val REQUEST_RETRY = 187
        private const val REQUEST_ACCOUNT_CLICK = 188
        private const val REQUEST_SIGN_IN = 190
        private const val REQUEST_NEW_LETTER = 191
        private const val REQUEST_LETTER_TO_MYSELF = 192
        private const val REQUEST_SHOW_NEXT = 193
        private const val REQUEST_ACCOUNT_LIST = 194

        /**
         * A refresh of every placed widget: shows what is cached and loads the informers anew.
         */
        fun getActions(context: Context): PendingIntent =
            PendingIntent.getBroadcast(context, REQUEST_UPDATE,
                Intent(context, PortalWidgetActionsReceiver::class.java).setAction(ACTION_UPDATE),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
